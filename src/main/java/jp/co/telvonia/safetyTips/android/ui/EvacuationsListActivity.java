/*
 * Fetches evacuation reports from the URL resource, checks and filters them for the user's
 * configured area, and lists them. onCreate shows a non-cancelable progress dialog and starts the
 * asynchronous request. The callback closes that dialog on both success and error. It then parses
 * the JSON with Gson, rejects incomplete records through hasErrorData, trims and filters them in
 * selectDisplayData, and hands the result to EvacuationsListAdapter. Tapping a row looks up an
 * area name from the local database and opens DetailedEvacuationsActivity with that name and the
 * record as extras. One button switches to the evacuation flowchart; the other passes a package
 * and activity name to openAppOrStore.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Evacuations;
import jp.co.telvonia.safetyTips.android.model.Evacuations.Detail;
import jp.co.telvonia.safetyTips.android.model.Evacuations.Evacuation;
import jp.co.telvonia.safetyTips.android.model.Evacuations.MunicipalityId;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.model.Settings;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcEvacuationsActivity;
import jp.co.telvonia.safetyTips.android.util.AsyncHttpClient;
import jp.co.telvonia.safetyTips.android.util.DatabaseHelper;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;

public class EvacuationsListActivity extends BaseActivity {

	/**
	 * Receives the result of the AsyncHttpClient request. Any exception thrown while parsing,
	 * validating or building the list ends in the load-failed dialog, including the one raised
	 * here for invalid data.
	 */
	private IAsyncCommunicationCallback loadCompletedListener = new IAsyncCommunicationCallback() {

		@Override
		public void onLoad(String json) {

			// Closes the dialog first, so it is gone whether the data turns out valid, empty or
			// broken.
			closeProgressDialog();

			try {

				Evacuations evacuations = new Gson().fromJson(json, Evacuations.class);

				if (hasErrorData(evacuations)) {

					// Thrown only to reach the catch below, so invalid data shows the same dialog
					// as a failed request.
					throw new InvalidParameterException();
				}

				// Kept final so the click listener can read it. It is the same list given to the
				// adapter, so a row position indexes the same record here.
				final List<Evacuation> displayData = selectDisplayData(evacuations);
				evacuations.setEvacuation(displayData);

				// Empty here means no report matched the configured area, or every matching report
				// had only warning-area details. That case gets an informational message rather
				// than the error dialog.
				if (evacuations.getEvacuation().isEmpty()) {

					showEvacuationsListEmptyDialog();
				} else {

					ListView listView = (ListView) findViewById(R.id.evacuations_list);

					BaseAdapter adapter = new EvacuationsListAdapter(EvacuationsListActivity.this,
							R.layout.row_evacuations, evacuations);
					listView.setAdapter(adapter);

					// リストの各行をタップした時のリスナー設定
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									// Google Analytics
									sendEventGoogleAnalytics(
											getString(R.string.ga_evacuations_list),
											settings.loadCountryEn(), getString(R.string.ga_evacuations_detail));
									startDetailActivity(displayData.get(position));
								}
							});
				}
			} catch (Exception e) {

				showLoadFailedErrorDialog();
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Exception e) {

			e.printStackTrace();
			closeProgressDialog();
			showLoadFailedErrorDialog();
		}
	};

	/**
	 * Set by showProgressDialog. closeProgressDialog checks it for null, because it stays null
	 * until a dialog has been created.
	 */
	private MyProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout();

		// Shown before the request starts and not cancelable, so it stays up until onLoad or
		// onError closes it.
		showProgressDialog();

		AsyncHttpClient client = new AsyncHttpClient(this, loadCompletedListener);
		client.execute(getString(R.string.url_evacuations));

		findViewById(R.id.evacuations_flowchart).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				switchActivity(FcEvacuationsActivity.class);
			}
		});

		findViewById(R.id.shelters).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						openAppOrStore(getString(R.string.shelter_guid_app_package_name),
								getString(R.string.shelter_guid_app_activity_name));
						// Google Analytics
						sendEventGoogleAnalytics(getString(R.string.ga_evacuations_list),
								settings.loadCountryEn(), getString(R.string.ga_shelters));
					}
				});

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Google Analytics
		sendScreenGoogleAnalytics(getString(R.string.ga_evacuations_list));
	}

	private void setLayout() {

		setContentView(R.layout.activity_evacuations_list);
		TextView flowchart = (TextView) findViewById(R.id.evacuations_flowchart);
		TextView shelters = (TextView) findViewById(R.id.shelters);
		// English and Vietnamese get 16dip, and Khmer, Burmese and Mongolian get 9dip. Any other
		// language keeps the size set in the layout.
		if (settings.loadLanguage().equals(Language.English.getLang())
				|| settings.loadLanguage().equals(Language.Vietnamese.getLang())) {
			flowchart.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			shelters.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		} else if (settings.loadLanguage().equals(Language.Khmer.getLang())
				|| settings.loadLanguage().equals(Language.Burmese.getLang())
				|| settings.loadLanguage().equals(Language.Mongolian.getLang())) {
			flowchart.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
			shelters.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
		}
	}

	/**
	 * Returns true if any record or detail lacks a required value. That means an empty string, a
	 * zero revision, a null municipality or detail list, or a zero in any of the four municipality
	 * id parts. An exception while walking the data, such as iterating a null record list, also
	 * counts as an error. An empty record list passes.
	 */
	private boolean hasErrorData(Evacuations evacuations) {

		try {

			for (Evacuation evacuation : evacuations.getEvacuation()) {

				if (isNullOrEmpty(evacuation.getDocumentId()) || evacuation.getDocumentRevision() == 0
						|| evacuation.getMunicipalityId() == null
						|| isNullOrEmpty(evacuation.getReportDatetime())
						|| isNullOrEmpty(evacuation.getTitle())
						|| isNullOrEmpty(evacuation.getDisasterName())
						|| isNullOrEmpty(evacuation.getReason())
						|| isNullOrEmpty(evacuation.getComplementaryInfo())
						|| isNullOrEmpty(evacuation.getOrganizationName())
						|| evacuation.getDetail() == null) {

					return true;
				}

				MunicipalityId municipalityId = evacuation.getMunicipalityId();

				if (municipalityId.getId0() == 0 || municipalityId.getId1() == 0
						|| municipalityId.getId2() == 0 || municipalityId.getId3() == 0) {

					return true;
				}

				List<Detail> detailList = evacuation.getDetail();

				for (Detail detail : detailList) {

					if (isNullOrEmpty(detail.getAlertLevel())
							|| isNullOrEmpty(detail.getSort())
							|| isNullOrEmpty(detail.getIssueOrLift())
							|| isNullOrEmpty(detail.getDatetime())
							|| isNullOrEmpty(detail.getAreaName())) {

						return true;
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();

			return true;
		}

		return false;
	}

	/**
	 * Treats null and "" alike; a string of only spaces counts as present.
	 */
	private boolean isNullOrEmpty(String str) {

		if (str == null || str.equals("")) {

			return true;
		}

		return false;
	}

	/**
	 * 設定された住所に対応する情報があるかないかチェックする。 表示対象から警戒区域情報を除外する。
	 * 
	 * @param evacuations
	 * @return 表示可能データリスト
	 */
	private List<Evacuation> selectDisplayData(Evacuations evacuations) {

		List<Evacuation> displayData = new ArrayList<Evacuation>();
		Settings settings = new Settings(this);

		for (Evacuation evacuation : evacuations.getEvacuation()) {

			// Only records whose municipality id list the settings accept are considered; all
			// others are dropped.
			if (settings.isApplicable(evacuation.getMunicipalityId().getMunicipalityIdList())) {

				// "Warning area information" ("警戒区域情報") should not displayed.
				for (int i = 0; i < evacuation.getDetail().size(); i++) {
						// Removing shifts the next detail into index i, so i is stepped back to
						// recheck that slot. For example, with details [warning, flood], index 0
						// is removed and i becomes -1. The loop then increments to 0 and checks
						// flood. This edits the parsed record's own detail list.
						if (evacuation.getDetail().get(i).getSort().equals(getResources().getString(R.string.evacuations_sort_warning_area))) {
												evacuation.getDetail().remove(evacuation.getDetail().get(i));
												i = i - 1;
										}
							}

				// A record left with no details after the removal is not shown.
				if (evacuation.getDetail().size() != 0) {
					displayData.add(evacuation);
				}
			}
		}

		return displayData;
	}

	/**
	 * 詳細画面へ情報を受け渡す。
	 */
	private void startDetailActivity(Evacuation evacuation) {

		Intent intent = new Intent(this, DetailedEvacuationsActivity.class);
		// The area name is looked up at tap time and sent along with the whole record.
		String targetAreaName = getTargetAreaName(evacuation.getMunicipalityId()
				.getMunicipalityIdList());
		intent.putExtra(getString(R.string.key_extra_evacuations_target_area), targetAreaName);
		intent.putExtra(getString(R.string.key_extra_evacuations), evacuation);

		startActivity(intent);
	}

	/**
	 * 対象地域名を取得する。
	 * 
	 * @param list
	 */
	public String getTargetAreaName(List<Integer> list) {

		// Converts each integer municipality code to its decimal string. Settings then resolves
		// the address name from the opened database in the current language.
		List<String> addressList = new ArrayList<String>();

		for (Integer code : list) {

			addressList.add(String.valueOf(code));
		}

		SQLiteDatabase database = new DatabaseHelper(EvacuationsListActivity.this).openDb();
		Settings settings = new Settings(EvacuationsListActivity.this);

		return settings.getAddressName(database,
				addressList.toArray(new String[addressList.size()]), Language.get(this));
	}

	/**
	 * プログレスダイアログを作成する。
	 */
	private void showProgressDialog() {

		mProgressDialog = new MyProgressDialog(this);
		// Not cancelable, so the user cannot dismiss it while the request is still running.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	/**
	 * プログレスダイアログを終了する。
	 */
	private void closeProgressDialog() {

		if (mProgressDialog != null) {

			mProgressDialog.dismiss();
		}
	}

	/**
	 * 情報の読み込みに失敗した旨のダイアログを表示する。
	 */
	private void showLoadFailedErrorDialog() {

		showErrorDialog(R.string.evacuations_load_failed);
	}
	
	/**
	 * 情報が存在しない旨のダイアログを表示する。
	 */
	private void showEvacuationsListEmptyDialog() {

		showMessageDialog(R.string.evacuations_not_announced);
	}
	
	/**
	 * Finishes this activity after the base switch, so it is closed rather than left beneath the
	 * new screen.
	 */
	@Override
	protected void switchActivity(Class<? extends Activity> cls) {

		super.switchActivity(cls);
		finish();
	}
}
