/*
 * Renders list entries whose text embeds markers between '#' characters, and offers static helpers
 * to extract those markers. A "#title#" marker makes a header row. Otherwise every marker is
 * stripped for display, and the row uses the link-style view when a phone number or link marker is
 * present. The list screen uses getActivityName, getPhoneNumber and getLink to decide what a tap
 * does. isEnabled turns off taps at fixed positions.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.telvonia.safetyTips.android.R;

public class FirstaidMethodAdapter extends ArrayAdapter<String> {

	private LayoutInflater inflater;
	private int resourceId;
	private String[] items;

	public FirstaidMethodAdapter(Context context, int resourceId, String[] items) {
		super(context, resourceId, items);

		this.resourceId = resourceId;
		this.items = items;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The holder keeps the three TextViews in the row's tag, so a recycled row needs no
		// further findViewById calls.
		ViewHolder holder;

		if (convertView == null) {

			convertView = inflater.inflate(resourceId, null);

			holder = new ViewHolder();

			holder.titleText = (TextView) convertView.findViewById(R.id.title_view);
			holder.itemText = (TextView) convertView
					.findViewById(R.id.item_view);
			holder.itemLinkText = (TextView) convertView
					.findViewById(R.id.item_link_view);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		String text = items[position];
		// Title rows show only the title view with the marker removed. For example,
		// "Basics#title#" shows "Basics".
		if (text.indexOf("#title#") != -1) {
			holder.titleText.setVisibility(View.VISIBLE);
			holder.itemText.setVisibility(View.GONE);
			holder.itemLinkText.setVisibility(View.GONE);

			holder.titleText.setText(text.replace("#title#", ""));

		} else {
			// The greedy match removes everything from the first '#' to the last one. For example,
			// "Call#phoneNumber-123#" is displayed as "Call".
			Pattern pattern = Pattern.compile("#.*#");
			Matcher matcher = pattern.matcher(text);

			String displayText = matcher.replaceAll("");

			// An activity marker alone does not switch the row to the link style.
			if (getPhoneNumber(text) != null || getLink(text) != null) {

				holder.itemLinkText.setText(displayText);
				holder.itemLinkText.setVisibility(View.VISIBLE);
				holder.itemText.setVisibility(View.GONE);
			} else {

				holder.itemText.setText(displayText);
				holder.itemText.setVisibility(View.VISIBLE);
				holder.itemLinkText.setVisibility(View.GONE);
			}

			holder.titleText.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		
		TextView titleText;
		TextView itemText;
		TextView itemLinkText;
	}

	/**
	 * 該当行のバインドアクティビティ名を取得する。
	 * 
	 * @param str
	 * @return
	 */
	public static String getActivityName(String str) {
		// The match is greedy, so it spans from the first '#' to the last "Activity#". For
		// example, "Heat#FaHeatstrokeActivity#" returns "FaHeatstrokeActivity". Returns null when
		// there is no such marker.
		Pattern pattern = Pattern.compile("#.*Activity#");
		Matcher matcher = pattern.matcher(str);
		if (matcher.find()) {
			return matcher.group().replace("#", "");
		} else {
			return null;
		}
	}

	/**
	 * 該当行のバインド電話番号を取得する。
	 * 
	 * @param str
	 * @return
	 */
	public static String getPhoneNumber(String str) {
		// Strips the prefix and every remaining '#'. For example, "Call#phoneNumber-123#" returns
		// "123". Returns null when the marker is absent.
		Pattern pattern = Pattern.compile("#phoneNumber-.*#");
		Matcher matcher = pattern.matcher(str);
		if (matcher.find()) {
			return matcher.group().replace("#phoneNumber-", "")
					.replace("#", "");
		} else {
			return null;
		}
	}

	/**
	 * 該当行のバインドURLを取得する。
	 * 
	 * @param str
	 * @return
	 */
	public static String getLink(String str) {
		// Strips the "#link-" prefix and every remaining '#', so a marker that wraps a URL yields
		// just the URL. Returns null when the marker is absent.
		Pattern pattern = Pattern.compile("#link-.*#");
		Matcher matcher = pattern.matcher(str);
		if (matcher.find()) {
			return matcher.group().replace("#link-", "").replace("#", "");
		} else {
			return null;
		}
	}

	/**
	 * Positions 0, 1, 3 and 10 return false, so ListView sends no item click for them. Every other
	 * position can be tapped.
	 */
	@Override
	public boolean isEnabled(int position) {

		// 0は選択無効
		if (position == 0) {
			return false;
		}
		// 1は選択無効
		if (position == 1) {
			return false;
		}
		// 3は選択無効
		if (position == 3) {
			return false;
		}
		// 10は選択無効
		if (position == 10) {
			return false;
		}
		return true;
	}
}
