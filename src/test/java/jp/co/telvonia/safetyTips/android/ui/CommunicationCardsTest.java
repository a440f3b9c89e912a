/*
 * Checks the communication card list: which rows are headers, that each card row opens
 * CommunicationCardActivity with indices 1 to 27 in order and shows its own English phrase, that
 * the last card shows the 27th line of all six language arrays, and that the VoiceTra row opens
 * its web page.
 */
package jp.co.telvonia.safetyTips.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class CommunicationCardsTest {

    @Test
    public void cardRowsOpenTheirCardInSixLanguagesAndVoiceTraOpensItsPage() {
        TestSupport.registeredUser("US");
        CommunicationCardListActivity list = Robolectric.buildActivity(CommunicationCardListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.communication_card_list_view);
        Resources res = list.getResources();
        String[] cards = res.getStringArray(R.array.card_list);
        // The loop below sees 7 headers and 27 cards before the last row, so the list has 35 rows:
        // positions 0 to 33 are headers or cards, and 34 is VoiceTra.
        assertEquals(cards.length + 2, rows.getCount());

        // the note and the headers open nothing; the cards open 1..27 in order, each its own phrase
        int expected = 1;
        CommunicationCardActivity card = null;
        for (int position = 0; position < rows.getCount() - 1; position++) {
            Intent intent = PreparationTest.clickRow(list, R.id.communication_card_list_view, position);
            // Seven fixed header positions. These rows must be disabled in the adapter, and
            // tapping them starts nothing.
            boolean header = position == 0 || position == 1 || position == 5 || position == 10
                    || position == 20 || position == 25 || position == 29;
            assertEquals(!header, rows.getAdapter().isEnabled(position));
            if (header) {
                assertNull(intent);
                continue;
            }
            assertEquals(CommunicationCardActivity.class.getName(), intent.getComponent().getClassName());
            // expected goes up only on card rows, so the index skips headers. Position 2 gets 1,
            // and position 6, after the header at 5, gets 4.
            assertEquals(expected++, intent.getIntExtra(list.getString(R.string.key_extra_card_index), -1));
            // card keeps the last card built, which the language checks below read.
            card = Robolectric.buildActivity(CommunicationCardActivity.class, intent).setup().get();
            assertEquals(rows.getItemAtPosition(position),
                    ((TextView) card.findViewById(R.id.communication_card_text_english)).getText().toString());
        }
        // A value of 28 after the loop proves that exactly 27 card rows were visited.
        assertEquals(28, expected);

        // the last card shows the last line of each language
        int[][] lines = {
                {R.array.card_roman_list, R.id.communication_card_text_roman},
                {R.array.card_japanese_list, R.id.communication_card_text_japanese},
                {R.array.card_english_list, R.id.communication_card_text_english},
                {R.array.card_korean_list, R.id.communication_card_text_korean},
                {R.array.card_chinese_hantai_list, R.id.communication_card_text_chinese_hantai},
                {R.array.card_chinese_kantai_list, R.id.communication_card_text_chinese_kantai}};
        for (int[] line : lines) {
            String[] texts = res.getStringArray(line[0]);
            // Each language array holds 27 phrases, so index 26 is the phrase of the last card.
            assertEquals(27, texts.length);
            assertEquals(texts[26], ((TextView) card.findViewById(line[1])).getText().toString());
        }

        // VoiceTra: no app to launch, so its page opens
        assertEquals("VoiceTra", rows.getItemAtPosition(34));
        // The fallback is a plain ACTION_VIEW on the url_voicetra string, not a WebViewActivity.
        Intent voiceTra = PreparationTest.clickRow(list, R.id.communication_card_list_view, 34);
        assertEquals(Intent.ACTION_VIEW, voiceTra.getAction());
        assertEquals(list.getString(R.string.url_voicetra), voiceTra.getDataString());
    }
}
