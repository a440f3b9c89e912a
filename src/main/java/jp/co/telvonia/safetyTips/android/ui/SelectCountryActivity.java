/*
 * Lets the user pick a country from a searchable list and saves the choice through Settings. The
 * full list comes from a name-to-ID map loaded from settings. Typing in the search field filters
 * it into displayList, and a fresh adapter is built from that list. A tap resolves the name in the
 * current displayList to its ID, saves it asynchronously behind a modal progress dialog, and
 * returns RESULT_OK on success. On failure it stays on screen and shows an error dialog.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.app.Activity;
import android.content.Intent;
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
import jp.co.telvonia.safetyTips.android.model.Settings;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;
import jp.co.telvonia.safetyTips.android.util.SearchListUtil;

public class SelectCountryActivity extends BaseActivity{

	//国の対応表
	private static TreeMap<String,String> countryMasterMap = new TreeMap<String,String>();
	//入力文字列と一致する国名のリスト
	private List<String> displayList;
	/**
	 * The unfiltered country names that every search runs against; displayList is the filtered
	 * view currently shown.
	 */
	private List<String> masterList;
	//入力文字列が変化したら、国リストを絞り込む
	private TextWatcher watchHandler = new TextWatcher(){

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count){
			// Filtering always starts from masterList rather than from the current displayList, so
			// deleting characters widens the results again.
			SelectCountryActivity.this.displayList = new SearchListUtil().searchCharAgree(masterList,s.toString());
			// displayList and the adapter are replaced together, so that row positions in
			// onItemClick still index the list on screen.
			SelectCountryActivity.this.setListToAdapter(SelectCountryActivity.this.displayList);
		}
		
		@Override
		public void afterTextChanged(Editable s){}
		
		@Override
		public void beforeTextChanged(CharSequence s,int start,int count,int after){}
	};
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        
	        //キーボード非表示  
	        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        
	        // 画面セット  
	        setContentView(R.layout.activity_select_country);

			// settings is assigned here, before loadCountryMap and before any saveCountry call use
			// it.
			this.settings = new Settings(this);
	        countryMasterMap = this.settings.loadCountryMap();
	        // Keys of the TreeMap come out in the map's sorted key order, so the initial list is
	        // sorted by country name.
	        ArrayList<String> countryList = new ArrayList<String>(countryMasterMap.keySet());
	        masterList = countryList;
		    displayList = countryList;
	        this.setListToAdapter(countryList);
	         
	        //リストアイテムタッチ時の動作  
	        ListView list = (ListView) findViewById(R.id.select_country_list_view);
	        //ListViewItemをクリック。選択された国IDを保存し、設定画面に遷移する
	        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
	                @Override  
	                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The name comes from displayList, not masterList, because after filtering
						// a position refers to the filtered list.
						String countryName = SelectCountryActivity.this.displayList.get(position);
						String countryID = SelectCountryActivity.countryMasterMap.get(countryName);
						saveCountry(countryID);
	                }  
	            });  
	        list.setFastScrollEnabled(true);
	        
	        EditText searchField = (EditText)findViewById(R.id.search_country_field);
	        searchField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	        searchField.addTextChangedListener(watchHandler);
	}
	
	//国リストをListViewにセットする  
	private void setListToAdapter(List<String> countryList) {
	   // A new IndexListAdapter is built on each call, including on every keystroke, rather than
	   // updating the existing one.
	   IndexListAdapter adapter = new IndexListAdapter(this, android.R.layout.simple_list_item_1, countryList);
	   ListView countryListView = (ListView) findViewById(R.id.select_country_list_view);
	   countryListView.setAdapter(adapter);
	}
	
	private void saveCountry(String countryID){
		SelectCountryActivity.this.progressDialog = new MyProgressDialog(SelectCountryActivity.this);
		// The progress dialog cannot be cancelled, so the user waits until one of the callbacks
		// below dismisses it.
		SelectCountryActivity.this.progressDialog.setCancelable(false);
		SelectCountryActivity.this.progressDialog.show();
		this.settings.saveCountry(countryID, new IAsyncCommunicationCallback(){
			@Override
			public void onLoad(String xmlData){
				SelectCountryActivity.this.progressDialog.dismiss();
				// Success hands control back to the caller with RESULT_OK and finishes this
				// screen.
				returnSettingActivity();
			}
			@Override
			public void onError(Exception ex){
				ex.printStackTrace();
				// On failure the progress dialog is dismissed and the screen stays open, so the
				// user can pick again.
				SelectCountryActivity.this.progressDialog.dismiss();
				showErrorDialog(R.string.message_setting_failed);
			}
		});
	}
	
	private void returnSettingActivity(){
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}


}
