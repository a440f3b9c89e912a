/*
 * Renders an array of strings whose embedded #...# tags decide how each row looks and whether it
 * can be clicked. getView reuses row views through a ViewHolder stored as the view tag. Rows
 * containing #title# go to the title text, rows with a phone-number or link tag go to the link
 * text, and other rows go to the plain text, with tags removed before display. The static helpers
 * extract tag values and are shared with StringEmergencyContactListAdapter; isEnabled uses them so
 * that only phone or link rows respond to clicks.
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

/**
 * StringList表示用のAdapter
 * 
 */
public class StringListAdapter extends ArrayAdapter<String> {

	/** 表示行ID。 */
	private int resourceId;
	/** 項目リスト。 */
	private String[] items;

	private LayoutInflater inflater;

	/**
	 * コンストラクタ。
	 * 
	 * @param context
	 *            コンテキスト。
	 * @param resourceId
	 *            表示行ID。
	 * @param items
	 *            項目リスト。
	 */
	public StringListAdapter(Context context, int resourceId, String[] items) {
		super(context, resourceId, items);
		this.resourceId = resourceId;
		this.items = items;
		// The inflater is obtained once here and reused by getView for every new row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	class ViewHolder {
		TextView titleText;
		TextView itemText;
		TextView itemLinkText;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;

		// A new row is inflated from resourceId, which must contain title_view, item_view and
		// item_link_view, or the holder gets null fields.
		if (view == null) {
			// 対応するルートレイアウトを生成、holderに格納
			view = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.titleText = (TextView) view.findViewById(R.id.title_view);
			holder.itemText = (TextView) view.findViewById(R.id.item_view);
			holder.itemLinkText = (TextView) view.findViewById(R.id.item_link_view);
			view.setTag(holder);

		} else {
			// holderを取り出す
			holder = (ViewHolder) view.getTag();
		}

		// The title check runs first, so a string with both #title# and a phone tag renders as a
		// title with only "#title#" removed. For example, "#title#Police" shows "Police".
		String str = items[position];
		if (str.indexOf("#title#") != -1) {
			// タイトル表示
			holder.titleText.setVisibility(View.VISIBLE);
			holder.itemText.setVisibility(View.GONE);
			holder.itemLinkText.setVisibility(View.GONE);
			holder.titleText.setText(str.replace("#title#", ""));

		} else {
			// タグセットの部分はテキスト表示なし
			String outputStr = Pattern.compile("#.*#").matcher(str).replaceAll("");

			if (getPhoneNumber(str) != null || getLink(str) != null) {
				// 電話番号またはリンクを含む項目
				holder.itemLinkText.setText(outputStr);
				holder.itemLinkText.setVisibility(View.VISIBLE);
				holder.itemText.setVisibility(View.GONE);
			} else {
				// 非選択アイテム
				holder.itemText.setText(outputStr);
				holder.itemText.setVisibility(View.VISIBLE);
				holder.itemLinkText.setVisibility(View.GONE);
			}
			// Each branch sets all three visibilities because a recycled view keeps the state of
			// the row it last showed.
			holder.titleText.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * 任意のアクティビティ遷移に用いるアクティビティ名をタグセットから取得します
	 * 
	 * @param target
	 *            指定したタグを含む文字列
	 * @return アクティビティ名（引数のtargetに含まれていなければnull）
	 */
	public static String getActivityName(String target) {
		String ret = null;
		// "#MainActivity#" returns "MainActivity". Because .* is greedy, the match starts at the
		// first # in the string, and every # inside it is removed.
		Matcher m = Pattern.compile("#.*Activity#").matcher(target);
		if (m.find()) {
			ret = m.group().replace("#", "");
		}
		return ret;
	}

	/**
	 * 電話番号タグセットに含まれる電話番号を取得します。
	 * 
	 * @param target
	 *            指定したタグを含む文字列
	 * @return 電話番号（引数のtargetに含まれていなければnull）
	 */
	public static String getPhoneNumber(String target) {
		String ret = null;
		// "#phoneNumber-110#" returns "110". The match runs to the last # in the string, and the
		// prefix and all # inside the match are removed.
		Matcher m = Pattern.compile("#phoneNumber-.*#").matcher(target);
		if (m.find()) {
			ret = m.group().replace("#phoneNumber-", "");
			ret = ret.replace("#", "");
		}
		return ret;
	}

	/**
	 * リンクを取得します。
	 * 
	 * @param target
	 *            指定したタグを含む文字列
	 * @return リンク（引数のtargetに含まれていなければnull）
	 */
	public static String getLink(String target) {
		String ret = null;
		// Same extraction as getPhoneNumber with the "#link-" prefix; for example, "#link-abc#"
		// returns "abc".
		Matcher m = Pattern.compile("#link-.*#").matcher(target);
		if (m.find()) {
			ret = m.group().replace("#link-", "");
			ret = ret.replace("#", "");
		}
		return ret;
	}

	/**
	 * Empty or out-of-range rows are disabled. Title rows are disabled unless they also hold a
	 * phone or link tag.
	 */
	@Override
	public boolean isEnabled(int position) {
		String str = getStringAtPosition(position);
		if (str == null || str.isEmpty()) {
			return false;
		}

		// タグセットのどれかが含まれていれば項目をクリック可能とする
		boolean isEnable = false;
		String phoneNumber = StringListAdapter.getPhoneNumber(str);
		String linkUrl = StringListAdapter.getLink(str);
		if (phoneNumber != null || linkUrl != null) {
			isEnable = true;
		}

		return isEnable;
	}

	private String getStringAtPosition(int position) {
		if (position < 0 || position >= items.length) {
			return null;
		}
		
		return items[position];
	}

}
