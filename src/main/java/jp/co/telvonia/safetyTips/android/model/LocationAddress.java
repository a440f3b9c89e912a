/*
 * Holds the region ID and the prefecture, city and town parts of the address found for a latitude
 * and longitude, and renders them either as a display string or as a comma-separated parameter
 * string.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.io.Serializable;

/**
 *
 * 緯度経度に対応する住所情報
 *
 */
public class LocationAddress implements Serializable {

    /**
     * 地域ID
     */
    private int regionId = -1;

    /**
     * 都道府県
     */
    private Municipality pref = new Municipality();

    /**
     * 市区町村
     */
    private Municipality city = new Municipality();

    /**
     * 町
     */
    private Municipality town = new Municipality();

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public Municipality getPref() {
        return pref;
    }

    public void setPref(Municipality pref) {
        this.pref = pref;
    }

    public Municipality getCity() {
        return city;
    }

    public void setCity(Municipality city) {
        this.city = city;
    }

    public Municipality getTown() {
        return town;
    }

    public void setTown(Municipality town) {
        this.town = town;
    }

    /**
     * 住所文字列
     *
     * @return 住所文字列
     */
    @Override
    public String toString() {
        // The town part is dropped when it localizes to an empty string, so town "A", city "B" and
        // prefecture "C" give "A, B, C", while an empty town gives "B, C".
        return ((town.localize().equals("") ? "" : town.localize() + ", ")
                + city.localize() + ", "
                + pref.localize());
    }

    /**
     * 位置情報をカンマ区切りのパラメータ文字列にする
     *
     * @return 位置情報文字列
     */
    public String toParam() {
        // The town ID is appended only when it is 1 or more, so regionId 3, prefecture 13, city
        // 101 and town 0 give "3,13,101"; an unset regionId is written as -1.
        return String.valueOf(regionId) + ","
                + String.valueOf(pref.getId()) + ","
                + String.valueOf(city.getId())
                + (town.getId() < 1 ? "" : "," + String.valueOf(town.getId()));
    }

}
