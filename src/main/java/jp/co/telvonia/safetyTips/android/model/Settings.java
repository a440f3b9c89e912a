/*
 * Manages the app's user settings: it keeps them in one private SharedPreferences file, reads
 * country, landmark and municipality master data from a local SQLite database through
 * DatabaseHelper, and sends settings to a server through AsyncHttpClient. Most save methods send
 * first and write the preferences only inside the success callback, then forward the result to the
 * caller's callback. Location settings use six slots (whichLocation 1 to 6). Each slot has its own
 * keys for a display label, region, prefecture, city and town ids, plus a "point" entry of the
 * form method:ids, and the getXxxId switch methods map a slot to those keys. Every server send
 * needs a stored registration id, and saveNewRegistrationId stores a new id and then re-sends the
 * country and each stored slot.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.db.WarningCityCode;
import jp.co.telvonia.safetyTips.android.db.WarningInfoMasterData;
import jp.co.telvonia.safetyTips.android.util.AsyncHttpClient;
import jp.co.telvonia.safetyTips.android.util.DatabaseHelper;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;

/**
 * 設定モデル
 */
public class Settings {
	/** アプリケーションコンテキスト */
	private Context mContext;

	/**
	 * コンストラクタ
	 * 
	 * @param context	アプリケーションコンテキスト
	 */
	public Settings(Context context) {
		// Every preference access and every getString call goes through this context, so it must
		// stay valid for the object's lifetime.
		mContext = context;
	}
	
	/**
	 * 国の設定をサーバーへ送信し保存
	 * 
	 * @param countryId	国コード
	 * @param callback	非同期コールバック
	 */
	public void saveCountry(final String countryId, final IAsyncCommunicationCallback callback) {		
		// The country id and the sent flag are written only after the server accepts the request,
		// so on any error loadCountryId still returns the previous value.
		sendCountry(countryId, new IAsyncCommunicationCallback() {
			@Override
			public void onLoad(String data) {					
				saveStringPref(countryId, R.string.key_country_id);
				saveBooleanPref(true, R.string.key_send_country_setting_flg);
					
				// The callback may be null, and saveNewRegistrationId passes null to re-send the
				// country quietly; the inner callback handed to sendCountry is never null.
				if(callback != null) {
					callback.onLoad(data);
				}
			}
			
			@Override
			public void onError(Exception e) {
				e.printStackTrace();
					
				if(callback != null) {
					callback.onError(e);
				}
			}
		});
	}
	
	/**
	 * 前回設定の国を取得
	 * 
	 * @return 国の名称 (未設定の場合はnull)
	 */
	public String loadCountry() {
		DatabaseHelper helper = new DatabaseHelper(mContext);
        SQLiteDatabase db = helper.openDb();
		
        // The name column comes from the COUNTRY_NAME string resource, and the saved id is inlined
        // as text; with no saved id the literal text null is inlined, so no row is found unless a
        // country id is that text.
        String sql = "select " + mContext.getString(R.string.COUNTRY_NAME) + " from CountryMaster where country_id='" + loadCountryId() + "' limit 1;";
		Cursor cursor = db.rawQuery(sql, null);
		
		try {
			String countryName = null;
		    
			// An empty cursor leaves countryName null, which is the documented "not set" result.
			if(cursor.getCount() > 0) {
			        cursor.moveToFirst();
			       
			        countryName = cursor.getString(0);
			}
		    	    
			return countryName;
		} finally {
			// Closing in finally releases the helper, database and cursor even when getString
			// throws.
			helper.close();
			db.close();
			cursor.close();
		}
	}
	
	/**
	 * 前回設定の国を英語名で取得
	 * 
	 * @return 国の名称 (未設定の場合はnull)
	 */
	public String loadCountryEn() {
		DatabaseHelper helper = new DatabaseHelper(mContext);
        SQLiteDatabase db = helper.openDb();
		
		// Same lookup as loadCountry, but the column is fixed to the English name, whatever the
		// display language.
		String sql = "select country_name_en from CountryMaster where country_id='" + loadCountryId() + "' limit 1;";
		Cursor cursor = db.rawQuery(sql, null);
		
		try {
			String countryName = null;
		    
			if(cursor.getCount() > 0) {
			        cursor.moveToFirst();
			       
			        countryName = cursor.getString(0);
			}
		    	    
			return countryName;
		} finally {
			helper.close();
			db.close();
			cursor.close();
		}
	}
	
	/**
	 * 前回設定の国コードを取得
	 * 
	 * @return 国コード (未設定の場合はnull)
	 */
	public String loadCountryId() {
		// Returns null when no country was ever saved, because loadStringPref defaults to null.
		return loadStringPref(R.string.key_country_id);
	}
	
	/**
	 * 国選択リストを取得
	 * 
	 * @return 国選択リスト (TreeMap<表示名,国コード>)
	 */
	public TreeMap<String, String> loadCountryMap() {
		// Returns a map of display name to country id. Because TreeMap sorts its keys by String
		// order, the ORDER BY in the query does not decide the final order. Two rows with the same
		// display name keep only the id of the later row.
		DatabaseHelper helper = new DatabaseHelper(mContext);
        SQLiteDatabase db = helper.openDb();
		
		// 表示言語を取得
		String lang = loadLanguage();
		
		// 表示名に設定するカラム名を選択
		int nameColId = 2;
		// The stored language must equal a Locale.toString() value, such as "ja", "ko", "zh_CN" or
		// "zh_TW", to pick columns 1, 3, 4 or 5. Any other value, including null, keeps column 2,
		// the English name.
		if (Locale.JAPANESE.toString().equals(lang)) {
		    // 日本語
		    nameColId = 1;
		}
		else if (Locale.ENGLISH.toString().equals(lang)) {
		    // 英語
		    nameColId = 2;
		}
		else if (Locale.KOREAN.toString().equals(lang)) {
			// 韓国語
		    nameColId = 3;
		}
		else if (Locale.SIMPLIFIED_CHINESE.toString().equals(lang)) {
		    // 中国語簡体字
		    nameColId = 4;
		}
		else if (Locale.TRADITIONAL_CHINESE.toString().equals(lang)) {
		    // 中国語繁体字
		    nameColId = 5;
		}
		

		// 国情報を収集
		TreeMap<String,String> countryMap = new TreeMap<>();
		// The format call only inserts a fixed column name, so the statement never changes.
		String sql = String.format("select * from CountryMaster ORDER BY %s;", "country_name_en");
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while ( cursor.moveToNext() ) {
				String countryName;
				// English stands alone, while other languages give "English (local)". For example,
				// English "X" and local "Y" give "X (Y)", so sorting still goes by the English
				// name first.
				if (nameColId == 2) {
				    countryName = cursor.getString(nameColId);
				} else {
				    countryName = cursor.getString(2) + " (" + cursor.getString(nameColId) + ")";
				    
				}
				// Column 0 of the select * row is taken as the country id and becomes the map
				// value.
				countryMap.put(countryName, cursor.getString(0));
			}
		}
		finally {
			helper.close();
			db.close();
			cursor.close();
		}
		
