/*
 * Models one row of the warning list: its category, message, color resource, location index and an
 * optional enabled override. isEnabled lets an explicit flag win; otherwise it derives
 * clickability from the message text, using the held Context to look up the not-announced string.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Context;

import jp.co.telvonia.safetyTips.android.R;

/**
 * Warning 常時表示されるリストアイテムとなるクラス。
 *
 */
class Warning {

    // 警報のタイトル
    WARNING_TYPE warningType;
    // 警報の内容
    String warningMessage;
    // 警報のレベルによる色の定義
    int warningColorId;
    // 警報の地点
    int location;
    // アイテムの動作有効・無効
    Boolean enabled;

    /**
     * Needed only by isEnabled, to fetch the not-announced string for comparison.
     */
    Context mContext;

    public Warning(Context context,
                   WARNING_TYPE warningType,
                   String warningMessage,
                   int location) {
        this.mContext = context;
        this.warningType = warningType;
        this.warningMessage = warningMessage;
        // Rows built without a color get the neutral level color resource.
        this.warningColorId = R.color.warning_level_color_non;
        this.location = location;
    }

    public Warning(Context context,
                   WARNING_TYPE warningType,
                   String warningMessage,
                   int warningColorId,
                   int location) {
        this.mContext = context;
        this.warningType = warningType;
        this.warningMessage = warningMessage;
        this.warningColorId = warningColorId;
        this.location = location;
    }

    public Warning(Context context,
                   WARNING_TYPE warningType,
                   String warningMessage,
                   int warningColorId,
                   int location,
                   boolean enabled) {
        this.mContext = context;
        this.warningType = warningType;
        this.warningMessage = warningMessage;
        this.warningColorId = warningColorId;
        this.location = location;
        this.enabled = enabled;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    public int getWarningTitle() {
        return warningType.getLabelStringId();
    }

    public int getWarningColorId() {
        return warningColorId;
    }

    public WARNING_TYPE getWarningType() {
        return warningType;
    }

    public int getLocation() {
        return location;
    }

    public boolean isEnabled() {
        // Only the six-argument constructor sets enabled; for the others it stays null and the
        // message decides.
        if (enabled != null) {
            return enabled;
        }
        // A row is disabled when its message is empty or equals the not-announced text, meaning
        // there is nothing to open.
        if (warningMessage.equals("")
                || warningMessage.equals(mContext.getString(R.string.huge_earthquake_advisory_not_announced))) {
            return false;
        } else {
            return true;
        }
    }
}
