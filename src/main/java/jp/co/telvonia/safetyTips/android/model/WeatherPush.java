package jp.co.telvonia.safetyTips.android.model;

import android.app.Activity;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.PushWeatherActivity;

/**
 * Weather warning push: the area and the alert level; it opens PushWeatherActivity with the bell
 * sound.
 */
public class WeatherPush implements IPushMessage {

    private String areaName;
    private String alertLevel;

    public WeatherPush(String areaName, String alertLevel) {
        this.areaName = areaName;
        this.alertLevel = alertLevel;
    }

    /**
     * 通知の一行（例: "東京都: 大雨警報"）
     */
    public String getMessage() {
        return areaName + ": " + alertLevel;
    }

    /**
     * ダイアログ本文（地域名と警報を二行で）
     */
    public String getDetailMessage() {
        return areaName + "\n" + alertLevel;
    }

    @Override
    public Class<? extends Activity> getActivityClass() {
        return PushWeatherActivity.class;
    }

    @Override
    public int getSoundResId() {
        return R.raw.bell;
    }
}
