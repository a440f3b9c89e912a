/*
 * Shows a page whose URL comes from the intent extra "url" and takes one of three routes. For the
 * transportation status URL, seven JSON feeds are fetched first and the company URLs they list are
 * collected. When every request has reported back, the status page loads, or an error dialog
 * appears if any feed failed. A few pages, picked by analytics screen name, open in a Custom Tab
 * and this activity finishes; the rest load in the WebView. Links that exactly match a collected
 * company URL open outside the WebView.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.browser.customtabs.CustomTabsIntent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.AsyncHttpClient;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 必要な情報にリダイレクトするアクティビティ
 */
public class WebViewActivity extends BaseActivity {
	/* 外部より表示したいURLを受け取るためのキー */
	public static final String INTENT_EXTRA_KEY_URL = "url";
	/**
	 * Empty when getScreenNameFromUrl knows the URL, which also stops the screen event in onStart.
	 */
	private String screenName;
	private WebView myWebView;

	/**
	 * Written by the feed callbacks and read by shouldOverrideUrlLoading, hence the synchronized
	 * wrapper.
	 */
	private final List<String> transportationUrlList = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Each callback increments completedRequests, and the callback that makes it equal
	 * totalRequests calls onAllRequestsCompleted.
	 */
	private int totalRequests = 0;
	private int completedRequests = 0;
	/**
	 * Set by any failed or unparsable feed and never reset, so one bad feed of seven blocks the
	 * status page.
	 */
	private boolean hasErrorOccurred = false;

