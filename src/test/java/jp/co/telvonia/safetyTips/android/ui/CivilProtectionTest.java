/*
 * Opens the civil protection list through the main menu tile and checks its rows, the detail
 * screen each row opens, and what happens with a malformed date, more than ten items, an empty
 * feed and a failed request. setUp prepares a registered US user and the work manager and calls
 * TestSupport.server(). A test can override the civil_protection response, and tearDown clears the
 * overrides so the next test gets the default data.
 */
package jp.co.telvonia.safetyTips.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;
import jp.co.telvonia.safetyTips.android.model.AppMenu;

@RunWith(RobolectricTestRunner.class)
public class CivilProtectionTest {

    @Before
    public void setUp() {
        TestSupport.registeredUser("US");
        TestSupport.initWorkManager();
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.server().clearOverrides();
    }

    /**
     * Going through MainActivity builds the list from the intent the menu tile starts, the same
     * way a user reaches it.
     */
    private CivilProtectionListActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(AppMenu.CivilProtection.getLayoutId()).performClick();
        return Robolectric.buildActivity(CivilProtectionListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static ListView list(CivilProtectionListActivity activity) {
        ListView list = activity.findViewById(R.id.civil_protection_list_view);
        // The adapter appears only once loading ends, so callers get a filled list. The
        // failed-request case never calls this helper and waits for the error dialog instead.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built straight from the adapter with no recycled view, so rows that
            // would be off screen are read too. A row reads as the date and time, a space, then
            // the message.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(WeatherTest.text(row, R.id.civil_protection_list_datetime) + " " + WeatherTest.text(row, R.id.civil_protection_list_message));
        }
        return rows;
    }

    /** The detail screen of a row: date, message and where it applies. */
    private static String detail(ListView list, int position) {
        // The list's context is the activity that owns it, which is cast so the detail intent the
        // click started can be read.
        shadowOf(list).performItemClick(position);
        DetailedCivilProtectionActivity detail = Robolectric.buildActivity(DetailedCivilProtectionActivity.class,
                shadowOf((Activity) list.getContext()).getNextStartedActivity()).setup().get();
        View v = detail.getWindow().getDecorView();
        return WeatherTest.text(v, R.id.detail_volcano_field) + " | " + WeatherTest.text(v, R.id.detail_abbreviation_field)
                + " | " + WeatherTest.text(v, R.id.detail_keyword_field);
    }

    @Test
    public void civilProtectionListsNewestFirstAndOpensEachMessage() {
        ListView list = list(open());
        // The first expected row is dated today in the Asia/Tokyo zone, in the same yyyy/MM/dd
        // form the rows use, so the check holds on any day it runs.
        String today = LocalDate.now(ZoneId.of("Asia/Tokyo")).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        String missile = "Missile launch. Take shelter in a sturdy building or underground.";
        String drill = "Drill: a missile launch drill is held in Chiyoda-ku and Yokohama-shi.";
        assertEquals(List.of(today + " 10:00:00 " + missile, "2024/06/30 09:00:00 " + drill), rows(list));
        // The detail joins date, message and area with " | ". The first message applies to all of
        // Japan, while the second lists one municipality per line.
        assertEquals(today + " 10:00:00 | " + missile + " | All of Japan", detail(list, 0));
        assertEquals("2024/06/30 09:00:00 | " + drill + " | Chiyoda-ku, Tokyo\nYokohama-shi, Kanagawa", detail(list, 1));
    }

    @Test
    public void badDatesAreDroppedTenAreShownAndEmptyOrFailedFeedsSaySo() {
        // This first item's announced_datetime uses dashes and has no seconds, so it does not
        // match the format of the other items and is expected to be left out.
        StringBuilder body = new StringBuilder("{\"civil_protections\":[{\"id\":\"x\",\"message\":\"bad\",\"announced_datetime\":\"2024-07-01 10:00\","
                + "\"municipality_ids\":[]}");
        // Twelve valid items follow, at hours 10 through 21 of the same day. Only the ten newest
        // remain, 21 down to 12, so hours 10 and 11 are cut.
        for (int i = 10; i <= 21; i++) {
            body.append(",{\"id\":\"").append(i).append("\",\"message\":\"m").append(i)
                    .append("\",\"announced_datetime\":\"2024/07/01 ").append(i).append(":00:00\",\"municipality_ids\":[]}");
        }
        TestSupport.server().override("civil_protection", body.append("]}").toString());
        List<String> rows = rows(list(open()));
        assertEquals(10, rows.size());
        assertEquals("2024/07/01 21:00:00 m21", rows.get(0));
        assertEquals("2024/07/01 12:00:00 m12", rows.get(9));

        // An empty array still sets the adapter, so list() returns. The not-announced text then
        // appears in message_dialog, not in error_dialog.
        TestSupport.server().override("civil_protection", "{\"civil_protections\":[]}");
        CivilProtectionListActivity empty = open();
        list(empty);
        assertEquals(empty.getString(R.string.civil_protection_not_announced), TyphoonTest.dialogMessage(empty, "message_dialog"));

        // A null override makes the request fail. Nothing waits for an adapter here, only for
        // error_dialog to appear.
        TestSupport.server().override("civil_protection", null);
        CivilProtectionListActivity failed = open();
        TestSupport.waitFor(() -> TyphoonTest.dialogMessage(failed, "error_dialog") != null);
        assertEquals(failed.getString(R.string.civil_protection_load_failed), TyphoonTest.dialogMessage(failed, "error_dialog"));
    }
}
