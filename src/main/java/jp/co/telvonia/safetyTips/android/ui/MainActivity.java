/*
 * The main menu screen. Each AppMenu tile gets its title and a click that opens that tile's
 * activity, and two buttons lead to the settings and the warning list. On every resume it reads
 * the GPS-auto setting, and only when that differs from the last value seen does it schedule or
 * cancel the location job. Turning the setting on then starts the location permission steps: the
 * foreground pair first, then background location on Android 10 and later, with each grant
 * triggering the next check.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.AppMenu;
import jp.co.telvonia.safetyTips.android.util.PlatformCalls;
import jp.co.telvonia.safetyTips.android.util.LocationJobService;

/**
 * メイン画面。AppMenuのタイル、設定と警報一覧への入口。
 * GPS自動取得の設定に合わせて位置情報ジョブを登録・解除し、位置情報の許可を求める。
 */
public class MainActivity extends BaseActivity {

    /**
     * The request code that onRequestPermissionsResult checks; answers carrying any other code are
     * ignored.
     */
    private static final int REQUEST_PERMISSION = 1000;

    /**
     * The GPS-auto setting last applied to the job, so the job is (re)scheduled only on a change.
     */
    private String mGpsAuto = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // メニュー: 各タイルにタイトルと遷移先を設定
        for (final AppMenu menu : AppMenu.values()) {
            final TextView content = (TextView) findViewById(menu.getLayoutId());
            content.setText(menu.getTitleResId());
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchActivity(menu.getActivityClass(), menu.getIntentExtra(MainActivity.this));
                }
            });
        }
        findViewById(R.id.settingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchActivity(SettingActivity.class);
            }
        });
        findViewById(R.id.warningListButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchActivity(WarningListActivity.class);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the newest intent rather than the one that first created the
        // activity.
        setIntent(intent);
        // 言語変更後（SettingActivityから）は新しい言語で作り直す
        if (intent.getBooleanExtra("isLanguageChanged", false)) {
            // recreate builds a new instance, so the layout and strings reload in the new
            // language. mGpsAuto also starts as null again, so onResume re-applies the setting.
            recreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyGpsAuto();
    }

    // GPS自動取得ONなら位置情報ジョブを登録して許可を確認、OFFなら解除
    private void applyGpsAuto() {
        final String gpsAuto = settings.loadGpsAuto();
        // The call is made on gpsAuto because mGpsAuto is null until the first pass. For example,
        // on the first resume with "true", "true".equals(null) is false, so the job is scheduled;
        // a later resume that still reads "true" returns here.
        if (gpsAuto.equals(mGpsAuto)) {
            return;
        }
        mGpsAuto = gpsAuto;
        // Only "true", in any letter case, counts as on; any other text cancels the job.
        if (Boolean.valueOf(gpsAuto)) {
            LocationJobService.scheduleJob(getApplicationContext());
            checkLocationPermission();
        } else {
            LocationJobService.cancelJob(getApplicationContext());
        }
    }

    /**
     * Asks for what the job lacks: first fine/coarse, then (Android 10+) background in a separate
     * request. After a denial the reason is shown first.
     */
    private void checkLocationPermission() {
        final String[] permissions;
        // The pair is requested only when neither fine nor coarse is granted; holding either one
        // moves on to the background check.
        if (PlatformCalls.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && PlatformCalls.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && PlatformCalls.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        } else {
            return;
        }
        // Only the first permission is checked for a rationale; for the pair, that is fine
        // location.
        if (PlatformCalls.shouldShowRequestPermissionRationale(this, permissions[0])) {
            showPermissionRationale(permissions);
        } else {
            PlatformCalls.requestPermissions(this, permissions, REQUEST_PERMISSION);
        }
    }

    // 許可が必要な理由を表示し、OKで要求する
    private void showPermissionRationale(final String[] permissions) {
        final boolean background = permissions[0].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        final TextView titleView = new TextView(this);
        titleView.setText(background ? R.string.setting_permission_location_background_title : R.string.setting_permission_location_title);
        titleView.setTextSize(18.0F);
        titleView.setTextColor(PlatformCalls.getColor(this, R.color.ultramarine_deep));
        titleView.setPadding(20, 20, 20, 20);
        // The dialog can't be cancelled, so its only exit is OK, which always goes on to the
        // system request.
        new AlertDialog.Builder(this)
                .setCustomTitle(titleView)
                .setMessage(background ? R.string.setting_permission_location_background_msg : R.string.setting_permission_location_msg)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlatformCalls.requestPermissions(MainActivity.this, permissions, REQUEST_PERMISSION);
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // 何か許可されたら、残り（バックグラウンド）を続けて確認する
        for (int result : grantResults) {
            // Any single grant is enough. For example, if coarse is granted and fine denied, this
            // re-runs checkLocationPermission, which now skips the pair and asks for background
            // location on Android 10 and later. If everything is denied, nothing more is asked
            // until applyGpsAuto sees a changed setting.
            if (result == PackageManager.PERMISSION_GRANTED) {
                checkLocationPermission();
                return;
            }
        }
    }
}
