/*
 * Serializable push-message record holding a predicted intensity, seconds until arrival,
 * occurrence time, epicenter name and maximum intensity, all set by the constructor and only read
 * afterward. Through IPushMessage it reports PushEewActivity as its Activity class and R.raw.eew
 * as its sound resource.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.app.Activity;

import java.io.Serializable;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.PushEewActivity;

/**
 * 緊急地震速報（プッシュ通知）用モデル。
 */
public class YurekuruPush implements IPushMessage, Serializable {

    /**
     * 予測震度。
     */
    private String comingIntensity;

    /**
     * 予測到達秒数。
     */
    private int comingTimeSec;

    /**
     * 発生日時。
     */
    private String occurredDateTime;

    /**
     * 震源地名。
     */
    private String epicenterName;

    /**
     * 最大震度。
     */
    private String maxIntensity;

    public YurekuruPush(String comingIntensity, int comingTimeSec,
            String occurredDateTime, String epicenterName, String maxIntensity) {
        this.comingIntensity = comingIntensity;
        // Stored as a plain int count of seconds with no range check, so zero or negative values
        // are kept as given.
        this.comingTimeSec = comingTimeSec;
        this.occurredDateTime = occurredDateTime;
        this.epicenterName = epicenterName;
        this.maxIntensity = maxIntensity;
    }

    public String getComingIntensity() {
        return comingIntensity;
    }

    public int getComingTimeSec() {
        return comingTimeSec;
    }

    public String getOccurredDateTime() {
        return occurredDateTime;
    }

    public String getEpicenterName() {
        return epicenterName;
    }

    public String getMaxIntensity() {
        return maxIntensity;
    }

    @Override
    public Class<? extends Activity> getActivityClass() {
        // Returns a class, not an instance, so every message of this type reports the same
        // Activity type.
        return PushEewActivity.class;
    }

    @Override
    public int getSoundResId() {
        return R.raw.eew;
    }

}
