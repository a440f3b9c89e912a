/*
 * Holds an announcement time and a list of weather entries. The no-arg form starts with "-" and
 * one entry whose fields are all "-", so a default instance still has one element to show.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShortPeriodWeather {

	/** 発表日時 */
	private String announced_datetime = "-";

	/** 天気情報 */
	private List<ShortPeriodWeatherContents> weatherInfo;

	public ShortPeriodWeather(){
		ShortPeriodWeatherContents contents = new ShortPeriodWeatherContents();
		List<ShortPeriodWeatherContents> contentsList = Arrays.asList(contents);
		this.weatherInfo = new ArrayList<ShortPeriodWeatherContents>(contentsList);
	}

	/**
	 * Stores the list as passed, null included.
	 */
	public ShortPeriodWeather(String announced_datetime, List<ShortPeriodWeatherContents> weatherInfo){
		this.announced_datetime = announced_datetime;
		this.weatherInfo = weatherInfo;
	}

	public String getAnnouncedDatetime(){
		return this.announced_datetime;
	}

	public List<ShortPeriodWeatherContents> getWeatherInfo(){
		return this.weatherInfo;
	}
}
