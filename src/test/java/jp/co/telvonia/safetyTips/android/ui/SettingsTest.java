/*
 * Robolectric tests for the settings screen as it is reached from the main menu. setUp starts the
 * stub server, registers a "US" user, initialises WorkManager, builds MainActivity and taps its
 * settings button. It then follows the started intent into SettingActivity, using the lifecycle
 * order that backToMenu later reverses. Tests tap fields and follow into the selection screens
 * with the TutorialTest helpers. They then check what the stub server recorded for each call, what
 * the preferences hold, and what the fields show after a pause and resume. DeviceLocation is
 * installed as a shadow, so a test can grant permission, switch location on, script the geocoder's
 * answer and deliver a fix.
 */
package jp.co.telvonia.safetyTips.android.ui;

import static jp.co.telvonia.safetyTips.android.ui.TutorialTest.allowLocation;
import static jp.co.telvonia.safetyTips.android.ui.TutorialTest.clickInDialog;
import static jp.co.telvonia.safetyTips.android.ui.TutorialTest.clickRow;
import static jp.co.telvonia.safetyTips.android.ui.TutorialTest.editSlot;
import static jp.co.telvonia.safetyTips.android.ui.TutorialTest.follow;
import static jp.co.telvonia.safetyTips.android.ui.TutorialTest.pref;
import static jp.co.telvonia.safetyTips.android.ui.TutorialTest.registration;
import static jp.co.telvonia.safetyTips.android.ui.TutorialTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import jp.co.telvonia.safetyTips.android.DeviceLocation;
import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class)
public class SettingsTest {
    /**
     * The menu controller lives for the whole test. The settings controller and activity are
     * replaced each time openSettings runs.
     */
    private ActivityController<MainActivity> mMain;
    private ActivityController<SettingActivity> mSettingController;
    private SettingActivity mSetting;

    @Before
    public void setUp() {
        // The server, the registered user and WorkManager are all prepared before the first
        // activity is built.
        TestSupport.server();
        TestSupport.registeredUser("US");
        TestSupport.initWorkManager();
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        openSettings();
    }

    private void openSettings() {
        mMain.get().findViewById(R.id.settingButton).performClick();
        // The menu is paused and stopped as the system would do when settings covers it. This
        // makes backToMenu's restart, start and resume a valid lifecycle sequence.
        mMain.pause().stop();
        // follow waits for the start, consumes it, and fails unless the target is SettingActivity.
        mSettingController = follow(mMain.get(), SettingActivity.class);
        mSetting = mSettingController.get();
    }

    private void backToMenu() {
        // Settings is torn down completely before the menu resumes. The GPS test relies on the
        // menu's resume to schedule the location job.
        mSettingController.pause().stop().destroy();
        mMain.restart().start().resume();
    }

