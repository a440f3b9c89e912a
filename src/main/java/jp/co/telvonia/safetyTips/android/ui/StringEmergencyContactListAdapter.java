/*
 * Variant of StringListAdapter for emergency-contact rows. A row is clickable when its string
 * holds a phone-number tag or an Activity-name tag, whereas the base class accepts phone or link
 * tags. It keeps its own reference to the items array so it can look rows up by position.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Context;

/**
 * 選択可能な項目のみでListViewを制御するためのAdapterです。
 * 
 */
public class StringEmergencyContactListAdapter extends StringListAdapter {

	private String[] items;

	public StringEmergencyContactListAdapter(Context context, int resourceText, String[] items) {
		super(context, resourceText, items);
		this.items = items;
	}

	@Override
	public boolean isEnabled(int position) {
		String str = getStringAtPosition(position);
		if (str == null || str.isEmpty()) {
			return false;
		}

		// タグセットのどれかが含まれていれば項目をクリック可能とする
		boolean isEnable = false;
		String telephoneNumber = getPhoneNumber(str);
		String activityName = StringListAdapter.getActivityName(str);
		if (telephoneNumber != null || activityName != null) {
			isEnable = true;
		}

		return isEnable;
	}

	private String getStringAtPosition(int position) {
		// An out-of-range position gives null, which isEnabled treats as not clickable.
		if (position < 0 || position >= items.length) {
			return null;
		}
		
		return items[position];
	}

}
