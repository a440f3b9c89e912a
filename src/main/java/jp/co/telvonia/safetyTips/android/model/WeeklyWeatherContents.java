/*
 * Read-only record of one day in a weekly forecast: date, weather code, and high and low
 * temperatures, each a string starting as "-" with no setter here.
 */
package jp.co.telvonia.safetyTips.android.model;

/**
 * 週間天気予報のデータモデル
 */
public class WeeklyWeatherContents {

    /**
     * 日付
     */
    private String date = "-";

    /**
     * 天気コード
     */
    private String telop = "-";

    /**
     * 最高気温
     */
    private String temperature_high = "-";

    /**
     * 最低気温
     */
    private String temperature_low = "-";

    public String getDate() {
        return date;
    }

    public String getTelop() {
        return telop;
    }

    public String getTemperatureHigh() {
        return temperature_high;
    }

    public String getTemperatureLow() {
        return temperature_low;
    }
}
