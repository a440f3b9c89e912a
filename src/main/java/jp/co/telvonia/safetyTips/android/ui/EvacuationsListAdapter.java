/*
 * Builds one list row per evacuation record held by the Evacuations object from the list screen.
 * Each row shows the area name, title, disaster name and a shortened report time. Rows are
 * recycled through convertView, and the area name is looked up from the database every time a row
 * is bound.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Evacuations;
import jp.co.telvonia.safetyTips.android.model.Evacuations.Evacuation;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.model.Settings;
import jp.co.telvonia.safetyTips.android.util.DatabaseHelper;

class EvacuationsListAdapter extends BaseAdapter {

	Context mContext;
	private LayoutInflater mLayoutInflater;
	int mRowLayout;
	Evacuations mEvacuations;

	public EvacuationsListAdapter(Context context, int rowLayout, Evacuations evacuations) {

		mContext = context;
		mRowLayout = rowLayout;
		mEvacuations = evacuations;

		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		// The count follows the record list, which the list screen has already filtered before
		// creating this adapter.
		return mEvacuations.getEvacuation().size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			// Inflates only when no recycled row is given. A reused row has all four texts
			// overwritten below, so no stale values remain.
			convertView = mLayoutInflater.inflate(mRowLayout, null);
		}

		Evacuation evacuation = mEvacuations.getEvacuation().get(position);
		String targetAreaName = getTargetAreaName(evacuation.getMunicipalityId()
				.getMunicipalityIdList());

		((TextView) convertView.findViewById(R.id.evacuations_target_area))
				.setText(targetAreaName);

		((TextView) convertView.findViewById(R.id.evacuations_title)).setText(evacuation.getTitle());

		((TextView) convertView.findViewById(R.id.evacuations_disaster_name)).setText(evacuation
				.getDisasterName());

		// Parses the report time as yyyy/MM/dd HH:mm:ss and shows it as M/d HH:mm. This drops the
		// year and seconds, and the month and day lose their leading zeros while the hour and
		// minute keep them.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat toFormat = new SimpleDateFormat("M/d HH:mm");

		try {

			Date date = format.parse(evacuation.getReportDatetime());

			((TextView) convertView.findViewById(R.id.evacuations_report_date_time)).setText(toFormat	.format(date));
		} catch (ParseException e) {

			// If the text does not fit the input pattern, the row shows the raw string instead of
			// leaving the field blank.
			e.printStackTrace();

			((TextView) convertView.findViewById(R.id.evacuations_report_date_time))
					.setText(evacuation.getReportDatetime());
		}

		return convertView;
	}

	/**
	 * 対象地域名を取得する。
	 * 
	 * @param list
	 */
	public String getTargetAreaName(List<Integer> list) {

		// Same lookup as on the list screen. The codes become decimal strings, and Settings
		// resolves the name in the context's language.
		List<String> addressList = new ArrayList<String>();

		for (Integer code : list) {

			addressList.add(String.valueOf(code));
		}

		SQLiteDatabase database = new DatabaseHelper(mContext).openDb();
		Settings settings = new Settings(mContext);

		return settings.getAddressName(database,
				addressList.toArray(new String[addressList.size()]), Language.get(mContext));
	}
}
