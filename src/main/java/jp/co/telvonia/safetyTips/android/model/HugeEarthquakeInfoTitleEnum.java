/*
 * Maps each huge-earthquake title kind, four for the Nankai analyses and one for the
 * Hokkaido/Sanriku advisory, to its string resource ID, returned by getResId.
 */
package jp.co.telvonia.safetyTips.android.model;

import jp.co.telvonia.safetyTips.android.R;

public enum HugeEarthquakeInfoTitleEnum {
	NANKAI_UNDER_ANALYSIS_TITLE(R.string.nankai_under_analysis_info_title),
	NANKAI_ALERT_TITLE(R.string.nankai_alert_info_title),
	NANKAI_ATTENTION_TITLE(R.string.nankai_attention_info_title),
	NANKAI_ANALYSIS_COMPLETE_TITLE(R.string.nankai_analysis_complete_title),
	HOKKAIDO_SANRIKU_EARTHQUAKE_ADVISORY_TITLE(R.string.hokkaido_alert_title);

	private final int resId;

	HugeEarthquakeInfoTitleEnum(int resId) {
		this.resId = resId;
	}

	public int getResId() {
		return resId;
	}
}