		return countryMap;
	}
	
	/**
	 * 指定の観光地をサーバーへ送信し保存
	 * 
	 * @param landmarkId	観光地ID
	 * @param whichLocation	場所の種類(1-6)
	 * @param landmarkName	観光地名
	 * @param address	住所情報
	 * @param callback	非同期コールバック
	 */
	public void saveLandmark(final String landmarkId, final int whichLocation, final String landmarkName, final LocationAddress address, final IAsyncCommunicationCallback callback) {		
		// The slot label stored here is the landmark name, not the address text, and the ids come
		// from the address. The address must carry pref, city and town objects, and callback must
		// be non-null because it is called without a check.
		send(address, whichLocation, new IAsyncCommunicationCallback() {
			@Override
			public void onLoad(String data) {					
				// Each key lookup returns -1 for a slot outside 1 to 6, so the >= 0 tests skip the
				// write instead of calling getString(-1).
				int pref = getPreferenceId(whichLocation);
				if (pref >= 0){
					saveStringPref(landmarkName, pref);
				}
				pref = getPrefId(whichLocation);
				if (pref >= 0){
					saveStringPref(String.valueOf(address.getPref().getId()), pref);
				}
				pref = getCityId(whichLocation);
				if (pref >= 0){
					saveStringPref(String.valueOf(address.getCity().getId()), pref);
				}
				pref = getRegionId(whichLocation);
				if (pref >= 0){
					saveStringPref(String.valueOf(address.getRegionId()), pref);
				}
				pref = getTownId(whichLocation);
				if (pref >= 0){
					saveStringPref(String.valueOf(address.getTown().getId()), pref);
				}
					
				callback.onLoad(data);
			}
			
			@Override
			public void onError(Exception e) {
				e.printStackTrace();
					
				callback.onError(e);
			}
		});
	}
	
	/**
	 * 場所選択リストを取得
	 * 
	 * @return 場所選択リスト
	 */
	public List<String> loadlamdMarkMap() {
		// Builds landmark display names in query order. Unlike loadCountryMap, the list keeps the
		// SQL ordering by English name and keeps duplicates.
		DatabaseHelper helper = new DatabaseHelper(mContext);
		SQLiteDatabase db = helper.openDb();
		
		// 表示言語を取得
		String lang = loadLanguage();
		
		// 表示名に設定するカラム名を選択
		int nameColId = 2;
		// Same language-to-column choice as loadCountryMap, so the Landmark table must use the
		// same positional layout: id, then Japanese, English, Korean and the two Chinese names.
		if (Locale.JAPANESE.toString().equals(lang)) {
			// 日本語
			nameColId = 1;
		}
		else if (Locale.ENGLISH.toString().equals(lang)) {
			// 英語
			nameColId = 2;
		}
		else if (Locale.KOREAN.toString().equals(lang)) {
			// 韓国語
			nameColId = 3;
		}
		else if (Locale.SIMPLIFIED_CHINESE.toString().equals(lang)) {
			// 中国語簡体字
			nameColId = 4;
		}
		else if (Locale.TRADITIONAL_CHINESE.toString().equals(lang)) {
			// 中国語繁体字
			nameColId = 5;
		}

		// 観光地情報を収集
		List<String> landmarkList = new ArrayList<String>();
		// Rows are filtered on the column named by the LANDMARK_NAME resource, while the shown
		// name is read by column position below.
		String sql = String.format("SELECT * FROM Landmark WHERE %s != '' ORDER BY LandmarkName_en;", mContext.getString(R.string.LANDMARK_NAME));
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while ( cursor.moveToNext() ) {
				String landmarkName;
				if (nameColId == 2) {
					landmarkName = cursor.getString(nameColId);
				} else {
					landmarkName = cursor.getString(2) + " (" + cursor.getString(nameColId) + ")";
				}
				landmarkList.add(landmarkName);
			}
		}
		finally {
			helper.close();
			db.close();
			cursor.close();
		}

		return landmarkList;
	}
	
	/**
	 * 指定の場所をサーバーへ送信し保存
	 * 
	 * @param whichLocation	場所の種類(1-6)
	 * @param address	住所情報
	 * @param callback	非同期コールバック
	 */
	public void saveLocation(final int whichLocation, final LocationAddress address, final IAsyncCommunicationCallback callback) {		
		// The label is address.toString() with its first parenthesised part removed by
		// removeParens. The address must carry pref, city and town objects, and callback must be
		// non-null.
		send(address, whichLocation, new IAsyncCommunicationCallback() {
			@Override
			public void onLoad(String data) {					
				int pref = getPreferenceId(whichLocation);
				if (pref >= 0){
					saveStringPref(removeParens(address.toString()), pref);
				}				
				pref = getPrefId(whichLocation);
				if (pref >= 0){
					saveStringPref(String.valueOf(address.getPref().getId()), pref);
				}
				pref = getCityId(whichLocation);
				if (pref >= 0){
					saveStringPref(String.valueOf(address.getCity().getId()), pref);
				}
				pref = getTownId(whichLocation);
				if (pref >= 0){
					saveStringPref(String.valueOf(address.getTown().getId()), pref);
				}			
				pref = getRegionId(whichLocation);
				if (pref >= 0){
					saveStringPref(String.valueOf(address.getRegionId()), pref);
				}		
				// Slot 6 is tied to GPS auto-update, so saving it turns the flag on as the string
				// "true", which loadGpsAuto returns.
				if(whichLocation == 6){
					saveStringPref("true", R.string.key_gps_auto);
				}

				callback.onLoad(data);
			}
			
			@Override
			public void onError(Exception e) {
				e.printStackTrace();
					
				callback.onError(e);
			}
		});
	}
	
	/**
	 * 設定の場所を取得
	 * 
	 * @param whichLocation	場所の種類
	 * @return 場所の名称
	 */
	public String loadLocationLabel(int whichLocation) {
		// Gives null for a slot outside 1 to 6 or for a slot whose label was never saved.
		int pref = getPreferenceId(whichLocation); 
		if (pref >= 0){
			return loadStringPref(pref);
		}
		return null;
	}
	
	/**
	 * 保存済みの都道府県を取得
	 * 
	 * @param whichLocation	場所の種類
	 * @return 都道府県
	 */
	public String loadAddressPref(int whichLocation) {
		int pref = getPrefId(whichLocation);
		if (pref >= 0){
			return loadStringPref(pref);
		}
		return null;
	}
	
	/**
	 * 保存済みの市区町村を取得
	 * 
	 * @param whichLocation	場所の種類
	 * @return 市区町村
	 */
	public String loadAddressCity(int whichLocation) {
		int city = getCityId(whichLocation);
		if (city >= 0){
			return loadStringPref(city);
		}
		return null;
	}
	
	/**
	 * 保存済みの地区を取得
	 *
	 * @param whichLocation	場所の種類
	 * @return 地区
	 */
	public String loadAddressRegion(int whichLocation) {
		int region = getRegionId(whichLocation);
		if (region >= 0){
			return loadStringPref(region);
		}
		return null;
	}

	/**
	 * 保存済みの町名を取得
	 * 
	 * @param whichLocation	場所の種類
	 * @return 町名
	 */
	public String loadAddressTown(int whichLocation) {
		int pref = getTownId(whichLocation); 
		if (pref >= 0){
			return loadStringPref(pref);
		}
		return null;
	}
		
	/**
	 * エリアコードの取得
	 * 
	 * @param whichLocation	場所の種類(1-6)
	 * @return エリアコード
	 */
	public String loadAreaCode(int whichLocation) {
		// whichLocation must be 1 to 6, because the key lookups return -1 otherwise and
		// getString(-1) throws. Region, prefecture and city are required, or the result is null;
		// town may be absent. A place with no warning city code also gives null.
		String region = loadStringPref(getRegionId(whichLocation));
		String pref = loadStringPref(getPrefId(whichLocation));
		String city = loadStringPref(getCityId(whichLocation));
		String town = loadStringPref(getTownId(whichLocation));
		
		if ((region == null) || (pref == null) || (city == null)) {
			return null;
		}
			
	    // The prefecture, city, town and region ids are passed as their stored strings, and the
	    // town may be null here.
	    SQLiteDatabase db = new DatabaseHelper(mContext).openDb();
	    WarningInfoMasterData data = WarningInfoMasterData.getInstance(db);
	    WarningCityCode wc = data.getWarningCityCode(pref, city, town, region);
	    return (wc == null) ? null : wc.getWeatherAreaCode();
	}
	
	
	/**
	 * コントロールプレイスナンバーの取得
	 * 
	 * @param whichLocation	場所の種類(1-6)
	 * @return コントロールプレイスナンバー
	 */
	public String loadControlPlaceNumber(int whichLocation) {
		// Follows the same rules as loadAreaCode: a slot outside 1 to 6 fails at getString(-1),
		// and a missing region, prefecture or city gives null. The only difference is that this
		// returns the control place number of the match.
		String region = loadStringPref(getRegionId(whichLocation));
		String pref = loadStringPref(getPrefId(whichLocation));
		String city = loadStringPref(getCityId(whichLocation));
		String town = loadStringPref(getTownId(whichLocation));
		
		if ((region == null) || (pref == null) || (city == null)) {
			return null;
		}
			
	    SQLiteDatabase db = new DatabaseHelper(mContext).openDb();
	    WarningInfoMasterData data = WarningInfoMasterData.getInstance(db);
	    WarningCityCode wc = data.getWarningCityCode(pref, city, town, region);
	    return (wc == null) ? null : wc.getControlPlaceNum();
	}
	
	/**
	 * 設定の場所を削除
	 * 
	 * @param whichLocation		場所の種類
	 * @param callback			非同期コールバック
	 */
	public void deleteLocaion(final int whichLocation, final IAsyncCommunicationCallback callback) {		
		// A null address makes send put "delete" in both the location and location_id parameters.
		// The slot's preferences are cleared only after the server accepts.
		send(null, whichLocation, new IAsyncCommunicationCallback() {			
			@Override
			public void onLoad(String data) {
				int pref = getPreferenceId(whichLocation);
				if (pref >= 0){
					// Writing null through putString removes the key, so later loads see null as
					// if it were never set.
					saveStringPref(null, pref);
				}
				pref = getPrefId(whichLocation);
				if (pref >= 0){
					saveStringPref(null, pref);
				}
				pref = getCityId(whichLocation);
				if (pref >= 0){
					saveStringPref(null, pref);
				}
				pref = getRegionId(whichLocation);
				if (pref >= 0){
					saveStringPref(null, pref);
				}
				pref = getTownId(whichLocation);
				if (pref >= 0){
					saveStringPref(null, pref);
				}	
				// Clearing slot 6 also turns GPS auto-update off.
				if(whichLocation == 6){
					saveStringPref("false", R.string.key_gps_auto);
				}
					
				callback.onLoad(data);
			}
				
			@Override
			public void onError(Exception e) {
				e.printStackTrace();
					
				callback.onError(e);
			}
		});
		
		// This runs as soon as the request has started, without waiting for the reply. The point
		// entry is therefore gone even if the server later fails, or if send reported an error at
		// once for a missing registration id.
		deletePoint(whichLocation);
	}
	
	/**
	 * Preference ユーザ設定
	 * 
	 * @param val キーに対して保存する値
	 * @param key ユーザ設定のキー
	 */
	public void saveStringPref(String val, int key) {
		// All settings share the one private file named by key_shared_pref, and key is a string
		// resource id resolved to the real key. commit writes synchronously, so a load made right
		// after this sees the value.
		SharedPreferences pref = mContext.getSharedPreferences(mContext.getString(R.string.key_shared_pref), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(mContext.getString(key), val);
		editor.commit();
	}
	
	/**
	 * A null default lets callers tell "never saved" apart from an empty string.
	 */
	private String loadStringPref(int key) {
		SharedPreferences pref = mContext.getSharedPreferences(mContext.getString(R.string.key_shared_pref), Context.MODE_PRIVATE);
		return pref.getString(mContext.getString(key), null);
	}
	
	private void saveBooleanPref(boolean val, int key) {
		SharedPreferences pref = mContext.getSharedPreferences(mContext.getString(R.string.key_shared_pref), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(mContext.getString(key), val);
		editor.commit();
	}
	
	/**
	 * The caller picks the default returned when the key is absent, for example false for the
	 * country-sent flag.
	 */
	private boolean loadBooleanPref(int key, boolean def) {
		SharedPreferences pref = mContext.getSharedPreferences(mContext.getString(R.string.key_shared_pref), Context.MODE_PRIVATE);
		return pref.getBoolean(mContext.getString(key), def);
	}
	
	private void saveLongPref(long val, int key) {
		SharedPreferences pref = mContext.getSharedPreferences(mContext.getString(R.string.key_shared_pref), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(mContext.getString(key), val);
		editor.commit();
	}
	
	/**
	 * loadPushDate uses 0 as the default, so an unset key gives a Date at time zero.
	 */
	private long loadLongPref(int key, long def) {
		SharedPreferences pref = mContext.getSharedPreferences(mContext.getString(R.string.key_shared_pref), Context.MODE_PRIVATE);
		return pref.getLong(mContext.getString(key), def);
	}
	
	/**
	 * 設定内の場所リストを取得
	 * 
	 * @return	設定ナンバーためのリスト
	 */
	public List<String> savedLocationList() {
		// Lists slot numbers as strings, in ascending order, for slots whose point entry exists.
		// For example, if points are saved for slots 2 and 5 the result is ["2", "5"].
		List<String> locationList = new ArrayList<String>();
		// 現在地リストを生成
		for(int i = 0; i < 6; i++) {
			if(loadStringPref(getPointId(i + 1)) != null) {
				// pointIDが空でない場合は表示
				locationList.add(String.valueOf(i + 1));
			}
		}
		return locationList;
	}
	
	/**
	 *  UIデータからデータベースのdevice_pointに保存する形式に変更する
	 * @param whichLocation	現在地ナンバー
	 * @param connectionMethod	現在地設定方法
	 * @param locationAddress 位置情報TypeAddress
	 */
	public void savePointIds(int whichLocation, String connectionMethod, LocationAddress locationAddress) {
		// Builds the id chain region,prefecture,city,town and stops at the first -1. For example,
		// region 3, prefecture 13, city 101 and town -1 give "3,13,101", and region -1 gives "".
		// getAddressName and isApplicable read the ids by this position.
		int regionId = locationAddress.getRegionId();
		int prefId = locationAddress.getPref().getId();
		int cityId = locationAddress.getCity().getId();
		int townId = locationAddress.getTown().getId();
		
		String pointIds = "";
		if(regionId != -1) {
			pointIds = String.valueOf(regionId);
			if(prefId != -1) {
				pointIds += ("," + prefId);
				if(cityId != -1) {
					pointIds += ("," + cityId);
					if(townId != -1) {
						pointIds += ("," + townId);
					}
				}
			}
		}
		savePoint(whichLocation, connectionMethod, pointIds);
	}
	
	/**
	 * Preference ユーザ現在地
	 * @param whichLocation	現在地ナンバー
	 * @param connectionMethod	現在地設定方法
	 * @param pointIds 位置ID
	 */
	public void savePoint(int whichLocation, String connectionMethod, String pointIds) {
		// Only the tourist-site, address-list and GPS methods are stored; any other method string
		// writes nothing. connectionMethod must be non-null.
		if(connectionMethod.equals(mContext.getString(R.string.setting_method_tourist_site_list))
			|| connectionMethod.equals(mContext.getString(R.string.setting_method_address_list))
			|| connectionMethod.equals(mContext.getString(R.string.setting_method_gps))) {
			// The slot must be 1 to 6: getPointId gives -1 otherwise, and saveStringPref would
			// call getString(-1).
			int pointId = getPointId(whichLocation);
			// loadPoint and isApplicable split this on ':' and read parts 0 and 1, so the
			// method:ids form has to be kept.
			saveStringPref(connectionMethod + ":" + pointIds, pointId);
		}
	}

	/**
	 * pointIdの取得
	 * @param whichLocation 現在地のナンバー
	 * @return	pointIdのリソースID
	 */
	private int getPointId(int whichLocation) {
		// Has no default branch; the starting value -1 stands in for one, which keeps the "no key"
		// result the same as in the other lookups.
		int pointId = -1;
		switch(whichLocation) {
		case 1 :
			pointId = R.string.key_display_point1;
			break;
		case 2 :
			pointId = R.string.key_display_point2;
			break;
		case 3:
			pointId = R.string.key_display_point3;
			break;
		case 4 :
			pointId = R.string.key_display_point4;
			break;
		case 5 :
			pointId = R.string.key_display_point5;
			break;
		case 6 :
			pointId = R.string.key_display_point6;
			break;
		}
		return pointId;
	}
	
	/**
	 * 市区町村のキーの取得
	 * @param whichLocation 現在地のナンバー
	 * @return キーのリソースID (該当なしは-1)
	 */
	public int getCityId(int whichLocation){		
		// Real resource ids are never negative, so callers use >= 0 to tell a valid slot from -1.
		// The four other key lookups below follow the same shape for their own keys.
		int id;
		switch(whichLocation){
			case 1:
				id = R.string.key_address_city1;
				break;
			case 2:
				id = R.string.key_address_city2;
				break;
			case 3:
				id = R.string.key_address_city3;
				break;
			case 4:
				id = R.string.key_address_city4;
				break;
			case 5:
				id = R.string.key_address_city5;
				break;
			case 6:
				id = R.string.key_address_city6;
				break;
			default:
				id = -1;
				break;
		}
		return id;
	}
	
	/**
	 * 都道府県のキーの取得
	 * @param whichLocation 現在地のナンバー
	 * @return キーのリソースID (該当なしは-1)
	 */
	public int getPrefId(int whichLocation){		
		int id;
		switch(whichLocation){
			case 1:
				id = R.string.key_address_pref1;
				break;
			case 2:
				id = R.string.key_address_pref2;
				break;
			case 3:
				id = R.string.key_address_pref3;
				break;
			case 4:
				id = R.string.key_address_pref4;
				break;
			case 5:
				id = R.string.key_address_pref5;
				break;
			case 6:
				id = R.string.key_address_pref6;
				break;
			default:
				id = -1;
				break;
		}
		return id;
	}

	/**
	 * 表示名のキーの取得
	 * @param whichLocation 現在地のナンバー
	 * @return キーのリソースID (該当なしは-1)
	 */
	public int getPreferenceId(int whichLocation) {
		int id;
		switch(whichLocation){
			case 1:
				id = R.string.key_displayed_location_1;
				break;
			case 2:
				id = R.string.key_displayed_location_2;
				break;
			case 3:
				id = R.string.key_displayed_location_3;
				break;
			case 4:
				id = R.string.key_displayed_location_4;
				break;
			case 5:
				id = R.string.key_displayed_location_5;
				break;
			case 6:
				id = R.string.key_displayed_location_6;
				break;
			default:
				id = -1;
				break;
		}
		return id;
	}
	
	/**
	 * 地区のキーの取得
	 * @param whichLocation 現在地のナンバー
	 * @return キーのリソースID (該当なしは-1)
	 */
	public int getRegionId(int whichLocation){		
		int id;
		switch(whichLocation){
			case 1:
				id = R.string.key_address_region1;
				break;
			case 2:
				id = R.string.key_address_region2;
				break;
			case 3:
				id = R.string.key_address_region3;
				break;
			case 4:
				id = R.string.key_address_region4;
				break;
			case 5:
				id = R.string.key_address_region5;
				break;
			case 6:
				id = R.string.key_address_region6;
				break;
			default:
				id = -1;
				break;
		}
		return id;
	}
	
	/**
	 * 町名のキーの取得
	 * @param whichLocation 現在地のナンバー
	 * @return キーのリソースID (該当なしは-1)
	 */
	public int getTownId(int whichLocation){		
		int id;
		switch(whichLocation){
			case 1:
				id = R.string.key_address_town1;
				break;
			case 2:
				id = R.string.key_address_town2;
				break;
			case 3:
				id = R.string.key_address_town3;
				break;
			case 4:
				id = R.string.key_address_town4;
				break;
			case 5:
				id = R.string.key_address_town5;
				break;
			case 6:
				id = R.string.key_address_town6;
				break;
			default:
				id = -1;
				break;
		}
		return id;
	}
	
	/**
	 * Preference ユーザ現在地
	 * @param whichLocation	現在地ナンバー
	 */
	public void deletePoint(int whichLocation) {
		// Removes the point entry, so savedLocationList drops the slot and loadPoint returns ""
		// for it. The slot must be 1 to 6, or getString(-1) fails.
		int pointId = getPointId(whichLocation);
		saveStringPref(null, pointId);
	}
	
	/**
	 * 現在地ナンバーに対応した現在地名を取得
	 * @param whichLocation	現在地ナンバー
	 */
	public String loadPoint(int whichLocation) {

		// Returns "" when no point is saved, when the method is not one of the three known ones,
		// or when any step throws, because the catch only prints.
		String name = "";
		SQLiteDatabase db = new DatabaseHelper(mContext).openDb();
		try 
		{
			String point = loadStringPref(getPointId(whichLocation));
			if (point != null)
			{
				// Java's split drops trailing empty strings, so "method:" with an empty id chain
				// gives one element. Reading index 1 then throws, and the catch leaves name as "".
				String[] separatedPointList = point.split(":");
				String connectionMethod = separatedPointList[0];
				String pointIds = separatedPointList[1];

				// 観光地・登山地名の場合
				if(connectionMethod.equals(mContext.getString(R.string.setting_method_tourist_site_list)))
				{
					// For tourist sites the id part is a single landmark id, and not a comma
					// chain.
					name = getTouristSiteName(db, pointIds);
				}
				// 住所一覧・GPS現在地の場合
				else if(connectionMethod.equals(mContext.getString(R.string.setting_method_address_list))
						|| connectionMethod.equals(mContext.getString(R.string.setting_method_gps)))
				{
					String[] separatedPointIds = pointIds.split(",");
					name = getAddressName(db, separatedPointIds);
				}
			} 
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally 
		{
			// Only the database is closed here; the cursors are closed inside the helper methods.
			db.close();
		}
		return name;
	}
	
	/**
	 * 通知を表示させるか
	 * @param warningCityCodes 警報対象のリスト
	 */
	public boolean isApplicable(List<Integer> warningCityCodes) {
		
		// 警報対象情報がなければ表示しない
		if (warningCityCodes == null)
		{
			// With no warning list, the method answers false without reading any slot.
			return false;
		}
		
		// Checks the saved points of slots 1 to 5 in order and returns true at the first one that
		// matches.
		for (int i=1; i<6; i++)
		{
			try 
			{
				String sitePoint = loadStringPref(getPointId(i));
				if (sitePoint != null)
				{
					String[] separatedPointList = sitePoint.split(":");
					String connectionMethod = separatedPointList[0];
					String pointIds = separatedPointList[1];
					List<String> municipalityIds = new ArrayList<String>();
					// 観光地・登山地名の場合
					if(connectionMethod.equals(mContext.getString(R.string.setting_method_tourist_site_list)))
					{
						SQLiteDatabase db = new DatabaseHelper(mContext).openDb();
						try 
						{
							StringBuilder sql = new StringBuilder();
							sql.append("SELECT MunicipalityID_0,MunicipalityID_1,MunicipalityID_2,MunicipalityID_3 ");
							sql.append("FROM Landmark ");
							// The landmark id is quoted here, unlike in getTouristSiteName, where
							// it is inserted bare.
							sql.append("WHERE LandmarkID = "); sql.append("'").append(pointIds).append("'").append(";");
							
							Cursor cursor = db.rawQuery(new String(sql), null);
							if (cursor.moveToFirst()) 
							{
								// The four municipality ids are read as integers and turned back
								// into decimal strings, so they compare in the same form as
								// String.valueOf on the warning codes.
								municipalityIds = Arrays.asList(String.valueOf(cursor.getInt(cursor.getColumnIndex("MunicipalityID_0"))),
																String.valueOf(cursor.getInt(cursor.getColumnIndex("MunicipalityID_1"))),
																String.valueOf(cursor.getInt(cursor.getColumnIndex("MunicipalityID_2"))),
																String.valueOf(cursor.getInt(cursor.getColumnIndex("MunicipalityID_3"))));
							}
							cursor.close();
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						} 
						finally 
						{
							db.close();
						}

					}
					// 住所一覧・GPS現在地の場合
					else if(connectionMethod.equals(mContext.getString(R.string.setting_method_address_list))
							|| connectionMethod.equals(mContext.getString(R.string.setting_method_gps)))
					{
						// Address and GPS points already hold the chain
						// region,prefecture,city,town, so it is used as is.
						municipalityIds = (Arrays.asList(pointIds.split(",")));
					}
					boolean isMatch = true;
					// Compares position by position and stops at a -1 entry or at the end of the
					// slot's ids. For example, warning [3, 13, -1] against "3,13,101" checks 3 and
					// 13 and matches, while warning [3, 14] against "3,13" does not.
					for (int j=0; j < warningCityCodes.size(); j++)
					{
						// Comparing the Integer with the int literal unboxes it, so this is a
						// numeric test; a null element throws, and the outer catch then skips the
						// slot.
						if (warningCityCodes.get(j) == -1)
						{
							break;
						}
						
						if (j < municipalityIds.size())
						{
							String cityCode = String.valueOf(warningCityCodes.get(j));
							if (!cityCode.equals(municipalityIds.get(j)))
							{
								isMatch = false;
							}
						}
						else 
						{
							break;
						}
		
					}
					if (isMatch)
					{
						return true;
					}
				}
			}	
			catch (Exception e) {
				// A bad point entry in one slot skips only that slot, and the remaining slots are
				// still checked.
				e.printStackTrace();
				continue;
			}
		}
		
		return false;
	}


	/**
	 * 観光地・登山地名のための現在地名を取得
	 * 
	 * @param db DB転送オブジェクト
	 * @param pointIds 観光地ID
	 * @return 現在地ナンバーの名称
	 */
	private String getTouristSiteName(SQLiteDatabase db, String pointIds){ 		
		
		// Returns "" when no row matches. If several rows match, the last one wins.
		String siteName = ""; 
		// The landmark id is inserted without quotes, so it is matched as a number.
		String sql = String.format("SELECT LandmarkName_en, %s FROM Landmark WHERE LandmarkID = %s;", mContext.getString(R.string.LANDMARK_NAME), pointIds);
		Cursor cursor = db.rawQuery(sql, null);

		try 
		{

			while (cursor.moveToNext()) 
			{

				siteName = cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.LANDMARK_NAME)));

				// 表示言語の名称が空の場合は英語名
				if (siteName.equals("")) 
				{
					// Falls back to the English name when the localized column is empty.
					siteName = cursor.getString(cursor.getColumnIndex("LandmarkName_en"));
				}
				
				
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			cursor.close();
		}
		
		return siteName;
	}
	
	/**
	 * 住所一覧・GPS現在地のための現在地名を取得
	 * 
	 * @param db DB転送オブジェクト
	 * @param pointIds 位置IDの配列
	 * @return 現在地ナンバーの名称
	 */
	public String getAddressName(SQLiteDatabase db, String[] pointIds){ 		
		
		// pointIds[0] is the region id. It is only used as a filter and never named, so names
		// start at index 1. For example, ["3", "13", "101"] looks up the name of 13 in
		// Municipality_1 and the name of 101 in Municipality_2.
		String addressName = "";
		List<String> addressList = new ArrayList<String>();
		
		//  都道府県より後の情報を取得
		for (int i = 1; i < pointIds.length; i++)
		{
			String sql = "";
			// Only indexes 1 to 3 build a query, matching at most the four ids that savePointIds
			// writes.
			switch (i) {
			case 1:
				sql = "SELECT * FROM " + "Municipality_1" + " WHERE "
						+ "MunicipalityID_0 =" + pointIds[0] + " AND MunicipalityID_1 = "
						+ pointIds[1] + ";";
				break;
			case 2:
				sql = "SELECT * FROM " + "Municipality_2" + " WHERE "
						+ "MunicipalityID_0 =" + pointIds[0] + " AND MunicipalityID_1 = "
						+ pointIds[1] + " AND " + "MunicipalityID_2 = " + pointIds[2] + ";";
				break;
			case 3:
				sql = "SELECT * FROM " + "Municipality_3" + " WHERE "
						+ "MunicipalityID_0 =" + pointIds[0] + " AND MunicipalityID_1 = "
						+ pointIds[1] + " AND " + "MunicipalityID_2 = " + pointIds[2] + " AND "
						+ "MunicipalityID_3 = " + pointIds[3] + ";";
				break;
			}
			
			Cursor cursor = db.rawQuery(sql, null);

			try 
			{
				while (cursor.moveToNext()) 
				{
					// The name column comes from the MUNICIPALITY_NAME resource, so it follows the
					// app's resource set and not the language checked below.
					addressList.add(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.MUNICIPALITY_NAME))));
					
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			} 
			finally 
			{
				cursor.close();
			}
		}		

		// This overload takes the display language from Language.get, while the next overload
		// takes it as a parameter.
		String language = Language.get(mContext);
		// 住所を組み立てる為に言語に応じてリストを反転
		    if(language.equals(Language.English.getLang())
		        || language.equals(Language.Portuguese.getLang())
		        || language.equals(Language.Spanish.getLang())
		        || language.equals(Language.Vietnamese.getLang())
		        || language.equals(Language.Thai.getLang())
		        || language.equals(Language.Indonesian.getLang())
		        || language.equals(Language.Tagalog.getLang())
		        || language.equals(Language.Nepali.getLang())
		        || language.equals(Language.Khmer.getLang())
		        || language.equals(Language.Burmese.getLang())
		        || language.equals(Language.Mongolian.getLang())  ){
		        // Names are collected from largest area to smallest, and reversing puts the
		        // smallest first for these languages. For example, [pref, city] becomes "city,
		        // pref" in English. Korean, Japanese and Chinese keep the largest-first order.
		        Collections.reverse(addressList);
		}
		
		// English uses ", ", Korean two spaces, and Japanese and both Chinese forms no separator;
		// every other language also gets ", ".
		if (language.equals(Language.English.getLang()))			 
		{
			addressName = joinText(addressList, ", ");
		}
		else if (language.equals(Language.Korean.getLang())) 
		{
			addressName = joinText(addressList, "  ");				
		}
		else if (language.equals(Language.Japanese.getLang()) 
				|| language.equals(Language.Chinese_simplified.getLang()) 
				|| language.equals(Language.Chinese_traditional.getLang()))
		{
			addressName = joinText(addressList, "");
		}
		else
		{
			addressName = joinText(addressList, ", ");
		}	
			
		return addressName;
	}
	
	/**
	 * 住所一覧・GPS現在地のための現在地名を指定言語で取得
	 * 
	 * @param db DB転送オブジェクト
	 * @param pointIds 位置IDの配列
	 * @param language 言語
	 * @return 現在地ナンバーの名称
	 */
	public String getAddressName(SQLiteDatabase db, String[] pointIds, String language){ 		
		
		// Same lookup and joining as the one-argument overload, but each name column is picked
		// from the language argument instead of a resource.
		String addressName = "";
		List<String> addressList = new ArrayList<String>();
		
		//  都道府県より後の情報を取得
		for (int i = 1; i < pointIds.length; i++)
		{
			String sql = "";
			switch (i) {
			case 1:
				sql = "SELECT * FROM " + "Municipality_1" + " WHERE "
						+ "MunicipalityID_0 =" + pointIds[0] + " AND MunicipalityID_1 = "
						+ pointIds[1] + ";";
				break;
			case 2:
				sql = "SELECT * FROM " + "Municipality_2" + " WHERE "
						+ "MunicipalityID_0 =" + pointIds[0] + " AND MunicipalityID_1 = "
						+ pointIds[1] + " AND " + "MunicipalityID_2 = " + pointIds[2] + ";";
				break;
			case 3:
				sql = "SELECT * FROM " + "Municipality_3" + " WHERE "
						+ "MunicipalityID_0 =" + pointIds[0] + " AND MunicipalityID_1 = "
						+ pointIds[1] + " AND " + "MunicipalityID_2 = " + pointIds[2] + " AND "
						+ "MunicipalityID_3 = " + pointIds[3] + ";";
				break;
			}
			
			Cursor cursor = db.rawQuery(sql, null);

			try 
			{
				while (cursor.moveToNext()) 
				{
					// A language that is not listed keeps the English column.
					String columnName =  "MunicipalityName_en";
					
					if(language.equals(Language.English.getLang())) {
						columnName =  "MunicipalityName_en";
					} else if(language.equals(Language.Japanese.getLang())) {
						columnName =  "MunicipalityName";
					} else if(language.equals(Language.Chinese_simplified.getLang())) {
						columnName =  "MunicipalityName_zs";
					} else if(language.equals(Language.Chinese_traditional.getLang())) {
						columnName =  "MunicipalityName_zt";
					} else if(language.equals(Language.Korean.getLang())) {
						columnName =  "MunicipalityName_ko";
					} else if(language.equals(Language.Vietnamese.getLang())) {
						columnName =  "MunicipalityName_vi";
					} else if(language.equals(Language.Spanish.getLang())) {
						columnName =  "MunicipalityName_es";
					} else if(language.equals(Language.Portuguese.getLang())) {
						columnName =  "MunicipalityName_pt";
					} else if(language.equals(Language.Thai.getLang())) {
						columnName =  "MunicipalityName_th";
					} else if(language.equals(Language.Indonesian.getLang())) {
						columnName =  "MunicipalityName_id";
					} else if(language.equals(Language.Tagalog.getLang())) {
						columnName = "MunicipalityName_tl";
					} else if(language.equals(Language.Nepali.getLang())) {
						columnName = "MunicipalityName_ne";
					} else if(language.equals(Language.Khmer.getLang())) {
						columnName = "MunicipalityName_km";
					} else if(language.equals(Language.Burmese.getLang())) {
						columnName = "MunicipalityName_my";
					} else if(language.equals(Language.Mongolian.getLang())) {
						columnName = "MunicipalityName_mn";
					}
					
					
					// An unknown column would give index -1 and make getString throw; the catch
					// below only prints and leaves the names gathered so far.
					addressList.add(cursor.getString(cursor.getColumnIndex(columnName)));
					
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			} 
			finally 
			{
				cursor.close();
			}
		}		
		
		// 住所を組み立てる為に言語に応じてリストを反転
	    if(language.equals(Language.English.getLang())
	        || language.equals(Language.Portuguese.getLang())
	        || language.equals(Language.Spanish.getLang())
	        || language.equals(Language.Vietnamese.getLang())
	        || language.equals(Language.Thai.getLang())
	        || language.equals(Language.Indonesian.getLang())
	        || language.equals(Language.Tagalog.getLang())
	        || language.equals(Language.Nepali.getLang())
	        || language.equals(Language.Khmer.getLang())
	        || language.equals(Language.Burmese.getLang())
	        || language.equals(Language.Mongolian.getLang())  ){
	        Collections.reverse(addressList);
	    }
		
		if (language.equals(Language.English.getLang()))			 
		{
			addressName = joinText(addressList, ", ");
		}
		else if (language.equals(Language.Korean.getLang())) 
		{
			addressName = joinText(addressList, "  ");				
		}
		else if (language.equals(Language.Japanese.getLang()) 
				|| language.equals(Language.Chinese_simplified.getLang()) 
				|| language.equals(Language.Chinese_traditional.getLang()))
		{
			addressName = joinText(addressList, "");
		}
		else
		{
			addressName = joinText(addressList, ", ");
		}	
			
		return addressName;
	}
	
	/**
	 * 観光地名を取得
	 * 
	 * @param db DB転送オブジェクト
	 * @param landmarkId 観光地ID
	 * @return 観光地名
	 */
	private String getTouristSiteMunicipalityIds(SQLiteDatabase db, String landmarkId){ 		
		
		// Returns the landmark's display name, just as getTouristSiteName does, with the same
		// fallback to the English name; it returns no municipality ids.
		String siteName = ""; 
		String sql = String.format("SELECT LandmarkName_en, %s FROM Landmark WHERE LandmarkID = %s;", mContext.getString(R.string.LANDMARK_NAME), landmarkId);
		Cursor cursor = db.rawQuery(sql, null);

		try 
		{

			while (cursor.moveToNext()) 
			{

				siteName = cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.LANDMARK_NAME)));

				// 表示言語の名称が空の場合は英語名
				if (siteName.equals("")) 
				{
					siteName = cursor.getString(cursor.getColumnIndex("LandmarkName_en"));
				}
				
				
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			cursor.close();
		}
		
		return siteName;
	}
	
	/**
	 * リスト内のテキストを区切り文字で繋げる
	 * @param textList 結合するテキストのリスト
	 * @param spase 区切り文字("" or ", " or "  ")
	 */
	private String joinText(List<String> textList, String spase)
	{
		// Appends the separator after every item, then cuts off the last one. For example, ["A",
		// "B"] with ", " gives "A, B, ", 6 characters minus 2 gives "A, B".
		String joinedText = "";
		for(String text : textList)
		{
			joinedText += text + spase;
		}
		
		int startIndex = 0;
		// With an empty list and a non-empty separator, endIndex is negative and substring throws,
		// so callers need at least one item unless the separator is "".
		int endIndex = joinedText.length() - spase.length();
		
		joinedText = joinedText.substring(startIndex, endIndex);
		return joinedText;
	}
	
	/**
	* 日本語の住所の場合に表示名にカッコ書きが出現するのを防止するためにカッコとその中身を除去
	* @param addressString 住所文字列
	* @return 表示名
	*/
	public String removeParens(String addressString){
		// Removes only the first '(' through the first ')', both included. For example,
		// "Abc(def)Ghi" gives "AbcGhi". A ')' is expected after the '('.
		int start = addressString.indexOf('(');
		if(start != -1){
			int end = addressString.indexOf(')');
			addressString = addressString.substring(0, start) + addressString.substring(end + 1, addressString.length());
		}
		return addressString;
	}
	
	/**
	 * 端末の位置情報をサーバーへ送信
	 * @param address 設定する住所情報
	 * @param whichLocation 現在地のナンバー
	 * @param callback 非同期コールバック
	 * 
	 */
	public void send( LocationAddress address, int whichLocation, final IAsyncCommunicationCallback callback) {
		// 非同期コールバック
		IAsyncCommunicationCallback localCallback = new IAsyncCommunicationCallback() {
			
			@Override
			public void onLoad(String data) { 
				// The server reply "NG" is turned into an error, and any other text counts as
				// success. callback is null-checked here, so saveNewRegistrationId can pass null.
				if(data.equals("NG")) {
					if(callback != null) {
						callback.onError(new Exception("設定サーバー内エラー"));
					}
				} else {
					if(callback != null) {
						callback.onLoad(data);
					}
				}
			}
			
			@Override
			public void onError(Exception e) {
				e.printStackTrace();
				
				if(callback != null) {
					callback.onError(e);
				}
			}
		};
		
		// Without a stored registration id no request is made, and the error is reported at once,
		// on the calling thread.
		String device_id = loadStringPref(R.string.key_registration_id);

		if(!TextUtils.isEmpty(device_id)) {
			// URLクエリ文字列作成
			int purposeNum = loadStayPurpose().getId();
			StringBuilder builder = new StringBuilder();
			builder.append(mContext.getString(R.string.url_setting_RSW010110));
			// A null address sends "delete" for both location and location_id. Otherwise
			// location_id is the warning city id found by getLocation, or "" when there is no
			// match.
			builder.append("?device_id=")
					.append(device_id)
					.append("&location=")
					.append(address == null ? "delete" : address.toParam())
					.append("&which=")
					.append(whichLocation)
					.append("&location_id=")
					.append(address != null ? getLocation(address) : "delete")
					.append("&language=")
					.append(Language.getCommonWithiOS(mContext))
					.append("&purpose=")
					.append(purposeNum);

			// The request runs asynchronously, so send returns before localCallback is called.
			AsyncHttpClient client = new AsyncHttpClient(mContext, localCallback);
			client.execute(builder.toString());
		} else {
			callback.onError(new Exception("レジストレーションIDが取得できていないため、設定を保存できません"));
		}
	}

	/**
	 * 端末の国設定をサーバーへ送信
	 * @param countryId 国ID
	 * @param callback 非同期コールバック
	 */
	private void sendCountry(String countryId, final IAsyncCommunicationCallback callback) {
		// 非同期コールバック
		IAsyncCommunicationCallback localCallback = new IAsyncCommunicationCallback() {
			
			@Override
			public void onLoad(String data) {
				// callback is called without a null check, and saveCountry always supplies one.
				if(data.equals("NG")) {
					callback.onError(new Exception("設定サーバー内エラー"));
				} else {
					callback.onLoad(data);
				}
			}
			
			@Override
			public void onError(Exception e) {
				e.printStackTrace();

				callback.onError(e);
			}
		};

		String device_id = loadStringPref(R.string.key_registration_id);
		// The country is sent under the country_Id parameter; nothing is stored locally here.
		if(!TextUtils.isEmpty(device_id)) {
			// URLクエリ文字列作成
			String url = mContext.getString(R.string.url_setting_RSW030110);
			url += "?device_id=" + device_id
					+ "&country_Id=" + countryId;

			AsyncHttpClient client = new AsyncHttpClient(mContext, localCallback);
			client.execute(url);
		} else {
			callback.onError(new Exception("レジストレーションIDが取得できていないため、設定を保存できません"));
		}
	}
	
	/**
	 * 端末の言語設定をサーバーへ送信
	 * @param language 言語ID
	 * @param callback 非同期コールバック
	 */
	public void sendLanguage(String language, final IAsyncCommunicationCallback callback) {
		// 非同期コールバック
		IAsyncCommunicationCallback localCallback = new IAsyncCommunicationCallback() {
			
			@Override
			public void onLoad(String data) {
				if(data.equals("NG")) {
					callback.onError(new Exception("設定サーバー内エラー"));
				} else {
					callback.onLoad(data);
				}
			}
			
			@Override
			public void onError(Exception e) {
				e.printStackTrace();

				callback.onError(e);
			}
		};

		String device_id = loadStringPref(R.string.key_registration_id);
		if(!TextUtils.isEmpty(device_id)) {
			// URLクエリ文字列作成
			String url = mContext.getString(R.string.url_setting_RSW090110);
			// The language value is sent as given, together with a fixed device_type, and this
			// method does not write it to preferences.
			url += "?device_id=" + device_id
					+ "&device_type=2"
					+ "&language=" + language;

			AsyncHttpClient client = new AsyncHttpClient(mContext, localCallback);
			client.execute(url);
		} else {
			callback.onError(new Exception("レジストレーションIDが取得できていないため、設定を保存できません"));
		}
	}
	
	/**
	 * GPS自動更新設定を保存
	 * @param gps_auto 自動更新設定
	 */
	public void saveGpsAuto(boolean gps_auto) {
		// Stored as the text "true" or "false" under the same key that saveLocation and
		// deleteLocaion set for slot 6.
		saveStringPref(String.valueOf(gps_auto), R.string.key_gps_auto);
	}
	
	/**
	 * GPS自動更新設定を取得
	 * @return GPS自動更新設定
	 */
	public String loadGpsAuto() {
		String gps_auto = loadStringPref(R.string.key_gps_auto);
		// Unset reads as "false", so callers always get one of the two strings or whatever text
		// was stored.
		if (gps_auto == null)
			return "false";
		else
			return gps_auto;
	}

	/**
	 * 国設定済みフラグを保存
	 * @param flg 国設定済みフラグ
	 */
	public void saveSendCountrySettingFlg(boolean flg) {
		saveBooleanPref(flg, R.string.key_send_country_setting_flg);
	}
	
	/**
	 * 国設定フラグを取得
	 * @return 国設定フラグ
	 */
	public boolean loadSendCountrySettingFlg() {
		return loadBooleanPref(R.string.key_send_country_setting_flg, false);
	}
	
	/**
	 * サーバー送信用のcityIDを取得
	 * @param address 拠点
	 * @return cityID
	 */
	private String getLocation(LocationAddress address) {
		
		// Returns "" for a null address, and also when the warning master has no entry for the
		// address ids.
		String locationID = "";
		
		if(address == null) {
			return locationID;
		}
		
		SQLiteDatabase db = new DatabaseHelper(mContext).openDb();
	    WarningInfoMasterData data = WarningInfoMasterData.getInstance(db);

	    // The ids are passed as decimal strings, so the address must carry pref, city and town
	    // objects.
	    WarningCityCode wc = data.getWarningCityCode(
	    		String.valueOf(address.getPref().getId()), 
	    		String.valueOf(address.getCity().getId()), 
	    		String.valueOf(address.getTown().getId()),
	    		String.valueOf(address.getRegionId()));
	    
	    if(wc != null) {
	    	locationID = wc.getCityID();
	    }

		return locationID;
	}
	
	

	// ========= Registration ID =========//
	/** 
	 * Registration IDとAPPバージョンを保存 
	 */
	public void storeRegistrationId(Context context, String regId) {
		// The app versionCode is stored next to the id, and loadRegisteredVersion returns it
		// later. The context argument is used only to read the version; the preferences go through
		// mContext.
		final String version = getApplicationVersion(context);
		saveStringPref(regId, R.string.key_registration_id);		
		saveStringPref(version, R.string.key_registered_version);
		
	}
	
	/** 
	 * Registration IDを取得(取得できない場合は空文字を返す)
	 * @return String
	 */
	public String loadRegistrationId() {
		// Turns a missing id into "", which TextUtils.isEmpty in the send methods treats the same
		// as null.
		return (loadStringPref(R.string.key_registration_id) == null) ? "" : loadStringPref(R.string.key_registration_id);
	}
	
	/** 
	 * 登録時のアプリバージョンを取得(取得できない場合は空文字を返す)
	 * @return String
	 */
	public String loadRegisteredVersion() {
		return (loadStringPref(R.string.key_registered_version) == null) ? "" : loadStringPref(R.string.key_registered_version);
	}
	
	/** 
	 * アプリバージョン取得
	 */
	public String getApplicationVersion(Context context) {
		
		String version = "";

		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			// versionCode is an integer, so the version is a decimal string; "" is returned if the
			// package lookup throws.
			version = String.valueOf(packageInfo.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return version;
	}
	
	// ========= 言語設定 =========//
	/** 
	 * 言語を取得
	 * @return String
	 */
	public String loadLanguage() {
		return loadStringPref(R.string.key_language);
	}
	
	/** 
	 * 言語名を取得
	 * @return 言語名のリソースID
	 */
	public int loadLanguageName() {
		// The stored language, which may be null, is mapped to a string resource id by Language.
		return Language.getLanguageNameForValue(loadStringPref(R.string.key_language));
	}

	
	/** 
	 * 言語を保存
	 */
	public void storeLanguage(Context context, String language) {
		saveStringPref(language, R.string.key_language);
	}
	
	/** 
	 * プッシュ通知が受け取られた日時を取得
	 * @return Date
	 */
	public Date loadPushDate(int key) {
		// key is a caller-chosen resource id, and an unset key gives a Date at time zero.
		return new Date(loadLongPref(key, 0));
	}
	
	/** 
	 * プッシュ通知が受け取られた日時を保存
	 */
	public void storePushDate(long milli,int key) {
		saveLongPref(milli, key);
	}
	
	/** 
	 * プッシュ通知が受け取られた震度を取得(防災・避難スポットのアイコンの色を決めるため)
	 * @return String
	 */
	public String loadIntensity() {
		// Returns "" instead of null when no intensity was received.
		return (loadStringPref(R.string.key_recieved_intensity_push) == null) ? "" : loadStringPref(R.string.key_recieved_intensity_push);
	}

	/**
	 * 受信した震度を保存
	 */
	public void storeIntensity(String intensity) {
		saveStringPref(intensity, R.string.key_recieved_intensity_push);
	}
	
	
	/**
	 * レジストレーションIDを変更
	 * @param registrationId 新しいレジストレーションID
	 */
	public void saveNewRegistrationId(String registrationId) {
		// The new id must be stored first, because sendCountry and send read key_registration_id
		// when they build the URL.
		storeRegistrationId(mContext, registrationId);
		
		String countryId = loadCountryId();
		if (countryId != null)
		{
			// Sent with a null callback; on success the same country id and flag are written
			// again.
			saveCountry(countryId, null);
		}
		
		// Walks all six slots and re-sends each slot whose prefecture, city and region ids are all
		// stored. Only the server is updated, because send itself writes no preferences.
		for (int i=1; i<7; i++)
		{

			String pref = loadStringPref(getPrefId(i));
			String city = loadStringPref(getCityId(i));
			String town = loadStringPref(getTownId(i));
			String region = loadStringPref(getRegionId(i));	

			if ((pref != null) && (city != null) && (region != null))
			{
				try
				{
					// Rebuilds a LocationAddress from the stored id strings. Any parse failure is
					// logged and the loop goes on to the next slot.
					Municipality p = new Municipality();
					p.setId(Integer.parseInt(pref));
					Municipality c = new Municipality();
					c.setId(Integer.parseInt(city));
					Municipality t = new Municipality();
					t.setId(Integer.parseInt(town));

					LocationAddress prevLocation = new LocationAddress();
					prevLocation.setRegionId(Integer.parseInt(region));
					prevLocation.setPref(p);
					prevLocation.setCity(c);
					prevLocation.setTown(t);
					
					send(prevLocation, i, null);			
				}
				catch (Exception e)
				{
					Log.e(getClass().getSimpleName(), "サーバ(DEVICEテーブル)へのレジストレーションID保存に失敗: " + e);		
				}
			}
		}
	}

	/**
	 * 滞在目的の設定をサーバーへ送信し保存
	 * @param stayPurpose 滞在目的
	 * @param callback	非同期コールバック
	 */
	public void saveStayPurpose(final PurposeOfStay stayPurpose, final IAsyncCommunicationCallback callback) {
		// Same order as saveCountry: the purpose is stored only after the server accepts it, and
		// callback may be null.
		sendStayPurpose(stayPurpose, new IAsyncCommunicationCallback() {
			@Override
			public void onLoad(String data) {
				saveStayPurposePref(stayPurpose);

				if(callback != null) {
					callback.onLoad(data);
				}
			}
			
			@Override
			public void onError(Exception e) {
				e.printStackTrace();
					
				if(callback != null) {
					callback.onError(e);
				}
			}
		});
	}

	/**
	 * 滞在目的の設定を保存
	 * @param stayPurpose 滞在目的
	 */
	public void saveStayPurposePref(PurposeOfStay stayPurpose) {
		// The id is stored as a decimal string, and the sent flag is set each time.
		saveStringPref(Integer.toString(stayPurpose.getId()), R.string.key_stay_purpose);
		saveBooleanPref(true, R.string.key_send_stay_purpose_setting_flg);
	}

	/**
	 * 滞在目的の設定を取得
	 * @return 滞在目的情報
	 */
	public PurposeOfStay loadStayPurpose() {
		String purpose = loadStringPref(R.string.key_stay_purpose);
		if(purpose == null) {
			// Unset gives NONE without writing anything.
			return PurposeOfStay.NONE;
		}

		try {
			// fromId returns an Optional, so an unknown numeric id also gives NONE.
			return PurposeOfStay
					.fromId(Integer.parseInt(purpose))
					.orElse(PurposeOfStay.NONE);
		} catch (NumberFormatException e) {
			// A non-numeric value is compared with the tutorial label strings and rewritten as the
			// matching id. Later calls then take the numeric path; any other text becomes NONE.
			if(purpose.equals(mContext.getString(R.string.tutorial_stay_purpose_other))) {
				saveStayPurposePref(PurposeOfStay.OTHER);
				return PurposeOfStay.OTHER;
			} else if(purpose.equals(mContext.getString(R.string.tutorial_stay_purpose_travel))) {
				saveStayPurposePref(PurposeOfStay.TRAVEL);
				return PurposeOfStay.TRAVEL;
			} else {
				saveStayPurposePref(PurposeOfStay.NONE);
				return PurposeOfStay.NONE;
			}
		}
	}

	/**
	 * 端末の滞在目的をサーバーへ送信
	 * @param stayPurpose 滞在目的オブジェクト
	 * @param callback 非同期コールバック
	 */
	public void sendStayPurpose(final PurposeOfStay stayPurpose, final IAsyncCommunicationCallback callback) {
		// 非同期コールバック
		IAsyncCommunicationCallback localCallback = new IAsyncCommunicationCallback() {
			
			@Override
			public void onLoad(String data) {
				// "NG" becomes an error as in send, but callback is not null-checked, so callers
				// must pass one, as saveStayPurpose does.
				if(data.equals("NG")) {
					callback.onError(new Exception("設定サーバー内エラー"));
				} else {
					callback.onLoad(data);
				}
			}
			
			@Override
			public void onError(Exception e) {
				e.printStackTrace();

				callback.onError(e);
			}
		};

		String device_id = loadStringPref(R.string.key_registration_id);
		if(!TextUtils.isEmpty(device_id)) {
			// URLクエリ文字列作成
			String url = mContext.getString(R.string.url_setting_RSW100110);
			// The purpose id sent is the one passed in, not the stored one, because
			// saveStayPurpose stores it only after success.
			int purposeNum = stayPurpose.getId();
			
			url += "?device_id=" + device_id
					+ "&device_type=2"
					+ "&purpose=" + purposeNum;

			AsyncHttpClient client = new AsyncHttpClient(mContext, localCallback);
			client.execute(url);
		} else {
			callback.onError(new Exception("レジストレーションIDが取得できていないため、設定を保存できません"));
		}
	}
}
