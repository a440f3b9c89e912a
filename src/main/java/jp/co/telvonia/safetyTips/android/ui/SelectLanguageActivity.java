/*
 * Lists every Language value by its localized name and, on a tap, sends the chosen language code
 * to the server through Settings, then stores it locally and returns RESULT_OK to the caller.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;

/** 言語設定画面。 */
public class SelectLanguageActivity extends BaseActivity {
	
	MyProgressDialog progressDialog; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_language);
		
		ArrayAdapter<String> listAdapter = 
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		// Rows are added in Language.values() order, so a tapped position is used directly as an
		// index into that array.
		for (Language lang: Language.values()) {
			listAdapter.add(getResources().getString(lang.getLanguageName()));
		}
		
		ListView listView = (ListView) findViewById(R.id.select_langage_list);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				saveLangageSetting(position);
			}
		});
	}
	private void saveLangageSetting(final int position){
		progressDialog = new MyProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.show();
				
		// The server receives the code shared with the iOS client, while the position itself is
		// what gets stored locally.
		final String langCommonwithiOS = Language.values()[position].getLangCommonwithiOS();
		settings.sendLanguage(langCommonwithiOS, new IAsyncCommunicationCallback() {
			
			@Override
			public void onLoad(String result) {
				progressDialog.dismiss();
				
				// The language is stored locally only after the server accepts it; on error
				// nothing is stored and the screen stays open with an error dialog.
				Language.save(SelectLanguageActivity.this, position);
				
				returnSettingActivity();
			}
			
			@Override
			public void onError(Exception e) {
				e.printStackTrace();
				progressDialog.dismiss();
				showErrorDialog(R.string.message_setting_failed);		
			}
		});
	}
	private void returnSettingActivity(){
		Intent data = new Intent();		
		setResult(RESULT_OK, data);
		finish();
	}
}
