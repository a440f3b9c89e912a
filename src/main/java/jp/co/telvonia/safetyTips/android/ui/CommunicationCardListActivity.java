/*
 * Builds the communication card list from the note, the card_list titles and a final link entry,
 * and routes each tap by list position. Position 34 logs an analytics event and tries to launch an
 * installed app, falling back to a view intent for the link's URL. Heading positions do nothing,
 * and other positions open CommunicationCardActivity with a card number from setIndex. The
 * hard-coded positions must match the layout of card_list.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Link;

public class CommunicationCardListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_communication_card_list);

		String[] cardTitles = getResources().getStringArray(R.array.card_list);
		// Two extra slots: the note at 0 and "VoiceTra" at the end. Card rows sit from 1 to
		// cardTitles.length.
		String[] cardList = new String[cardTitles.length + 2];
		cardList[0] = getText(R.string.communication_card_note).toString();
		System.arraycopy(cardTitles, 0, cardList, 1, cardTitles.length);
		cardList[cardList.length - 1] = "VoiceTra";

		// リスト作成
		CommunicationCardListAdapter adapter = new CommunicationCardListAdapter(
				this, R.layout.activity_communication_card_list_item, cardList);

		ListView listView = (ListView) findViewById(R.id.communication_card_list_view);
		listView.setAdapter(adapter);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int location, long id) {
				
				// 詳細画面表示 or 翻訳アプリ
				if (islink(location)){
					sendEventGoogleAnalytics(getString(R.string.ga_communication_cards), settings.loadCountryEn(), getString(R.string.ga_voicetra));
					
					android.content.pm.PackageManager pm = getPackageManager();
					String packageName = "";
					
					// Any exception from getting or starting the launch intent falls through to
					// opening the link URL with a view intent.
					try {
						//アプリがインストールされていれば起動する
						Intent intent= pm.getLaunchIntentForPackage(packageName); 
						startActivity(intent);
						
					} catch (Exception e) {
						//未インストール時はリンク先を開く
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Link.VoiceTra.getUrl(CommunicationCardListActivity.this)));
						startActivity(intent);
					}
				
				}else if (isPush(location)) {
					Intent intent = new Intent(
							CommunicationCardListActivity.this,
							CommunicationCardActivity.class);
					intent.putExtra(getString(R.string.key_extra_card_index),
							setIndex(location));
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		sendScreenGoogleAnalytics(getString(R.string.ga_communication_cards));
	}

	/**
	 * Position 0 is the note and 1, 5, 10, 20, 25 and 29 are category headings, so taps on them
	 * are ignored; islink is checked first, so position 34 never reaches this check.
	 */
	private boolean isPush(int location) {
		// 先頭の注記と各カテゴリー見出しはタッチ不可
		if (location == 0 || location == 1 || location == 5 || location == 10
				|| location == 20 || location == 25 || location == 29) {
			return false;
		} else {
			return true;
		}
	}

	// VoiceTraに飛ばすためのlink判定
	private boolean islink(int location) {
		//TODO 位置合わせ
		if (location == 34) {
			return true;
		} else {
			return false;
		}
	}

	// カテゴリーを除いてリスト位置をindex値に設定する
	private int setIndex(int index) {

		// Subtracts the note plus each heading at or before the position to give the 1-based card
		// number: position 2 gives 1, 6 gives 4 and 30 gives 24, and CommunicationCardActivity
		// then subtracts one more.
		if (index >= 0 && index < 5) {
			return index - 1;
		} else if (index >= 5 && index < 10) {
			return index - 2;
		} else if (index >= 10 && index < 20) {
			return index - 3;
		} else if (index >= 20 && index < 25) {
			return index - 4;
		} else if (index >= 25 && index < 29) {
			return index - 5;
		} else if (index >= 29) {
			return index - 6;
		}
		return index;
	}
}
