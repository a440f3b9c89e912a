/*
 * Turns on automatic location as a tutorial step and walks the user through the location
 * permission requests before the location selection screen. The button stores the GPS-auto
 * setting, then either goes straight on or calls requestLocationPermission. On Android 10 and
 * later that method shows an explanatory dialog and asks the system only after OK.
 * onRequestPermissionsResult decides whether to ask again for background access or to move on.
 * switchTutorialSelectLocationActivity first sends the user to the system location settings when
 * the GPS provider is off. REQUEST_PERMISSION tags both the permission requests and that settings
 * screen, so both callbacks continue the same flow.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Settings;

public class TutorialSetGpsActivity extends BaseActivity {
    private LocationManager locationManager;
    /**
     * One request code shared by every permission request here and by the location settings
     * screen; both result callbacks filter on it.
     */
    private final int REQUEST_PERMISSION = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_set_gps);

        mActivity = this;

        // Kept so switchTutorialSelectLocationActivity can check whether the GPS provider is on.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        findViewById(R.id.use_gps_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 自動取得ONをチェック
                Settings settings = new Settings(TutorialSetGpsActivity.this);
                // Saved before any permission check, so the setting is on even if access is later
                // denied. The check below asks for permissions on Android 6 and later when neither
                // fine nor coarse location is held, or on Android 10 and later when background
                // location is missing. Before Android 6, permissions are granted at install, so it
                // always goes straight on.
                settings.saveGpsAuto(true);

                // バージョンが23以上で位置情報パーミッションチェック
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && ((TutorialSetGpsActivity.this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && TutorialSetGpsActivity.this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && TutorialSetGpsActivity.this.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED)
                )) {
                    // パーミッション未付与の場合
                    requestLocationPermission();
                } else {
                    // パーミッション付与済みの場合
                    switchActivity(TutorialSelectLocationActivity.class);
                }
            }
        });
    }

    /**
     * Chooses what to ask for from the current grants and the Android version. On Android 11 and
     * later it asks in two rounds: foreground first, and the background dialog only once fine or
     * coarse is held. Android 10 asks for all three in one dialog, and Android 9 and earlier shows
     * the system prompt directly. When nothing is missing for the running version, no dialog or
     * request is made.
     */
    private void requestLocationPermission() {
        boolean hasFineLocation = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean hasCoarseLocation = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Defaults to true so versions before Android 10, which have no separate background
        // permission, never count it as missing.
        boolean hasBackground = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hasBackground = checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
            // バージョンがアンドロイド11以上の場合
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Foreground access comes first; the background branch below is reached only once
                // fine or coarse is granted.
                if (!hasFineLocation && !hasCoarseLocation) {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.setting_permission_location_title)
                            .setMessage(R.string.setting_permission_location_msg)
                            .setPositiveButton(R.string.button_ok, null)
                            .setNeutralButton(R.string.info_privacy_policy, null)
                            .setCancelable(false)
                            .create();
                    // Must run before the getButton calls below, which return the buttons only
                    // once the dialog is shown.
                    dialog.show();
                    // okボタン押された場合、位置情報パーミッションを要求する
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The answer arrives in onRequestPermissionsResult under
                            // REQUEST_PERMISSION.
                            TutorialSetGpsActivity.this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION);
                            // Dismissed by hand because replacing the button's click listener
                            // removes the dialog's automatic dismissal.
                            dialog.dismiss();
                        }
                    });
                    // プライパシーポリシのテキストはweb表示する
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Because this listener replaces the default one, the dialog stays
                            // open, so the user comes back to it from the policy page and can
                            // still tap OK.
                            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                            intent.putExtra("url", getString(R.string.info_privacy_policy_site_url));
                            intent.putExtra("title", getString(R.string.info_privacy_policy));
                            startActivity(intent);
                        }
                    });

                } else if (!hasBackground) {
                    // テキストの設定
                    TextView titleView = new TextView(this);
                    // A custom title view is used so its size, color and padding can be set; the
                    // padding values are in pixels.
                    titleView.setText(R.string.setting_permission_location_background_title);
                    titleView.setTextSize(18);
                    titleView.setTextColor(getColor(R.color.ultramarine_deep));
                    titleView.setPadding(20, 20, 20, 20);
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setCustomTitle(titleView)
                            .setMessage(R.string.setting_permission_location_background_msg)
                            .setPositiveButton(R.string.button_ok, null)
                            .setNeutralButton(R.string.info_privacy_policy, null)
                            .setCancelable(false)
                            .create();
                    dialog.show();
                    // okボタン押された場合、位置情報パーミッションを要求する
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only background access is asked here; onRequestPermissionsResult
                            // moves on whether or not it is granted.
                            TutorialSetGpsActivity.this.requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, REQUEST_PERMISSION);
                            dialog.dismiss();
                        }
                    });
                    // プライパシーポリシのテキストはweb表示する
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                            intent.putExtra("url", getString(R.string.info_privacy_policy_site_url));
                            intent.putExtra("title", getString(R.string.info_privacy_policy));
                            startActivity(intent);
                        }
                    });
                }
            } else {
                // バージョンがアンドロイド10の場合
                if ((!hasFineLocation && !hasCoarseLocation) || !hasBackground) {
                    // テキストの設定
                    TextView titleView = new TextView(this);
                    titleView.setText(R.string.setting_permission_location_background_title);
                    titleView.setTextSize(18);
                    titleView.setTextColor(getColor(R.color.ultramarine_deep));
                    titleView.setPadding(20, 20, 20, 20);

                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setCustomTitle(titleView)
                            .setMessage(R.string.setting_permission_location_background_msg)
                            .setPositiveButton(R.string.button_ok, null)
                            .setNeutralButton(R.string.info_privacy_policy, null)
                            .setCancelable(false)
                            .create();
                    dialog.show();
                    // okボタン押された場合、位置情報パーミッションを要求する
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On Android 10 all three permissions go in one request, and the
                            // result handler moves on for any answer.
                            TutorialSetGpsActivity.this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, REQUEST_PERMISSION);
                            dialog.dismiss();
                        }
                    });
                    // プライパシーポリシのテキストはweb表示する
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                            intent.putExtra("url", getString(R.string.info_privacy_policy_site_url));
                            intent.putExtra("title", getString(R.string.info_privacy_policy));
                            startActivity(intent);
                        }
                    });
                }
            }
        } else {
            // バージョンが9以下の場合
            if (!hasFineLocation && !hasCoarseLocation) {
                // Before Android 10 the system prompt is shown directly, asking only for
                // foreground access.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Ignores results for request codes this screen did not issue.
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }

        // バージョンによって、GPS設定画面がスキップすべきか分岐する
        if (permissions.length <= 0) {
            // An empty array arrives when the request is interrupted; the flow then waits on this
            // screen until the button is tapped again.
            return;
        }

        // On Android 10 and earlier one request covers everything, so the flow moves on after it
        // whatever was granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Results are looked up by name because the request may have held one, two or three
            // permissions; indexOf gives -1 for those not asked.
            List<String> requestedPermissions = Arrays.asList(permissions);

            int indexFine = requestedPermissions.indexOf(Manifest.permission.ACCESS_FINE_LOCATION);
            int indexCoarse = requestedPermissions.indexOf(Manifest.permission.ACCESS_COARSE_LOCATION);
            int indexBackground = requestedPermissions.indexOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION);

            boolean hasFineLocation = indexFine >= 0;
            boolean hasCoarseLocation = indexCoarse >= 0;
            boolean hasBackground = indexBackground >= 0;

            // The has flags guard each index, so -1 is never used to read grantResults.
            boolean grantsFineLocation = hasFineLocation && grantResults[indexFine] == PackageManager.PERMISSION_GRANTED;
            boolean grantsCoarseLocation = hasCoarseLocation && grantResults[indexCoarse] == PackageManager.PERMISSION_GRANTED;
            boolean grantsBackground = hasBackground && grantResults[indexBackground] == PackageManager.PERMISSION_GRANTED;

            if (hasFineLocation || hasCoarseLocation) {
                // Example: fine and coarse requested, only coarse granted. grantsCoarseLocation is
                // true, so requestLocationPermission runs again and, with background still
                // missing, shows the background dialog.
                if (!grantsFineLocation && !grantsCoarseLocation) {
                    // 位置情報が許可されなかった場合、選択画面へ進む
                    switchTutorialSelectLocationActivity();
                } else {
                    // 位置情報が許可された場合、バックグラウンド許可を要求する
                    requestLocationPermission();
                }
            } else if (hasBackground) {
                // Background was the only permission asked, so the flow moves on whether it was
                // granted or not.
                switchTutorialSelectLocationActivity();
            }
        } else {
            // アンドロイド11未満はそのまま選択画面へ進む
             switchTutorialSelectLocationActivity();
        }
    }

    // GPSが無効なら位置情報の設定画面を開き、有効なら選択画面へ進む
    private void switchTutorialSelectLocationActivity() {
        // Only the GPS provider counts; network location being on does not skip the settings
        // screen.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            try {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Started for a result so onActivityResult, keyed by the same code, continues when
                // the user returns.
                startActivityForResult(intent, REQUEST_PERMISSION);
            } catch (Exception e) {
                e.printStackTrace();
                // If no activity handles the settings intent, the tutorial moves on without it.
                switchActivity(TutorialSelectLocationActivity.class);
            }

        } else {
            switchActivity(TutorialSelectLocationActivity.class);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PERMISSION) {
            // Moves on whatever the user changed in settings; GPS is not checked again.
            switchActivity(TutorialSelectLocationActivity.class);
        }
    }
}
