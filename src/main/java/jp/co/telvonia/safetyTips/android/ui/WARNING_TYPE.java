/*
 * Lists the warning categories used on the warning list, each tied to the string resource that
 * WarningListAdapter shows as that category's section title.
 */
package jp.co.telvonia.safetyTips.android.ui;

import jp.co.telvonia.safetyTips.android.R;

enum WARNING_TYPE {
    NOTICE(R.string.warning_list_notice),
    EARTHQUAKE(R.string.warning_list_earthquake_information),
    TSUNAMI(R.string.warning_list_tsunami_warnings),
    CIVIL_PROTECTION(R.string.warning_list_civil_protection),
    WEATHER(R.string.warning_list_weather_warnings),
    ERUPTION(R.string.push_eruption_alert_title);

    /**
     * String resource id of the category title, read through Warning.getWarningTitle.
     */
    private int labelStringId;

    WARNING_TYPE(int labelStringId) {
        this.setLabelStringId(labelStringId);
    }


    public int getLabelStringId() {
        return labelStringId;
    }

    public void setLabelStringId(int labelStringId) {
        this.labelStringId = labelStringId;
    }

}
