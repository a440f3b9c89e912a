/*
 * Tutorial tests, plus the static helpers that SettingsTest also uses. follow waits for a started
 * intent, checks its target and builds that screen. clickRow clicks the list item with given text,
 * and dialog and clickInDialog find fragment dialogs by tag. allowLocation answers the
 * location-permission prompts, while text, pref and registration read a label, a stored preference
 * and what the stub server recorded for this device. The main test walks start, language, country,
 * GPS, places and purpose, ending with a cleared-task restart of the splash. Other tests cover a
 * GPS-set place and country errors. Each test starts the stub server and clears its overrides
 * afterwards.
 */
package jp.co.telvonia.safetyTips.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import jp.co.telvonia.safetyTips.android.DeviceLocation;
import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class)
public class TutorialTest {

    /** Starts the screen the activity went to (waiting for it), checking that it is cls; drops older starts. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume it.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Leftover starts are dropped, so a later follow from the same activity only sees newer
        // ones.
        shadowOf(from).clearNextStartedActivities();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup moves the new screen through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static void clickRow(Activity activity, int listId, String text) {
        ListView list = activity.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared to the text with equals, so they must be strings; the first equal
            // item is clicked.
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Failing on no match catches rows that a search filter has removed.
        throw new AssertionError(text + " not listed");
    }

    static DialogFragment dialog(Activity activity, String tag) {
        // Idling runs any posted dialog show. Pending transactions are then executed so the
        // fragment is added before lookup. The result is null when no dialog has that tag.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    static void clickInDialog(Activity activity, String tag, int buttonId) {
        dialog(activity, tag).getView().findViewById(buttonId).performClick();
    }

    /** Taps a place slot and picks one way of setting it in the dialog. */
    static void editSlot(Activity activity, int fieldId, int choiceId) {
        activity.findViewById(fieldId).performClick();
        // "setting_dialog" offers the ways to set a place slot, and choiceId picks one of them.
        clickInDialog(activity, "setting_dialog", choiceId);
    }

    /** Says OK to the app's location-permission dialog and allows what the app then asks for. */
    static void allowLocation(Activity activity) {
        // OK on the app's alert leads to a system permission request, which is read back from the
        // shadow.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Starts queued so far are dropped, so a later follow sees only what follows the
        // permission answer.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // A fresh int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is answered as granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String pref(int key) {
        // An absent key gives null, which tests use to check that a value was cleared.
        return TestSupport.prefs().getString(TestSupport.context().getString(key), null);
    }

    /** What the stub server last took from this device with the call. */
    static Map<String, String> registration(String call) {
        // Looks up the server's record under the registration ID stored on the device.
        return TestSupport.server().registration(pref(R.string.key_registration_id), call);
    }

    @Before
    public void setUp() {
        // Starting the server before each test lets screens reach it.
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // Clearing overrides keeps one test's scripted answers out of the next test.
        TestSupport.server().clearOverrides();
    }

