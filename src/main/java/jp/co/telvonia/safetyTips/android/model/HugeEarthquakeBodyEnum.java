/*
 * Maps each huge-earthquake body kind to its string resource ID, read through getResId; the
 * constants hold no other data.
 */
package jp.co.telvonia.safetyTips.android.model;

import jp.co.telvonia.safetyTips.android.R;

public enum HugeEarthquakeBodyEnum {
	NANKAI_UNDER_ANALYSIS_INFO_TEXT(R.string.nankai_under_analysis_info_body),
	HUGE_EARTHQUAKE_INFORMATION_TEXT(R.string.huge_earthquake_info_body),
	NANKAI_ANALYSIS_COMPLETE_TEXT(R.string.nankai_analysis_complete_info_body);

	private final int resId;

	HugeEarthquakeBodyEnum(int resId) {
		this.resId = resId;
	}

	public int getResId() {
		return resId;
	}
}
