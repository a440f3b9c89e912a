/*
 * Lets the user pick an address one level at a time (prefecture, then city, then town) from local
 * SQLite tables, and save it as one of the user's locations. Each level is a new instance of this
 * activity, started for result with the partly filled LocationAddress, and the stage is derived
 * from that address. When a city has no towns, or a town is picked, the address is sent through
 * Settings; on success it is stored locally and RESULT_OK is returned. Each parent level sees
 * RESULT_OK and finishes too, so the whole chain closes back to the caller.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.LocationAddress;
import jp.co.telvonia.safetyTips.android.model.Municipality;
import jp.co.telvonia.safetyTips.android.model.Settings;
import jp.co.telvonia.safetyTips.android.util.DatabaseHelper;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;
import jp.co.telvonia.safetyTips.android.util.SearchListUtil;

/** 地域設定画面。 */
public class SelectLocationActivity extends BaseActivity {

	/**
	 * masterList holds the shown labels, and displayList and displayEnList hold the localized and
	 * English names at the same indexes; a tap reads those two. The watcher filters all three with
	 * the same text, so positions keep matching.
	 */
	private List<String> masterList;
	private List<String> displayList;
	private List<String> masterDisplayList;
	private List<String> masterDisplayEnList;
	private List<String> displayEnList;
	private List<String> searchList;
	
	private int whichLocation;
	/**
	 * The address built so far; null in the intent means the prefecture level.
	 */
	private LocationAddress locationAddress;
	private SelectingStage stage;
	private Settings mSettings;
	
	/**
	 * Column names shared by the municipality tables; each level's table carries the IDs of the
	 * levels above it.
	 */
	private static final String REGION_ID     = "MunicipalityID_0";
	private static final String PREF_ID       = "MunicipalityID_1";
	private static final String CITY_ID       = "MunicipalityID_2";
	
	private static final String PREF_TABLE    = "Municipality_1";
	private static final String CITY_TABLE    = "Municipality_2";
	private static final String TOWN_TABLE    = "Municipality_3";

	private static final int NEXT_LEVEL_REQUEST = 0;
	/**
	 * Assigned in setListToAdapter, so it stays null until the first adapter is set.
	 */
	private ListView listView;
	
	private SQLiteDatabase mDb;
	private DatabaseHelper mHelper;
	