	private final IAsyncCommunicationCallback transportationInfoLoadedListener = new IAsyncCommunicationCallback() {
		@Override
		public void onLoad(String response) {
			try {
				// Expects an object with a company_list array whose items each hold a url object;
				// every non-empty string value of that object is collected, whatever its key.
				JSONObject mlit = new JSONObject(response);
				JSONArray companyList = mlit.getJSONArray("company_list");
				for (int i = 0; i < companyList.length(); i++) {
					JSONObject companyInfo = companyList.getJSONObject(i);
					JSONObject urlInfo = companyInfo.getJSONObject("url");
					Iterator<String> keys = urlInfo.keys();
					while (keys.hasNext()) {
						Object value = urlInfo.opt(keys.next());
						String url = (value instanceof String) ? (String) value : null;
						if (url == null || url.isEmpty()) {
							continue;
						}
						transportationUrlList.add(url);
					}
				}
			} catch (JSONException e) {
				// URLs added before the parse failure stay in the list, and the request still
				// counts toward the total, so completion is still reached.
				hasErrorOccurred = true;
			}

			completedRequests++;
			if (completedRequests == totalRequests) {
				onAllRequestsCompleted();
			}
		}

		@Override
		public void onError(Exception e) {
			hasErrorOccurred = true;
			// A failed request counts toward the total too, or the completion check would never
			// match.
			completedRequests++;
			if (completedRequests == totalRequests) {
				onAllRequestsCompleted();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		progressDialog = new MyProgressDialog(this);
		// Shown on each page start and dismissed on page finish, even for pages reached by links.
		progressDialog.setCancelable(true);

		// WebView表示するための初期設定
		myWebView = (WebView) findViewById(R.id.webview);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			// 交通事業者のURLは外部ブラウザで開く
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Exact string match only; returning true stops the WebView from loading the URL,
				// and false lets it load in place.
				if (transportationUrlList.contains(url)) {
					Intent intent;
					try {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						WebViewActivity.this.showErrorDialog(R.string.browser_disabled);
					}
					return true;
				}
				return false;
			}

		});
		WebSettings wSettings = myWebView.getSettings();
		wSettings.setJavaScriptEnabled(true);
		//Provides support for built-in zoom mechanisms.
		wSettings.setBuiltInZoomControls(true);
		wSettings.setDisplayZoomControls(false);
		//Sets whether the WebView should enable support for the "viewport" HTML meta tag or should use a wide viewport.
		wSettings.setUseWideViewPort(true);
		//Sets whether the WebView loads pages in overview mode, that is, zooms out the content to fit on screen by width.
		wSettings.setLoadWithOverviewMode(true);
		wSettings.setJavaScriptEnabled(true);
		wSettings.setGeolocationEnabled(true);

		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
				// 位置情報の利用はオリジンごとにユーザーに確認する（回答は保持しない）
				new AlertDialog.Builder(WebViewActivity.this)
						.setTitle(R.string.setting_permission_location_title)
						.setMessage(origin)
						.setPositiveButton(R.string.button_ok, (dialog, which) -> callback.invoke(origin, true, false))
						.setNegativeButton(R.string.button_cancel, (dialog, which) -> callback.invoke(origin, false, false))
						.setCancelable(false)
						.show();
			}
		});

		Bundle extras = getIntent().getExtras();
		// The url extra is required: getScreenNameFromUrl and the branches below call methods on
		// it.
		String url = extras.getString(INTENT_EXTRA_KEY_URL);

		screenName = getScreenNameFromUrl(url);

		if (url.equals(getString(R.string.url_transportation_operation_status))) {
			getTransportationList();
			// Skips the direct load; the status page loads from onAllRequestsCompleted once the
			// feeds are in.
			return;
		} else if (screenName.equals(getString(R.string.ga_mlit))
				|| screenName.equals(getString(R.string.ga_livejapan))
				|| screenName.equals(getString(R.string.ga_nankai))
				|| screenName.equals(getString(R.string.ga_trenches))
		) {
			// These pages open in a Custom Tab, and finish removes this activity, which then has
			// nothing to show.
			CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
			customTabsIntent.launchUrl(this, Uri.parse(url));
			finish();
		} else {
			myWebView.loadUrl(url);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// スクリーン名設定
		if (!screenName.equals("")) {
			sendScreenGoogleAnalytics(screenName);
		}

		// clearCache(true) also deletes the disk cache, and it runs on every start.
		myWebView.clearCache(true);
	}

	/**
	 * WebView操作のonKeyDownイベントをオーバーライド
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the error page, the back key goes straight to the default handling and skips WebView
		// history.
		if (getString(R.string.url_transportation_operation_status_error).equals(myWebView.getUrl())) {
			// 交通運行状況のエラートップ画面の場合は操作無効
			return super.onKeyDown(keyCode, event);
		} else {
			// Otherwise back walks the WebView history until none is left, then falls to the
			// default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && myWebView.canGoBack()) {
				myWebView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Nulling myWebView is what onAllRequestsCompleted checks to skip work for a closed
		// screen.
		if (myWebView != null) {
			myWebView.stopLoading();
			myWebView.setWebChromeClient(null);
			myWebView.setWebViewClient(null);
			myWebView.clearCache(true);
			myWebView.destroy();
			myWebView = null;
		}
		super.onDestroy();
	}

	/**
	 * Exact matches against string resources, except the ambulance page, which matches the
	 * substring kyuukyuusya_manual anywhere in the URL; the first match wins, and no match gives
	 * an empty string.
	 */
	private String getScreenNameFromUrl(final String url) {
		if (url.equals(getString(R.string.url_medical_facilities))) {
			return getString(R.string.ga_medical);
		} else if (url.equals(getString(R.string.url_transportation_facilities))) {
			return getString(R.string.ga_transportation);
		} else if (url.equals(getString(R.string.url_preparation_introduction))) {
			return getString(R.string.ga_before_disaster);
		} else if (url.matches(".*kyuukyuusya_manual.*")) {
			return getString(R.string.ga_ambulance);
		} else if (url.equals(getString(R.string.url_jtei))) {
			return getString(R.string.ga_jtei);
		} else if (url.equals(getString(R.string.url_livejapan))) {
			return getString(R.string.ga_livejapan);
		} else if (url.equals(getString(R.string.url_kokuminhogo))) {
			return getString(R.string.ga_kokuminhogo);
		} else if (url.equals(getString(R.string.url_wifi))) {
			return getString(R.string.ga_wireless_lan);
		} else if (url.equals(getString(R.string.url_jma))) {
			return getString(R.string.ga_jma);
		} else if (url.equals(getString(R.string.url_nankai))) {
			return getString(R.string.ga_nankai);
		} else if (url.equals(getString(R.string.url_trenches))) {
			return getString(R.string.ga_trenches);
		} else if (url.equals(getString(R.string.url_jnto))) {
			return getString(R.string.ga_jnto);
		} else if (url.equals(getString(R.string.url_mlit))) {
			return getString(R.string.ga_mlit);
		} else if (url.equals(getString(R.string.url_japan_gov))) {
			return getString(R.string.ga_japangov);
		} else if (url.equals(getString(R.string.url_voicetra))) {
			return getString(R.string.ga_voicetra);
		} else {
			return "";
		}
	}

	private void getTransportationList() {
		List<String> urlList = Arrays.asList(
				getString(R.string.url_transportation_operation_status_airline_json),
				getString(R.string.url_transportation_operation_status_hokkaido_area_json),
				getString(R.string.url_transportation_operation_status_east_area_json),
				getString(R.string.url_transportation_operation_status_central_area_json),
				getString(R.string.url_transportation_operation_status_west_area_json),
				getString(R.string.url_transportation_operation_status_shikoku_area_json),
				getString(R.string.url_transportation_operation_status_kyushu_area_json)
		);
		// Set before any request starts, so each callback compares against the full count of
		// seven.
		totalRequests = urlList.size();
		for (String url : urlList) {
			new AsyncHttpClient(this, transportationInfoLoadedListener).execute(url);
		}
	}

	private void onAllRequestsCompleted() {
		// The screen was closed while the feeds were loading.
		if (myWebView == null) {
			return;
		}
		// Any failed feed shows the error dialog instead of the status page.
		if (hasErrorOccurred) {
			showWebErrorDialog();
		} else {
			myWebView.loadUrl(getString(R.string.url_transportation_operation_status));
		}
	}

	public void showWebErrorDialog() {
		// Passes an intent for MainActivity with the title, message and button text.
		MessageDialogFragment dialog = MessageDialogFragment.newInstance(
				getString(R.string.title_error),
				getString(R.string.error_dialog_message),
				getString(R.string.button_ok),
				new Intent(this, MainActivity.class));
		dialog.show(getFragmentManager(), "error_dialog");
	}
}
