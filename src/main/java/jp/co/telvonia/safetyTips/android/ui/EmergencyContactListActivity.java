/*
 * Builds an emergency contact list from a string-array resource. When the user has a country set
 * and matching embassies, those embassies are added to the list. A tap opens the dialer for a
 * phone number or launches a named activity. itemList first holds the resource array and is
 * replaced by the merged array before setLayout, whose adapter and listener share it.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Embassy;
import jp.co.telvonia.safetyTips.android.model.Settings;

public class EmergencyContactListActivity extends BaseActivity {

    private String[] itemList;
    private Settings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new Settings(this);
        List<String> stringList = new ArrayList<>();

        //事前にセットされている緊急連絡先を使用
        itemList = getResources().getStringArray(R.array.emergency_contact_list);
        // The list is copied into a mutable ArrayList because entries are appended or removed
        // below, which the fixed-size Arrays.asList view would not allow.
        stringList.addAll(Arrays.asList(itemList));

        //ユーザーが所属国を設定しているかどうか
        if (settings.loadCountry() != null) {
            //大使館を取得 & 加工
            List<Embassy> embassyList = Embassy.loadEmbassyList(this);
            List<String> embassyStringList = Embassy.embassyListToString(embassyList, true, false);
            // The resource's last entry is kept only when embassies are appended after it; both
            // fallback branches remove it. That removal assumes the resource array is not empty.
            if (embassyStringList.size() > 0) {
                stringList.addAll(embassyStringList);
            } else {
                //大使館がセットされていない場合、大使館の項目を消す
                stringList.remove(stringList.size() - 1);
            }
        } else { //設定されていない場合は大使館の項目を消す
            stringList.remove(stringList.size() - 1);
        }

        itemList = stringList.toArray(new String[stringList.size()]);

        setLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_emergency_contacts));
    }

    private void setLayout() {
        setContentView(R.layout.general_list);
        StringEmergencyContactListAdapter adapter = new StringEmergencyContactListAdapter(this, R.layout.general_list_item, itemList);
        ListView listView = (ListView) findViewById(R.id.general_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The phone number is checked before the activity name. There is no link branch
                // here, so a row with neither does nothing on tap. Only the activity launch sends
                // an analytics event.
                String tappedItem = itemList[position];
                //タップされたItemが何かで動作をわける
                if (StringEmergencyContactListAdapter.getPhoneNumber(tappedItem) != null) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + StringEmergencyContactListAdapter.getPhoneNumber(tappedItem)));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                } else if (StringEmergencyContactListAdapter.getActivityName(tappedItem) != null) {
                    sendEventGoogleAnalytics(getString(R.string.ga_emergency_contacts), settings.loadCountryEn(), getString(R.string.ga_first_aid));
                    Intent intent = new Intent();
                    // The decoded name is resolved as a class in the ui package inside this app.
                    intent.setClassName(getPackageName(), "jp.co.telvonia.safetyTips.android.ui." + StringEmergencyContactListAdapter.getActivityName(tappedItem));
                    startActivity(intent);
                }
            }
        });
    }
}
