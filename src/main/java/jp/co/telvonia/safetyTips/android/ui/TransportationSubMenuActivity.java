/*
 * Shows a two-item transportation menu and opens WebViewActivity with the URL string for the
 * tapped row, passed under the "url" key. The row order in items must match the position checks in
 * the click listener: position 0 is route search and position 1 is operation status. Swapping one
 * without the other would open the wrong page.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jp.co.telvonia.safetyTips.android.R;

/**
 * 交通機関の中メニュー画面
 * 
 */
public class TransportationSubMenuActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transportation_sub_menu);

		// リストを作成
		ListView listView = (ListView) findViewById(R.id.transportation_sub_menu_list);

		// リスト項目を作成
		String[] items = new String[] { getString(R.string.title_transportation_route_search),
				getString(R.string.title_transportation_operation_status) };

		// 項目リストを設定
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.row_disclosure, R.id.row_text, items);
		listView.setAdapter(adapter);

		// クリック時の処理を設定
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Only positions 0 and 1 are handled, which matches the two rows in items; any other
			// position does nothing.
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// 項目に対応するURLを表示
				// 駅・交通機関までの推奨経路
				if (position == 0) {
					switchActivity(WebViewActivity.class,
							Pair.create("url", TransportationSubMenuActivity.this.getString(R.string.url_transportation_facilities)));

				} else if (position == 1) {
					// 交通機関運行状況
					switchActivity(WebViewActivity.class,
							Pair.create("url", TransportationSubMenuActivity.this.getString(R.string.url_transportation_operation_status)));
				}
			}
		});

	}
}
