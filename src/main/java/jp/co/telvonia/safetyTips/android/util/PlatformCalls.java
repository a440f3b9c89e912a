/*
 * Static helpers that call getColor, checkSelfPermission, requestPermissions and
 * shouldShowRequestPermissionRationale on one specific activity type each, plus the
 * NotificationChannel constructor. Because each overload takes a single activity class, a screen
 * can use only the calls written for it; for example, the rationale check exists only for
 * MainActivity. The activity methods called here are the API 23 versions, and the class does no
 * version checks of its own.
 */
package jp.co.telvonia.safetyTips.android.util;

import android.app.NotificationChannel;

import jp.co.telvonia.safetyTips.android.ui.HeatStrokeListActivity;
import jp.co.telvonia.safetyTips.android.ui.MainActivity;
import jp.co.telvonia.safetyTips.android.ui.SettingActivity;
import jp.co.telvonia.safetyTips.android.ui.SplashActivity;
import jp.co.telvonia.safetyTips.android.ui.TutorialSelectLocationActivity;
import jp.co.telvonia.safetyTips.android.ui.TutorialSetGpsActivity;
import jp.co.telvonia.safetyTips.android.ui.WeatherForecastActivity;

/**
 * Static forwarders. Each one returns exactly what the named platform call returns on the given
 * receiver.
 */
public final class PlatformCalls {
    public static int getColor(HeatStrokeListActivity heatStrokeListActivity, int colorId) {
        // Resolves a color resource id to its ARGB value, using the activity's theme.
        return heatStrokeListActivity.getColor(colorId);
    }

    /**
     * MainActivity uses this to color the title of its permission explanation dialog.
     */
    public static int getColor(MainActivity mainActivity, int colorId) {
        return mainActivity.getColor(colorId);
    }

    public static int checkSelfPermission(MainActivity mainActivity, String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the single permission
        // given.
        return mainActivity.checkSelfPermission(permission);
    }

    public static int getColor(SettingActivity settingActivity, int colorId) {
        return settingActivity.getColor(colorId);
    }

    public static int checkSelfPermission(SettingActivity settingActivity, String permission) {
        return settingActivity.checkSelfPermission(permission);
    }

    public static int getColor(TutorialSelectLocationActivity tutorialSelectLocationActivity, int colorId) {
        return tutorialSelectLocationActivity.getColor(colorId);
    }

    /**
     * The tutorial's two location screens get the same color, permission check and request helpers
     * as MainActivity, but no rationale check.
     */
    public static int checkSelfPermission(TutorialSelectLocationActivity tutorialSelectLocationActivity, String permission) {
        return tutorialSelectLocationActivity.checkSelfPermission(permission);
    }

    public static int getColor(TutorialSetGpsActivity tutorialSetGpsActivity, int colorId) {
        return tutorialSetGpsActivity.getColor(colorId);
    }

    public static int checkSelfPermission(TutorialSetGpsActivity tutorialSetGpsActivity, String permission) {
        return tutorialSetGpsActivity.checkSelfPermission(permission);
    }

    /**
     * WeatherForecastActivity gets only the color helper.
     */
    public static int getColor(WeatherForecastActivity weatherForecastActivity, int colorId) {
        return weatherForecastActivity.getColor(colorId);
    }

    /**
     * SplashActivity calls this only after its own API 26 check.
     */
    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        // NotificationChannel exists only from API 26, so this must be reached only on such
        // devices.
        return new NotificationChannel(id, name, importance);
    }

    public static void requestPermissions(MainActivity mainActivity, String[] permissions, int requestCode) {
        // The int is the request code that comes back in that activity's
        // onRequestPermissionsResult.
        mainActivity.requestPermissions(permissions, requestCode);
    }

    public static void requestPermissions(SettingActivity settingActivity, String[] permissions, int requestCode) {
        settingActivity.requestPermissions(permissions, requestCode);
    }

    /**
     * SplashActivity calls this only on Android 13 and later, with POST_NOTIFICATIONS, and moves
     * on from its result handler whatever the answer.
     */
    public static void requestPermissions(SplashActivity splashActivity, String[] permissions, int requestCode) {
        splashActivity.requestPermissions(permissions, requestCode);
    }

    public static void requestPermissions(TutorialSelectLocationActivity tutorialSelectLocationActivity, String[] permissions, int requestCode) {
        tutorialSelectLocationActivity.requestPermissions(permissions, requestCode);
    }

    public static void requestPermissions(TutorialSetGpsActivity tutorialSetGpsActivity, String[] permissions, int requestCode) {
        tutorialSetGpsActivity.requestPermissions(permissions, requestCode);
    }

    /**
     * True when the user has denied the permission before without choosing not to be asked again;
     * MainActivity then shows its explanation dialog before asking.
     */
    public static boolean shouldShowRequestPermissionRationale(MainActivity mainActivity, String permission) {
        return mainActivity.shouldShowRequestPermissionRationale(permission);
    }
}
