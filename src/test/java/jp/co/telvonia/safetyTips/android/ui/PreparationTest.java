/*
 * Robolectric tests that open the preparation list and the first-aid list, click each row, and
 * check where it leads. Each click is checked through the intent the activity's shadow records.
 * The target screen is then built from that same intent and checked for its title label or its
 * loaded web page. shows walks a view tree looking for a visible label, clickRow turns a row click
 * into the intent it started, and loadedUrl reads the last URL given to a screen's WebView. Before
 * each test, setUp registers a user with country "US", so the screens can be built directly
 * without going through the tutorial.
 */
package jp.co.telvonia.safetyTips.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;
import jp.co.telvonia.safetyTips.android.model.Preparation;

@RunWith(RobolectricTestRunner.class)
public class PreparationTest {

    @Before
    public void setUp() {
        // Every test here runs as an already registered "US" user.
        TestSupport.registeredUser("US");
    }

    /** True when a shown TextView under root has exactly this text. */
    static boolean shows(View root, String text) {
        // A match needs a TextView that is shown, meaning it and every ancestor are visible and
        // attached, and whose whole text equals the given text. A hidden label with the same text,
        // or a label that only contains the text, does not count.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        // The search is depth first and stops at the first match, so an unmatched tree is walked
        // completely before false is returned.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * The row is clicked with a null view and its position as the id. getNextStartedActivity
     * removes the intent from the shadow's queue, so each call sees the next start, or null if the
     * click started nothing.
     */
    static Intent clickRow(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String loadedUrl(Activity webViewActivity) {
        // The screen must contain a WebView under R.id.webview; any other view there makes the
        // cast fail.
        return shadowOf((WebView) webViewActivity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void eachRowOpensItsScreenShowingItsTitle() {
        PreparationListActivity list = Robolectric.buildActivity(PreparationListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.select_preparation_list_view);
        // The row count must equal the number of Preparation constants, because the loop below
        // indexes rows by ordinal.
        assertEquals(15, rows.getCount());
        for (Preparation row : Preparation.values()) {
            String title = list.getString(row.getTitleId());
            // Adapter items are the plain title strings, so row order must follow the enum's
            // declaration order.
            assertEquals(title, rows.getItemAtPosition(row.ordinal()));
            Intent intent = clickRow(list, R.id.select_preparation_list_view, row.ordinal());
            assertEquals(row.getActivityClass().getName(), intent.getComponent().getClassName());
            // The target screen is built from the clicked row's own intent, so any extras the list
            // puts in it reach the screen.
            Activity screen = Robolectric.buildActivity(row.getActivityClass(), intent).setup().get();
            // Introduction shows a web page instead of a title label, so it is checked by the URL
            // it loaded.
            if (row == Preparation.Introduction) {
                assertEquals(list.getString(R.string.url_preparation_introduction), loadedUrl(screen));
            } else {
                // The title is also the assertion message, so a failure names the row that broke.
                assertTrue(title, shows(screen.getWindow().getDecorView(), title));
            }
        }
    }

    @Test
    public void firstAidRowsOpenTheSevenScreensAndTheAmbulancePage() {
        FirstAidListActivity firstAid = Robolectric.buildActivity(FirstAidListActivity.class).setup().get();
        ListView list = firstAid.findViewById(R.id.general_list_view);
        // Each index is a row position, and there are 12 rows. A name is the screen that row must
        // open; null marks a header row or the ambulance row at 11, which is checked separately
        // below.
        String[] screens = {null, null, "FaEmergencyMedicalSupportActivity", null, "FaRetainingWarmthActivity",
                "FaBodyPositionActivity", "FaTransferringActivity", "FaHemostaticActivity",
                "FaInjuryAndBurnActivity", "FaHeatstrokeActivity", null, null};
        assertEquals(screens.length, list.getCount());
        for (int i = 0; i < screens.length; i++) {
            // Rows 0, 1, 3 and 10 are headers and must be disabled in the adapter. Every other
            // row, including the ambulance row 11, must be enabled.
            boolean header = i == 0 || i == 1 || i == 3 || i == 10;
            assertEquals(!header, list.getAdapter().isEnabled(i));
            if (screens[i] == null) continue;
            Intent intent = clickRow(firstAid, R.id.general_list_view, i);
            // The expected class name is the package name plus ".ui." plus the simple name. This
            // only holds while the application's package name equals the Java package.
            assertEquals(firstAid.getPackageName() + ".ui." + screens[i], intent.getComponent().getClassName());
            // Setting up each first-aid screen checks only that it starts without throwing.
            Robolectric.buildActivity(classOf(intent), intent).setup();
        }
        // the ambulance row: a link, shown without its tag, opening the web view
        Intent ambulance = clickRow(firstAid, R.id.general_list_view, 11);
        assertEquals(WebViewActivity.class.getName(), ambulance.getComponent().getClassName());
        // The row opens a web view whose "url" extra must contain "kyuukyuusya_manual".
        assertTrue(ambulance.getStringExtra("url").contains("kyuukyuusya_manual"));
        // A null convertView makes the adapter inflate a fresh row for position 11, and that row's
        // link view must be visible.
        TextView link = list.getAdapter().getView(11, null, list).findViewById(R.id.item_link_view);
        assertEquals(View.VISIBLE, link.getVisibility());
        // The array entry for row 11 carries a '#' tag. The visible link text is everything before
        // the first '#', so an entry "Label#x" must show "Label". An entry without '#' would make
        // substring throw.
        String item = firstAid.getResources().getStringArray(R.array.first_aid_list)[11];
        assertEquals(item.substring(0, item.indexOf('#')), link.getText().toString());
        // The web view must load exactly the URL it was handed in the intent.
        assertEquals(ambulance.getStringExtra("url"),
                loadedUrl(Robolectric.buildActivity(WebViewActivity.class, ambulance).setup().get()));

        // heat stroke first aid links to the emergency numbers and the medical facilities page
        FaHeatstrokeActivity heat = Robolectric.buildActivity(FaHeatstrokeActivity.class).setup().get();
        // The first click starts the emergency contact list, and getNextStartedActivity consumes
        // that intent before the second click is made.
        heat.findViewById(R.id.toEmergencyPhoneNumberListText).performClick();
        assertEquals(EmergencyContactListActivity.class.getName(),
                shadowOf(heat).getNextStartedActivity().getComponent().getClassName());
        heat.findViewById(R.id.toMedicalInstitutionsText).performClick();
        // The medical facilities link opens a web view, so only its "url" extra is compared.
        assertEquals(heat.getString(R.string.url_medical_facilities),
                shadowOf(heat).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * Builds the intent's target class by name so Robolectric can build it. A missing class
     * becomes an AssertionError, which fails the test instead of forcing a checked exception on
     * callers.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
