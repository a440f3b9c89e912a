package jp.co.telvonia.safetyTips.android.db;

import java.io.Serializable;

/**
 * Holder for one row of the WarningCityCode table. Every field is a String, and cityID holds the
 * text form of an integer column.
 */
public class WarningCityCode implements Serializable {

	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = 1L;

	/** 市区町村コード  **/
	private String cityID;

	/** 市区町村名 **/
	private String cityName;

	/** コントロールセンタ名 **/
	private String controlPlaceName;

	/** コントロールセンタ記号 **/
	private String controlPlaceSign;

	/** コントロールセンタ局番 **/
	private String controlPlaceNum;

	/** 気象庁地震情報予測震度地点コード **/
	private String weatherAreaCode;

	/**
	 * CityIDを返します。
	 *
	 * @return CityID
	 */
	public String getCityID() {
	    return this.cityID;
	}

	/**
	 * cityIDを設定します。
	 *
	 * @param cityID
	 */
	public void setCityID(String cityID) {
	    this.cityID = cityID;
	}

	/**
	 * cityNameを返します。
	 *
	 * @return cityName
	 */
	public String getCityName() {
	    return this.cityName;
	}

	/**
	 * cityNameを設定します。
	 *
	 * @param cityName
	 */
	public void setCityName(String cityName) {
	    this.cityName = cityName;
	}

	/**
	 * controlPlaceNameを返します。
	 *
	 * @return controlPlaceName
	 */
	public String getControlPlaceName() {
	    return this.controlPlaceName;
	}

	/**
	 * controlPlaceNameを設定します。
	 *
	 * @param controlPlaceName
	 */
	public void setControlPlaceName(String controlPlaceName) {
	    this.controlPlaceName = controlPlaceName;
	}

	/**
	 * controlPlaceSignを返します。
	 *
	 * @return controlPlaceSign
	 */
	public String getControlPlaceSign() {
	    return this.controlPlaceSign;
	}

	/**
	 * controlPlaceSignを設定します。
	 *
	 * @param controlPlaceSign
	 */
	public void setControlPlaceSign(String controlPlaceSign) {
	    this.controlPlaceSign = controlPlaceSign;
	}

	/**
	 * controlPlaceNumを返します。
	 *
	 * @return controlPlaceNum
	 */
	public String getControlPlaceNum() {
	    return controlPlaceNum;
	}

	/**
	 * controlPlaceNumを設定します。
	 *
	 * @param controlPlaceNum
	 */
	public void setControlPlaceNum(String controlPlaceNum) {
	    this.controlPlaceNum = controlPlaceNum;
	}

	/**
	 * weatherAreaCodeを返します。
	 *
	 * @return weatherAreaCode
	 */
	public String getWeatherAreaCode() {
	    return weatherAreaCode;
	}

	/**
	 * weatherAreaCodeを設定します。
	 *
	 * @param weatherAreaCode
	 */
	public void setWeatherAreaCode(String weatherAreaCode) {
	    this.weatherAreaCode = weatherAreaCode;
	}
}
