/*
 * Holds a weekly forecast. Its announcement time and point code start as "-" and are only read
 * here, and the daily entries are kept in weatherInfo.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 週間天気予報のモデル
 */
public class WeeklyWeather {

    /**
     * 配信日時
     */
    private String announced_datetime = "-";

    /**
     * 地点コード
     */
    private String code = "-";

    /**
     * 天気
     */
    private List<WeeklyWeatherContents> weatherInfo;

    public String getAnnouncedDatetime() {
        return announced_datetime;
    }

    public String getCode() {
        return code;
    }

    public List<WeeklyWeatherContents> getWeatherInfo() {
        return weatherInfo;
    }

    public WeeklyWeather() {
        List<WeeklyWeatherContents> weeklyWeatherContents =
                Arrays.asList(new WeeklyWeatherContents());
        // Copying the fixed-size Arrays.asList result into an ArrayList makes the list resizable.
        // A new instance starts with one entry whose fields are all "-".
        weatherInfo = new ArrayList<WeeklyWeatherContents>(weeklyWeatherContents);
    }
}
