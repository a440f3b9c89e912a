/*
 * Lists the embassies whose initial is the letter passed in the "alphabet" extra, grouped through
 * a TreeMap keyed by string, and handles taps on the rows. onCreate builds itemList before
 * setLayout, and the adapter and click listener both index that array, so positions line up.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;
import java.util.TreeMap;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Embassy;

public class EmbassyListActivity extends BaseActivity {

    public static final String INTENT_EXTRA_ALPHABET = "alphabet";

    private String[] itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Requires the extra to be present and non-empty; only its first character is used.
        char alphabet = extras.getString(INTENT_EXTRA_ALPHABET).charAt(0);
        TreeMap<String, List<Embassy>> embassiesByInitial = Embassy.loadEmbassyListByAlphabet(alphabet, this);
        List<String> stringList = Embassy.EmbassyListToString(embassiesByInitial);
        // Every encoded row string is kept in this field so the click listener can decode the
        // tapped one.
        itemList = stringList.toArray(new String[stringList.size()]);
        setLayout();
    }

    private void setLayout() {
        setContentView(R.layout.general_list);
        StringListAdapter adapter = new StringListAdapter(this, R.layout.general_list_item, itemList);
        ListView listView = (ListView) findViewById(R.id.general_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tappedItem = itemList[position];
                //タップされたItemが何かで動作をわける
                if (StringListAdapter.getPhoneNumber(tappedItem) != null) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + StringListAdapter.getPhoneNumber(tappedItem)));
                        startActivity(intent);
                    } catch (Exception e) {
                    }

                } else if (StringListAdapter.getActivityName(tappedItem) != null) {
                    Intent intent = new Intent();
                    // The decoded name is resolved as a class in the ui package inside this app.
                    intent.setClassName(getPackageName(), "jp.co.telvonia.safetyTips.android.ui." + StringListAdapter.getActivityName(tappedItem));
                    startActivity(intent);
                } else if (StringListAdapter.getLink(tappedItem) != null) {
                    Intent intent = new Intent(EmbassyListActivity.this, WebViewActivity.class);
                    intent.putExtra("url", StringListAdapter.getLink(tappedItem));
                    startActivity(intent);
                }
            }
        });
    }
}
