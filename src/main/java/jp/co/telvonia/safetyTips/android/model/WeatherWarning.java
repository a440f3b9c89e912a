/*
 * Serializable record of the warnings issued for one location: a number, a label, a name, and two
 * arrays of warning names and warning type codes. Every field has a getter and setter, with no
 * validation.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.io.Serializable;

/**
 * 気象警報・注意報
 */
public class WeatherWarning implements Serializable {

    /**
     * The constant serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 警報注意報発表地点Ｎｏ
     */
    private int LocationNo;

    /**
     * 地点識別ラベル
     */
    private String LocationLabel;

    /**
     * 地点名称
     */
    private String LocationName;

    /**
     * 発表種別名称
     */
    private String[] WarningName;

    /**
     * 発表種別
     */
    private int[] WarningType;

    /**
     * The arrays are stored by reference, not copied. Later changes made by the caller, or through
     * the arrays returned by getWarningName and getWarningType, show up in this object.
     */
    public WeatherWarning(int locationNo, String locationLabel, String locationName,
            String[] warningName, int[] warningType) {
        LocationNo = locationNo;
        LocationLabel = locationLabel;
        LocationName = locationName;
        WarningName = warningName;
        WarningType = warningType;
    }

    public int getLocationNo() {
        return LocationNo;
    }

    public void setLocationNo(int locationNo) {
        LocationNo = locationNo;
    }

    public String getLocationLabel() {
        return LocationLabel;
    }

    public void setLocationLabel(String locationLabel) {
        LocationLabel = locationLabel;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public String[] getWarningName() {
        return WarningName;
    }

    public void setWarningName(String[] warningName) {
        WarningName = warningName;
    }

    public int[] getWarningType() {
        return WarningType;
    }

    /**
     * null or an empty array is accepted here as for every other setter.
     */
    public void setWarningType(int[] warningType) {
        WarningType = warningType;
    }
}
