/*
 * Lets the tutorial user fill up to five numbered location slots and then go on to the
 * stay-purpose step. Each slot can be set from a landmark list, from a municipality list, from the
 * device's current position or by deleting it. After any change the screen redraws in the same
 * order: slot labels from Settings, then which rows and plus buttons show, then whether Next is
 * enabled. Getting the current position goes through a confirm dialog, then a runtime permission
 * request if needed, then a location listener that is removed after the first fix. The address for
 * that fix is then saved into the slot held in whichLocationSet.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.LocationAddress;
import jp.co.telvonia.safetyTips.android.model.Settings;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;
import jp.co.telvonia.safetyTips.android.util.LatitudeLongitudeUtil;

/**
 * チュートリアルの登録地情報入力画面
 */
public class TutorialSelectLocationActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Holds the LocationManager only while a location request is active; removeLocationRequest
     * sets it back to null, so a non-null value means mListener is registered.
     */
    private LocationManager manager = null;
    /**
     * Slot (1 to 5) that the next position fix is saved into; -1 means none chosen. It is set by
     * the GPS confirm dialog, read by mListener, and reset to -1 after each fix is handled.
     */
    private int whichLocationSet = -1;
    /**
     * When this is true and no slot was chosen, mListener saves the fix as slot 6 instead of slot
     * -1.
     */
    private boolean bGpsAuto = false;

    /**
     * View ids of the five slot rows; index i shows slot i + 1, so locationTextViews[0] is slot 1.
     */
    final int[] locationTextViews = {R.id.locationField1, R.id.locationField2,
            R.id.locationField3, R.id.locationField4, R.id.locationField5};

    /**
     * Plus button at index i reveals the row for slot i + 2, so there are four buttons for slots 2
     * to 5.
     */
    final int[] plusButtons = {R.id.tutorial_location_plus_button1, R.id.tutorial_location_plus_button2,
            R.id.tutorial_location_plus_button3, R.id.tutorial_location_plus_button4};

    /**
     * Row and divider ids in pairs: slot k uses index 2(k-1) for its row and 2(k-1)+1 for its
     * divider. For example, slot 3 uses indices 4 and 5.
     */
    final int[] lineAndLocation = {R.id.locationField1, R.id.tutorial_divider1,
            R.id.locationField2, R.id.tutorial_divider2, R.id.locationField3,
            R.id.tutorial_divider3, R.id.locationField4, R.id.tutorial_divider4,
            R.id.locationField5, R.id.tutorial_divider5};

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private final int REQUEST_PERMISSION = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_select_location);

        // Must be created before onResume runs, because loadSettingValues and
        // hideUnnecessaryContents read from it.
        settings = new Settings(this);

        setClickListenerAll();

        // One progress dialog serves both the location wait and the delete call; each path sets
        // its own cancelable flag before showing it.
        progressDialog = new MyProgressDialog(this);
        progressDialog.setCancelable(true);
        // Cancelling the spinner while waiting for a fix unregisters the listener, so a late fix
        // cannot save into a slot the user gave up on.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                removeLocationRequest();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after the landmark or municipality
        // screens it starts, so values saved there show up. The labels are loaded before
        // visibility is worked out.
        loadSettingValues();
        hideUnnecessaryContents();
        enableNextButton(this);
    }

    @Override
    protected void onDestroy() {
        // A wait for a fix that never came must not keep this screen listening.
        removeLocationRequest();
        super.onDestroy();
    }

    /**
     * Uses findViewById, so it has to run after setContentView.
     */
    private void setClickListenerAll() {
        for (int id : locationTextViews) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : plusButtons) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.tutorial_next_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A null view has no id to switch on, so it is ignored.
        if (view == null) return;

        // Each row maps to its 1-based slot number, and each plus button passes its own id so
        // showNextContents can find its index.
        switch (view.getId()) {
            case R.id.locationField1:
                showEditLocaionDialog(1);
                break;
            case R.id.locationField2:
                showEditLocaionDialog(2);
                break;
            case R.id.locationField3:
                showEditLocaionDialog(3);
                break;
            case R.id.locationField4:
                showEditLocaionDialog(4);
                break;
            case R.id.locationField5:
                showEditLocaionDialog(5);
                break;
            case R.id.tutorial_location_plus_button1:
                showNextContents(R.id.tutorial_location_plus_button1);
                break;
            case R.id.tutorial_location_plus_button2:
                showNextContents(R.id.tutorial_location_plus_button2);
                break;
            case R.id.tutorial_location_plus_button3:
                showNextContents(R.id.tutorial_location_plus_button3);
                break;
            case R.id.tutorial_location_plus_button4:
                showNextContents(R.id.tutorial_location_plus_button4);
                break;
            case R.id.tutorial_next_button:
                // Next is only clickable when enableNextButton found a saved point.
                switchActivity(TutorialSelectStayPurposeActivity.class);
                break;
        }
    }

    private void loadSettingValues() {
        // Overwrites every row's text, including rows that are hidden, so hidden rows never keep a
        // stale label.
        for (int i = 0; i < locationTextViews.length; i++) {
            TextView textView = findViewById(locationTextViews[i]);
            textView.setText(settings.loadPoint(i + 1));
        }
    }

    /**
     * 次の地点入力欄を表示する
     *
     * @param buttonId おしたボタン
     */
    private void showNextContents(int buttonId) {
        // Example: tapping plus button index 0 hides it, shows lineAndLocation[2] and [3] (slot
        // 2's row and divider), and shows plus button index 1 in a disabled state.
        for (int i = 0; i < plusButtons.length; i++) {
            if (plusButtons[i] == buttonId) {

                findViewById(plusButtons[i]).setVisibility(View.GONE);
                findViewById(lineAndLocation[(i + 1) * 2]).setVisibility(View.VISIBLE);  // 地点名の表示
                findViewById(lineAndLocation[(i + 1) * 2 + 1]).setVisibility(View.VISIBLE); // 横線の表示
                // The last button (index 3) reveals slot 5; there is no fifth button to show after
                // it.
                if (i != plusButtons.length - 1) {
                    findViewById(plusButtons[i + 1]).setVisibility(View.VISIBLE); // プラスボタンの表示
                    // The new button stays disabled until the slot it follows is filled. After a
                    // save, hideUnnecessaryContents enables it.
                    findViewById(plusButtons[i + 1]).setEnabled(false);  // プラスボタンの無効化
                }
                return;
            }
        }
    }

    /**
     * 不要なコンテンツを非表示にする
     */
    private void hideUnnecessaryContents() {
        // Scans from slot 5 down and stops at the highest slot with a label. Lower slots are shown
        // even if they are empty. Example: only slot 3 set (i = 2) shows slots 1 to 3 and enables
        // plus button 2, which offers slot 4.
        for (int i = locationTextViews.length - 1; i >= 0; i--) {
            String name = settings.loadLocationLabel(i + 1);
            if (name != null) {
                hidePlusButton(i);   // 入力済み地点用のプラスボタン表示制御
                hideLineAndLocation(i); // 地点および横線の表示・非表示制御
                return;
            }
        }
        // No slot has a label. Both helpers are given -1, which hides every button, row and
        // divider. Then only slot 1 and its divider are shown again.
        hidePlusButton(-1);

        hideLineAndLocation(-1);
        findViewById(lineAndLocation[0]).setVisibility(View.VISIBLE);
        findViewById(lineAndLocation[1]).setVisibility(View.VISIBLE); // 横線の表示
        findViewById(plusButtons[0]).setVisibility(View.VISIBLE);
        // With nothing saved, the first plus button is visible but disabled, so slot 2 cannot be
        // opened before slot 1 is filled.
        findViewById(plusButtons[0]).setEnabled(false);
    }

    /**
     * プラスボタンを非表示に
     *
     * @param which 表示するプラスボタンの番号
     */
    private void hidePlusButton(int which) {
        // Shows and enables only the button at index which and hides the rest. Both -1 and 4 (slot
        // 5 filled) match no index, so all buttons end up hidden.
        for (int i = 0; i < plusButtons.length; i++) {
            if (i == which) {
                findViewById(plusButtons[i]).setVisibility(View.VISIBLE);
                findViewById(plusButtons[i]).setEnabled(true);
            } else
                findViewById(plusButtons[i]).setVisibility(View.GONE);
        }
    }

    private void hideLineAndLocation(int which) {
        // Shows entries up to index which*2+1 and hides the rest. Example: which = 1 shows indices
        // 0 to 3 (slots 1 and 2 with their dividers). which = -1 gives a limit of -1, so
        // everything is hidden.
        for (int i = lineAndLocation.length - 1; i >= 0; i--) {
            if (i <= which * 2 + 1)
                findViewById(lineAndLocation[i]).setVisibility(View.VISIBLE);
            else
                findViewById(lineAndLocation[i]).setVisibility(View.GONE);
        }
    }

    /**
     * 地点設定の編集ダイアログ
     */
    private void showEditLocaionDialog(final int whichLocation) {
        // A fresh dialog is created for each tap. Every handler below captures whichLocation and
        // dismisses the dialog after it acts.
        final SettingDialogFragment dialog = SettingDialogFragment.newInstance();
        final String intentKeyLocation = getString(R.string.key_extra_which_location);

        // The GPS choice opens a second confirm dialog instead of starting location at once.
        dialog.setOnClickListenerGps(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGpsConfirmDialog(whichLocation);
                dialog.dismiss();
            }
        });
        dialog.setOnClickListenerLandmark(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TutorialSelectLocationActivity.this, SelectLandmarkActivity.class);
                // The chosen screen gets the slot number under the key from
                // key_extra_which_location.
                intent.putExtra(intentKeyLocation, whichLocation);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setOnClickListenerMunicipality(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TutorialSelectLocationActivity.this, SelectLocationActivity.class);
                intent.putExtra(intentKeyLocation, whichLocation);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setOnClickListenerDelete(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirmDialog(whichLocation);
                dialog.dismiss();
            }
        });
        // The tag lets the FragmentManager tell this dialog apart from the gps_dialog and
        // delete_dialog ones.
        dialog.show(getFragmentManager(), "setting_dialog");
    }

    /**
     * GPSで現在地を登録ダイアログ表示
     *
     * @param whichLocation どの地点を編集するか
     */
    private void showGpsConfirmDialog(final int whichLocation) {
        // Only the right (OK) button gets a handler here.
        final ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                getString(R.string.choice_gps),
                getString(R.string.message_gps_confirm),
                getString(R.string.button_cancel),
                getString(R.string.button_ok));
        dialog.setRightButtonOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK needs a connected network and an enabled network or GPS provider. If
                        // either is missing, the dialog just closes with no message and
                        // whichLocationSet stays unchanged.
                        if (isConnective()) {
                            manager = (LocationManager) getSystemService(LOCATION_SERVICE);
                            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                                    manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                // The slot is stored before getLocation, because the fix arrives
                                // later in mListener, which has no other way to know the slot.
                                whichLocationSet = whichLocation;
                                getLocation();
                            }
                        }
                        dialog.dismiss();
                    }
                }
        );
        dialog.show(getFragmentManager(), "gps_dialog");
    }

    /**
     * Asks for location access in a different way on each Android level. On 11 and later it shows
     * an explanation dialog and then requests fine and coarse. On 10 it shows an explanation and
     * also asks for background access. Below 10 it requests directly. getLocation only calls it
     * when neither fine nor coarse is granted.
     */
    private void requestLocationPermission() {
        boolean permissionL_f = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean permissionL_c = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean permissionL_b = false;

        /* バックグラウンドの位置情報 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The background permission constant only exists from Android 10, so it is checked
            // only inside this branch.
            permissionL_b = checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;

            // On Android 11 and later only foreground access is required here, so background is
            // neither checked nor requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (permissionL_f || permissionL_c) {
                    // 許可済みのため何もしない
                } else {
                    // Not cancelable, so the dialog can only be left through its buttons.
                    final AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.setting_permission_location_title)
                            .setMessage(R.string.setting_permission_location_msg)
                            .setPositiveButton(R.string.button_ok, null)
                            .setNeutralButton(R.string.info_privacy_policy, null)
                            .setCancelable(false)
                            .create();
                            // getButton returns null until the dialog is shown, so the listeners
                            // are attached after show().
                            dialog.show();
                            // Setting the button's own listener replaces AlertDialog's automatic
                            // dismiss, so this handler dismisses the dialog after making the
                            // request.
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            requestPermissions(
                                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                                    REQUEST_PERMISSION);
                                            dialog.dismiss();
                                        }
                                    });
                        // The privacy policy button does not dismiss, so the explanation is still
                        // there when the user comes back from the web view.
                        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intentWebView = new Intent(getApplicationContext(), WebViewActivity.class);
                                intentWebView.putExtra("url", getString(R.string.info_privacy_policy_site_url));
                                intentWebView.putExtra("title", getString(R.string.info_privacy_policy));
                                startActivity(intentWebView);
                            }
                        });
                }
            } else {
                // On Android 10, foreground access alone is not enough; background access must
                // also be granted, or the dialog is shown.
                if ((permissionL_f || permissionL_c) && permissionL_b) {
                    // 許可済みのため何もしない
                } else {
                    // タイトルの設定
                    final TextView textView = new TextView(this);
                    // A custom TextView title sets its size, color and padding directly.
                    textView.setText(R.string.setting_permission_location_background_title);
                    textView.setTextSize(18);
                    textView.setTextColor(getColor(R.color.ultramarine_deep));
                    textView.setPadding(20, 20, 20, 20);

                    final AlertDialog dialog = new AlertDialog.Builder(this)
                            .setCustomTitle(textView)
                            .setMessage(R.string.setting_permission_location_background_msg)
                            .setPositiveButton(R.string.button_ok, null)
                            .setNeutralButton(R.string.info_privacy_policy, null)
                            .setCancelable(false)
                            .create();
                    dialog.show();
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Here the background permission is requested together with
                                    // fine and coarse.
                                    requestPermissions(
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                            REQUEST_PERMISSION);
                                    dialog.dismiss();
                                }
                            });
                    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intentWebView = new Intent(getApplicationContext(), WebViewActivity.class);
                            intentWebView.putExtra("url", getString(R.string.info_privacy_policy_site_url));
                            intentWebView.putExtra("title", getString(R.string.info_privacy_policy));
                            startActivity(intentWebView);
                        }
                    });
                }
            }

        }else{
            // Below Android 10 the system prompt is shown directly, without an explanation dialog.
            if(permissionL_f || permissionL_c){
                // 許可済みのため何もしない
            }else{
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        REQUEST_PERMISSION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Results are handled per Android level, in the same way requestLocationPermission chose
        // what to request.
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // An empty permissions array, as happens when the request is interrupted, leads to
                // no action.
                if (permissions.length > 0)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // The results are looked up by permission name instead of by position,
                        // because the set requested differs by Android level.
                        List<String> permissionList = Arrays.asList(permissions);
                        int permissionRequestIndex_F = permissionList.indexOf(Manifest.permission.ACCESS_FINE_LOCATION);
                        int permissionRequestIndex_C = permissionList.indexOf(Manifest.permission.ACCESS_COARSE_LOCATION);
                        int permissionRequestIndex_B = permissionList.indexOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        boolean checkPermissionF = permissionRequestIndex_F >= 0;
                        boolean checkPermissionC = permissionRequestIndex_C >= 0;
                        boolean checkPermissionB = permissionRequestIndex_B >= 0;
                        // An index of -1 never reaches grantResults, because of the short-circuit
                        // on the found check.
                        boolean permissionGrantedF = checkPermissionF && (grantResults[permissionRequestIndex_F] == PackageManager.PERMISSION_GRANTED);
                        boolean permissionGrantedC = checkPermissionC && (grantResults[permissionRequestIndex_C] == PackageManager.PERMISSION_GRANTED);
                        boolean permissionGrantedB = checkPermissionB && (grantResults[permissionRequestIndex_B] == PackageManager.PERMISSION_GRANTED);
                        // If neither fine nor coarse was requested, the result is ignored. If
                        // either was granted, getLocation runs again and saves into the slot still
                        // held in whichLocationSet.
                        if (checkPermissionF || checkPermissionC) { // これがfalseの場合はリクエスト自体が実行されていない場合
                            if (!permissionGrantedF && !permissionGrantedC) {
                                // NG dialog
                                showMessageDialog(R.string.failed_gpsAuto);
                            } else
                                getLocation();
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // The Android 10 branch, matching the request that included background
                        // access.
                        List<String> permissionList = Arrays.asList(permissions);
                        int permissionRequestIndex_F = permissionList.indexOf(Manifest.permission.ACCESS_FINE_LOCATION);
                        int permissionRequestIndex_C = permissionList.indexOf(Manifest.permission.ACCESS_COARSE_LOCATION);
                        int permissionRequestIndex_B = permissionList.indexOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        boolean permissionGrantedF = permissionRequestIndex_F >= 0 && grantResults[permissionRequestIndex_F] == PackageManager.PERMISSION_GRANTED;
                        boolean permissionGrantedC = permissionRequestIndex_C >= 0 && grantResults[permissionRequestIndex_C] == PackageManager.PERMISSION_GRANTED;
                        boolean permissionGrantedB = permissionRequestIndex_B >= 0 && grantResults[permissionRequestIndex_B] == PackageManager.PERMISSION_GRANTED;
                        // Needs foreground and background access together. A grant of only fine or
                        // coarse still shows the failure message.
                        if ((permissionGrantedF || permissionGrantedC) && permissionGrantedB) {
                            getLocation();
                        } else {
                            // バックグラウンドGPS設定を促す
                            showMessageDialog(R.string.failed_gpsAuto);
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Android 6 to 9: either fine or coarse is enough.
                        List<String> permissionList = Arrays.asList(permissions);
                        int permissionRequestIndex_F = permissionList.indexOf(Manifest.permission.ACCESS_FINE_LOCATION);
                        int permissionRequestIndex_C = permissionList.indexOf(Manifest.permission.ACCESS_COARSE_LOCATION);
                        boolean permissionGrantedF = permissionRequestIndex_F >= 0 && grantResults[permissionRequestIndex_F] == PackageManager.PERMISSION_GRANTED;
                        boolean permissionGrantedC = permissionRequestIndex_C >= 0 && grantResults[permissionRequestIndex_C] == PackageManager.PERMISSION_GRANTED;
                        if (!permissionGrantedF && !permissionGrantedC) {
                            // NG dialog
                            showMessageDialog(R.string.failed_gpsAuto);
                        } else
                            getLocation();
                    }
        }
    }


    /**
     * 現在地を登録
     */
    private void getLocation() {

        // The permission check runs on Android 6 and later. It returns early and relies on
        // onRequestPermissionsResult to call this method again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // checkSelfPermission only exists from Android 6. Older versions grant location at
            // install, so they skip straight to the provider step.
            boolean permissionAvailable_F = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean permissionAvailable_C = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                // With no foreground permission, it asks for it and returns.
                // onRequestPermissionsResult calls this method again once access is granted.
                if (!permissionAvailable_F && !permissionAvailable_C) {
                    requestLocationPermission();
                    return;
                }
            }
        }

        // Connectivity is checked again, because time may have passed since the confirm dialog,
        // for example during the permission prompt.
        if (isConnective()) {
            progressDialog.setCancelable(true); // 実行中のキャンセル可能
            manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // The network provider is tried first; GPS is used only when network is disabled.
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                progressDialog.show();
                // Minimum 1 ms and 1 m between updates. Because mListener removes itself on the
                // first fix, only one fix is used. The call is made on the UI thread, so callbacks
                // arrive on the main looper.
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 1, mListener);
            } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                progressDialog.show();
                // GPS asks for updates with no time or distance limit, so the first fix is
                // reported as soon as it is available.
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mListener);
            } else {
                showGpsError();
            }
        } else {
            showGpsError();
        }
    }

    /**
     * 接続チェック
     *
     * @return 接続状態
     */
    private boolean isConnective() {
        // Returns true only when there is an active network and it is connected.
        // getActiveNetworkInfo returns null when there is no default network.
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null) && info.isConnected();
    }

    /**
     * GPS検索エラーの表示
     */
    private void showGpsError() {
        // Also closes the progress dialog, so any error path that had shown it clears it here.
        Toast.makeText(getBaseContext(), R.string.not_found, Toast.LENGTH_LONG).show();
        progressDialog.dismiss();
    }

    /**
     * Handles one fix per request: it unregisters itself, turns the coordinates into an address,
     * and saves that address into whichLocationSet.
     */
    private LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location loc) {
            double latitude = loc.getLatitude();
            double longitude = loc.getLongitude();

            // Updates are removed before the slow address lookup, so a second fix arriving
            // meanwhile cannot start a second save.
            removeLocationRequest();

            // Any exception from the address lookup or either save call falls into the catch
            // below.
            LatitudeLongitudeUtil util = new LatitudeLongitudeUtil(TutorialSelectLocationActivity.this);
            try {
                LocationAddress locationAddress = util.getLocationAddress(latitude, longitude);

                // 6 is used only when bGpsAuto is on and no slot was chosen.
                if (bGpsAuto && whichLocationSet == -1) {
                    whichLocationSet = 6; // GPSAutoOn特別措置。 6 = GPSAutoOnのとき
                }
                // 地点保存
                settings.savePointIds(whichLocationSet, getString(R.string.setting_method_gps), locationAddress);

                // The slot number is passed by value, so resetting whichLocationSet in finally
                // does not change the pending save. The callback refreshes the screen in the same
                // order as onResume.
                settings.saveLocation(whichLocationSet, locationAddress, new IAsyncCommunicationCallback() {
                    @Override
                    public void onLoad(String result) {
                        // The progress dialog stays up until this callback or onError closes it.
                        progressDialog.dismiss();
                        loadSettingValues();
                        hideUnnecessaryContents();
                        enableNextButton(TutorialSelectLocationActivity.this);
                    }

                    @Override
                    public void onError(Exception e) {
                        progressDialog.dismiss();
                        showErrorDialog(R.string.message_setting_failed);
                    }
                });
            } catch (Exception e) {
                // A failed lookup or save shows the not-found toast, which also dismisses the
                // progress dialog.
                e.printStackTrace();
                showGpsError();
            } finally {
                // Always clears the slot, so a later fix without a new choice cannot overwrite
                // this slot.
                whichLocationSet = -1;
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int states, Bundle extra) {
            // Provider status changes do not change any state on this screen; only the first fix
            // matters.
            switch (states) {
                case LocationProvider.AVAILABLE:
                    provider.equals(LocationManager.NETWORK_PROVIDER);
                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    break;
            }
        }
    };

    /**
     * Safe to call more than once: the first call unregisters the listener and clears manager, and
     * later calls do nothing. Called from the spinner's cancel listener, onDestroy and the first
     * fix.
     */
    private void removeLocationRequest() {
        if (manager != null) {
            manager.removeUpdates(mListener);
            manager = null;
        }
    }

    /**
     * 登録した地点を削除
     *
     * @param whichLocation 何箇所目のデータをクリアするか
     */
    private void showDeleteConfirmDialog(final int whichLocation) {
        // Deletes only after the user confirms with the right button.
        final ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                getString(R.string.choice_delete_location),
                getString(R.string.message_delete_confirm),
                getString(R.string.button_cancel),
                getString(R.string.button_ok));
        dialog.setRightButtonOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Cancel is turned off here, because the cancel listener only stops
                        // location updates and cannot close the spinner during a delete; only the
                        // delete callback dismisses it.
                        progressDialog.setCancelable(false);    // 実行中にキャンセル不可
                        progressDialog.show();
                        // The confirm dialog stays open until the asynchronous delete reports
                        // back. Both outcomes dismiss it.
                        settings.deleteLocaion(whichLocation, new IAsyncCommunicationCallback() {

                            @Override
                            public void onLoad(String result) {
                                progressDialog.dismiss();
                                loadSettingValues();
                                hideUnnecessaryContents();
                                enableNextButton(TutorialSelectLocationActivity.this);
                                // Success refreshes the screen in the same order as onResume
                                // before closing the confirm dialog.
                                dialog.dismiss();
                            }

                            @Override
                            public void onError(Exception e) {
                                progressDialog.dismiss();
                                showErrorDialog(R.string.message_setting_failed);
                                dialog.dismiss();
                            }

                        });
                    }
                }
        );
        dialog.show(getFragmentManager(), "delete_dialog");
    }

    /**
     * Next is enabled only when at least one saved point key exists in preferences.
     */
    private void enableNextButton(Context context) {
        View btn_next = findViewById(R.id.tutorial_next_button);
        // Decides from the raw preference keys, not from the slot labels the rows show.
        if (isAnySavedPointExists(TutorialSelectLocationActivity.this)) {
            btn_next.setEnabled(true);
        } else {
            btn_next.setEnabled(false);
        }
    }

    /**
     * 保存済みの地点が存在するか
     */
    public boolean isAnySavedPointExists(Context context) {
        // Reads the app's private preferences file named by key_shared_pref.
        SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.key_shared_pref), Context.MODE_PRIVATE);
        Set<String> keys = sp.getAll().keySet();
        for (String key : keys) {
            // Any key that starts with the key_address string counts as a saved point; the first
            // match returns at once.
            if (key.startsWith(context.getString(R.string.key_address))) {
                // if point info exists
                return true;
            }
        }
        // No keys, or none with that prefix, means nothing is saved, so Next stays disabled.
        return false;
    }
}
