/*
 * The launch screen. It creates the two notification channels; on Android 13 and later it then
 * asks for notification permission and waits for the answer, while older versions move on at once.
 * Moving on opens the tutorial while the first-boot flag is missing or true, and the main screen
 * otherwise. It then finishes the splash so that Back does not return to it.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.PlatformCalls;

/**
 * 起動画面。通知チャンネルを作り、通知の許可を求めてから、
 * 初回（チュートリアル未完了）はチュートリアルへ、それ以外はメイン画面へ進む。
 */
public class SplashActivity extends BaseActivity {

    private static final int REQUEST_PERMISSION = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Runs on every launch; creating a channel with an id that already exists does not add a
        // second channel.
        createNotificationChannels();

        // Android 13以上は通知の許可を求め、答えが出てから次の画面へ
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PlatformCalls.requestPermissions(this,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_PERMISSION);
        } else {
            startNextActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Goes on whatever the answer.
        if (requestCode == REQUEST_PERMISSION) {
            startNextActivity();
        }
    }

    private void startNextActivity() {
        final SharedPreferences pref = getSharedPreferences(getString(R.string.key_shared_pref), MODE_PRIVATE);
        // The tutorial's last step sets the flag to false; until then every start opens the tutorial.
        if (pref.getBoolean(getString(R.string.key_first_booted), true)) {
            switchActivity(StartTutorialActivity.class);
        } else {
            switchActivity(MainActivity.class);
        }
        finish();
    }

    // Notifierが使う通知チャンネル（音は緊急地震速報がeew、他はbell）
    private void createNotificationChannels() {
        // NotificationChannel exists only from Android 8 (API 26), so earlier versions skip
        // channel setup entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

        final NotificationChannel eew = PlatformCalls.createNotificationChannel(
                "eew_channel", getString(R.string.notification_channel_eew), NotificationManager.IMPORTANCE_HIGH);
        // Android fixes a channel's sound once the channel exists on the device, so changing the
        // sound here later does not affect installs that already have this channel.
        eew.setSound(soundUri(R.raw.eew), attributes);
        manager.createNotificationChannel(eew);

        final NotificationChannel def = PlatformCalls.createNotificationChannel(
                "def_channel", getString(R.string.notification_channel_default), NotificationManager.IMPORTANCE_HIGH);
        def.setSound(soundUri(R.raw.bell), attributes);
        manager.createNotificationChannel(def);
    }

    private Uri soundUri(int resId) {
        return Uri.parse("android.resource://" + getPackageName() + "/" + resId);
    }
}
