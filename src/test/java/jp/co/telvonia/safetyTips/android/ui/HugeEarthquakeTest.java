/*
 * Robolectric tests of the huge-earthquake information list, reached through a button on the
 * earthquake list. open() asserts that the click started HugeEarthquakeListActivity and builds it
 * from that intent. The first test reads rows from the default feed, follows each row's info link
 * to WebViewActivity, and opens the four fixed about and flowchart screens. The second overrides
 * the huge_earthquake_info feed to cover all-ended, failed and unknown-title cases. tearDown
 * clears the overrides.
 */
package jp.co.telvonia.safetyTips.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcHokkaidoSanrikuEarthquakeActivity;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcNankaiTroughEarthquakeActivity;

/** The Nankai Trough / Hokkaido-Sanriku information list, reached from the earthquake list. */
@RunWith(RobolectricTestRunner.class)
public class HugeEarthquakeTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.registeredUser("US");
        TestSupport.initWorkManager();
    }

    @After
    public void tearDown() {
        TestSupport.server().clearOverrides();
    }

    private static HugeEarthquakeListActivity open() {
        EarthquakeListActivity quakes = EarthquakeTest.openList();
        quakes.findViewById(R.id.detailed_huge_earthquake_info).performClick();
        Intent intent = shadowOf(quakes).getNextStartedActivity();
        assertEquals(HugeEarthquakeListActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent passes along whatever the earthquake list put in it.
        return Robolectric.buildActivity(HugeEarthquakeListActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsLeaveOutEndedOnesAndLinksOpenTheirScreens() {
        HugeEarthquakeListActivity huge = open();
        ListView listView = huge.findViewById(R.id.huge_earthquake_list_view);
        // Two of the three entries are still in force: one ends in 2099, one has no end time.
        TestSupport.waitFor(() -> listView.getAdapter().getCount() == 2 + 1);
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals(huge.getString(R.string.hokkaido_alert_title), text(row, R.id.huge_earthquake_list_epicenter_name));
        // Row 0 is the Hokkaido-Sanriku entry, with its time shown as "HH:mm MMM dd, yyyy".
        assertEquals("23:00 Jan 04, 2024", text(row, R.id.huge_earthquake_list_occurrence_time));
        assertEquals(huge.getString(R.string.huge_earthquake_info_body), text(row, R.id.huge_earthquake_list_standard_text));
        // The info link opens WebViewActivity, with the entry's English address in the "url"
        // extra.
        row.findViewById(R.id.huge_earthquake_list_info_link).performClick();
        Intent page = shadowOf(huge).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.jma.go.jp/jma/indexe.html", page.getStringExtra("url"));

        // Row 1 is the Nankai Trough entry, and its link carries a different address.
        row = listView.getAdapter().getView(1, null, listView);
        assertEquals(huge.getString(R.string.nankai_alert_info_title), text(row, R.id.huge_earthquake_list_epicenter_name));
        row.findViewById(R.id.huge_earthquake_list_info_link).performClick();
        assertEquals("https://www.bousai.go.jp/en/", shadowOf(huge).getNextStartedActivity().getStringExtra("url"));

        // links and screens are parallel arrays: clicking links[i] must start screens[i], so both
        // must keep the same order and length.
        int[] links = {R.id.about_the_nankai_trough_extra_info, R.id.about_the_hokkaido_sanriku_info,
                R.id.how_to_nankai_trough_extra, R.id.how_to_hokkaido_sanriku};
        Class<?>[] screens = {AboutNankaiTroughEarthquakeActivity.class, AboutHokkaidoSanrikuEarthquakeActivity.class,
                FcNankaiTroughEarthquakeActivity.class, FcHokkaidoSanrikuEarthquakeActivity.class};
        for (int i = 0; i < links.length; i++) {
            huge.findViewById(links[i]).performClick();
            Intent intent = shadowOf(huge).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // asSubclass satisfies buildActivity's Activity bound; setup() runs the lifecycle to
            // check that each screen builds from its intent.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup();
        }
    }

    @Test
    public void allEndedShowsNotAnnouncedAndFailedRequestShowsLoadFailed() {
        // The only entry has an end time already past, so nothing is in force and the
        // not-announced message is shown instead of rows.
        TestSupport.server().override("huge_earthquake_info", "{\"hugeEarthquakeInfo\":[{\"label_color\":\"red\",\"type\":\"t\",\"eventId\":\"e\","
                + "\"infoTitle\":\"NANKAI_ALERT_TITLE\",\"body\":\"HUGE_EARTHQUAKE_INFORMATION_TEXT\",\"topicsBody\":\"NANKAI_ALERT_TOPICS\","
                + "\"url\":{\"en\":\"https://www.bousai.go.jp/en/\"},\"reportDateTime\":\"2024/01/03 14:00\",\"endTime\":\"2024/01/10 14:00\"}]}");
        HugeEarthquakeListActivity ended = open();
        TestSupport.waitFor(() -> EarthquakeTest.dialogMessage(ended, "message_dialog") != null);
        assertEquals(ended.getString(R.string.huge_earthquake_advisory_not_announced), EarthquakeTest.dialogMessage(ended, "message_dialog"));

        // A null feed ends in the load-failed error dialog.
        TestSupport.server().override("huge_earthquake_info", null);
        HugeEarthquakeListActivity failed = open();
        TestSupport.waitFor(() -> EarthquakeTest.dialogMessage(failed, "error_dialog") != null);
        assertEquals(failed.getString(R.string.hugeEarthquake_information_load_failed), EarthquakeTest.dialogMessage(failed, "error_dialog"));

        // a row with an unknown title is left empty; its view, recycled for a known row, still shows that row
        TestSupport.server().override("huge_earthquake_info", "{\"hugeEarthquakeInfo\":[{\"label_color\":\"red\",\"type\":\"t\",\"eventId\":\"e\","
                + "\"infoTitle\":\"UNKNOWN_TITLE\",\"body\":\"HUGE_EARTHQUAKE_INFORMATION_TEXT\",\"topicsBody\":\"NANKAI_ALERT_TOPICS\","
                + "\"url\":{\"en\":\"https://www.bousai.go.jp/en/\"},\"reportDateTime\":\"2024/01/03 14:00\",\"endTime\":\"\"},{\"label_color\":\"red\",\"type\":\"t\","
                + "\"eventId\":\"f\",\"infoTitle\":\"NANKAI_ALERT_TITLE\",\"body\":\"HUGE_EARTHQUAKE_INFORMATION_TEXT\",\"topicsBody\":\"NANKAI_ALERT_TOPICS\","
                + "\"url\":{\"en\":\"https://www.bousai.go.jp/en/\"},\"reportDateTime\":\"2024/01/03 15:00\",\"endTime\":\"\"}]}");
        // The feed has an unknown-title entry and a Nankai entry, both without an end time, so
        // both count as in force.
        HugeEarthquakeListActivity unknown = open();
        ListView listView = unknown.findViewById(R.id.huge_earthquake_list_view);
        TestSupport.waitFor(() -> listView.getAdapter().getCount() == 2 + 1);
        View empty = listView.getAdapter().getView(0, null, listView);
        // Row 0's view, filled for the unknown title, is passed back as convertView for row 1.
        // This checks that the known title overwrites the reused view.
        View row = listView.getAdapter().getView(1, empty, listView);
        assertEquals(unknown.getString(R.string.nankai_alert_info_title), text(row, R.id.huge_earthquake_list_epicenter_name));
    }
}
