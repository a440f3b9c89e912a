/*
 * Loads embassy records from the app's SQLite database and formats them as display strings.
 * loadEmbassyList fetches the rows for the country ID saved in Settings. loadEmbassyListByAlphabet
 * joins the country master and groups the rows for one index letter under a country name, and
 * isExistEmbassy checks whether any row has that index. The static builders turn lists into lines
 * carrying #title#, #phoneNumber-…# and #link-…# markers. Each loader opens its own DatabaseHelper
 * and closes the helper, database and cursor in finally.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.DatabaseHelper;

public class Embassy {
	private static String TABLE_EMBASSY = "Embassy";
	private static String TABLE_COUNTRY_MASTER = "CountryMaster";

	/**
	 * Quoted because index is an SQL keyword.
	 */
	private static String COLUMN_INDEX = "\"index\"";
	private static String COLUMN_PREFECTURE = "prefectures";
	private static String COLUMN_ADDRESS = "address";
	private static String COLUMN_TEL_1 = "tel_1";
	private static String COLUMN_TEL_2 = "tel_2";
	private static String COLUMN_URL = "url";
	private static String COLUMN_COUNTRY_ID = "country_id";
	private static String COLUMN_COUNTRY_NAME_EN = "country_name_en";

	/**
	 * Comes from Settings in loadEmbassyList, or is built from the joined names in the alphabet
	 * loader, where it is also the grouping key.
	 */
	private String countryName;
	private String prefectrue;
	private String address;
	private String tel1;
	private String tel2;
	private String url;

	public static List<Embassy> loadEmbassyList(Context context) {
		List<Embassy> embassylist = new ArrayList<Embassy>();

		Settings st = new Settings(context);
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.openDb();

		String query = "select "
			+ COLUMN_PREFECTURE + ","
			+ COLUMN_ADDRESS + ","
			+ COLUMN_TEL_1 + ","
			+ COLUMN_TEL_2 + ","
			+ COLUMN_URL
			+ " from " + TABLE_EMBASSY
			+ " where " + COLUMN_COUNTRY_ID + "=?;";

		// The saved country ID is bound as a string parameter; each row receives the saved country
		// name from Settings rather than a database value.
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(st.loadCountryId()) });

		try {
			while (cursor.moveToNext()) {
				Embassy embassy = new Embassy();
				
				embassy.setCountryName(st.loadCountry());
				embassy.setPrefectrue(
						cursor.getString(cursor.getColumnIndex(COLUMN_PREFECTURE)));
				embassy.setAddress(
						cursor.getString(cursor.getColumnIndex(COLUMN_ADDRESS)));
				embassy.setTel1(
						cursor.getString(cursor.getColumnIndex(COLUMN_TEL_1)));
				embassy.setTel2(
						cursor.getString(cursor.getColumnIndex(COLUMN_TEL_2)));
				embassy.setUrl(
						cursor.getString(cursor.getColumnIndex(COLUMN_URL)));

				embassylist.add(embassy);
			}
		} finally {
			helper.close();
			db.close();
			cursor.close();
		}
		return embassylist;
	}

	public static TreeMap<String, List<Embassy>> loadEmbassyListByAlphabet(
			char index, Context context) {
		TreeMap<String, List<Embassy>> embassyMap
			= new TreeMap<String, List<Embassy>>();

		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.openDb();

		String query = "select "
			+ TABLE_EMBASSY + "." + COLUMN_PREFECTURE + ","
			+ TABLE_EMBASSY + "." + COLUMN_ADDRESS + ","
			+ TABLE_EMBASSY + "." + COLUMN_TEL_1 + ","
			+ TABLE_EMBASSY + "." + COLUMN_TEL_2 + ","
			+ TABLE_EMBASSY + "." + COLUMN_URL + ","
			+ TABLE_COUNTRY_MASTER + "." + COLUMN_COUNTRY_NAME_EN + ","
			+ TABLE_COUNTRY_MASTER + "." + context.getString(R.string.COUNTRY_NAME) + " as local_country_name from Embassy "
			+ " inner join CountryMaster on " 
			+ TABLE_EMBASSY + "." + COLUMN_COUNTRY_ID + " = "
			+ TABLE_COUNTRY_MASTER + "." + COLUMN_COUNTRY_ID
			+ " where " + TABLE_EMBASSY + "." + COLUMN_INDEX + "=?;";

		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(index) });

		try {
			while (cursor.moveToNext()) {
				Embassy embassy = new Embassy();

				embassy.setPrefectrue(
						cursor.getString(cursor.getColumnIndex(TABLE_EMBASSY + "." +
							COLUMN_PREFECTURE)));
				embassy.setAddress(
						cursor.getString(cursor.getColumnIndex(TABLE_EMBASSY + "." +
							COLUMN_ADDRESS)));
				embassy.setTel1(
						cursor.getString(cursor.getColumnIndex(TABLE_EMBASSY  + "." +
							COLUMN_TEL_1)));
				embassy.setTel2(
						cursor.getString(cursor.getColumnIndex(TABLE_EMBASSY + "." +
							COLUMN_TEL_2)));
				embassy.setUrl(
						cursor.getString(cursor.getColumnIndex(TABLE_EMBASSY + "." +
							COLUMN_URL)));
				String defaultCountryName = cursor.getString(cursor.getColumnIndex(TABLE_EMBASSY + "." +
							COLUMN_COUNTRY_NAME_EN));
				String localCountryName = cursor.getString(cursor.getColumnIndex("local_country_name"));

				// When the resource names the English column itself, the name appears once;
				// otherwise it reads as English name then localized name in parentheses, such as A
				// (B).
				if (COLUMN_COUNTRY_NAME_EN.equals(context.getString(R.string.COUNTRY_NAME))) {
					embassy.setCountryName(defaultCountryName);
				} else {
					embassy.setCountryName(defaultCountryName + " (" + localCountryName + ")");
				}

				// TreeMap keeps countries in natural String order, and rows with the same country
				// name are appended to one list in cursor order.
				if (embassyMap.containsKey(embassy.countryName)) {
					embassyMap.get(embassy.getCountryName()).add(embassy);
				} else {
					List<Embassy> list = new ArrayList<Embassy>();
					list.add(embassy);

					embassyMap.put(embassy.getCountryName(), list);
				}
			}
		} finally {
			helper.close();
			db.close();
			cursor.close();
		}
		return embassyMap;
	}

	/**
	 * Each country key becomes a #title# line followed by its entries with URLs shown; the
	 * per-list title is off because the key already supplies one.
	 */
	public static List<String> EmbassyListToString(
			TreeMap<String, List<Embassy>> list) {
		List<String> output = new ArrayList<String>();

		for ( Map.Entry<String, List<Embassy>> entry : list.entrySet() ) {
			output.add("#title#" + entry.getKey());
			output.addAll(
					embassyListToString(entry.getValue(), false, true));
		}

		return output;
	}

	/**
	 * Each entry gives the prefecture and address joined by a newline, then one marker line per
	 * non-empty phone number and, when isVisibleURL is set, per non-empty URL; the value appears
	 * both in the marker and after the second #. An empty list returns nothing, and the title
	 * comes from the first entry only.
	 */
	public static List<String> embassyListToString(
			List<Embassy> list, boolean isOutputTitle, boolean isVisibleURL) {
		List<String> output = new ArrayList<String>();

		if ( list.size() == 0 ) {
			return output;
		}

		if ( isOutputTitle
			&& list.get(0).getCountryName() != null
			&& list.get(0).getCountryName().equals("") == false ) {
			output.add("#title#" + list.get(0).getCountryName());
		}

		for ( Embassy embassy : list ) {
			String address = embassy.prefectrue + "\n" + embassy.address;

			output.add(address);

			if ( embassy.tel1 != null && embassy.tel1.equals("") == false ) {
				output.add("#phoneNumber-" + embassy.tel1 + "#" + embassy.tel1);
			}
			if ( embassy.tel2 != null && embassy.tel2.equals("") == false ) {
				output.add("#phoneNumber-" + embassy.tel2 + "#" + embassy.tel2);
			}

			if ( isVisibleURL
					&& embassy.url != null && embassy.url.equals("") == false ) {
				output.add("#link-" + embassy.url + "#" + embassy.url);
			}
		}

		return output;
	}

	public static boolean isExistEmbassy(char index, Context context) {
		boolean isExist;

		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.openDb();

		String query = "select "
			+ COLUMN_INDEX + " from " + TABLE_EMBASSY
			+ " where " + COLUMN_INDEX + "=?;";
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(index) });

		try {
			// Any matching row makes this true; the count is read before the cursor is closed.
			isExist = cursor.getCount() > 0;
		} finally {
			helper.close();
			db.close();
			cursor.close();
		}

		return isExist;
	}

	public String getCountryName ( ) {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getPrefectrue ( ) {
		return prefectrue;
	}

	public void setPrefectrue ( String prefectrue ) {
		this.prefectrue = prefectrue;
	}

	public String getAddress ( ) {
		return address;
	}

	public void setAddress ( String address) {
		this.address = address;
	}

	public String getTel1 ( ) {
		return tel1;
	}

	public void setTel1(String tel1 ) {
		this.tel1 = tel1;
	}

	public String getTel2 ( ) {
		return tel2;
	}

	public void setTel2(String tel2 ) {
		this.tel2 = tel2;
	}

	public String getUrl ( ) {
		return url;
	}

	public void setUrl(String url ) {
		this.url = url;
	}
}
