/*
 * Shows the user's embassy entries in a list above an A–Z letter grid. Tapping a letter opens
 * EmbassyListActivity for that initial, but only if an embassy with that initial exists. Tapping a
 * list row either dials a phone number or opens a link in WebViewActivity, depending on what
 * StringListAdapter finds in the row's encoded string. The same array backs both the list adapter
 * and its click listener, so tap positions match the shown rows.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Embassy;
import jp.co.telvonia.safetyTips.android.model.Settings;

public class EmbassyInfoActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_embassy_info);
        // Assigned before setListView, which reads the saved country from it.
        settings = new Settings(this);
        setListView();
        setGridView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_embassy_list));
    }

    /**
     * Built once for the whole class. The grid adapter gets a fresh array with the same contents
     * and order, so a grid position indexes both arrays the same way.
     */
    private static final String[] alphabets = getUpperAlphabets();

    private void setGridView() {
        GridView gridView = findViewById(R.id.alphabetGrid);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.alphabet_grid_cell, getUpperAlphabets());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //アルファベットのリストは、[]で囲まれているので、それを除く
                char initial = alphabets[position].charAt(1); //そのアルファベットのイニシャルを得る

                //そのアルファベットのイニシャルの大使館が存在するかどうかを確認
                boolean haveEmbassy = Embassy.isExistEmbassy(initial, EmbassyInfoActivity.this);
                if (haveEmbassy) {
                    //存在する場合のみ、リストアクティビティに遷移
                    Pair<String, String> pair = Pair.create(EmbassyListActivity.INTENT_EXTRA_ALPHABET, "" + initial); //PairでキーとイニシャルのStringをセット
                    switchActivity(EmbassyListActivity.class, pair); //IntentにPairとして値をセットしてActvityを遷移
                }
            }
        });
    }

    /**
     * There are three outcomes. With saved embassies, the list is the title plus their formatted
     * entries. With none but a saved country, it is the title, a country heading and a dash
     * placeholder. With neither, the array stays empty, so even the title row is not shown.
     */
    private void setListView() {
        //登録してある大使館を取得
        List<Embassy> emList = Embassy.loadEmbassyList(this);

        List<String> emStrList = new ArrayList<>();

        //リスト上部を設定
        String upperListItem = "#title#" + this.getString(R.string.embassy_your_country);
        emStrList.add(upperListItem);

        // Stays empty unless one of the branches below fills it.
        String[] resultList = new String[0];
        if (emList.size() > 0) {
            emStrList.addAll(Embassy.embassyListToString(emList, true, true));
            resultList = emStrList.toArray(new String[emStrList.size()]);
        }
        else if (settings.loadCountry() != null) {
            emStrList.add("#title#" + settings.loadCountry());
            emStrList.add("――――");
            resultList = emStrList.toArray(new String[emStrList.size()]);
        }

        StringListAdapter adapter = new StringListAdapter(this, R.layout.general_list_item, resultList);
        ListView listView = (ListView) findViewById(R.id.embassyList);
        listView.setAdapter(adapter);

        //大使館のリストの項目が押されたときの処理を登録
        AdapterView.OnItemClickListener onItemClickListener = getOniClickListener(resultList); //リスナーをセット
        listView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * The returned listener reads the exact array given to the adapter. A phone number is checked
     * first, and a link only when there is no number. Any exception while starting the dialer is
     * caught and dropped, so the tap simply does nothing.
     */
    private AdapterView.OnItemClickListener getOniClickListener(String[] finalResultList) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tappedItem = finalResultList[position];

                //タップされたItemが何かで動作をわける
                if (StringListAdapter.getPhoneNumber(tappedItem) != null) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + StringListAdapter.getPhoneNumber(tappedItem)));
                        startActivity(intent);
                    } catch (Exception e) {
                    }

                } else if (StringListAdapter.getLink(tappedItem) != null) {
                    Intent intent = new Intent(EmbassyInfoActivity.this, WebViewActivity.class);
                    intent.putExtra("url", StringListAdapter.getLink(tappedItem));
                    startActivity(intent);
                }
            }
        };
    }

    /**
     * Produces the 26 strings "[A]" through "[Z]"; the brackets are why the grid click handler
     * reads index 1.
     */
    private static String[] getUpperAlphabets() {
        List<String> alphabets = new ArrayList<>();
        for (int i = 'A'; i <= 'Z'; i++) {
            alphabets.add("[" + String.valueOf((char) i) + "]");
        }
        return alphabets.toArray(new String[alphabets.size()]);
    }
}
