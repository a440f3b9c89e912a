/*
 * Checks the combined warning list that opens from MainActivity's warning button. Pushes through
 * FCMListenerService and stub-server overrides for the tsunami, megaquake, civil protection and
 * notice feeds decide three things for each row: its text, whether it can be tapped, and which
 * screen a tap opens. The JSON builders produce the bodies for those overrides. rows flattens the
 * list into strings, and tap returns the intent a click starts. open builds a fresh activity, so
 * each call reads the overrides in force at that moment; tearDown clears them after each test.
 */
package jp.co.telvonia.safetyTips.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;
import jp.co.telvonia.safetyTips.android.util.FCMListenerService;

@RunWith(RobolectricTestRunner.class)
public class WarningListTest {

    /**
     * One tsunami feed with two quakes, one with an advisory area and one with a warning area; the
     * list shows them as one tsunami-warning row.
     */
    private static final String TSUNAMI = "{\"createdtime\":\"2024/01/01 16:30:00\",\"quakelist\":["
            + "{\"quake\":{\"ID\":\"1\",\"info\":{\"TUNAMI\":{\"type\":\"発表\",\"advisory\":[\"大阪府\"]}}}},"
            + "{\"quake\":{\"ID\":\"2\",\"info\":{\"TUNAMI\":{\"type\":\"発表\",\"warning\":[\"石川県能登\"]}}}}]}";

    /**
     * One megaquake entry. topicsBody chooses the row's text; an empty endTime keeps it current,
     * while a past endTime ends it, as the second test shows.
     */
    private static String hugeEarthquake(String topics, String endTime) {
        return "{\"hugeEarthquakeInfo\":[{\"label_color\":\"red\",\"type\":\"t\",\"eventId\":\"e1\",\"infoTitle\":\"NANKAI_ALERT_TITLE\","
                + "\"body\":\"HUGE_EARTHQUAKE_INFORMATION_TEXT\",\"topicsBody\":\"" + topics + "\",\"url\":{\"en\":\"https://h/en\"},"
                + "\"reportDateTime\":\"2024/08/08 19:15\",\"endTime\":\"" + endTime + "\"}]}";
    }

    /**
     * The date is written in the default time zone, so new Date() counts as current and a time 13
     * hours back falls outside the 12-hour window.
     */
    private static String civilProtection(Date announced) {
        return "{\"civil_protections\":[{\"id\":\"1\",\"message\":\"m\",\"announced_datetime\":\""
                + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(announced) + "\",\"municipality_ids\":[]}]}";
    }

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

    private static void push(String text) {
        // Hands the text straight to the service's receive method under the "message" key, as a
        // push would arrive.
        Robolectric.setupService(FCMListenerService.class).onMessageReceived(new RemoteMessage(Map.of("message", text)));
    }

