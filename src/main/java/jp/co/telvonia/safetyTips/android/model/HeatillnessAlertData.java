/*
 * One Jackson-bound entry per control place, with a status and an optional list of weather area
 * codes for each of two days; HeatillnessAlert.getStatus reads the day1 or day2 pair. Absent area
 * lists stay null, which getStatus treats like an empty list.
 */
package jp.co.telvonia.safetyTips.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true) public class HeatillnessAlertData {
	private String control_place_number;
	private String day1;
	private String day2;
	private List<String> day1_weather_area_code;
	private List<String> day2_weather_area_code;
	private int day1_status;
	private int day2_status;
	
	public HeatillnessAlertData() {}
	
	public String getDay1() {
		return day1;
	}
	public String getDay2() {
		return day2;
	}
	public List<String> getDay1_weather_area_code() {
		return day1_weather_area_code;
	}
	public List<String> getDay2_weather_area_code() {
		return day2_weather_area_code;
	}
	public int getDay1_status() {
		return day1_status;
	}
	public int getDay2_status() {
		return day2_status;
	}

	public String getControlPlaceNumber() {
		return control_place_number;
	}
}
