/*
 * Runs the settings screen, where the user picks language, country, purpose of stay and up to five
 * numbered locations, and turns automatic GPS location on or off. On every resume, values are read
 * from Settings and the location rows are shown or hidden. What stays visible is the set rows plus
 * one '+' button for adding the next. A row is filled either by another screen (landmark or
 * municipality selection) or by a one-shot location fix. For a fix, the target point is held in
 * whichLocationSet, permissions are checked or requested, mListener takes the first fix, the
 * address is resolved and saved asynchronously, and the screen reloads in the save callback. The
 * auto-GPS switch uses the same fix path, saving into point 6 when no numbered point is pending,
 * and turning it off deletes point 6 and cancels the background job.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.model.LocationAddress;
import jp.co.telvonia.safetyTips.android.model.PurposeOfStay;
import jp.co.telvonia.safetyTips.android.model.Settings;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;
import jp.co.telvonia.safetyTips.android.util.LatitudeLongitudeUtil;
import jp.co.telvonia.safetyTips.android.util.LocationJobService;

/**
 * Implements View.OnClickListener so that one onClick method can dispatch on view ID for every row
 * and field registered in setClickListenerAll.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to every requestPermissions call here; onRequestPermissionsResult drops
     * any result that carries a different code.
     */
    private static final int REQUEST_PERMISSION = 1000;

    /**
     * Assigned whenever a location attempt starts and set back to null by removeLocationRequest;
     * while non-null, mListener may still be registered for updates.
     */
    private LocationManager manager = null;
    /**
     * Point number the next fix is saved to: 1 to 5 for the rows, 6 for the auto-GPS slot, -1 when
     * nothing is pending. It is reset to -1 on progress cancel, in showGpsError and after every
     * fix.
     */
    private int whichLocationSet = -1;
    /**
     * Mirror of the saved auto-GPS flag; onLocationChanged reads it to decide whether a fix with
     * no pending point goes to point 6.
     */
    private boolean bGpsAuto = false;
    /**
     * Despite the name, true means the switch listener acts; loadSettingValues sets it false only
     * while restoring the saved state, so that restoring does not start a location request or a
     * delete.
     */
    private boolean ignoreSwitchChanges = true;
    private Switch gpsAutoSwitch = null;
    /**
     * Set only in the catch block of getLocation, so that changeSwitch can detect a failure thrown
     * synchronously right after calling it.
     */
    private boolean hasLocationError = false;
    /**
     * A view ID reused as the request code for the language screen; onActivityResult matches the
     * result against it.
     */
    private final int LANGUAGE_REQUEST = R.id.languageField;
    /**
     * Five location rows; index i holds point i+1, the 1-based number used by Settings.
     */
    final int[] locationTextViews = new int[]{R.id.locationField1, R.id.locationField2, R.id.locationField3,
            R.id.locationField4, R.id.locationField5};
    /**
     * Four '+' buttons; button i (zero-based) reveals row i+1, so no button follows the fifth row.
     */
    final int[] plusButtons = new int[]{R.id.location_plus_button1, R.id.location_plus_button2,
            R.id.location_plus_button3, R.id.location_plus_button4};
    /**
     * Rows and dividers interleaved: row k (zero-based) sits at index 2k and its divider at 2k+1,
     * the layout that showNextContents and hideLineAndLocation index into.
     */
    final int[] lineAndLocation = new int[]{R.id.locationField1, R.id.divider1, R.id.locationField2, R.id.divider2,
            R.id.locationField3, R.id.divider3, R.id.locationField4, R.id.divider4, R.id.locationField5,
            R.id.divider5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Listeners are wired once here, while values and visibility are refreshed in onResume, so
        // choices made on the selection screens appear on return.
        setClickListenerAll();

        settings = new Settings(this);
        progressDialog = new MyProgressDialog(this);
        // Cancelling the wait for a fix must also unregister the listener and forget the target
        // point; otherwise a fix arriving later would still reach onLocationChanged and be saved.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                removeLocationRequest();
                whichLocationSet = -1;
            }
        });
    }

    @Override
    protected void onResume() {
        // Called again each time the screen comes back from a selection screen, so the fields
        // reflect what Settings holds at that moment.
        super.onResume();
        // 保存済みの値の読み込み
        loadSettingValues();
        // 未設定の地点は非表示
        hideUnnecessaryContents();
    }

    @Override
    protected void onDestroy() {
        // A wait for a fix that never came must not keep this screen listening.
        removeLocationRequest();
        super.onDestroy();
    }

    // クリックリスナーの設定
    private void setClickListenerAll(){
        for(final int id : locationTextViews){
            findViewById(id).setOnClickListener(this);
        }
        for(final int id : plusButtons){
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.languageField).setOnClickListener(this);
        findViewById(R.id.stayPurposeField).setOnClickListener(this);
        findViewById(R.id.countryField).setOnClickListener(this);
        setClickListenerToSwitch();
        findViewById(R.id.aboutApp).setOnClickListener(this);
        findViewById(R.id.disclaimer).setOnClickListener(this);
        // The disclaimer title is one point smaller in Portuguese (17 instead of 18).
        TextView titleDisclimer = (TextView) findViewById(R.id.disclaimer);
        if(Language.get(this).equals(Language.Portuguese.getLang())){
            titleDisclimer.setTextSize(17.0f);
        } else {
            titleDisclimer.setTextSize(18.0f);
        }
    }

    private void setClickListenerToSwitch(){
        // Only checked-state changes are handled for the switch; it gets no click listener here,
        // and the listener defers to ignoreSwitchChanges before doing anything.
        final Switch gpsOutoSwitch = (Switch) findViewById(R.id.switchGpsAuto);
        gpsOutoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // スイッチ変更を受け付ける場合
                if( ignoreSwitchChanges ) {
                    // スイッチを変更
                    changeSwitch(R.id.switchGpsAuto);
                }
            }
        });
    }

    /**
     * Fills every field from Settings. Row texts come from loadPoint(1..5), and a purpose of NONE
     * shows as empty text. The switch is set while the listener is muted, so restoring its state
     * does not trigger changeSwitch.
     */
    private void loadSettingValues(){
        TextView languageField = (TextView) findViewById(R.id.languageField);
        languageField.setText(settings.loadLanguageName());
        TextView countryField = (TextView) findViewById(R.id.countryField);
        countryField.setText(settings.loadCountry());
        final int[] locationIds = new int[]{R.id.locationField1, R.id.locationField2, R.id.locationField3, R.id.locationField4, R.id.locationField5};
        for(int i = 0; i < locationIds.length; ++i){
            final TextView locationView = (TextView) findViewById(locationIds[i]);
            // i+1 は地点番号。1始まり。
            locationView.setText(settings.loadPoint(i+1));
        }
        ignoreSwitchChanges = false;                // スイッチ変更を受け付けない
        Switch gpsAutoSwitch = (Switch) findViewById(R.id.switchGpsAuto);
        // Refreshed here so bGpsAuto matches the switch after every resume and after every
        // successful save or delete reload.
        bGpsAuto = Boolean.valueOf(settings.loadGpsAuto());
        gpsAutoSwitch.setChecked(bGpsAuto);
        ignoreSwitchChanges = true;                 // スイッチ変更を受け付ける
        TextView stayPurposeField = (TextView) findViewById(R.id.stayPurposeField);
        final PurposeOfStay purpose = settings.loadStayPurpose();
        stayPurposeField.setText(purpose != PurposeOfStay.NONE ? getString(purpose.getStringId()) : "");
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored rather than failing on getId.
        if (v == null) return;
        // Rows open the edit dialog with their 1-based point number; '+' buttons pass their own ID
        // so showNextContents can look up their position.
        switch (v.getId()){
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
            case R.id.location_plus_button1:
                showNextContents(R.id.location_plus_button1);
                break;
            case R.id.location_plus_button2:
                showNextContents(R.id.location_plus_button2);
                break;
            case R.id.location_plus_button3:
                showNextContents(R.id.location_plus_button3);
                break;
            case R.id.location_plus_button4:
                showNextContents(R.id.location_plus_button4);
                break;
            case R.id.languageField:
                // Started for a result so that a confirmed language change can restart
                // MainActivity; the other selection screens report back only through onResume.
                final Intent changeLangauageIntent = new Intent(this, SelectLanguageActivity.class);
                startActivityForResult(changeLangauageIntent, LANGUAGE_REQUEST);
                break;
            case R.id.stayPurposeField:
                // Stay purpose and country are chosen on their own screens, and the new values are
                // shown by loadSettingValues in onResume.
                switchActivity(SelectStayPurposeActivity.class);
                break;
            case R.id.countryField:
                switchActivity(SelectCountryActivity.class);
                break;
            case R.id.switchGpsAuto:
                changeSwitch(v.getId());
                break;
            case R.id.aboutApp:
                switchActivity(InformationActivity.class);
                break;
            case R.id.disclaimer:
                switchActivity(DisclaimerActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 言語選択画面から戻ってきてOKをタップした場合はメイン画面へ遷移してリロード
        if(requestCode == LANGUAGE_REQUEST && resultCode == RESULT_OK){
            // The main screen is started with isLanguageChanged set, and finish removes this
            // screen, so going back does not show it in the old language.
            final Intent intent = new Intent(SettingActivity.this, MainActivity.class);
            intent.putExtra("isLanguageChanged", true);
            startActivity(intent);
            finish();
        }
    }

    // 「＋」（追加）ボタンタップ時に次のコンテンツ（区切り線と地点欄）を表示する
    private void showNextContents(final int willHideId){
        // Stays -1 unless the tapped ID is found; an ID not in plusButtons leaves the layout
        // unchanged.
        int currentIndex = -1;
        // tapされたボタン（＋で後続のコンテンツを表示する）のインデックスを取得
        for(int i = 0; i < this.plusButtons.length; ++i){
            final int plusButtonId = this.plusButtons[i];
            if(plusButtonId == willHideId){
                currentIndex = i;
                break;
            }
        }
        if(currentIndex < 0){
            return;
        }
        // 今の「＋」ボタンは隠す
        findViewById(this.plusButtons[currentIndex]).setVisibility(View.GONE);
        // 次のコンテンツ（線＋地点）を表示する
        findViewById(this.lineAndLocation[(currentIndex + 1) * 2]).setVisibility(View.VISIBLE);
        // Example: tapping the first '+' (index 0) shows lineAndLocation[2] and [3],
        // locationField2 and divider2. Tapping the fourth (index 3) shows locationField5 and
        // divider5, and no further '+' appears.
        findViewById(this.lineAndLocation[(currentIndex + 1) * 2 + 1]).setVisibility(View.VISIBLE);
        // 最後の地点以外は次の＋ボタンも表示する
        if(currentIndex != this.plusButtons.length - 1){
            // The newly shown '+' stays disabled; hidePlusButton enables it only after
            // hideUnnecessaryContents finds a saved label in the row above it.
            findViewById(this.plusButtons[currentIndex + 1]).setVisibility(View.VISIBLE);
            // 次の＋ボタンは無効にしておく
            findViewById(this.plusButtons[currentIndex + 1]).setEnabled(false);
        }
    }

    // 未設定の地点（見せない地点）をできるだけ非表示
    private void hideUnnecessaryContents(){
        // 保存してある値で現在の表示内容を更新する。
        for(int i = this.locationTextViews.length -1; i >= 0; i--){
            // Scanning from point 5 down, the first point with a non-null label is the last row to
            // show; rows before it stay visible even if unset. Visibility uses loadLocationLabel,
            // while row text comes from loadPoint.
            final String lv = settings.loadLocationLabel(i + 1);    // 地点番号は1始まり
            if(lv != null){
                // これが表示エリア内の一番末端
                hidePlusButton(i);
                hideLineAndLocation(i);
                return;
            }
        }

        // No point has a label: -1 first hides every '+', row and divider, then the first row, its
        // divider and a disabled first '+' are shown.
        hidePlusButton(-1);
        hideLineAndLocation(-1);
        // 地点が一つも設定されていない場合は最初の地点と＋ボタンを表示
        findViewById(this.lineAndLocation[0]).setVisibility(View.VISIBLE);
        findViewById(this.lineAndLocation[1]).setVisibility(View.VISIBLE);
        findViewById(this.plusButtons[0]).setVisibility(View.VISIBLE);
        findViewById(this.plusButtons[0]).setEnabled(false);
    }

    // ＋ボタンは一つだけ見えるようにする
    private void hidePlusButton(int visibleIndex){
        // The other buttons are hidden with GONE, and only the visible one has its enabled state
        // changed. An index outside 0 to 3 hides all four.
        for(int i = 0; i < this.plusButtons.length; ++i){
            if(i == visibleIndex){
                findViewById(this.plusButtons[i]).setVisibility(View.VISIBLE);
                findViewById(this.plusButtons[i]).setEnabled(true);
            } else {
                findViewById(this.plusButtons[i]).setVisibility(View.GONE);
            }
        }
    }

    // 区切り線、地点名は指定したインデックスまでを見せる
    private void hideLineAndLocation(int lastVisibleIndex){
        // Shows indices 0 through 2*lastVisibleIndex+1, that is rows and dividers up to and
        // including that row. Example: -1 gives -2 and hides all ten views; 4 gives 8 and shows
        // all ten.
        int vindex = lastVisibleIndex * 2;
        for(int i = this.lineAndLocation.length - 1; i >= 0; --i){
            if(i <= vindex + 1){
                findViewById(this.lineAndLocation[i]).setVisibility(View.VISIBLE);
            } else {
                findViewById(this.lineAndLocation[i]).setVisibility(View.GONE);
            }
        }
    }

    // どの地点か（1〜）
    private void showEditLocaionDialog(final int whichLocation){
        // Each action captures whichLocation, so the GPS flow or the selection screen knows which
        // of points 1 to 5 to fill; the dialog is dismissed once the action has started.
        final SettingDialogFragment dialog = SettingDialogFragment.newInstance();
        final String intentKeyLocation = getString(R.string.key_extra_which_location);
        dialog.setOnClickListenerGps(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                showGpsConfirmDialog(whichLocation);
                dialog.dismiss();
            }
        });
        dialog.setOnClickListenerLandmark(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                final Intent intent = new Intent(SettingActivity.this, SelectLandmarkActivity.class);
                intent.putExtra(intentKeyLocation, whichLocation);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setOnClickListenerMunicipality(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                final Intent intent = new Intent(SettingActivity.this, SelectLocationActivity.class);
                intent.putExtra(intentKeyLocation, whichLocation);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setOnClickListenerDelete(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showDeleteConfirmDialog(whichLocation);
                dialog.dismiss();
            }
        });
        dialog.show(getFragmentManager(), "setting_dialog");
    }

    private void showGpsConfirmDialog(final int whichLocation) {
        final ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(getString(R.string.choice_gps), getString(R.string.message_gps_confirm), getString(R.string.button_cancel), getString(R.string.button_ok));
        dialog.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, or with both network and GPS providers off, OK only closes the dialog
                // and no point is recorded. Permission is requested only when fine, coarse and
                // background are all denied. With any one of them granted, getLocation runs
                // directly and handles its own failure.
                if( isConnective() ) {
                    manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    // GPSの状態をチェック
                    if( manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                            manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ) {
                        // 設定対象の地点を保持
                        whichLocationSet = whichLocation;
                        // Android 6.0以上は別途アクセス許可が必要
                        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                                SettingActivity.this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                SettingActivity.this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                SettingActivity.this.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // アクセス許可を要求
                            requestLocationPermission();
                        } else {
                            // 現在位置取得を開始
                            getLocation();
                        }
                    }
                }
                // Closes the dialog whichever branch ran; a permission prompt or the progress
                // dialog takes over from here.
                dialog.dismiss();
            }
        });
        dialog.show(getFragmentManager(), "gps_dialog");
    }

    // アクセス許可を要求する
    private void requestLocationPermission(){
        // The only caller is showGpsConfirmDialog, after it found all three permissions denied, so
        // existsFine and existsCoarse are false on arrival and the checks below mainly select
        // which prompt to show.
        boolean existsFine = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean existsCoarse = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean existsBackground = false;
        // API 30 and up: explain, then ask for fine and coarse only. API 29: explain, then ask for
        // fine, coarse and background together. Below 29: ask for fine and coarse with no
        // explanation.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ){
            // バックグラウンド時の位置情報取得が許可されているか
            existsBackground = checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ){
                if( !existsFine && !existsCoarse ){
                    final TextView titleView = new TextView(this);
                    titleView.setText(R.string.setting_permission_location_title);
                    titleView.setTextSize(18.0F);
                    titleView.setTextColor(getColor(R.color.ultramarine_deep));
                    titleView.setPadding(20,20,20,20);
                    // ダイアログを作成
                    final AlertDialog dialog = new AlertDialog.Builder(this)
                            .setCustomTitle(titleView)
                            .setMessage(R.string.setting_permission_location_msg)
                            .setPositiveButton(R.string.button_ok, null)
                            .setNeutralButton(R.string.info_privacy_policy, null)
                            .setCancelable(false).create();
                    // show() must come before getButton, which returns null until the dialog has
                    // built its buttons. Listeners set on the buttons afterwards replace the
                    // default handler, so the dialog stays open until dismiss is called.
                    dialog.show();
                    // 許可ボタンをタップした場合
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // アクセス許可をリクエスト
                            SettingActivity.this.requestPermissions(
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                    REQUEST_PERMISSION);
                            dialog.dismiss();
                        }
                    });
                    // ニュートラルボタンをタップした場合
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // アプリのプライバシーポリシーを表示（Web）
                            Intent webViewIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                            // No dismiss here: the non-cancelable dialog stays behind the privacy
                            // policy page, so the user can still tap OK after coming back.
                            webViewIntent.putExtra("url", getString(R.string.info_privacy_policy_site_url));
                            webViewIntent.putExtra("title", getString(R.string.info_privacy_policy));
                            startActivity(webViewIntent);
                        }
                    });
                }
            } else {
                // On API 29 the prompt appears when foreground or background access is missing,
                // and onRequestPermissionsResult then requires both to be granted.
                if( (!existsFine && !existsCoarse) || !existsBackground ) {
                    final TextView titleView = new TextView(this);
                    titleView.setText(R.string.setting_permission_location_background_title);
                    titleView.setTextSize(18.0F);
                    titleView.setTextColor(getColor(R.color.ultramarine_deep));
                    titleView.setPadding(20,20,20,20);
                    // ダイアログを作成
                    final AlertDialog dialog = new AlertDialog.Builder(this)
                            .setCustomTitle(titleView)
                            .setMessage(R.string.setting_permission_location_background_msg)
                            .setPositiveButton(R.string.button_ok, null)
                            .setNeutralButton(R.string.info_privacy_policy, null)
                            .setCancelable(false).create();
                    dialog.show();
                    // 許可ボタンをタップした場合
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // アクセス許可をリクエスト
                            SettingActivity.this.requestPermissions(
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                    REQUEST_PERMISSION);
                            dialog.dismiss();
                        }
                    });
                    // ニュートラルボタンをタップした場合
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // アプリのプライバシーポリシーを表示（Web）
                            Intent webViewIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                            webViewIntent.putExtra("url", getString(R.string.info_privacy_policy_site_url));
                            webViewIntent.putExtra("title", getString(R.string.info_privacy_policy));
                            startActivity(webViewIntent);
                        }
                    });
                }
            }
        } else {
            // System prompt only; nothing is shown if a foreground permission is already held.
            if( !existsFine && !existsCoarse ) {
                // アクセス許可をリクエスト
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION);
            }
        }
    }

    // アクセス許可要求のレスポンス
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // リクエストコードの識別
        if(requestCode != REQUEST_PERMISSION){
            return;
        }
        //コールバックでの返答を検査
        if( permissions.length <= 0 ){
            // An empty permissions array comes back when the request was interrupted; nothing
            // happens and whichLocationSet keeps its value.
            return;
        }
        // Each branch looks up grantResults by the permission's position in the returned array
        // instead of assuming the request order.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ){
            List<String> perms = Arrays.asList(permissions);
            int resultFineIdx = perms.indexOf(Manifest.permission.ACCESS_FINE_LOCATION);
            int resultCoarseIdx = perms.indexOf(Manifest.permission.ACCESS_COARSE_LOCATION);
            int resultBackgroundIdx = perms.indexOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            boolean isContainsFine = resultFineIdx >= 0;
            boolean isContainsCoarse = resultCoarseIdx >= 0;
            boolean isContainsBackground = resultBackgroundIdx >= 0;
            boolean isGrantedFine = isContainsFine && grantResults[resultFineIdx] == PackageManager.PERMISSION_GRANTED;
            boolean isGrantedCoarse = isContainsCoarse && grantResults[resultCoarseIdx] == PackageManager.PERMISSION_GRANTED;
            boolean isGrantedBrackground = isContainsBackground && grantResults[resultBackgroundIdx] == PackageManager.PERMISSION_GRANTED;
            // API 30 and up: a result containing neither foreground permission still goes on to
            // getLocation. Otherwise fine or coarse alone is enough, and background is read but
            // not required.
            if( !isContainsFine && !isContainsCoarse ){
                // 現在位置を取得する
                getLocation();
            } else if( !isGrantedFine && !isGrantedCoarse ){
                // 許可されなかったときはエラーを表示
                showGpsError();
            } else {
                // 現在位置を取得する
                getLocation();
            }
        } else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ){
            List<String> perms = Arrays.asList(permissions);
            int resultFineIdx = perms.indexOf(Manifest.permission.ACCESS_FINE_LOCATION);
            int resultCoarseIdx = perms.indexOf(Manifest.permission.ACCESS_COARSE_LOCATION);
            int resultBackgroundIdx = perms.indexOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            boolean isGrantedFine = resultFineIdx >= 0 && grantResults[resultFineIdx] == PackageManager.PERMISSION_GRANTED;
            boolean isGrantedCoarse = resultCoarseIdx >= 0 && grantResults[resultCoarseIdx] == PackageManager.PERMISSION_GRANTED;
            boolean isGrantedBrackground = resultBackgroundIdx >= 0 && grantResults[resultBackgroundIdx] == PackageManager.PERMISSION_GRANTED;
            // API 29: a foreground permission and background must both be granted, matching the
            // three-permission request. For example, fine granted with background denied shows the
            // GPS error.
            if( !isGrantedFine && !isGrantedCoarse ){
                // 許可されなかったときはエラーを表示
                showGpsError();
            } else if( !isGrantedBrackground ) {
                showGpsError();
            } else {
                // 現在位置を取得する
                getLocation();
            }
        }else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
            List<String> perms = Arrays.asList(permissions);
            int resultFineIdx = perms.indexOf(Manifest.permission.ACCESS_FINE_LOCATION);
            int resultCoarseIdx = perms.indexOf(Manifest.permission.ACCESS_COARSE_LOCATION);
            boolean isGrantedFine = resultFineIdx >= 0 && grantResults[resultFineIdx] == PackageManager.PERMISSION_GRANTED;
            boolean isGrantedCoarse = resultCoarseIdx >= 0 && grantResults[resultCoarseIdx] == PackageManager.PERMISSION_GRANTED;
            // API 23 to 28: either fine or coarse granted is enough to start.
            if( !isGrantedFine && !isGrantedCoarse ){
                // 許可されなかったときはエラーを表示
                showGpsError();
            } else {
                // 現在位置を取得する
                getLocation();
            }
        }
    }

    // 現在位置の取得を開始する
    private void getLocation(){
        // When offline, the attempt ends in showGpsError, which also clears whichLocationSet.
        if( isConnective() ) {
            try {
                // Cleared first so the flag describes only this attempt; changeSwitch reads it as
                // soon as this method returns.
                hasLocationError = false;
                progressDialog.setCancelable(true);
                manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // The network provider is preferred when enabled, with 1 ms and 1 m minimum
                // spacing; GPS is the fallback with no minimum. Updates continue until
                // removeLocationRequest is called, and they arrive on this thread's looper, so
                // never before this method returns.
                if( manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ) {
                    progressDialog.show();
                    manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1L, 1.0F, mListener);
                } else if( manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ) {
                    progressDialog.show();
                    manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, mListener);
                } else {
                    // Neither provider enabled: the error toast is shown and hasLocationError
                    // stays false.
                    showGpsError();
                }
            } catch (Exception e) {
                // Any exception, such as a SecurityException when no location permission is held,
                // sets hasLocationError, closes the progress dialog and shows the auto-GPS failure
                // message.
                e.printStackTrace();
                hasLocationError = true;
                if( progressDialog.isShowing() ) {
                    progressDialog.dismiss();
                }
                showMessageDialog(R.string.failed_gpsAuto);
                Log.w("SafetyTips", "GPSを使用した位置情報の取得に失敗しました。");
                e.printStackTrace();
            }
        } else {
            showGpsError();
        }
    }

    // 現在位置を取得した場合
    private LocationListener mListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch(status) {
                case LocationProvider.AVAILABLE:
                    if (provider.equals(LocationManager.NETWORK_PROVIDER)) {

                    }
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            double latitude  = location.getLatitude();                  // 緯度の取得
            double longitude = location.getLongitude();                 // 経度の取得

            // 位置情報の取得を停止
            removeLocationRequest();
            // Updates were removed above, before the address lookup, so only the first fix is
            // used. Any exception from the lookup or the save setup ends in showGpsError.
            LatitudeLongitudeUtil info = new LatitudeLongitudeUtil(SettingActivity.this);
            try{
                // 緯度、経度から住所を取得
                final LocationAddress locationAddress = info.getLocationAddress(latitude, longitude);
                // 自動取得で地点の指定がない場合は自動取得用の地点（6）に保存
                if( bGpsAuto && whichLocationSet == -1 ) {
                    // If auto-GPS is on and no row was chosen, for example just after the switch
                    // was turned on, the fix goes to point 6. changeSwitch sets bGpsAuto as soon
                    // as getLocation returns, and the fix arrives later on the looper, so the flag
                    // is already true here.
                    whichLocationSet = 6;
                }
                settings.savePointIds(whichLocationSet, getString(R.string.setting_method_gps), locationAddress);
                // 地点を保存
                settings.saveLocation(whichLocationSet, locationAddress, new IAsyncCommunicationCallback() {
                    @Override
                    public void onLoad(String result) {
                        // A successful save reloads every field and the row visibility, which
                        // makes the newly set row and its '+' appear.
                        progressDialog.dismiss();
                        // UI更新
                        loadSettingValues();
                        hideUnnecessaryContents();
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure the display is left as it was; only the progress dialog
                        // closes and an error dialog is shown.
                        progressDialog.dismiss();
                        showErrorDialog(R.string.message_setting_failed);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // A lookup failure shows the same toast as a missing fix; showGpsError also closes
                // the progress dialog.
                showGpsError();
            } finally{
                // Both saves took whichLocationSet as an argument, so this reset, which runs
                // before their callbacks, does not change where they save.
                whichLocationSet = -1;
            }
        }
    };

    private boolean isConnective(){
        // True only when an active network exists and reports connected. The confirm path silently
        // does nothing when false, while getLocation shows the error toast.
        final ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo ni = cm.getActiveNetworkInfo();
        if(ni == null) {
            return false;
        }
        return ni.isConnected();
    }

    // GPSエラー
    private void showGpsError(){
        // Shared by the permission, provider, offline and lookup failures; clearing
        // whichLocationSet keeps a later fix from landing on this point.
        Toast.makeText(getBaseContext(), R.string.not_found, Toast.LENGTH_LONG).show();
        progressDialog.dismiss();
        whichLocationSet = -1;
    }

    // 位置情報の取得停止
    private void removeLocationRequest(){
        // Setting manager back to null turns repeated calls into no-ops, whether they come from
        // cancel, onLocationChanged or onDestroy.
        if( manager != null ) {
            manager.removeUpdates(mListener);
            manager = null;
        }
    }

    private void showDeleteConfirmDialog(final int whichLocation) {
        final ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(getString(R.string.choice_delete_location), getString(R.string.message_delete_confirm), getString(R.string.button_cancel), getString(R.string.button_ok));
        dialog.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the wait for a fix, the delete wait cannot be cancelled, so the progress
                // dialog stays until one of the callbacks closes it.
                progressDialog.setCancelable(false);
                progressDialog.show();
                settings.deleteLocaion(whichLocation, new IAsyncCommunicationCallback(){
                    @Override
                    public void onLoad(String result) {
                        // The confirm dialog is closed only inside these callbacks, so it stays
                        // beneath the progress dialog until the delete finishes.
                        progressDialog.dismiss();
                        loadSettingValues();
                        hideUnnecessaryContents();
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        showErrorDialog(R.string.message_setting_failed);
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show(getFragmentManager(), "delete_dialog");
    }

    /***
     * GPS自動取得スイッチの変更を処理する
     * @param viewId スイッチのID
     */
    public void changeSwitch(final int viewId) {
        // Kept in a field because the delete callbacks below run later and must reach the same
        // switch.
        gpsAutoSwitch = (Switch) findViewById(viewId);
        switch (viewId) {
            // Clickable is turned off first and back on by each path that finishes the change: the
            // checked branch does it immediately, the unchecked branch in its callbacks.
            case R.id.switchGpsAuto:
                // スイッチが連続で動けないように
                gpsAutoSwitch.setClickable(false);
                // エラーでスイッチを元に戻した場合は何もしない
                if( gpsAutoSwitch.getTag() != null && gpsAutoSwitch.getTag().equals("CANCEL") ) {
                    // Example: a failed delete sets the tag to CANCEL in onError, then
                    // setChecked(true) re-enters here. This branch swaps the tag to SETTING and
                    // skips both flows, and onError re-enables the switch after setChecked
                    // returns.
                    gpsAutoSwitch.setTag("SETTING");
                    break;
                }
                // チェックされている
                if( gpsAutoSwitch.isChecked() ) {
                    // Offline skips straight to the revert below without any message.
                    if( isConnective() ) {
                        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        // GPSの状態をチェック
                        if( manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                                manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ) {
                            // 現在位置取得を開始
                            getLocation();
                            // 位置情報の取得に失敗したか
                            if(hasLocationError) {
                                // 失敗した場合は、もとにもどす
                                gpsAutoSwitch.setChecked(false);
                                bGpsAuto = false;
                            } else {
                                // ダイアログで自動取得始めた旨を表示
                                showMessageDialog(R.string.about_gpsAuto);
                                // 変更を保存
                                bGpsAuto = gpsAutoSwitch.isChecked();
                                // Saved only after getLocation started without an exception.
                                // bGpsAuto must be true before the fix arrives so that
                                // onLocationChanged routes it to point 6.
                                settings.saveGpsAuto(gpsAutoSwitch.isChecked());
                            }
                            // Returns here with the switch re-enabled; the revert below covers the
                            // offline and providers-off cases.
                            gpsAutoSwitch.setClickable(true);
                            break;
                        } else {
                            // エラーダイアログ表示
                            showMessageDialog(R.string.failed_gpsAuto);
                        }
                    }
                    // スイッチをもとにもどす
                    gpsAutoSwitch.setChecked(false);
                    gpsAutoSwitch.setClickable(true);
                } else {
                    // 自動取得用の地点（6）を削除
                    settings.deleteLocaion(6, new IAsyncCommunicationCallback(){

                        @Override
                        public void onLoad(String result) {
                            // Turning the switch off deletes point 6 first. Only after that
                            // succeeds are the background job cancelled and bGpsAuto cleared, so a
                            // failed delete leaves auto-GPS on and flips the switch back.
                            progressDialog.dismiss();
                            gpsAutoSwitch.setClickable(true);
                            LocationJobService.cancelJob(getApplicationContext());
                            bGpsAuto = false;
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            showErrorDialog(R.string.message_setting_failed);
                            // The tag has to be set before setChecked so that the re-entry through
                            // the listener is recognised and skipped.
                            gpsAutoSwitch.setTag("CANCEL");
                            gpsAutoSwitch.setChecked(true);
                            gpsAutoSwitch.setClickable(true);
                        }
                        
                    });
                }
                break;
        }
    }
}
