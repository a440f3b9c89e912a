package jp.co.telvonia.safetyTips.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * コミュニケーションカード一覧用のAdapter。
 * Position 0 is the note and 1, 5, 10, 20, 25, 29 are the category headers (as in
 * CommunicationCardListActivity); those rows are not tappable, the cards and VoiceTra are.
 */
public class CommunicationCardListAdapter extends ArrayAdapter<String> {

	/** 注記と見出しの位置 */
	private static final int[] NOT_TAPPABLE = {0, 1, 5, 10, 20, 25, 29};

	/**
	 * @param resourceId 行のレイアウト（TextViewのみ）
	 */
	public CommunicationCardListAdapter(Context context, int resourceId, String[] items) {
		super(context, resourceId, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		// 見出しは太字
		boolean header = position != 0 && !isEnabled(position);
		view.setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
		return view;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		for (int p : NOT_TAPPABLE) {
			if (p == position) {
				return false;
			}
		}
		return true;
	}
}
