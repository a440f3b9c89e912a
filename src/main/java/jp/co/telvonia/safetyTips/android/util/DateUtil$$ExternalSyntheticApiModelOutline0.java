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
public final /* synthetic */ class DateUtil$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ int getColor(HeatStrokeListActivity heatStrokeListActivity, int i) {
        // Resolves a color resource id to its ARGB value, using the activity's theme.
        return heatStrokeListActivity.getColor(i);
    }

    public static /* synthetic */ int getColor(MainActivity mainActivity, int i) {
        return mainActivity.getColor(i);
    }

    public static /* synthetic */ int checkSelfPermission(MainActivity mainActivity, String str) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the single permission
        // given.
        return mainActivity.checkSelfPermission(str);
    }

    public static /* synthetic */ int getColor(SettingActivity settingActivity, int i) {
        return settingActivity.getColor(i);
    }

    public static /* synthetic */ int checkSelfPermission(SettingActivity settingActivity, String str) {
        return settingActivity.checkSelfPermission(str);
    }

    public static /* synthetic */ int getColor(TutorialSelectLocationActivity tutorialSelectLocationActivity, int i) {
        return tutorialSelectLocationActivity.getColor(i);
    }

    public static /* synthetic */ int checkSelfPermission(TutorialSelectLocationActivity tutorialSelectLocationActivity, String str) {
        return tutorialSelectLocationActivity.checkSelfPermission(str);
    }

    public static /* synthetic */ int getColor(TutorialSetGpsActivity tutorialSetGpsActivity, int i) {
        return tutorialSetGpsActivity.getColor(i);
    }

    public static /* synthetic */ int checkSelfPermission(TutorialSetGpsActivity tutorialSetGpsActivity, String str) {
        return tutorialSetGpsActivity.checkSelfPermission(str);
    }

    public static /* synthetic */ int getColor(WeatherForecastActivity weatherForecastActivity, int i) {
        return weatherForecastActivity.getColor(i);
    }

    public static /* synthetic */ NotificationChannel createNotificationChannel(String str, CharSequence charSequence, int i) {
        // NotificationChannel exists only from API 26, so this must be reached only on such
        // devices.
        return new NotificationChannel(str, charSequence, i);
    }

    public static /* synthetic */ void requestPermissions(MainActivity mainActivity, String[] strArr, int i) {
        // The int is the request code that comes back in that activity's
        // onRequestPermissionsResult.
        mainActivity.requestPermissions(strArr, i);
    }

    public static /* synthetic */ void requestPermissions(SettingActivity settingActivity, String[] strArr, int i) {
        settingActivity.requestPermissions(strArr, i);
    }

    public static /* synthetic */ void requestPermissions(SplashActivity splashActivity, String[] strArr, int i) {
        splashActivity.requestPermissions(strArr, i);
    }

    public static /* synthetic */ void requestPermissions(TutorialSelectLocationActivity tutorialSelectLocationActivity, String[] strArr, int i) {
        tutorialSelectLocationActivity.requestPermissions(strArr, i);
    }

    public static /* synthetic */ void requestPermissions(TutorialSetGpsActivity tutorialSetGpsActivity, String[] strArr, int i) {
        tutorialSetGpsActivity.requestPermissions(strArr, i);
    }

    /**
     * The name differs from the call: it forwards to shouldShowRequestPermissionRationale.
     */
    public static /* synthetic */ boolean shouldShowRationale(MainActivity mainActivity, String str) {
        return mainActivity.shouldShowRequestPermissionRationale(str);
    }
}
