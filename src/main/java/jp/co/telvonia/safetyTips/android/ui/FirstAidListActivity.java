/*
 * Lists first-aid topics from a string array, and FirstaidMethodAdapter parses the marker each
 * item may carry. A tap logs an analytics event when the position has a screen name. It then
 * checks the markers in this order: a link opens a web page, an activity name starts an activity
 * in the ui package, and a phone number opens the dialer. An item with none of these does nothing
 * beyond the event.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jp.co.telvonia.safetyTips.android.R;

public class FirstAidListActivity extends BaseActivity {

	/**
	 * Holds the raw array entries with their markers still in place; the adapter and the click
	 * handler both read them by position.
	 */
	private String[] itemList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		itemList = getResources().getStringArray(R.array.first_aid_list);
		setLayout();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Google Analytics
		sendScreenGoogleAnalytics(getString(R.string.ga_first_aid));
	}

	private void setLayout() {

		setContentView(R.layout.general_list);

		ArrayAdapter<String> adapter = new FirstaidMethodAdapter(
				FirstAidListActivity.this, R.layout.general_list_item, itemList);

		ListView listView = (ListView) findViewById(R.id.general_list_view);
		listView.setAdapter(adapter);

		// リストの各行をタップした時のリスナー設定
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String listItem = itemList[position];
						String screenName = getScreenName(position);
						if (!screenName.equals("")) {
							// Google Analytics
							sendEventGoogleAnalytics(
									getString(R.string.ga_first_aid),
									settings.loadCountryEn(), screenName);
						}
						if (FirstaidMethodAdapter.getLink(listItem) != null) {
							Pair<String, String> param = Pair.create(
									"url",
									StringListAdapter.getLink(listItem));
							switchActivity(WebViewActivity.class, param);
						} else if (FirstaidMethodAdapter.getActivityName(listItem) != null) {
							Intent i = new Intent();
							// The marker holds only the simple class name, so the ui package name
							// is put in front. For example, "#FaHemostaticActivity#" starts
							// FaHemostaticActivity in that package.
							i.setClassName(getPackageName(),
									"jp.co.telvonia.safetyTips.android.ui."
											+ StringListAdapter
													.getActivityName(listItem));
							startActivity(i);
						} else if (FirstaidMethodAdapter.getPhoneNumber(listItem) != null) {
							startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
									+ FirstaidMethodAdapter.getPhoneNumber(listItem))));
						}
					}
				});
	}

	/**
	 * Maps list positions to analytics screen names, so it depends on the order of entries in the
	 * first_aid_list array. Any position not listed returns "", and the caller then sends no
	 * event. This includes 0, 1, 3 and 10, which the adapter disables.
	 */
	private String getScreenName(int position) {
		String screenName = "";
		switch (position) {
		// 救急車
		case 11:
			screenName = getString(R.string.ga_ambulance);
			break;
		// 心肺蘇生
		case 2:
			screenName = getString(R.string.ga_cpr);
			break;
		// 熱中症
		case 9:
			screenName = getString(R.string.ga_heatstroke);
			break;
		// 止血法
		case 7:
			screenName = getString(R.string.ga_hemostatic);
			break;
		// 体位
		case 5:
			screenName = getString(R.string.ga_body_position);
			break;
		// 怪我とやけど
		case 8:
			screenName = getString(R.string.ga_injuries_burned);
			break;
		// 搬送
		case 6:
			screenName = getString(R.string.ga_transferring);
			break;
		// 保温
		case 4:
			screenName = getString(R.string.ga_warmth);
			break;
		default:
			screenName = "";
			break;
		}
		return screenName;
	}
}