    @Test
    public void newUserGoesThroughTheTutorialToTheMainMenu() {
        // The tutorial is built from the intent that launch returned.
        StartTutorialActivity start = Robolectric.buildActivity(StartTutorialActivity.class, StartTest.launch()).setup().get();
        shadowOf(start).clearNextStartedActivities();
        assertNotNull(dialog(start, "message_dialog"));
        // The registration ID is stored asynchronously once the start screen opens.
        TestSupport.waitFor(() -> pref(R.string.key_registration_id) != null);
        start.findViewById(R.id.start_tutorial_next_button).performClick();

        TutorialSelectLangageActivity languages = follow(start, TutorialSelectLangageActivity.class).get();
        clickRow(languages, R.id.tutorial_select_langage_list, "English");
        assertEquals("en", pref(R.string.key_language));

        TutorialSelectCountryActivity countries = follow(languages, TutorialSelectCountryActivity.class).get();
        ListView list = countries.findViewById(R.id.select_country_list_view);
        // The section for 'U' is its position within the index string. The adapter must map that
        // section to United Kingdom as the first U country.
        int sectionU = countries.getString(R.string.index).indexOf('U');
        assertEquals("United Kingdom", list.getAdapter().getItem(((SectionIndexer) list.getAdapter()).getPositionForSection(sectionU)));
        ((EditText) countries.findViewById(R.id.search_country_field)).setText("states united");
        // The words "states united" leave exactly one country, which becomes the "US" registered
        // below.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        TutorialSetGpsActivity gps = follow(countries, TutorialSetGpsActivity.class).get();
        assertEquals("US", registration("RSW030110").get("country_Id"));
        assertEquals("US", pref(R.string.key_country_id));
        DeviceLocation.turnOn(gps);
        // Tapping the GPS button stores gps_auto as "true" before any permission is answered. The
        // two allowLocation calls answer the two prompts that follow.
        gps.findViewById(R.id.use_gps_button).performClick();
        assertEquals("true", pref(R.string.key_gps_auto));
        allowLocation(gps);
        allowLocation(gps);

        ActivityController<TutorialSelectLocationActivity> placesController = follow(gps, TutorialSelectLocationActivity.class);
        TutorialSelectLocationActivity places = placesController.get();
        // Next stays disabled until a place slot is set.
        assertFalse(places.findViewById(R.id.tutorial_next_button).isEnabled());
        editSlot(places, R.id.locationField1, R.id.dialog_list_municipality);
        SelectLocationActivity prefectures = follow(places, SelectLocationActivity.class).get();
        clickRow(prefectures, R.id.select_location_list_view, "Tokyo");
        SelectLocationActivity cities = follow(prefectures, SelectLocationActivity.class).get();
        clickRow(cities, R.id.select_location_list_view, "Chiyoda-ku");
        // Choosing a city closes the city screen without a town level.
        TestSupport.waitFor(cities::isFinishing);
        assertEquals("3,13,101", registration("RSW010110/1").get("location"));
        assertEquals("1310100", registration("RSW010110/1").get("location_id"));
        // A pause and resume makes the places screen redisplay its slots, and a set slot enables
        // Next.
        placesController.pause().resume();
        assertEquals("Chiyoda-ku, Tokyo", text(places, R.id.locationField1));
        assertTrue(places.findViewById(R.id.tutorial_next_button).isEnabled());

        places.findViewById(R.id.tutorial_location_plus_button1).performClick();
        editSlot(places, R.id.locationField2, R.id.dialog_list_landmark);
        SelectLandmarkActivity landmarks = follow(places, SelectLandmarkActivity.class).get();
        clickRow(landmarks, R.id.select_landmark_list_view, "Tokyo Station");
        TestSupport.waitFor(landmarks::isFinishing);
        // The Tokyo Station landmark registers under the same location as Chiyoda-ku.
        assertEquals("3,13,101", registration("RSW010110/2").get("location"));
        placesController.pause().resume();
        assertEquals("Tokyo Station", text(places, R.id.locationField2));

        places.findViewById(R.id.tutorial_next_button).performClick();
        TutorialSelectStayPurposeActivity purposes = follow(places, TutorialSelectStayPurposeActivity.class).get();
        clickRow(purposes, R.id.tutorial_select_stay_purpose_list, "Travel");
        purposes.findViewById(R.id.tutorial_finish_button).performClick();
        // Finishing restarts the splash with FLAG_ACTIVITY_CLEAR_TASK, so the tutorial screens do
        // not stay on the back stack.
        TestSupport.waitFor(() -> shadowOf(purposes).peekNextStartedActivity() != null);
        Intent restart = shadowOf(purposes).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The "Travel" purpose is sent and stored as "1".
        assertEquals("1", registration("RSW100110").get("purpose"));
        assertEquals("1", pref(R.string.key_stay_purpose));
    }

    @Test
    public void placeByGpsIsRegisteredAndShownThenDeleted() {
        TestSupport.registeredUser("US");
        DeviceLocation.grant();
        DeviceLocation.answer("東京都", "新宿区", "西新宿");
        TutorialSelectLocationActivity places = Robolectric.buildActivity(TutorialSelectLocationActivity.class).setup().get();
        DeviceLocation.turnOn(places);
        editSlot(places, R.id.locationField1, R.id.dialog_list_gps);
        clickInDialog(places, "gps_dialog", R.id.dialog_right_button);
        // The fix is delivered only after the GPS dialog is confirmed, because the confirmation
        // starts the wait for it.
        DeviceLocation.fix(places, LocationManager.NETWORK_PROVIDER);
        TestSupport.waitFor(() -> "Nishishinjuku, Shinjuku-ku, Tokyo".equals(text(places, R.id.locationField1)));
        assertEquals("3,13,104,1", registration("RSW010110/1").get("location"));
        assertEquals("1310400", registration("RSW010110/1").get("location_id"));
        assertTrue(places.findViewById(R.id.tutorial_next_button).isEnabled());

        editSlot(places, R.id.locationField1, R.id.dialog_list_delete);
        clickInDialog(places, "delete_dialog", R.id.dialog_right_button);
        TestSupport.waitFor(() -> pref(R.string.key_address_pref1) == null);
        assertNull(registration("RSW010110/1"));
        assertEquals("", text(places, R.id.locationField1));
        // Deleting the only set slot disables Next again.
        assertFalse(places.findViewById(R.id.tutorial_next_button).isEnabled());
    }

    @Test
    public void countryRefusedOrServerDownShowsErrorAndStoresNothing() {
        // This is a registered user with no country, so a stored country can only come from this
        // test.
        TestSupport.registeredUser(null);
        TutorialSelectCountryActivity countries = Robolectric.buildActivity(TutorialSelectCountryActivity.class).setup().get();
        // "NG" is a refusal from the server, and a null override is a server that does not answer.
        // Each must show an error, store no country and start no screen.
        for (String answer : new String[]{"NG", null}) {
            TestSupport.server().override("setting/RSW030110", answer);
            clickRow(countries, R.id.select_country_list_view, "France");
            TestSupport.waitFor(() -> dialog(countries, "error_dialog") != null);
            // Dismissing the dialog lets the next round wait for a newly shown one.
            dialog(countries, "error_dialog").dismiss();
            assertNull(pref(R.string.key_country_id));
            assertNull(shadowOf(countries).getNextStartedActivity());
        }
    }
}
