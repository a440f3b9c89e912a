/*
 * Looks up alert master data in a SQLite database through one shared instance. getWarningCode
 * reads one WarningCode row and picks its name column from the device language.
 * getWarningCityCodeList reads WarningCityCode rows for four municipality IDs and retries with
 * MunicipalityID_3 = -1 when none match. Results are put into static maps, keyed by code or by the
 * joined IDs. The static database handle is set only when the first instance is built, so closeDB
 * closes it for every caller.
 */
package jp.co.telvonia.safetyTips.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.telvonia.safetyTips.android.model.Language;

/**
 * アラートマスタデータ取得
 */
public class WarningInfoMasterData {

	private static WarningInfoMasterData instance;
	private static SQLiteDatabase db;
	/**
	 * Set again from the Context on each getWarningCode call, then compared with each Language
	 * value to choose the name column.
	 */
	private String language;

	/**
	 * Keyed by WarningCode.getCode, which is the decimal text of the row's second column.
	 */
	private static HashMap<String, WarningCode> warningCodeMap = new HashMap<String, WarningCode>();
	/**
	 * Keyed by the four municipality IDs joined with commas in the order 1, 2, 3, 0.
	 */
	private static HashMap<String, List<WarningCityCode>> warningCityCodeMap = new HashMap<String, List<WarningCityCode>>();

	public void closeDB() {
		db.close();
	}

	private WarningInfoMasterData(SQLiteDatabase sqlitedb) {
		db = sqlitedb;
    }

	/**
	 * The argument is used only on the first call; later calls return the existing instance and
	 * ignore the database passed in. Being synchronized keeps two first calls from building two
	 * instances.
	 */
	public static synchronized WarningInfoMasterData getInstance(SQLiteDatabase sqlitedb) {
		if(instance == null) instance = new WarningInfoMasterData(sqlitedb);
		return instance;
	}

    public WarningCode getWarningCode(String warningCode, Context context) {
    	language = Language.get(context);

    	if (warningCodeMap.containsKey(warningCode)) {
    		warningCodeMap = new HashMap<String, WarningCode>();
    	}

		String sql = "select * from WarningCode where code = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(warningCode) });
		if (cursor.moveToFirst()) {
			WarningCode code = new WarningCode();
			code.setType(cursor.getString(0));
			// The code column is read as an integer and turned back into text, so the stored code
			// is its decimal form.
			code.setCode(String.valueOf(cursor.getInt(1)));
			// Column 2 holds the Japanese name and columns 4 to 16 follow the order of these
			// branches, so Korean reads column 4 and Mongolian column 16. Any language not listed
			// falls to column 3.
			if (language.equals(Language.Japanese.getLang())) {
				code.setName(cursor.getString(2));
			} else if (language.equals(Language.Korean.getLang())) {
				code.setName(cursor.getString(4));
			} else if (language.equals(Language.Chinese_simplified.getLang())) {
				code.setName(cursor.getString(5));
			} else if (language.equals(Language.Chinese_traditional.getLang())) {
				code.setName(cursor.getString(6));
			} else if (language.equals(Language.Vietnamese.getLang())) {
				code.setName(cursor.getString(7));
			} else if (language.equals(Language.Spanish.getLang())) {
				code.setName(cursor.getString(8));
			} else if (language.equals(Language.Portuguese.getLang())) {
				code.setName(cursor.getString(9));
			} else if (language.equals(Language.Thai.getLang())) {
				code.setName(cursor.getString(10));
			} else if (language.equals(Language.Indonesian.getLang())) {
				code.setName(cursor.getString(11));
			} else if (language.equals(Language.Tagalog.getLang())) {
				code.setName(cursor.getString(12));
			} else if (language.equals(Language.Nepali.getLang())) {
				code.setName(cursor.getString(13));
			} else if (language.equals(Language.Khmer.getLang())) {
				code.setName(cursor.getString(14));
			} else if (language.equals(Language.Burmese.getLang())) {
				code.setName(cursor.getString(15));
			} else if (language.equals(Language.Mongolian.getLang())) {
				code.setName(cursor.getString(16));
			} else {
				code.setName(cursor.getString(3));
			}
			warningCodeMap.put(code.getCode(), code);
			cursor.close();
			return code;
		}
		cursor.close();
		return null;
    }

    public WarningCityCode getWarningCityCode(String municipalityID_1, String municipalityID_2, String municipalityID_3, String municipalityID_0) {
		List<WarningCityCode> warningCityCodeList = getWarningCityCodeList(municipalityID_1, municipalityID_2, municipalityID_3, municipalityID_0);
		// Only the first row is used. An empty list gives null.
		return warningCityCodeList.isEmpty() ? null : warningCityCodeList.get(0);
    }

	public List<WarningCityCode> getWarningCityCodeList(String municipalityID_1, String municipalityID_2, String municipalityID_3, String municipalityID_0) {
		// For example, IDs "1", "2", "3" and "0" give the key "1,2,3,0".
		String key = municipalityID_1 + "," + municipalityID_2 + "," + municipalityID_3 + "," + municipalityID_0;

    	if (warningCityCodeMap.containsKey(key)) {
    		warningCityCodeMap = new HashMap<String, List<WarningCityCode>>();
    	}

		String sql = "select * from WarningCityCode "
				+ "where MunicipalityID_0 = ?"
				+ " and   MunicipalityID_1 = ?"
				+ " and   MunicipalityID_2 = ?"
				+ " and   MunicipalityID_3 = ?"
				+ " order by MunicipalityID_3 desc;";
		// The values are bound in the order 0, 1, 2, 3 to match the placeholders, not in the order
		// of the method's parameters.
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(municipalityID_0),
				String.valueOf(municipalityID_1),
				String.valueOf(municipalityID_2),
				String.valueOf(municipalityID_3) });
		// If the -1 retry also finds nothing, the loop below does not run, and an empty list is
		// stored and returned.
		if (cursor.getCount() == 0) {
			// 該当なしの場合は MunicipalityID_3 = -1 の行で再検索
			cursor.close();
			sql = "select * from WarningCityCode "
					+ "where MunicipalityID_0 = ?"
					+ " and   MunicipalityID_1 = ?"
					+ " and   MunicipalityID_2 = ?"
					+ " and   MunicipalityID_3 = -1"
					+ " order by MunicipalityID_3 desc;";
			cursor = db.rawQuery(sql, new String[] {
					String.valueOf(municipalityID_0),
					String.valueOf(municipalityID_1),
					String.valueOf(municipalityID_2) });
		}

		List<WarningCityCode> warningCityCodeList = new ArrayList<WarningCityCode>();
		while (cursor.moveToNext()) {
			WarningCityCode code = new WarningCityCode();
			// Columns 4 to 9 of each row fill the six fields; the city ID is read through getInt,
			// so it is kept as decimal text.
			code.setCityID(String.valueOf(cursor.getInt(4)));
			code.setCityName(cursor.getString(5));
			code.setControlPlaceName(cursor.getString(6));
			code.setControlPlaceSign(cursor.getString(7));
			code.setControlPlaceNum(cursor.getString(8));
			code.setWeatherAreaCode(cursor.getString(9));
			warningCityCodeList.add(code);
		}
		cursor.close();

		warningCityCodeMap.put(key, warningCityCodeList);

		return warningCityCodeList;
    }
}
