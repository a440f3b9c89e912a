/*
 * Robolectric tests of the evacuation-order list and its detail screen, fed by the stub server and
 * three saved display points. setUp registers a user, touches the stub server and commits the
 * three display-point preferences before any activity is built. tearDown clears server overrides
 * so one test's feed never reaches the next. The first test walks list rows, then each row's
 * detail, then the flowchart button. The second test swaps the evacuations feed for empty,
 * unmatched, wrong-revision, malformed and missing bodies, and checks which dialog each one
 * raises.
 */
package jp.co.telvonia.safetyTips.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcEvacuationsActivity;

@RunWith(RobolectricTestRunner.class)
public class EvacuationsTest {

    @Before
    public void setUp() {
        TestSupport.registeredUser("US");
        TestSupport.server();
        // Chiyoda-ku from the list, Nishishinjuku by GPS, and Tsurugaoka Hachimangu (Kamakura)
        TestSupport.prefs().edit()
                .putString("display_point1", "address_list:3,13,101")
                .putString("display_point2", "gps:3,13,104,1")
                .putString("display_point3", "tourist_site_list:7")
                .commit();
    }

    @After
    public void tearDown() {
        // Overrides set by the feed-failure test would otherwise stay in place for later tests.
        TestSupport.server().clearOverrides();
    }

    /**
     * Reads a view's text by id. It throws ClassCastException if the id is not a TextView, and
     * NullPointerException if root has no such id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Checks the badge style used for alert level and sort: white text on a solid background equal
     * to the colour resource. A background that is not a ColorDrawable fails at the cast rather
     * than at the assertion.
     */
    private static void assertColours(TextView view, int colour) {
        assertEquals(Color.WHITE, view.getCurrentTextColor());
        assertEquals(view.getResources().getColor(colour), ((ColorDrawable) view.getBackground()).getColor());
    }

    @Test
    public void ordersForTheSavedPlacesAndTheirDetail() {
        EvacuationsListActivity list = Robolectric.buildActivity(EvacuationsListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.evacuations_list);
        // The adapter is set only once the feed has loaded, so it is polled until non-null instead
        // of being read straight after setup().
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        // Osaka is not saved; Kamakura's only row is a warning area
        assertEquals(2, rows.getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("Chiyoda-ku, Tokyo", text(first, R.id.evacuations_target_area));
        assertEquals("Evacuation information (Chiyoda-ku)", text(first, R.id.evacuations_title));
        // Only the time is fixed. Month and day carry no leading zero, so "1/4 09:30" matches and
        // "01/04 09:30" does not.
        assertTrue(text(first, R.id.evacuations_report_date_time).matches("[1-9]\\d?/[1-9]\\d? 09:30"));
        assertEquals("Nishishinjuku, Shinjuku-ku, Tokyo", text(rows.getAdapter().getView(1, null, rows), R.id.evacuations_target_area));

        // The detail screen is built from the intent the row click started, so it receives
        // whatever extras the list puts there.
        Intent intent = PreparationTest.clickRow(list, R.id.evacuations_list, 0);
        DetailedEvacuationsActivity detail = Robolectric.buildActivity(DetailedEvacuationsActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Chiyoda-ku, Tokyo", text(screen, R.id.evacuations_detail_target_area));
        // The three texts are joined with "|" so one assertion covers reason, complementary info
        // and office.
        assertEquals("The Kanda River may flood.|Keep away from the river.|Chiyoda City Office",
                text(screen, R.id.evacuations_detail_reason) + "|" + text(screen, R.id.evacuations_detail_complementary_info)
                        + "|" + text(screen, R.id.evacuations_detail_publishing_office));
        LinearLayout details = detail.findViewById(R.id.evacuations_detail_list);
        // Chiyoda-ku has two area entries, shown in this order: the level-4 area first, then the
        // level-3 one.
        assertEquals(2, details.getChildCount());
        View level4 = details.getChildAt(0);
        assertEquals("Kanda area", text(level4, R.id.evacuations_detail_area_name));
        // Level 4 is paired with the instruction sort colour, and level 3 below with the elderly
        // sort colour.
        assertColours(level4.findViewById(R.id.evacuations_detail_alert_level), R.color.alert_level_color_4);
        assertColours(level4.findViewById(R.id.evacuations_detail_sort), R.color.sort_color_instruction);
        View level3 = details.getChildAt(1);
        assertColours(level3.findViewById(R.id.evacuations_detail_alert_level), R.color.alert_level_color_3);
        assertColours(level3.findViewById(R.id.evacuations_detail_sort), R.color.sort_color_elderly);

        // Nishishinjuku: its warning-area row is left out
        detail = Robolectric.buildActivity(DetailedEvacuationsActivity.class,
                PreparationTest.clickRow(list, R.id.evacuations_list, 1)).setup().get();
        details = detail.findViewById(R.id.evacuations_detail_list);
        // Of Nishishinjuku's rows only the level-5 one remains, and it uses the emergency sort
        // colour.
        assertEquals(1, details.getChildCount());
        assertColours(details.getChildAt(0).findViewById(R.id.evacuations_detail_alert_level), R.color.alert_level_color_5);
        assertColours(details.getChildAt(0).findViewById(R.id.evacuations_detail_sort), R.color.sort_color_emergency);

        // The flowchart button both starts the flowchart screen and finishes the list.
        list.findViewById(R.id.evacuations_flowchart).performClick();
        assertEquals(FcEvacuationsActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void noOrdersShowNotAnnouncedAndBadFeedsShowLoadFailed() throws IOException {
        // The stub feed is read relative to the working directory. Each variant below changes one
        // field by string replace; if the searched text were absent, replace would return the feed
        // unchanged.
        String feed = new String(Files.readAllBytes(Paths.get("stubs/server/data/evacuations")), StandardCharsets.UTF_8);
        // Each case holds the feed body, the tag of the dialog expected, and the id of its message
        // string. A null body is expected to end in the load-failed error.
        Object[][] cases = {
                {"{\"evacuation\":[]}", "message_dialog", R.string.evacuations_not_announced},
                // orders, none for the saved places
                {feed.replace("\"id_0\":3", "\"id_0\":4"), "message_dialog", R.string.evacuations_not_announced},
                {feed.replace("\"document_revision\":2", "\"document_revision\":0"), "error_dialog", R.string.evacuations_load_failed},
                {"{}", "error_dialog", R.string.evacuations_load_failed},
                {null, "error_dialog", R.string.evacuations_load_failed}};
        for (Object[] c : cases) {
            TestSupport.server().override("evacuations", (String) c[0]);
            // A fresh activity is built for each case, after the override, so it loads that case's
            // feed.
            EvacuationsListActivity list = Robolectric.buildActivity(EvacuationsListActivity.class).setup().get();
            TestSupport.waitFor(() -> list.getFragmentManager().findFragmentByTag((String) c[1]) != null);
            DialogFragment dialog = (DialogFragment) list.getFragmentManager().findFragmentByTag((String) c[1]);
            assertEquals(list.getString((Integer) c[2]), text(dialog.getView(), R.id.dialog_message));
            // In every failing or empty case no adapter is ever set, so the list stays blank
            // behind the dialog.
            assertEquals(null, ((ListView) list.findViewById(R.id.evacuations_list)).getAdapter());
        }
    }
}