    private static WarningListActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.warningListButton).performClick();
        // The list screen is built from the intent MainActivity recorded, since Robolectric does
        // not start it by itself.
        return Robolectric.buildActivity(WarningListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static ListView list(WarningListActivity activity) {
        ListView list = activity.findViewById(R.id.warningList);
        // The adapter appears only once the feeds are read, so rows are taken after waiting for
        // it.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Each row as "text [place]", "-" marking a row that cannot be tapped. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String place = WeatherTest.text(row, R.id.warning_location);
            // Disabled rows get a "-" prefix, and the place is added in brackets only when it is
            // non-empty, so the general rows read as bare text.
            rows.add((list.getAdapter().isEnabled(i) ? "" : "-") + WeatherTest.text(row, R.id.warning_text)
                    + (place.isEmpty() ? "" : " [" + place + "]"));
        }
        return rows;
    }

    private static Intent tap(WarningListActivity activity, ListView list, int position) {
        // Clicks with a null view and an id equal to the position; the returned intent is null
        // when the row starts nothing.
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void warningListShowsEachKindAndEachRowOpensItsScreen() {
        // Three saved places give three weather rows in slot order, between the civil protection
        // row and the eruption row.
        WeatherTest.savePlace(1, 3, 13, "Tokyo", 101, "Chiyoda-ku");
        WeatherTest.savePlace(2, 3, 13, "Tokyo", 104, "Shinjuku-ku");
        WeatherTest.savePlace(3, 5, 27, "Osaka", 100, "Osaka-shi");
        // Two pushes, an earthquake alert and an eruption bulletin, fill the earthquake row and
        // the last row.
        push("[EEW]震度５弱がおよそ10秒後（発生日時：2024/01/01 16:10:22 震源地：石川県能登地方 最大震度：７）");
        push("[噴火速報]Eruption at Mt. Asama. Keep away.");
        TestSupport.server().override("only_tsunami", TSUNAMI);
        TestSupport.server().override("huge_earthquake_info", hugeEarthquake("NANKAI_ALERT_TOPICS", ""));
        // new Date() makes the civil protection entry current.
        TestSupport.server().override("civil_protection", civilProtection(new Date()));

        WarningListActivity activity = open();
        ListView list = list(activity);
        assertEquals(List.of("Heavy rain is expected in the Kanto region tonight.",
                "A strong earthquake has occurred.",
                "Nankai Trough: megaquake alert",
                "A tsunami warning has been issued.",
                "Civil protection information has been issued.",
                "A weather warning has been issued. [Chiyoda-ku, Tokyo]",
                "An emergency weather warning has been issued. [Shinjuku-ku, Tokyo]",
                "-Nothing has been issued. [Osaka-shi, Osaka]",
                "An eruption bulletin has been issued."), rows(list));

        // Row 0 is the notice row, which opens its link outside the app.
        Intent notice = tap(activity, list, 0);
        assertEquals(Intent.ACTION_VIEW, notice.getAction());
        assertEquals("https://www.jma.go.jp/jma/indexe.html", notice.getDataString());
        // Index 0 is checked above, and index 7 (Osaka, nothing issued) is disabled, so both are
        // null and skipped; both weather rows open the same list screen.
        Class<?>[] screens = {null, EarthquakeListActivity.class, HugeEarthquakeListActivity.class, DetailedTsunamiActivity.class,
                CivilProtectionListActivity.class, WeatherWarningListActivity.class, WeatherWarningListActivity.class, null,
                VolcanicListActivity.class};
        for (int i = 1; i < screens.length; i++) {
            if (screens[i] != null) {
                assertEquals(screens[i].getName(), tap(activity, list, i).getComponent().getClassName());
            }
        }
    }

    /** Old civil protection (12 h), ended or unknown megaquake info, no tsunami, a notice repeating a topic. */
    @Test
    public void nothingCurrentGivesBlankRowsThatCannotBeTapped() {
        // A tsunami entry that holds only "none" means no current tsunami.
        TestSupport.server().override("only_tsunami", "{\"createdtime\":\"2024/01/01 16:30:00\",\"quakelist\":[{\"quake\":{\"ID\":\"1\",\"info\":{\"TUNAMI\":{\"none\":\"\"}}}}]}");
        TestSupport.server().override("huge_earthquake_info", hugeEarthquake("NANKAI_ALERT_TOPICS", "2000/01/01 00:00"));
        // 13 × 3600 × 1000 = 46,800,000 ms, one hour past the 12-hour window.
        TestSupport.server().override("civil_protection", civilProtection(new Date(System.currentTimeMillis() - 13 * 3600 * 1000L)));
        // The notice body equals the megaquake text shown in the first test, yet the notice row
        // still reads "There are no notices".
        TestSupport.server().override("notice", "{\"notices\":[{\"label_color\":\"red\",\"en\":{\"body\":\"Nankai Trough: megaquake alert\"}}]}");
        List<String> rows = rows(list(open()));
        // With no saved places and no pushes there are only six rows, and none can be tapped.
        assertEquals(List.of("-There are no notices.", "-Nothing has been issued.", "-No megaquake information has been issued.",
                "-Nothing has been issued.", "-Nothing has been issued.", "-Nothing has been issued."), rows);

        // An unknown topic with no end time also gives the blank megaquake row; open again reads
        // the new override.
        TestSupport.server().override("huge_earthquake_info", hugeEarthquake("NO_SUCH_TOPIC", ""));
        assertEquals("-No megaquake information has been issued.", rows(list(open())).get(2));
    }
}
