/*
 * Jackson model for heat-stroke alert data, holding one HeatillnessAlertData per control place.
 * getStatus reduces that array to a single status constant for a device's control place and
 * weather area on day 1 or day 2, falling back to a time-based result when nothing matches.
 */
package jp.co.telvonia.safetyTips.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.LocalTime;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true) public class HeatillnessAlert {
	private String announced_datetime;
	HeatillnessAlertData[] heat_illness_alert;
	
	// 制御地点番号と, 予測対象日, 時刻(判定用)を渡してそのステータスを取ってくる
	public int getStatus(String controlPlaceNumber, String weatherAreaCode, Boolean day1, LocalTime time) {
		// Entries are scanned in array order and the first match returns; a null array or a null
		// day1 throws NullPointerException.
		for(HeatillnessAlertData data : heat_illness_alert) {
			// 判定日によって switch
			int status = day1 ? data.getDay1_status() : data.getDay2_status();
			// 暑さ指数のあるポイントのステータス=3は全域に適用されるので, ここで即返却
			if(status == Const.HeatStroke.STATUS_SPECIAL_HEAT_STROKE_ALERT && data.getControlPlaceNumber().equals(controlPlaceNumber)) return Const.HeatStroke.STATUS_SPECIAL_HEAT_STROKE_ALERT;
			// 全域に適用でない場合, さらに判定
			if(status == Const.HeatStroke.STATUS_HEAT_STROKE_ALERT) {
				// 判定対象日ごとに対象地域を取得
				List<String> applicable_weather_places = day1 ? data.getDay1_weather_area_code() : data.getDay2_weather_area_code();
				// 対象地域が空で暑さ指数算出地点が一致するなら 1
				if((applicable_weather_places == null || applicable_weather_places.isEmpty()) && data.getControlPlaceNumber().equals(controlPlaceNumber)) return Const.HeatStroke.STATUS_HEAT_STROKE_ALERT;
				// 対象地域に端末の地域が含まれていたら適用
				if(applicable_weather_places != null && applicable_weather_places.contains(weatherAreaCode)) return Const.HeatStroke.STATUS_HEAT_STROKE_ALERT;
			}
		}
		
		// 該当するものが見つからなかった場合
		// 予告を表示するのは当日の 17:00 まで, それ以降表示しない
		if(!day1 && time.isBefore(LocalTime.of(17, 0))) return Const.HeatStroke.STATUS_OUT_OF_TIME;
		
		// Day-2 queries with no match return STATUS_OUT_OF_TIME before 17:00 and reach here from
		// 17:00 on; e.g. 16:59 gives STATUS_OUT_OF_TIME, 17:00 gives STATUS_NONE. Day-1 queries
		// with no match always end here.
		return Const.HeatStroke.STATUS_NONE;
	}
	
	public HeatillnessAlert() {}
	
	public HeatillnessAlertData[] getHeatIllnessAlert() {
		return heat_illness_alert;
	}

	public String getAnnouncedDatetime() {
		return announced_datetime;
	}
	
	public void setAnnouncedDatetime(String announced_datetime) {
		this.announced_datetime = announced_datetime;
	}

	public void setHeatIllnessAlert(HeatillnessAlertData[] heat_illness_alert) {
		this.heat_illness_alert = heat_illness_alert;
	}
}
