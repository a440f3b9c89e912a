/*
 * Shows a searchable list of landmarks from the local SQLite Landmark table and, on a tap, saves
 * the chosen landmark as one of the user's locations. onCreate loads names and IDs in the same
 * order. The text watcher narrows the lists as the user types. The click handler reads the name
 * and ID at the tapped position, looks up the landmark's municipality IDs and sends them through
 * Settings. Only after that asynchronous save succeeds is the point stored locally and the screen
 * closed; on failure an error dialog is shown and the list stays open.
 */
package jp.co.telvonia.safetyTips.android.ui;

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

import java.util.ArrayList;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.LocationAddress;
import jp.co.telvonia.safetyTips.android.model.Municipality;
import jp.co.telvonia.safetyTips.android.model.Settings;
import jp.co.telvonia.safetyTips.android.util.DatabaseHelper;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;
import jp.co.telvonia.safetyTips.android.util.SearchListUtil;

/** ランドマーク設定画面。 */
public class SelectLandmarkActivity extends BaseActivity {
	
	/**
	 * masterList feeds the adapter at start, and searchList is the filtered list shown after
	 * typing. displayList and idList are read by the list view's position on a tap, so they must
	 * stay in the same order as the list shown.
	 */
	private List<String> masterList;
	private List<String> displayList;
	private List<String> masterDisplayList;
	private List<String> searchList;
	private List<Integer> idList;
	private List<Integer> idMasterList;
	
	private int whichLocation;
	
	private SQLiteDatabase mDb;
	private DatabaseHelper mHelper;
	
	private TextWatcher watchHandler = new TextWatcher(){
				
		@Override
		public void onTextChanged(CharSequence s, int start ,int before, int count){
			
			// Each keystroke rebuilds the name list, the ID list and the shown list from the full
			// master lists with the same search text, then swaps in a new adapter.
			displayList = new SearchListUtil().searchCharAgree(masterList,masterDisplayList,s.toString());
			idList = new SearchListUtil().searchLandmarkIdCharAgree(masterList, idMasterList, s.toString());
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
	    // Keeps the soft keyboard closed when the screen opens, so the list is visible first.
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    
		setContentView(R.layout.activity_select_landmark);
		
		settings = new Settings(this);
		masterList = settings.loadlamdMarkMap();	
		searchList = settings.loadlamdMarkMap();
		mHelper = new DatabaseHelper(this);
		mDb = mHelper.openDb();
		
		String key = getString(R.string.key_extra_which_location);
		// Which of the user's locations is being set; it defaults to 0 when the extra is absent
		// and is passed unchanged to both saves.
		whichLocation = getIntent().getIntExtra(key, 0);
		
		// Names and IDs come from two queries with the same filter and ORDER BY LandmarkName_en,
		// so index i in one list belongs to the same row as index i in the other.
		displayList = initMasterList();
		masterDisplayList = initMasterList();
		idList = getLandMasteraList();
		idMasterList = getLandMasteraList();
		setListToAdapter(masterList);
		
		ListView listView = (ListView)findViewById(R.id.select_landmark_list_view);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, final int position, long id) {
				String landmarkName = displayList.get(position);
				final String landmarkId = String.valueOf( idList.get(position));
				// May be null when no Landmark row has exactly this name.
				LocationAddress addressItem = convertLandmarkToAddress(landmarkName);
		
				final MyProgressDialog progressDialog = new MyProgressDialog(SelectLandmarkActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.show();
				
				new Settings(SelectLandmarkActivity.this).saveLandmark(landmarkId, whichLocation, landmarkName, addressItem,
						new IAsyncCommunicationCallback() {
					@Override
					public void onLoad(String result) {
						progressDialog.dismiss();
						// The local point record is written only after the server call succeeds,
						// keyed by the tourist-site setting method and the landmark ID.
						settings.savePoint(whichLocation, getString(R.string.setting_method_tourist_site_list), landmarkId);
						finish();
					}
					@Override
					public void onError(Exception e) {
						e.printStackTrace();
						progressDialog.dismiss();
						// The dialog is dismissed but the activity stays open, so the user can
						// pick again.
						showErrorDialog(R.string.message_setting_failed);
					}
				});
				
			}
		});
		
		listView.setFastScrollEnabled(true);
		
		EditText editField = (EditText)findViewById(R.id.search_landmark_field);
		editField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		editField.addTextChangedListener(watchHandler);	
	}
	
	private void setListToAdapter(List<String> list){
		IndexListAdapter indexAdapter = new IndexListAdapter(
				this, android.R.layout.simple_list_item_1, list);
		
		ListView listView = (ListView)findViewById(R.id.select_landmark_list_view);
		listView.setAdapter(indexAdapter);
	}
	
	private List<String> initMasterList(){
		// Rows whose name is empty or only spaces are skipped; the name column comes from a string
		// resource, so it can differ by language.
		String query = "SELECT " + getString(R.string.LANDMARK_NAME);
		query += " FROM";
		query += " Landmark ";
		query += "WHERE trim(" + getString(R.string.LANDMARK_NAME) + ") != '' ";
		query += "ORDER BY LandmarkName_en;";
		
		Cursor cursor = mDb.rawQuery(query, null);
		List<String> nameList = new ArrayList<String>();
		
		while(cursor.moveToNext()){
			nameList.add(cursor.getString(0));	
		}
		cursor.close();
		return nameList;		
	}
	private List<Integer> getLandMasteraList(){
		String query = "SELECT LandmarkID";
		query += " FROM";
		query += " Landmark ";
		query += "WHERE trim(" + getString(R.string.LANDMARK_NAME) + ") != '' ";
		query += "ORDER BY LandmarkName_en;";
		
		Cursor cursor = mDb.rawQuery(query, null);
		List<Integer> idList = new ArrayList<Integer>();
		
		while(cursor.moveToNext()){
			idList.add(cursor.getInt(0));	
		}
		cursor.close();
		return idList;	
	}

	private LocationAddress convertLandmarkToAddress(String landmark){
		String query = "SELECT MunicipalityID_0,MunicipalityID_1";
		query += ",MunicipalityID_2";
		query += ",MunicipalityID_3 ";
		query += "FROM";
		query += " Landmark ";
		query += "WHERE";
		query += " " + getString(R.string.LANDMARK_NAME);
		query += " == '" + escapeText(landmark) + "';";
		
		Cursor cursor = mDb.rawQuery(query, null);
			
		LocationAddress landmarkAdress = null;
		
		// Only the first matching row is used; columns 0 to 3 are the region, prefecture, city and
		// town IDs.
		if(cursor.moveToFirst()){
			landmarkAdress = new LocationAddress();
			landmarkAdress.setRegionId(cursor.getInt(0));
			
			Municipality pref = new Municipality();
			Municipality city = new Municipality();
			Municipality town = new Municipality();
			
			pref.setId(cursor.getInt(1));
			city.setId(cursor.getInt(2));
			// A landmark with a NULL town column gets town ID -1, which marks that no town level
			// applies.
			int townIdNoData = -1;
			town.setId(cursor.isNull(3) ? townIdNoData : cursor.getInt(3));
			
			landmarkAdress.setPref(pref);
			landmarkAdress.setCity(city);
			landmarkAdress.setTown(town);
		}	
		cursor.close();
		
		return landmarkAdress;
	}
	
	private String escapeText(String text){
		// Doubles each single quote so the name can sit inside a quoted SQL literal; for example
		// Fisherman's Wharf becomes Fisherman''s Wharf.
		return text.replaceAll("'", "''");
	}

}