	private TextWatcher watchHandler = new TextWatcher() {
			
		@Override
		public void onTextChanged(CharSequence s, int start ,int before, int count){
			
			displayList = new SearchListUtil().searchCharAgree(masterList,masterDisplayList,s.toString());
			displayEnList = new SearchListUtil().searchCharAgree(masterList,masterDisplayEnList,s.toString());
			searchList = new SearchListUtil().searchCharAgree(masterList,s.toString());
			setListToAdapter(searchList);	
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}	
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		setContentView(R.layout.activity_select_location);
		
		TextView placeField = (TextView)findViewById(R.id.place_field);
		placeField.setFocusable(false);
		
		mSettings = new Settings(this);
		mHelper = new DatabaseHelper(this);
		mDb = mHelper.openDb();
		
		getExtraFromIntent();
		// Only the prefecture stage starts a new address; later stages keep the one passed in,
		// with the IDs filled in by the level before.
		switch(stage){
		case selectingPref:
			locationAddress = new LocationAddress();
			placeField.setText(R.string.prefecture);
			break;
		case selectingCity:
			placeField.setText(R.string.city_and_district);
			break;
		case selectingTown:
			placeField.setText(R.string.ward_town_and_village);
			break;
		default:
			break;
		}
		// All three queries share the table, filter and ORDER BY MunicipalityName_en, so the same
		// index names the same row in each list.
		masterList = getMasterList(stage, locationAddress);
		searchList = getMasterList(stage, locationAddress);
		displayList = getList(stage, locationAddress);
		masterDisplayList = getList(stage, locationAddress);
		
		displayEnList = getEnList(stage, locationAddress);
		masterDisplayEnList = getEnList(stage, locationAddress);
		// Must run before the listener is attached, because it is what assigns listView.
		setListToAdapter(masterList);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				selectMunicipality(position);
			}
		});
		
		listView.setFastScrollEnabled(true);
		
		EditText editField = (EditText)findViewById(R.id.search_location_field);
		editField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		editField.addTextChangedListener(watchHandler);
	}

	@Override
	protected void onDestroy() {
		// Closes the database opened in onCreate; the lists were already copied out of their
		// cursors.
		mDb.close();
		super.onDestroy();
	}
	
	private void setListToAdapter(List<String> list){
		IndexListAdapter indexAdapter = new IndexListAdapter(
				this, android.R.layout.simple_list_item_1, list);
		listView = (ListView)findViewById(R.id.select_location_list_view);
		listView.setAdapter(indexAdapter);
	}
	
	private enum SelectingStage {
		selectingPref, selectingCity, selectingTown
	}
	
	/**
	 * Returns the localized names from the stage's table. With a null address, or a prefecture ID
	 * below 0, no WHERE clause is added and every row is returned; a city ID of 0 or more also
	 * narrows the result by city.
	 */
	private ArrayList<String> getList(SelectingStage stage, LocationAddress address) {
		ArrayList<String> result = new ArrayList<String>();
		String table = null;
		switch (stage) {
		case selectingPref:
			table = PREF_TABLE;
			break;
		case selectingCity:
			table = CITY_TABLE;
			break;
		case selectingTown:
			table = TOWN_TABLE;
			break;
		default : //Not reached.
		}
		String query = "SELECT " + getString(R.string.MUNICIPALITY_NAME) + " ";
		query += "FROM";
		query += " " + table + " ";
	
		if (address != null && address.getPref().getId() >= 0) {
			query += "WHERE";
			query += " " + REGION_ID + " == '" + address.getRegionId() + "'";
			query += " AND " + PREF_ID + " == '" + address.getPref().getId() + "'";
			
			if (address.getCity().getId() >= 0) {
				query += " AND " + CITY_ID + " == '" + address.getCity().getId() + "'";
			}
		}
	
		query += " ORDER BY MunicipalityName_en;";
		
		Cursor cursor = mDb.rawQuery(query, null);
		
		try {
			boolean isSelected = cursor.moveToFirst();
			while (isSelected) {
				result.add(cursor.getString(0));
				isSelected = cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}
		
		return result;
	}
	
	private ArrayList<String> getMasterList(SelectingStage stage, LocationAddress address) {
		ArrayList<String> result = new ArrayList<String>();
		String table = null;
		switch (stage) {
		case selectingPref:
			table = PREF_TABLE;
			break;
		case selectingCity:
			table = CITY_TABLE;
			break;
		case selectingTown:
			table = TOWN_TABLE;
			break;
		default : //Not reached.
		}
		// Column 0 is the English name and column 1 the localized one.
		String query = "SELECT MunicipalityName_en ,";
		query += getString(R.string.MUNICIPALITY_NAME) + " ";
		query += "FROM";
		query += " " + table + " ";
	
		if (address != null && address.getPref().getId() >= 0) {
			query += "WHERE";
			query += " " + REGION_ID + " == '" + address.getRegionId() + "'";
			query += " AND " + PREF_ID + " == '" + address.getPref().getId() + "'";
			
			if (address.getCity().getId() >= 0) {
				query += " AND " + CITY_ID + " == '" + address.getCity().getId() + "'";
			}
		}
	
		query += " ORDER BY MunicipalityName_en;";
		
		Cursor cursor = mDb.rawQuery(query, null);
		
		try {
			String language = mSettings.loadLanguage();
			while (cursor.moveToNext()) {
				// Shows only the English name when the stored language is English; otherwise the
				// label is the English name followed by the localized one in brackets, so Foo and
				// Bar give Foo (Bar).
				if(Locale.ENGLISH.toString().equals(language)){
					result.add(cursor.getString(0));
				}else{
					result.add(cursor.getString(0) +" ("+ cursor.getString(1)+")");
				}
				
			} 
		} finally {
			cursor.close();
		}
		
		return result;
	}
	private ArrayList<String> getEnList(SelectingStage stage, LocationAddress address) {
		ArrayList<String> result = new ArrayList<String>();
		String table = null;
		switch (stage) {
		case selectingPref:
			table = PREF_TABLE;
			break;
		case selectingCity:
			table = CITY_TABLE;
			break;
		case selectingTown:
			table = TOWN_TABLE;
			break;
		default : //Not reached.
		}
		String query = "SELECT MunicipalityName_en FROM";
		query += " " + table + " ";
	
		if (address != null && address.getPref().getId() >= 0) {
			query += "WHERE";
			query += " " + REGION_ID + " == '" + address.getRegionId() + "'";
			query += " AND " + PREF_ID + " == '" + address.getPref().getId() + "'";
			
			if (address.getCity().getId() >= 0) {
				query += " AND " + CITY_ID + " == '" + address.getCity().getId() + "'";
			}
		}
	
		query += " ORDER BY MunicipalityName_en;";
		
		Cursor cursor = mDb.rawQuery(query, null);
		
		try {
			boolean isSelected = cursor.moveToFirst();
			while (isSelected) {
				result.add(cursor.getString(0));
				isSelected = cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}
		
		return result;
	}
	private void getExtraFromIntent() {
		Intent intent = getIntent();
		
		String key = getString(R.string.key_extra_which_location);
		whichLocation = intent.getIntExtra(key, 0);
		
		key = getString(R.string.key_extra_location_address);
		locationAddress = (LocationAddress) intent
				.getSerializableExtra(key);
		// Stage follows from the address: none means prefecture, a city ID below 0 means city, and
		// anything else means town.
		if (locationAddress == null) {
			stage = SelectingStage.selectingPref;
		} else if (locationAddress.getCity().getId() < 0) {
			stage = SelectingStage.selectingCity;
		} else {
			stage = SelectingStage.selectingTown;
		}
	}
	
	private void selectMunicipality(int position) {

		// Both names are read by the tapped position in the filtered lists.
		String name = displayList.get(position);
		String englishName = displayEnList.get(position);
		
		switch (stage) {
		case selectingPref:
			Municipality pref = locationAddress.getPref();
			pref.setName(name);
			locationAddress.setPref(pref);
			// Looks up the region and prefecture IDs by the localized name, then opens the next
			// level down.
			locationAddress = setRegionAndPrefectureId( locationAddress);
			
			startNextSettingActivity(locationAddress);
			break;
			
		case selectingCity:
			locationAddress.getCity().setName(name);
			// The city is matched by its English name within the chosen region and prefecture.
			locationAddress = setCityId( locationAddress, englishName);

			// A city with no town rows is final and is saved at once; otherwise the town level
			// opens.
			if (hasTown(locationAddress)) {
				startNextSettingActivity(locationAddress);
			} else {
				saveLocationSetting(locationAddress);
			}
					
			break;
			
		case selectingTown:
			locationAddress.getTown().setName(name);
			locationAddress = setTownId( locationAddress);
		
			saveLocationSetting(locationAddress);		
			break;
		
		default: //Not reached.
		}
	}
	
	private void startNextSettingActivity(final LocationAddress locationAddress) {
		Intent intent = new Intent(this, SelectLocationActivity.class);
		
		intent.putExtra(getString(R.string.key_extra_which_location), whichLocation);
		intent.putExtra(getString(R.string.key_extra_location_address), locationAddress);
		
		// The requestCode is not checked on return; any RESULT_OK from the child ends this level
		// too.
		startActivityForResult(intent, NEXT_LEVEL_REQUEST);
	}
	
	private void saveLocationSetting(final LocationAddress address) {
		final MyProgressDialog progressDialog = new MyProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.show();
			
		mSettings.saveLocation(whichLocation, address, new IAsyncCommunicationCallback() {
			@Override
			public void onLoad(String result){
				progressDialog.dismiss();
		
				// IDs are stored locally only after the server call succeeds, tagged with the
				// address-list setting method.
				mSettings.savePointIds(whichLocation, getString(R.string.setting_method_address_list), address);
				returnSettingActivity();	
			}
			@Override
			public void onError(Exception e) {
				progressDialog.dismiss();
				
				// Dismisses the dialog and shows an error; the level stays open for another try.
				showErrorDialog(R.string.message_setting_failed);
			}
		});
	}
	
	private LocationAddress setRegionAndPrefectureId(LocationAddress address) {
	
		Municipality pref = address.getPref();
	
		String query = "SELECT " + REGION_ID + "," + PREF_ID + " ";
		query += "FROM";
		query += " " + PREF_TABLE + " ";
		query += "WHERE ";
		query += getString(R.string.MUNICIPALITY_NAME);
		query += " == ?; ";
	
		// The name is passed as a bound argument and only the first matching row is read; if none
		// matches, the IDs stay as they were.
		Cursor cursor = mDb.rawQuery(query, new String[] { String.valueOf(pref.getName()) });
	
		try {
			if (cursor.moveToFirst()) {
				address.setRegionId(cursor.getInt(0));
				
				pref.setId(cursor.getInt(1));
				address.setPref(pref);
			}
		} finally {
			cursor.close();
		}
	
		return address;
	}
	
	private LocationAddress setCityId(LocationAddress address,  String englishName) {
	
		Municipality city = address.getCity();
	
		String query = "SELECT " + CITY_ID + " ";
		query += "FROM";
		query += " " + CITY_TABLE + " ";
		query += "WHERE ";
		query += "MunicipalityName_en == ? ";
		// Region and prefecture come from the locationAddress field; selectMunicipality passes
		// that same object as address.
		query += "AND " + REGION_ID + " == '" + locationAddress.getRegionId() + "' ";
		query += "AND " + PREF_ID + " == '" + locationAddress.getPref().getId() + "';";
	
		Cursor cursor = mDb.rawQuery(query, new String[] { String.valueOf(englishName) });
	
		try {
			if (cursor.moveToFirst()) {
				city.setId(cursor.getInt(0));
				address.setCity(city);
			}
		} finally {
			cursor.close();
		}
	
		return address;
	}
	
	private LocationAddress setTownId( LocationAddress address) {
	
		Municipality town = address.getTown();
		
		String query = "SELECT MunicipalityID_3 ";
		query += "FROM";
		query += " " + TOWN_TABLE + " ";
		query += "WHERE ";
		query += getString(R.string.MUNICIPALITY_NAME);
		query += " == ? ";
		// A town name is looked up only within the chosen region, prefecture and city, so equal
		// names elsewhere do not clash.
		query += "AND " + REGION_ID + " == '" + locationAddress.getRegionId() + "' ";
		query += "AND " + PREF_ID + " == '" + locationAddress.getPref().getId() + "' ";
		query += "AND " + CITY_ID + " == '" + locationAddress.getCity().getId() + "';";
		
		Cursor cursor = mDb.rawQuery(query, new String[] { String.valueOf(town.getName()) });
	
		try {
			if (cursor.moveToFirst()) {
				town.setId(cursor.getInt(0));
				address.setTown(town);
			}
		} finally {
			cursor.close();
		}
	
		return address;
	}
	
	private boolean hasTown(LocationAddress address) {
	
		int regionId = address.getRegionId();
		int prefId = address.getPref().getId();
		int cityId = address.getCity().getId();
	
		String query = "SELECT * FROM " + TOWN_TABLE + " ";
		query += "WHERE " + REGION_ID + " == '" + regionId + "' ";
		query += "AND " + PREF_ID + " == '" + prefId + "' ";
		query += "AND " + CITY_ID + " == '" + cityId + "';";
	
		Cursor cursor = mDb.rawQuery(query, null);
	
		try {
			// True when at least one town row exists for this region, prefecture and city; the
			// cursor is closed either way.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);
	
		// A canceled child leaves this level open so the user can choose again.
		if (resultCode == RESULT_OK) {
			returnSettingActivity();
		}
	}
	
	private void returnSettingActivity() {
	
		Intent data = new Intent();		
		setResult(RESULT_OK, data);
		finish();
	}
}
