/*
 * Shows one communication card in six languages. The card number arrives as an int extra and
 * becomes a zero-based index, which picks the same position from six string arrays for six text
 * views.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import jp.co.telvonia.safetyTips.android.R;

public class CommunicationCardActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_communication_card);

		Intent intent = getIntent();
		int index = intent.getIntExtra(getString(R.string.key_extra_card_index), -1);
		// The list screen sends a 1-based card number, so extra 1 becomes index 0; a missing extra
		// gives -1, then -2, and nothing is filled.
		index--; // 先に-1しとく。

		if (index >= 0) {
			setStringCommunicationCard(index, R.array.card_roman_list, R.id.communication_card_text_roman);
			setStringCommunicationCard(index, R.array.card_japanese_list, R.id.communication_card_text_japanese);
			setStringCommunicationCard(index, R.array.card_english_list, R.id.communication_card_text_english);
			setStringCommunicationCard(index, R.array.card_korean_list, R.id.communication_card_text_korean);
			setStringCommunicationCard(index, R.array.card_chinese_hantai_list, R.id.communication_card_text_chinese_hantai);
			setStringCommunicationCard(index, R.array.card_chinese_kantai_list, R.id.communication_card_text_chinese_kantai);
		}
	}

	private void setStringCommunicationCard(int index, int targetCardListId, int targetTvId) {
		Resources resources = getResources();
		// Every array must have more than index entries, or this lookup throws.
		String[] cardList = resources.getStringArray(targetCardListId);
		TextView textView = (TextView) findViewById(targetTvId);
		textView.setText(cardList[index]);
	}
}
