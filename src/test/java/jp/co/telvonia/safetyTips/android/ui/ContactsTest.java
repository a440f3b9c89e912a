/*
 * Checks the emergency contact list and the embassy screens. List items are coded strings:
 * "#title#" marks a header, "#phoneNumber-N#label" a row that dials N, and "#link-URL#label" a row
 * that opens URL in WebViewActivity. Each tap is checked through the intent it starts. The embassy
 * shown depends on the country of the registered user, so each test registers a user again before
 * building the screen that reads it.
 */
package jp.co.telvonia.safetyTips.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;
import jp.co.telvonia.safetyTips.android.model.Link;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Reads the raw adapter items, so the coded strings with their prefixes are compared, not the
     * text a row displays.
     */
    private static List<String> items(Activity activity, int listId) {
        Adapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) items.add((String) adapter.getItem(i));
        return items;
    }

    /**
     * The dial intent must carry "tel:" followed by the number exactly as listed, dashes kept.
     */
    private static void assertDials(Intent intent, String number) {
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:" + number, intent.getDataString());
    }

    @Test
    public void numbersDialAndTheSavedCountrysEmbassyIsListedWhenKnown() {
        TestSupport.registeredUser("US");
        EmergencyContactListActivity contacts = Robolectric.buildActivity(EmergencyContactListActivity.class).setup().get();
        List<String> preset = Arrays.asList(contacts.getResources().getStringArray(R.array.emergency_contact_list));
        List<String> expected = new ArrayList<>(preset);
        // For a US user the preset items are followed by the embassy header and two offices. Each
        // office is an address row followed by its dial row.
        expected.addAll(Arrays.asList("#title#United States",
                "Tokyo\n1-10-5 Akasaka, Minato-ku, Tokyo 107-8420", "#phoneNumber-03-3224-5000#03-3224-5000",
                "Osaka\n2-11-5 Nishitenma, Kita-ku, Osaka 530-8543", "#phoneNumber-06-6315-5900#06-6315-5900"));
        assertEquals(expected, items(contacts, R.id.general_list_view));

        assertDials(PreparationTest.clickRow(contacts, R.id.general_list_view, preset.indexOf("#phoneNumber-110#Police: 110")), "110");
        // The last row is the Osaka office's number.
        assertDials(PreparationTest.clickRow(contacts, R.id.general_list_view, expected.size() - 1), "06-6315-5900");
        int firstAid = preset.indexOf("What to do until help arrives#FirstAidListActivity#");
        assertEquals(FirstAidListActivity.class.getName(),
                PreparationTest.clickRow(contacts, R.id.general_list_view, firstAid).getComponent().getClassName());

        // India has no embassy in the database: the embassy header goes too
        TestSupport.registeredUser("IN");
        contacts = Robolectric.buildActivity(EmergencyContactListActivity.class).setup().get();
        // The expected list is the preset minus its final element, so that element must be the
        // embassy header.
        assertEquals(preset.subList(0, preset.size() - 1), items(contacts, R.id.general_list_view));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void embassiesFromLinksYourCountryAndByLetter() {
        TestSupport.registeredUser("KR");
        LinksActivity links = Robolectric.buildActivity(LinksActivity.class).setup().get();
        // The Links row is found by Link.EmbassyInformation's ordinal, so the Links list must
        // follow the enum's order.
        Intent toInfo = PreparationTest.clickRow(links, R.id.link_list_view, Link.EmbassyInformation.ordinal());
        EmbassyInfoActivity info = Robolectric.buildActivity(EmbassyInfoActivity.class, toInfo).setup().get();
        // For a KR user the list is the your-country header, the country's name, one address, two
        // dial rows and a web link.
        assertEquals(Arrays.asList("#title#" + info.getString(R.string.embassy_your_country), "#title#South Korea",
                "Tokyo\n1-2-5 Minami-Azabu, Minato-ku, Tokyo 106-0047",
                "#phoneNumber-03-3452-7611#03-3452-7611", "#phoneNumber-03-3455-2601#03-3455-2601",
                "#link-https://overseas.mofa.go.kr/jp-ja/#https://overseas.mofa.go.kr/jp-ja/"), items(info, R.id.embassyList));
        // Position 4 is the second of the two numbers.
        assertDials(PreparationTest.clickRow(info, R.id.embassyList, 4), "03-3455-2601");
        Intent page = PreparationTest.clickRow(info, R.id.embassyList, 5);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://overseas.mofa.go.kr/jp-ja/", page.getStringExtra("url"));

        // only letters with embassies open their list
        GridView letters = info.findViewById(R.id.alphabetGrid);
        // One cell for each letter from A to Z.
        assertEquals(26, letters.getCount());
        StringBuilder opened = new StringBuilder();
        Intent toU = null;
        for (int i = 0; i < 26; i++) {
            // The click passes a null view and uses the position as the id. A letter without
            // embassies starts nothing, so the intent read next is null.
            letters.performItemClick(null, i, i);
            Intent intent = shadowOf(info).getNextStartedActivity();
            if (intent != null) {
                assertEquals(EmbassyListActivity.class.getName(), intent.getComponent().getClassName());
                opened.append(intent.getStringExtra(EmbassyListActivity.INTENT_EXTRA_ALPHABET));
                // 'U' - 'A' is 20, the cell for U. Its intent is kept so the by-letter list can be
                // built from it.
                if (i == 'U' - 'A') toU = intent;
            }
        }
        // Letters are added in grid order, so the string checks both which letters open a list and
        // their order.
        assertEquals("ABCFGPSU", opened.toString());
        // the letters lie clear of the TOP button
        TestSupport.assertEndClearOfTopButton(info);

        EmbassyListActivity byLetter = Robolectric.buildActivity(EmbassyListActivity.class, toU).setup().get();
        List<String> rows = items(byLetter, R.id.general_list_view);
        assertEquals(Arrays.asList("#title#United Kingdom", "Tokyo\nNo. 1 Ichiban-cho, Chiyoda-ku, Tokyo 102-8381",
                "#phoneNumber-03-5211-1100#03-5211-1100", "#link-https://www.gov.uk/world/japan#https://www.gov.uk/world/japan",
                "#title#United States"), rows.subList(0, 5));
        // There are eleven rows in all. The first five cover the United Kingdom and begin the
        // United States entry.
        assertEquals(11, rows.size());
        assertDials(PreparationTest.clickRow(byLetter, R.id.general_list_view, 2), "03-5211-1100");
        assertEquals("https://www.gov.uk/world/japan",
                PreparationTest.clickRow(byLetter, R.id.general_list_view, 3).getStringExtra("url"));

        // a country without an embassy shows a dash
        TestSupport.registeredUser("TH");
        // The same Links intent is reused, and the newly registered country is read when the
        // screen is built.
        info = Robolectric.buildActivity(EmbassyInfoActivity.class, toInfo).setup().get();
        assertEquals(Arrays.asList("#title#" + info.getString(R.string.embassy_your_country), "#title#Thailand", "――――"),
                items(info, R.id.embassyList));
    }
}
