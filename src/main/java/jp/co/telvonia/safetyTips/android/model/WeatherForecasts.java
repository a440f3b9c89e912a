/*
 * Fixed table of 13 forecast points, each pairing a string resource ID for its area code, a string
 * resource ID for its display name, and two integer offsets exposed as top and left margins.
 * Values are set once by the constructor and only read through getters. getPointLayout scans all
 * constants to find the one whose area code resource ID matches.
 */
package jp.co.telvonia.safetyTips.android.model;

import jp.co.telvonia.safetyTips.android.R;

/**
 * 天気予報のモデル
 */
public enum WeatherForecasts {

    Sapporo(R.string.sapporo_id,
            R.string.national_weather_forecast_point_name_sapporo,
            20, 320),
    Kushiro(R.string.kushiro_id,
            R.string.national_weather_forecast_point_name_kushiro,
            100, 540),
    Sendai(R.string.sendai_id,
            R.string.national_weather_forecast_point_name_sendai,
            260, 490),
    Nigata(R.string.nigata_id,
            R.string.national_weather_forecast_point_name_nigata,
            230, 330),
    Tokyo(R.string.tokyo_id,
            R.string.national_weather_forecast_point_name_tokyo,
            440, 470),
    Nagoya(R.string.nagoya_id,
            R.string.national_weather_forecast_point_name_nagoya,
            470, 360),
    Kanazawa(R.string.kanazawa_id,
            R.string.national_weather_forecast_point_name_kanazawa,
            270, 220),
    Osaka(R.string.osaka_id,
            R.string.national_weather_forecast_point_name_osaka,
            500, 250),
    Kochi(R.string.kochi_id,
            R.string.national_weather_forecast_point_name_kochi,
            560, 140),
    Hiroshima(R.string.hiroshima_id,
            R.string.national_weather_forecast_point_name_hiroshima,
            320, 110),
    Fukuoka(R.string.fukuoka_id,
            R.string.national_weather_forecast_point_name_fukuoka,
            410, 0),
    Kagoshima(R.string.kagoshima_id,
            R.string.national_weather_forecast_point_name_kagoshima,
            600, 20),
    Naha(R.string.naha_id,
            R.string.national_weather_forecast_point_name_naha,
            0, 90);

    /**
     * Holds the R.string ID, not the code text, so getPointLayout compares resource IDs.
     */
    private int areaCodeId;
    private int pointNameResId;
    /**
     * Returned unchanged by getMarginTop; no scaling or unit conversion happens in this enum, and
     * the same holds for marginLeft.
     */
    private int marginTop;
    private int marginLeft;

    WeatherForecasts(int areaCodeId, int pointNameResId, int marginTop, int marginLeft) {
        this.areaCodeId = areaCodeId;
        this.pointNameResId = pointNameResId;
        this.marginTop = marginTop;
        this.marginLeft = marginLeft;
    }

    public int getAreaCodeId() {
        return areaCodeId;
    }

    public int getPointNameResId() {
        return pointNameResId;
    }

    /**
     * エリアコードに対応する地点モデルを取得します。
     *
     * @param areaCode エリアコードの文字列リソースID
     * @return 見つかった地点モデル。見つからない場合はnull。
     */
    public WeatherForecasts getPointLayout(int areaCode) {
        // Searches values() in declaration order and does not depend on which constant it is
        // called on, so Tokyo.getPointLayout(R.string.naha_id) returns Naha. Any argument that is
        // not one of the 13 area code IDs yields null, so callers must handle null.
        for (WeatherForecasts weatherforecasts : WeatherForecasts.values()) {
            if (weatherforecasts.getAreaCodeId() == areaCode) {
                return weatherforecasts;
            }
        }
        // 該当する地点がない
        return null;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginLeft() {
        return marginLeft;
    }
}
