/*
 * Carries one area's forecast as strings: area code, announcement time, today's and tomorrow's
 * telop text, today's and tomorrow's high and low temperatures, and a which value. Every field
 * starts as "-", so an instance from the no-arg constructor returns "-" from every getter. The
 * full constructor replaces all nine fields with whatever it is given, nulls included. The getters
 * only return the stored strings; no value is parsed or checked.
 */
package jp.co.telvonia.safetyTips.android.model;

public class ShortPeriodWeatherContents {

	/** 地名コード */
	private String code = "-";

	/** 発表日時 */
	private String announced_datetime = "-";

	/** 本日のテロップ */
	private String telop_today = "-";

	/** 明日のテロップ */
	private String telop_tomorrow = "-";


	/** 本日の最高気温 */
	private String temperature_high_today = "-";

	/** 明日の最高気温 */
	private String temperature_high_tomorrow = "-";

	/** 本日の最低気温 */
	private String temperature_low_today = "-";

	/** 明日の最低気温 */
	private String temperature_low_tomorrow = "-";

	/**
	 * Returned unchanged by getWhich; nothing here sets it apart from the constructor.
	 */
	private String which = "-";

	public ShortPeriodWeatherContents(){

	}

	public ShortPeriodWeatherContents(String code
			,String announced_datetime
			,String telop_today
			,String telop_tomorrow
			,String temperature_high_today
			,String temperature_high_tomorrow
			,String temperature_low_today
			,String temperature_low_tomorrow
			,String which)
	{
		this.code = code;
		this.announced_datetime = announced_datetime;
		this.telop_today = telop_today;
		this.telop_tomorrow = telop_tomorrow;
		this.temperature_high_today = temperature_high_today;
		this.temperature_high_tomorrow = temperature_high_tomorrow;
		this.temperature_low_today = temperature_low_today;
		this.temperature_low_tomorrow = temperature_low_tomorrow;

		this.which = which;
	}

	public String getCode(){
		return this.code;
	}
	public String getAnnouncedDatetime(){
		return this.announced_datetime;
	}
	public String getTelopToday(){
		return this.telop_today;
	}

	public String getTelopTomorrow(){
		return this.telop_tomorrow;
	}

	public String getTemperatureHighToday(){
		return this.temperature_high_today;
	}
	public String getTemperatureHighTomorrow(){
		return this.temperature_high_tomorrow;
	}
	public String getTemperatureLowToday(){
		return this.temperature_low_today;
	}
	public String getTemperatureLowTomorrow(){
		return this.temperature_low_tomorrow;
	}
	public String getWhich(){
		return this.which;
	}
}
