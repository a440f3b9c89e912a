/*
 * Lists every Link constant in declaration order and opens the tapped one. A link with an activity
 * class opens inside the app with its URL passed as the "url" extra; any other link goes to an
 * external viewer through ACTION_VIEW. Before opening, getScreenName maps the link to an analytics
 * label, and links without a label send no event. Each time the screen starts, it also records a
 * screen view.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Link;

public class LinksActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_links);
		
		// リンクをリスト表示するための設定
		ListView linkListView = (ListView) findViewById(R.id.link_list_view);
		linkListView.setAdapter(new LinksAdapter());
		linkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Link link = (Link) parent.getItemAtPosition(position);
				// The URL is resolved with a Context, so it can depend on app resources such as
				// the language.
				String url = link.getUrl(LinksActivity.this);
				String screenName = getScreenName(link);

				// GoogleAnalytics
				if(!screenName.equals(""))
					sendEventGoogleAnalytics(getString(R.string.ga_links), settings.loadCountryEn(), screenName);
				// Link呼び出し⇒アプリ内サイト表示
				if(null != link.getActivityClass()) {
					Intent intent = new Intent(LinksActivity.this, link.getActivityClass());
					intent.putExtra("url", url);
					startActivity(intent);
				}
				//Link呼び出し⇒ブラウザ　それ以外
				else {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		sendScreenGoogleAnalytics(getString(R.string.ga_links));
	}
	
	/**
	 * Returns an empty string for any link not listed here, which skips the analytics event in the
	 * click handler.
	 */
	private String getScreenName(Link link) {
		String screenName = "";
		switch (link) {
			case NhkWorld:
				screenName = getString(R.string.ga_nhkworld);
				break;
			case EmbassyInformation:
				screenName = getString(R.string.ga_embassy_list);
				break;
			case JapanTravelerEmergencyInformation:
				screenName = getString(R.string.ga_jtei);
				break;
			case LiveJapan:
				screenName = getString(R.string.ga_livejapan);
				break;
			case Kokuminhogo:
				screenName = getString(R.string.ga_kokuminhogo);
				break;
			case Wifi:
				screenName = getString(R.string.ga_wireless_lan);
				break;
			case JMA:
				screenName = getString(R.string.ga_jma);
				break;
			case JNTO:
				screenName = getString(R.string.ga_jnto);
				break;
			case MLIT:
				screenName = getString(R.string.ga_mlit);
				break;
			case JapanGov:
				screenName = getString(R.string.ga_japangov);
				break;
			case VoiceTra:
				screenName = getString(R.string.ga_voicetra);
				break;
			default:
				break;
		}
		return screenName;
	}
	
	private class LinksAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count and order come straight from the Link enum, so adding a constant adds
			// a row.
			return Link.values().length;
		}

		@Override
		public Object getItem(int position) {
			return Link.values()[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// 行レイアウトを生成
			View view = convertView;
			// Rows are reused whenever a recycled view exists, and every field is rebound below,
			// so no stale text survives.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.row_link, null);
			}
			
			Link link = (Link)getItem(position);
			
			// 行レイアウトの部品を取得
			TextView titleView = (TextView)view.findViewById(R.id.link_title);
			TextView noteView = (TextView)view.findViewById(R.id.link_note);
			ImageView iconView = (ImageView)view.findViewById(R.id.link_icon);
			
			// 行レイアウトの部品に設定
			titleView.setText(getString(link.getTitleId()));
			// The note resource may contain HTML markup, which is rendered as styled text.
			noteView.setText(Html.fromHtml(getString(link.getNoteId())));
			iconView.setImageResource(link.getIconId());
						
			return view;
		}
	}	
}
