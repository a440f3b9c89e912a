/*
 * First tutorial screen: it shows a language-setting message, sends the start button to language
 * selection, and prepares push registration. initGcm checks whether Google Play services are
 * available and, when they are, calls getRegistrationId. When the error is user-recoverable, it
 * shows the Play services dialog; the result returns in onActivityResult under REQUEST_CODE, which
 * rechecks availability and runs initGcm again. getRegistrationId loads the stored token from
 * Settings, then asynchronously fetches the current Firebase token and stores it only when it
 * differs.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Settings;

/**
 * チュートリアル使用用途説明画面
 * 
 */
public class StartTutorialActivity extends BaseActivity {

	/** リクエストコード */
	private static final int REQUEST_CODE = 0;

	/** GooglePlayServiceの使用可能フラグ */
	private boolean canUseGooglePlayService;

	/** GCM登録済ID */
	private String mRegistrationId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// レイアウト設定
		setContentView(R.layout.activity_start_tutorial);
		// 言語設定チュートリアルのダイアログ
 		showMessageDialog(R.string.tutorial_langage_dialog);

		// mActivity and settings are inherited fields. The token callback uses both later, so they
		// must be set before initGcm runs.
		mActivity = this;

		// 設定を初期化
		settings = new Settings(this);

		// チュートリアルの開始ボタン押下時処理を追加
		findViewById(R.id.start_tutorial_next_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// チュートリアル：言語選択画面へ
				switchActivity(TutorialSelectLangageActivity.class);
			}
		});

		// GCMの設定を初期化
		initGcm();
	}

	/**
	 * GCMを使用可能にします。
	 */
	private void initGcm() {
		// GooglePlayServicesの確認
		Log.i("SafetyTips", "Google Play Service" + "チェック処理開始");

		// canUseGooglePlayService starts false, so the first call from onCreate takes the else
		// branch. On SUCCESS that branch sets the flag and recurses once into this branch.
		if (canUseGooglePlayService) {
			Log.i("SafetyTips", "GooglePlayService:" + canUseGooglePlayService);
			// 端末登録IDを取得
			getRegistrationId();

		} else {
			Log.i("SafetyTips", "No valid Google Play Services APK found.");
			int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

			if (status == ConnectionResult.SUCCESS) {
				canUseGooglePlayService = true;
				initGcm();

			} else if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
				// インストールするかどうかダイアログを表示
				GooglePlayServicesUtil.getErrorDialog(status, this, REQUEST_CODE).show();

			} else {
				// For an unrecoverable status only an error dialog is shown, and no token is
				// fetched.
				showErrorDialog(R.string.google_play_service_ng);
			}
		}
	}

	/**
	 * 結果コードの取得
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case REQUEST_CODE:
			// Availability is checked again here instead of reading resultCode. If Play services
			// are still unavailable, initGcm runs its check again and may show the dialog again.
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
				// インストール後、GooglePlayServicesが利用できるようになった場合
				canUseGooglePlayService = true;
			} else {
				canUseGooglePlayService = false;
			}

			initGcm();
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * 端末登録IDを取得します。
	 */
	@SuppressWarnings("deprecation")
	private String getRegistrationId() {
		// GCM登録IDを取得
		mRegistrationId = settings.loadRegistrationId();

		// 最新のトークンを取得し、変化していれば保存する
		FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this,
				new OnSuccessListener<InstanceIdResult>() {
					@Override
					public void onSuccess(InstanceIdResult instantIDResult) {

						// ResistrationID新規登録
						String latestRegistrationId = instantIDResult.getToken();
						// TextUtils.equals is null-safe. A null stored id compared with a new
						// token counts as a change, and the new token is stored.
						if (!TextUtils.equals(mRegistrationId, latestRegistrationId)) {
							settings.storeRegistrationId(mActivity, latestRegistrationId);
							mRegistrationId = latestRegistrationId;
						}

					}
				});

		Log.d("SafetyTips", "保存されたレジストレーションIDを取得します。");
		// This returns the value loaded from settings. The success listener runs later, so a newer
		// token is not in this return value.
		return mRegistrationId;
	}

}
