/*
 * Tutorial step for choosing a country from a searchable list, then saving it and moving on to GPS
 * setup. onCreate loads a map from display name to country code from Settings, lists its keys in
 * map order, and registers a TextWatcher. On each text change the watcher replaces displayList
 * with the SearchListUtil matches and rebuilds the adapter. Clicks read the shared displayList, so
 * a position refers to the list currently shown. The chosen name is mapped back to a code through
 * countryMasterMap and saved asynchronously behind a progress dialog.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.IndexableListView;
import jp.co.telvonia.safetyTips.android.model.Settings;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;
import jp.co.telvonia.safetyTips.android.util.SearchListUtil;

public class TutorialSelectCountryActivity extends BaseActivity {

	/**
	 * The field is static, so it holds the map loaded by the latest instance; onCreate reassigns
	 * it before any lookup.
	 */
	private static TreeMap<String, String> countryMasterMap = new TreeMap<String, String>();

	private List<String> masterList;
	private List<String> displayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 背景に不要なSoftKeyboardの展開を抑制する
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// レイアウトを設定
		setContentView(R.layout.activity_tutorial_select_country);

		// Settingsを初期化
		settings = new Settings(this);

		// 国のListを初期化
		countryMasterMap = settings.loadCountryMap();
		// The keys are copied in the TreeMap's key order, so the initial list follows that order.
		masterList = new ArrayList<String>(countryMasterMap.keySet());
		// displayList starts as the full list. The watcher later reassigns it to a search result,
		// and masterList is what every search starts from.
		displayList = masterList;
		setListToAdapter(displayList);

		// リストビューをクリックした際の処理を追加
		ListView listView = (ListView) findViewById(R.id.select_country_list_view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes displayList, which the watcher keeps in step with the
				// adapter. For example, after typing narrows the list to two names, position 1 is
				// the second filtered name, not the second country overall.
				String displayName = displayList.get(position);
				String countryCode = countryMasterMap.get(displayName);

				// 国コードを保存
				saveCountry(countryCode);
			}
		});

		// リストに高速スクロールを追加
		listView.setFastScrollEnabled(true);

		// 国名フィールドにTextWatcherを追加し、文字が入力されたら絞込み処理を開始
		EditText editText = (EditText) findViewById(R.id.search_country_field);
		// Turns off keyboard suggestions for the search field.
		editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		// テキストフィールドの監視を開始
		editText.addTextChangedListener(watchHandler);
	}

	/**
	 * リストを設定します。
	 * 
	 * @param data
	 *            国名のList
	 */
	private void setListToAdapter(List<String> data) {
		// A new adapter is built on every call instead of updating the existing one.
		IndexListAdapter adapter = new IndexListAdapter(this, android.R.layout.simple_list_item_1, data);
		// The same view id is cast to IndexableListView here, while onCreate uses it as a plain
		// ListView.
		IndexableListView listView = (IndexableListView) findViewById(R.id.select_country_list_view);
		listView.setAdapter(adapter);
	}

	/**
	 * テキストフィールドが変更された場合に絞込みを行うTextWatcherです。
	 */
	private TextWatcher watchHandler = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 読み込み済みデータから文字列が一致したデータを抽出
			SearchListUtil searchUtil = new SearchListUtil();
			// The search runs on masterList, not on the previous result, so deleting characters
			// widens the list again.
			displayList = searchUtil.searchCharAgree(masterList, s.toString());

			// 選択可能な要素のlistで上書き
			setListToAdapter(displayList);

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 国コードを保存し、GPS設定画面へ遷移する。
	 */
	@SuppressWarnings("deprecation")
	private void saveCountry(String countryCode) {
		// ProgressDialogの設定
		progressDialog = new MyProgressDialog(this);
		// Not cancelable, so only the callbacks below close it.
		progressDialog.setCancelable(false);
		progressDialog.show();

		// 国コードを保存する
		Settings settings = new Settings(this);
		settings.saveCountry(countryCode, new IAsyncCommunicationCallback() {
			@Override
			public void onLoad(String apiResponseData) {
				progressDialog.dismiss();

				// チュートリアル：GPS設定画面へ
				switchActivity(TutorialSetGpsActivity.class);
			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
				progressDialog.dismiss();

				showErrorDialog(R.string.message_setting_failed);
			}
		});
	}

}
