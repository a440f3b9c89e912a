/*
 * Maps each large-earthquake topic (the four Nankai Trough states and the Hokkaido/Sanriku one) to
 * the string resource for its body text, and getResId hands that id to callers for lookup through
 * a Context or Resources.
 */
package jp.co.telvonia.safetyTips.android.model;

import jp.co.telvonia.safetyTips.android.R;

public enum HugeEarthquakeTopicsBodyEnum {
    NANKAI_UNDER_ANALYSIS_TOPICS (R.string.topics_nankai_trough_information_analysis),
    NANKAI_ALERT_TOPICS (R.string.topics_nankai_trough_information_alert),
    NANKAI_ATTENTION_TOPICS (R.string.topics_nankai_trough_information_attention),
    NANKAI_ANALYSIS_COMPLETE_TOPICS (R.string.topics_nankai_trough_information_analysis_complete),
    HOKKAIDO_SANRIKU_TOPICS (R.string.topics_hokkaido_information);

    private final int resId;

    HugeEarthquakeTopicsBodyEnum(int resId) {
        this.resId = resId;
    }

    public int getResId() {return resId;}
}
