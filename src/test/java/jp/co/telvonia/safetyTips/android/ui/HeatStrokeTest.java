/*
 * Robolectric tests of the heat-stroke list opened from the main menu tile. setUp saves three
 * places in slots 1 to 3. open() clicks the tile and builds the list from the intent it started,
 * and rows() flattens each row into "number name | level | day 1 | day 2", so a whole screen
 * compares as one list. Tests override the level feed and the alert feed; tearDown clears them.
 */
package jp.co.telvonia.safetyTips.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;
import jp.co.telvonia.safetyTips.android.model.AppMenu;

@RunWith(RobolectricTestRunner.class)
public class HeatStrokeTest {

    @Before
    public void setUp() {
        TestSupport.registeredUser("US");
        TestSupport.initWorkManager();
        // The first argument is the slot shown as "Location n"; the last test reuses slot 3 to
        // replace Osaka.
        WeatherTest.savePlace(1, 3, 13, "Tokyo", 101, "Chiyoda-ku");
        WeatherTest.savePlace(2, 3, 14, "Kanagawa", 100, "Yokohama-shi");
        WeatherTest.savePlace(3, 5, 27, "Osaka", 100, "Osaka-shi");
    }

    @After
    public void tearDown() {
        TestSupport.server().clearOverrides();
    }

    private HeatStrokeListActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(AppMenu.Nettyu.getLayoutId()).performClick();
        // Building from the intent MainActivity started gives the list the same extras a real tap
        // would.
        return Robolectric.buildActivity(HeatStrokeListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** An alert icon ("special" or "alert") when shown, else the placeholder text. */
    private static String day(View row, int image, int none) {
        ImageView icon = row.findViewById(image);
        if (icon.getVisibility() != View.VISIBLE) return WeatherTest.text(row, none);
        // A visible icon is told apart by the drawable resource it was created from: the
        // special-alert image gives "special", and any other gives "alert".
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.special_heat_illness_alert ? "special" : "alert";
    }

    /** Day 2 with no alert is marked "＊" (not yet announced) until 17:00, "—" after. */
    private static String notYet() {
        // The expected day-2 placeholder depends on the clock when the test runs, so it is
        // computed each time rather than hard-coded.
        return LocalTime.now().isBefore(LocalTime.of(17, 0)) ? "＊" : "—";
    }

    private static List<String> rows(HeatStrokeListActivity activity) {
        ListView list = activity.findViewById(R.id.heatstroke_list_view);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // Exactly three rows are required, one per saved slot.
        assertEquals(3, list.getAdapter().getCount());
        String[] rows = new String[3];
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Example result: "Location 2 Yokohama-shi, Kanagawa | Warning | alert | ＊" before
            // 17:00.
            rows[i] = WeatherTest.text(row, R.id.heatstroke_list_location_num) + " " + WeatherTest.text(row, R.id.heatstroke_list_location_name)
                    + " | " + WeatherTest.text(row, R.id.heatstroke) + " | " + day(row, R.id.AlertImageDay1, R.id.AlertImageDay1None)
                    + " | " + day(row, R.id.AlertImageDay2, R.id.AlertImageDay2None);
        }
        return List.of(rows);
    }

    @Test
    public void heatStrokeShowsLevelAndTwoDaysAlertsOfEachPlace() {
        HeatStrokeListActivity activity = open();
        String notYet = notYet();
        assertEquals(List.of("Location 1 Chiyoda-ku, Tokyo | Danger | special | alert",
                "Location 2 Yokohama-shi, Kanagawa | Warning | alert | " + notYet,
                "Location 3 Osaka-shi, Osaka | Caution | — | " + notYet), rows(activity));
        // Column headers are today and tomorrow in Tokyo time, zero-padded, e.g. "01/04" and
        // "01/05".
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Tokyo"));
        DateTimeFormatter mmdd = DateTimeFormatter.ofPattern("MM/dd");
        assertEquals(today.format(mmdd), WeatherTest.text(activity.getWindow().getDecorView(), R.id.heatstroke_date_header_label_day1));
        assertEquals(today.plusDays(1).format(mmdd), WeatherTest.text(activity.getWindow().getDecorView(), R.id.heatstroke_date_header_label_day2));
    }

    @Test
    public void oldFeedsGiveNoLevelsAndAFailedFeedAnError() {
        // Announcement time set far in the past, so any data carrying it is stale.
        String old = "\"announced_datetime\":\"2000/01/01 05:00:00\"";
        // levels count only on the day they are announced
        TestSupport.server().override("main_heatillness", "{" + old + ",\"heat_illness\":{\"danger\":[\"130010\"],\"full_alert\":[],\"warning\":[],\"caution\":[]}}");
        // Only the level column drops to None; day 1 and day 2 still come from the default alert
        // feed.
        assertEquals(List.of("Location 1 Chiyoda-ku, Tokyo | None | special | alert", "Location 2 Yokohama-shi, Kanagawa | None | alert | " + notYet(),
                "Location 3 Osaka-shi, Osaka | None | — | " + notYet()), rows(open()));
        // alerts two days old count for nothing
        TestSupport.server().override("main_heatillness_alert", "{" + old + ",\"heat_illness_alert\":[{\"control_place_number\":\"44132\","
                + "\"day1\":\"2000-01-01\",\"day2\":\"2000-01-02\",\"day1_weather_area_code\":[],\"day2_weather_area_code\":[],\"day1_status\":3,\"day2_status\":3}]}");
        // With both feeds stale, every cell is "—", including day 2, which otherwise shows the
        // before/after-17:00 placeholder.
        assertEquals(List.of("Location 1 Chiyoda-ku, Tokyo | None | — | —", "Location 2 Yokohama-shi, Kanagawa | None | — | —",
                "Location 3 Osaka-shi, Osaka | None | — | —"), rows(open()));

        // With no alert feed the list fails to load and shows the error dialog instead of rows.
        TestSupport.server().override("main_heatillness_alert", null);
        HeatStrokeListActivity failed = open();
        TestSupport.waitFor(() -> TyphoonTest.dialogMessage(failed, "error_dialog") != null);
        assertEquals(failed.getString(R.string.heatstroke_list_load_failed), TyphoonTest.dialogMessage(failed, "error_dialog"));
    }

    @Test
    public void placeWithoutWarningCityCodeGivesNoLevelAndTheOthersStillShow() {
        // Slot 3 is overwritten with Minato-ku. Its row shows only "Tokyo", with no level, while
        // the other two rows keep their values.
        WeatherTest.savePlace(3, 3, 13, "Tokyo", 103, "Minato-ku");
        assertEquals(List.of("Location 1 Chiyoda-ku, Tokyo | Danger | special | alert",
                "Location 2 Yokohama-shi, Kanagawa | Warning | alert | " + notYet(),
                "Location 3 Tokyo | None | — | " + notYet()), rows(open()));
    }
}