    /** Hands the finished child's result to the screen that started it, as the system does. */
    private static void returnResult(Activity parent, Activity child) {
        // The child's own intent is passed because Robolectric looks up the request code by the
        // intent the parent started. This works since follow builds each child from exactly that
        // intent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static WorkInfo.State jobState() {
        try {
            // Reads the first work entry under the unique name "LocationJobService", blocking on
            // the future. An empty list, or a failed future, ends up as an AssertionError.
            return WorkManager.getInstance(TestSupport.context()).getWorkInfosForUniqueWork("LocationJobService").get().get(0).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void countryPurposeAndLanguageAreRegistered() {
        mSetting.findViewById(R.id.countryField).performClick();
        SelectCountryActivity countries = follow(mSetting, SelectCountryActivity.class).get();
        // Choosing France closes the picker, and the country call "RSW030110" must then have
        // recorded "FR".
        clickRow(countries, R.id.select_country_list_view, "France");
        TestSupport.waitFor(countries::isFinishing);
        assertEquals("FR", registration("RSW030110").get("country_Id"));

        mSetting.findViewById(R.id.stayPurposeField).performClick();
        SelectStayPurposeActivity purposes = follow(mSetting, SelectStayPurposeActivity.class).get();
        clickRow(purposes, R.id.select_stay_purpose_list_view, "Other");
        TestSupport.waitFor(purposes::isFinishing);
        // The "Other" purpose is sent to the server as "-1".
        assertEquals("-1", registration("RSW100110").get("purpose"));
        // Pausing and resuming makes settings redisplay its fields, so the new country and purpose
        // become visible.
        mSettingController.pause().resume();
        assertEquals("France", text(mSetting, R.id.countryField));
        assertEquals("Other", text(mSetting, R.id.stayPurposeField));

        mSetting.findViewById(R.id.languageField).performClick();
        SelectLanguageActivity languages = follow(mSetting, SelectLanguageActivity.class).get();
        clickRow(languages, R.id.select_langage_list, "日本語");
        TestSupport.waitFor(languages::isFinishing);
        assertEquals("ja", registration("RSW090110").get("language"));
        assertEquals("ja", pref(R.string.key_language));
        // Once the language picker's result is handed back, settings finishes itself and starts
        // the menu with isLanguageChanged set to true.
        returnResult(mSetting, languages);
        assertTrue(mSetting.isFinishing());
        Intent toMenu = shadowOf(mSetting).getNextStartedActivity();
        assertTrue(toMenu.getBooleanExtra("isLanguageChanged", false));
        // The menu is brought back to started and then given the new intent. It recreates itself,
        // so the wait is for a different MainActivity instance.
        mMain.restart().start();
        MainActivity before = mMain.get();
        mMain.newIntent(toMenu);
        TestSupport.waitFor(() -> mMain.get() != before);
        // The recreated menu runs in Japanese, while this one string must read "MunicipalityName"
        // in that locale too.
        assertEquals("ja", mMain.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("MunicipalityName", mMain.get().getString(R.string.MUNICIPALITY_NAME));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gpsAutoSwitchRegistersSlot6AndTheMenuSchedulesTheJob() {
        DeviceLocation.grant();
        DeviceLocation.turnOn(mSetting);
        DeviceLocation.answer("東京都", "千代田区", "丸の内");
        // a wait for point 1's fix, cancelled, leaves the automatic fix to slot 6
        editSlot(mSetting, R.id.locationField1, R.id.dialog_list_gps);
        // Confirming the GPS dialog starts a wait for point 1's fix. The latest dialog is that
        // wait, and cancelling it leaves slot 1 empty.
        clickInDialog(mSetting, "gps_dialog", R.id.dialog_right_button);
        ShadowDialog.getLatestDialog().cancel();
        // Idling runs the callbacks queued by the cancel before the switch is touched.
        shadowOf(Looper.getMainLooper()).idle();
        Switch gpsAuto = mSetting.findViewById(R.id.switchGpsAuto);
        gpsAuto.performClick();
        // A network fix is delivered, and the stored displayed name for slot 6 signals that the
        // automatic fix has been handled.
        DeviceLocation.fix(mSetting, LocationManager.NETWORK_PROVIDER);
        TestSupport.waitFor(() -> "Chiyoda-ku, Tokyo".equals(pref(R.string.key_displayed_location_6)));
        assertEquals("3,13,101", registration("RSW010110/6").get("location"));
        assertEquals("true", pref(R.string.key_gps_auto));
        // Slot 1 stays empty because its own wait was cancelled.
        assertNull(pref(R.string.key_address_pref1));
        backToMenu();
        // After the menu resumes, the job is either queued or already running. Each jobState call
        // is a separate query.
        assertTrue(jobState() == WorkInfo.State.ENQUEUED || jobState() == WorkInfo.State.RUNNING);

        openSettings();
        gpsAuto = mSetting.findViewById(R.id.switchGpsAuto);
        // The switch's on state survives leaving and reopening settings.
        assertTrue(gpsAuto.isChecked());
        gpsAuto.performClick();
        // Switching it off clears slot 6's stored address and its server registration, and stores
        // "false".
        TestSupport.waitFor(() -> pref(R.string.key_address_pref6) == null);
        assertNull(registration("RSW010110/6"));
        assertEquals("false", pref(R.string.key_gps_auto));
        // cancelled at once: a run before the menu resumes would register slot 6 again
        TestSupport.waitFor(() -> jobState() == WorkInfo.State.CANCELLED);
        // the last control scrolls clear of the TOP button
        TestSupport.assertEndClearOfTopButton(mSetting);
    }

    @Test
    public void placesByListWithTownAndByLandmarkSearchAreRegisteredAndShown() {
        // Picks slot 1 through the list: prefecture, then city filtered by a search, then town.
        editSlot(mSetting, R.id.locationField1, R.id.dialog_list_municipality);
        SelectLocationActivity prefectures = follow(mSetting, SelectLocationActivity.class).get();
        clickRow(prefectures, R.id.select_location_list_view, "Tokyo");
        SelectLocationActivity cities = follow(prefectures, SelectLocationActivity.class).get();
        ((EditText) cities.findViewById(R.id.search_location_field)).setText("shinjuku");
        // clickRow searches the filtered adapter, so "Shinjuku-ku" must still match "shinjuku"
        // after filtering.
        clickRow(cities, R.id.select_location_list_view, "Shinjuku-ku");
        SelectLocationActivity towns = follow(cities, SelectLocationActivity.class).get();
        clickRow(towns, R.id.select_location_list_view, "Kabukicho");
        TestSupport.waitFor(towns::isFinishing);
        // Results are handed back innermost first, town to city and then city to prefecture, after
        // which the prefecture screen finishes too.
        returnResult(cities, towns);
        returnResult(prefectures, cities);
        assertTrue(prefectures.isFinishing());
        // The town choice is registered for slot 1 with both a location and a location_id.
        assertEquals("3,13,104,2", registration("RSW010110/1").get("location"));
        assertEquals("1310400", registration("RSW010110/1").get("location_id"));

        // The plus button reveals slot 2 so that it can be edited.
        mSetting.findViewById(R.id.location_plus_button1).performClick();
        editSlot(mSetting, R.id.locationField2, R.id.dialog_list_landmark);
        SelectLandmarkActivity landmarks = follow(mSetting, SelectLandmarkActivity.class).get();
        ((EditText) landmarks.findViewById(R.id.search_landmark_field)).setText("castle");
        clickRow(landmarks, R.id.select_landmark_list_view, "Osaka Castle");
        TestSupport.waitFor(landmarks::isFinishing);
        assertEquals("5,27,100", registration("RSW010110/2").get("location"));
        assertEquals("2710000", registration("RSW010110/2").get("location_id"));

        // A pause and resume refreshes the slot fields. The list choice shows town, city and
        // prefecture joined by commas.
        mSettingController.pause().resume();
        assertEquals("Kabukicho, Shinjuku-ku, Tokyo", text(mSetting, R.id.locationField1));
        assertEquals("Osaka Castle", text(mSetting, R.id.locationField2));
    }

    @Test
    public void aboutDisclaimerPrivacyAndAPlaceByGps() {
        mSetting.findViewById(R.id.aboutApp).performClick();
        InformationActivity about = follow(mSetting, InformationActivity.class).get();
        // The about screen must show "Version 1.0".
        assertEquals("Version 1.0", text(about, R.id.information_version));
        mSetting.findViewById(R.id.disclaimer).performClick();
        follow(mSetting, DisclaimerActivity.class);

        DeviceLocation.turnOn(mSetting);
        DeviceLocation.answer("神奈川県", "横浜市", "中区");
        editSlot(mSetting, R.id.locationField1, R.id.dialog_list_gps);
        clickInDialog(mSetting, "gps_dialog", R.id.dialog_right_button);
        // The neutral button of the location-permission alert opens the privacy policy in a web
        // view.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Intent privacy = shadowOf(mSetting).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(mSetting.getString(R.string.info_privacy_policy_site_url), privacy.getStringExtra("url"));
        // The permission is then allowed, so the fix that follows can fill slot 1.
        allowLocation(mSetting);
        DeviceLocation.fix(mSetting, LocationManager.NETWORK_PROVIDER);
        TestSupport.waitFor(() -> "Naka-ku, Yokohama-shi, Kanagawa".equals(text(mSetting, R.id.locationField1)));
        assertEquals("3,14,100,104", registration("RSW010110/1").get("location"));

        // Deleting slot 1 clears its stored address, removes its registration and empties its
        // field.
        editSlot(mSetting, R.id.locationField1, R.id.dialog_list_delete);
        clickInDialog(mSetting, "delete_dialog", R.id.dialog_right_button);
        TestSupport.waitFor(() -> pref(R.string.key_address_pref1) == null);
        assertNull(registration("RSW010110/1"));
        assertEquals("", text(mSetting, R.id.locationField1));
    }
}
