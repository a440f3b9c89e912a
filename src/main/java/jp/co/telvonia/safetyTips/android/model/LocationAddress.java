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
        return String.valueOf(regionId) + ","
                + String.valueOf(pref.getId()) + ","
                + String.valueOf(city.getId())
                + (town.getId() < 1 ? "" : "," + String.valueOf(town.getId()));
    }

}
