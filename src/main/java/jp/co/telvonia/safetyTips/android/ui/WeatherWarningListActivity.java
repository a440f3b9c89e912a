/*
 * Builds a list of weather warnings for up to six saved places. onCreate reads each place's
 * prefecture, city, region and town from Settings and looks up warning city codes in the master
 * data. For each place that has codes, it starts a QueryWarningInfoTask that downloads a CSV file
 * picked by the first code's control place number. A place without codes gets a load-failed entry
 * at once. Each finished task merges the rows that match the place's codes into one
 * WeatherWarning, appends it to the shared weatherWarningList, re-sorts the list by place number
 * and rebinds the ListView, whose adapter draws each warning as a coloured chip.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.db.WarningCityCode;
import jp.co.telvonia.safetyTips.android.db.WarningCode;
import jp.co.telvonia.safetyTips.android.db.WarningInfoMasterData;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.model.Settings;
import jp.co.telvonia.safetyTips.android.model.WeatherWarning;
import jp.co.telvonia.safetyTips.android.util.DatabaseHelper;

public class WeatherWarningListActivity extends BaseActivity {

	private DatabaseHelper mHelper;
	private SQLiteDatabase mDb;
	private MyProgressDialog mProgressDialog;
	WarningInfoMasterData warningInfo;
	private Settings settings;
	/**
	 * Static map from file URL to body; doInBackground returns the stored body for a URL found
	 * here instead of fetching it.
	 */
	private static HashMap<String, String> warningData;
	private Context cxt;
	/**
	 * Shared by onCreate, each task's onPostExecute and the adapter; setDataToListView replaces
	 * it, and the adapter always reads the current field.
	 */
	private List<WeatherWarning> weatherWarningList;

	/**
	 * Only the control place number varies, so places that share it request the same file.
	 */
	private String fileNameOfWarningData(String controlPlaceNum) {
		// 県のコードをもとに取得先URLを作る
		return getString(R.string.url_main_weather) + "/WSCS_" + controlPlaceNum + ".dat ";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weatherwarning_list);

		TextView about = (TextView) findViewById(R.id.aboutEmergencyWarning);
		String lang = Language.get(this);
		// Khmer, Burmese and Mongolian get 12, Thai gets 15, and every other language gets 18.
		if (lang.equals(Language.Khmer.getLang()) || lang.equals(Language.Burmese.getLang()) || lang.equals(Language.Mongolian.getLang())) {
			about.setTextSize(12);
		} else if(lang.equals(Language.Thai.getLang())) {
			about.setTextSize(15);
		} else {
			about.setTextSize(18);
		}
		mProgressDialog = new MyProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();

		mHelper = new DatabaseHelper(this);
		mDb = mHelper.openDb();
		warningInfo = WarningInfoMasterData.getInstance(mDb);
		settings = new Settings(this);
		cxt = this;

		warningData = new HashMap<String, String>();
		weatherWarningList = new ArrayList<WeatherWarning>();

		// Slots 1 to 6 match the labels in getLocationLabelId; a slot with no prefecture is
		// skipped and gets no row at all.
		for (int i = 1; i <= 6; i++) {
			final String pref = settings.loadAddressPref(i);
			final String city = settings.loadAddressCity(i);
			final String region = settings.loadAddressRegion(i);
			final String town = settings.loadAddressTown(i);

			if (pref == null || "".equals(pref)) {
				continue;
			}

			List<WarningCityCode> cityCodes = warningInfo.getWarningCityCodeList(pref, city, town, region);
			if (!cityCodes.isEmpty()) {
				// Only the first code's control place number picks the file, but the whole code
				// list goes to the task so every matching city row is merged into this place's
				// entry.
				new QueryWarningInfoTask(cityCodes, i).execute(fileNameOfWarningData(cityCodes.get(0).getControlPlaceNum()));
			} else {
				String[] warning_name = {getString(R.string.weatherwarninglist_load_failed)};
				// Type 0 has no colour branch in getView, so the failure text shows as a plain
				// chip.
				int[] warning_type = {0};
				WeatherWarning data = new WeatherWarning(i, getString(getLocationLabelId(i)), settings.loadPoint(i),
						warning_name, warning_type);
				weatherWarningList.add(data);
			}
		}

		// Places that have no warning city code are shown even when no task runs.
		setDataToListView(weatherWarningList);
		// Dismissed before any task has finished, because onPostExecute runs on the main thread
		// only after onCreate returns; entries from downloads appear later as each task completes.
		mProgressDialog.dismiss();

		TextView aboutEmergencyWarning = (TextView) findViewById(R.id.aboutEmergencyWarning);
		aboutEmergencyWarning.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEventGoogleAnalytics(getString(R.string.ga_weather_warnings),
						settings.loadCountryEn(),
						getString(R.string.ga_about_weather_warnings));
				Intent intent = new Intent(WeatherWarningListActivity.this, AboutWeatherWarningsActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onStart(){
		super.onStart();
		sendScreenGoogleAnalytics(getString(R.string.ga_weather_warnings));
	}

	/**
	 * Groups entries by place number 1 to 6 and keeps arrival order within a number; an entry with
	 * any other number is dropped. For example, arrivals for places 3, 1, 2 come out as 1, 2, 3.
	 */
	private List<WeatherWarning> sortDataToListView(List<WeatherWarning> list) {
		List<WeatherWarning> rstList = new ArrayList<WeatherWarning>();
		for (int i = 1; i <= 6; i++) {
			for (WeatherWarning data : list) {
				if (data.getLocationNo() == i) {
					rstList.add(data);
				}
			}
		}
		return rstList;
	}

	/**
	 * Every call attaches a fresh adapter, so the whole list redraws; a null list becomes empty.
	 */
	private void setDataToListView(List<WeatherWarning> list) {
		weatherWarningList = list;

		if (weatherWarningList == null) {
			weatherWarningList = new ArrayList<WeatherWarning>();
		}

		ListView lv = (ListView) this.findViewById(R.id.weatherwarning_list_view);
		lv.setAdapter(new WeatherWarningListAdapter());
	}

	@Override
	protected void switchActivity(Class<? extends Activity> cls) {
		super.switchActivity(cls);
		this.finish(); // このactivityを終了させる。
	}

	/**
	 * Any index outside 1 to 6 gives -1, which is not a valid resource id.
	 */
	private int getLocationLabelId(final int index) {
		switch (index) {
			case 1:
				return R.string.key_displayed_location_label1;
			case 2:
				return R.string.key_displayed_location_label2;
			case 3:
				return R.string.key_displayed_location_label3;
			case 4:
				return R.string.key_displayed_location_label4;
			case 5:
				return R.string.key_displayed_location_label5;
			case 6:
				return R.string.key_displayed_location_label6;
			default:
				return -1;
		}
	}

	/**
	 * doInBackground fetches one place's file off the main thread; onPostExecute then runs on the
	 * main thread and files the result under location, the slot number 1 to 6.
	 */
	public class QueryWarningInfoTask extends AsyncTask<String, Integer, String> {
		private List<WarningCityCode> municipalityCodeList;
		private int location;

		public QueryWarningInfoTask(List<WarningCityCode> municipalityCodeList, int location) {
			super();
			this.municipalityCodeList = municipalityCodeList;
			this.location = location;
		}

		@Override
		protected String doInBackground(String... urls) {
			if (warningData.containsKey(urls[0])) {
				return warningData.get(urls[0]);
			}

			HttpURLConnection conn = null;
			try {
				URL url = new URL(urls[0]);
				//指定されたURLへのコネクションを開く
				conn = (HttpURLConnection) url.openConnection();

				//コネクションから入力ストリームを取得
				InputStream is = new BufferedInputStream(conn.getInputStream());

				// Reads the body in 1024-byte chunks until read returns -1; toString decodes the
				// bytes with the platform default charset.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				while (true) {
					int read = is.read(buf, 0, buf.length);
					if (read == -1) {
						break;
					} else {
						bos.write(buf, 0, read);
					}
				}
				return bos.toString();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Disconnecting also closes the connection's input stream.
				if (conn != null) {
					conn.disconnect();
				}
			}

			// An empty result tells onPostExecute the download failed, so the place gets a
			// load-failed entry.
			return "";
		}

		// 改行で分割したcsv形式のデータの１行を引数で受け取り、それを,で分割し、WeatherWarningオブジェクトに追加。
		private void addWarningList(WeatherWarning watheWarning, String csvLine) {
			// Columns 2 onward are warning codes. Codes that are not found or whose type is "1"
			// are left out, and kept ones are packed from index 0, so the slots after them stay
			// null, and getView skips null names. When the entry already holds names, the result
			// is the union of old and new pairs without duplicates, type 3 first: old (2,A) plus
			// new (3,B) gives (3,B),(2,A).
			String[] csvLineData = csvLine.split(",");
			String[] warning_name = null;
			int[] warning_type = null;

			// A row with only the two location columns leaves both arrays null.
			if (csvLineData.length > 2) {
				warning_name = new String[csvLineData.length];
				warning_type = new int[csvLineData.length];
			}

			if (warningInfo == null) {
				warningInfo = WarningInfoMasterData.getInstance(mDb);
			}

			int cnt = 0;
			// 0と1は場所コード等のため飛ばす。
			for (int i = 2; i < csvLineData.length; i++) {
				// Parsing through Integer drops leading zeros before the lookup; a non-numeric
				// column throws NumberFormatException.
				Integer alertCode = Integer.valueOf(csvLineData[i]);
				WarningCode warningCode = warningInfo.getWarningCode(String.valueOf(alertCode),
						getApplicationContext());
				// どの地域でもこのタイミングではエラーにはならない。
				warning_name[cnt] = null;
				warning_type[cnt] = -1;
				// 警報（注意報ではない）のみ格納
				if (warningCode != null && "1".compareTo(warningCode.getType()) != 0) {
					warning_name[cnt] = warningCode.getName();
					warning_type[cnt] = Integer.valueOf(warningCode.getType());
					cnt++;
				}
			}

			// The entry is created with null arrays, so the first matching row just stores its
			// arrays, and only later rows reach this merge.
			if (watheWarning.getWarningName() != null && watheWarning.getWarningType() != null) {
				List<Pair<Integer, String>> list = new ArrayList<Pair<Integer, String>>();
				for (int i = 0; watheWarning.getWarningType().length > i; i++) {
					list.add(new Pair<Integer, String>(Integer.valueOf(watheWarning.getWarningType()[i]),
							watheWarning.getWarningName()[i]));
				}
				// A matching row that lists no codes adds nothing.
				for (int i = 0; warning_type != null && warning_type.length > i; i++) {
					// Pair equality compares both type and name, so the same name with a different
					// type stays a separate chip.
					if (!list.contains(new Pair<Integer, String>(Integer.valueOf(warning_type[i]), warning_name[i]))) {
						list.add(new Pair<Integer, String>(Integer.valueOf(warning_type[i]), warning_name[i]));
					}
				}
				warning_type = new int[list.size()];
				warning_name = new String[list.size()];
				int index = 0;
				for (Pair<Integer, String> p : list) {
					// Two passes: type 3 pairs first, then all the others, each pass in list
					// order.
					if (p.first == 3) {
						warning_type[index] = p.first;
						warning_name[index] = p.second;
						index++;
					}
				}
				for (Pair<Integer, String> p : list) {
					if (p.first != 3) {
						warning_type[index] = p.first;
						warning_name[index] = p.second;
						index++;
					}
				}
			}
			watheWarning.setWarningName(warning_name);
			watheWarning.setWarningType(warning_type);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A non-empty body whose rows match no city code leaves the entry with null arrays,
			// and the adapter then shows the none text.
			if (result.length() > 0) {
				String[] resultLines = result.split("\n");
				WeatherWarning data = new WeatherWarning(location, getString(getLocationLabelId(location)), settings.loadPoint(location), null, null);
				// 0はcsvの先頭に処理日時と項目名が書いてあるため飛ばす。
				for (int i = 1; i < resultLines.length; i++) {
					String[] csvLineData = resultLines[i].split(",");
					// Column 1 is the area code; going through Integer makes "0123" compare as
					// "123" against getCityID.
					Integer areaCode = Integer.valueOf(csvLineData[1]);

					for (WarningCityCode municipalityCode : municipalityCodeList) {
						if (String.valueOf(areaCode).equals(municipalityCode.getCityID())) {
							addWarningList(data, resultLines[i]);
						}
					}
				}
				weatherWarningList.add(data);
			} else {
				String[] warning_name = {getString(R.string.weatherwarninglist_load_failed)};
				int[] warning_type = {0};
				WeatherWarning data = new WeatherWarning(location, getString(getLocationLabelId(location)), settings.loadPoint(location),
						warning_name, warning_type);
				weatherWarningList.add(data);
			}

			// Tasks finish in any order, so the list is re-sorted and the adapter rebuilt after
			// each one.
			weatherWarningList = sortDataToListView(weatherWarningList);
			setDataToListView(weatherWarningList);

		}
	}

	/**
	 * Rows are display only, since isEnabled returns false for every position.
	 */
	private class WeatherWarningListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return weatherWarningList.size();
		}

		@Override
		public Object getItem(int position) {
			return weatherWarningList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.row_weatherwarning, null);
			}

			WeatherWarning weatherWarning = (WeatherWarning) getItem(position);
			LinearLayout linearLayout = (LinearLayout) row.findViewById(R.id.linear);
			// A recycled row still holds another place's chips.
			linearLayout.removeAllViews();

			if (weatherWarning != null) {
				TextView locationNum = (TextView) row.findViewById(R.id.warning_list_location_num);
				TextView locationName = (TextView) row.findViewById(R.id.warning_list_location_name);

				locationNum.setText(weatherWarning.getLocationLabel());
				locationName.setText(weatherWarning.getLocationName());

				String[] warningName = weatherWarning.getWarningName();
				int[] warningType = weatherWarning.getWarningType();

				// A null first name means no warning even if later slots hold names; otherwise
				// each non-null name becomes a chip.
				if (warningName != null && warningName[0] != null) {
					for (int i = 0; i < warningName.length; i++) {
						if (warningName[i] != null) {
							TextView button = new TextView(cxt);
							button.setPadding(15, 0, 15, 0);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							// The first chip gets no left margin, and later ones get 5 px of
							// spacing.
							if (i == 0) {
								params.setMargins(0, 0, 0, 5);
							} else {
								params.setMargins(5, 0, 0, 5);
							}
							button.setLayoutParams(params);
							button.setTextSize(15);
							button.setText(warningName[i]);

							int type = warningType[i];
							// Type 3 uses the emergency colour and type 2 the warning colour;
							// other types keep the default text and background.
							if (type == 3) {
								button.setTextColor(Color.WHITE);
								button.setBackgroundColor(getResources().getColor(R.color.emergency_warning));
							} else if (type == 2) {
								button.setTextColor(Color.WHITE);
								button.setBackgroundColor(getResources().getColor(R.color.warning));
							}
							linearLayout.addView(button);
						}
					}
				} else {
					TextView button = new TextView(cxt);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					button.setLayoutParams(params);
					button.setPadding(0, 0, 0, 5);
					button.setTextSize(15);
					button.setText(R.string.weatherwarninglist_none);
					linearLayout.addView(button);

				}
			}
			return row;
		}
	}
}
