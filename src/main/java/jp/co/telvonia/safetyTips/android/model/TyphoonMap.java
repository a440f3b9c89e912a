/*
 * A snapshot of a typhoon at one time, read from JSON by Gson with the field names as keys. It
 * holds the center and its forecast-circle radius, plus up to three circles for the gale, storm
 * and partial warning areas. It has only getters, so its values come solely from deserialization.
 * A circle missing from the JSON stays null, and a missing number stays 0.0.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.io.Serializable;

/**
 * 台風の一時刻分の位置と円（Gsonで読む。フィールド名がJSONのキー）
 */
public class TyphoonMap implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 日時 yyyy/MM/dd HH:mm */
	private String dateTime;
	/** "actual"は実況、それ以外は予報 */
	private String dateTimeType;
	private double centerLat;
	private double centerLon;
	/** 予報円の半径(km) */
	private double centerRadius;
	/** 暴風警戒域 */
	private Circle gale;
	/** 暴風域 */
	private Circle storm;
	/** 暴風警戒域（部分） */
	private Circle warningAreaPart;

	/**
	 * 円（中心と半径km）。ない場合はnull。
	 */
	public static class Circle implements Serializable {

		private static final long serialVersionUID = 1L;
		private double lat;
		private double lon;
		private double radius;

		public double getLat() {
			return lat;
		}

		public double getLon() {
			return lon;
		}

		public double getRadius() {
			return radius;
		}
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getDateTimeType() {
		return dateTimeType;
	}

	public double getCenterLat() {
		return centerLat;
	}

	public double getCenterLon() {
		return centerLon;
	}

	public double getCenterRadius() {
		return centerRadius;
	}

	public Circle getGale() {
		return gale;
	}

	public Circle getStorm() {
		return storm;
	}

	public Circle getWarningAreaPart() {
		return warningAreaPart;
	}
}
