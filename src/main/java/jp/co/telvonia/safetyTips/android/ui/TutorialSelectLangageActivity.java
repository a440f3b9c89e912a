/*
 * Tutorial step that lists every Language value by its localized name, saves the tapped one by its
 * position and moves to country selection. Rows follow Language.values() order because the adapter
 * is filled in that order. So the position passed to Language.save is the index of the chosen
 * value in Language.values().
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Language;

/**
 * チュートリアル言語選択画面
 * 
 */
public class TutorialSelectLangageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// レイアウトにListView設定
		setContentView(R.layout.activity_tutorial_select_language);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

		// 言語一覧をリストに格納する
		for (Language lang : Language.values()) {
			// The add order must stay the same as Language.values(), because the click position is
			// used as that index.
			arrayAdapter.add(getResources().getString(lang.getLanguageName()));
		}

		// リストビューを取得する
		ListView listView = (ListView) findViewById(R.id.tutorial_select_langage_list);

		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The switch runs right after saveLangageSetting returns, and that method saves
			// synchronously, so the language is stored before the next screen starts.
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				// 言語設定保存メソッドを呼び出す
				saveLangageSetting(position);

				// チュートリアル：国選択画面へ遷移
				switchActivity(TutorialSelectCountryActivity.class);
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void saveLangageSetting(final int position) {

		// ProgressDialogの設定
		progressDialog = new MyProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.show();

		// Language.save is called synchronously, so the progress dialog is shown and dismissed
		// within this one call.
		Language.save(this, position);

		// ProgressDialogを閉じる
		progressDialog.dismiss();
	}
}
