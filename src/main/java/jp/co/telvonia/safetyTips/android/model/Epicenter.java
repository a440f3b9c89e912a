/*
 * Holds a quake epicenter's name and its coordinates as the text received, and turns them into a
 * map LatLng only when asked. The display name comes from localize(), which prefers a localized
 * name set through Localizable. toString returns the same value, so showing the object as text
 * gives the current-language name.
 */
package jp.co.telvonia.safetyTips.android.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * 震源地。座標は電文のままの文字列で持つ。
 */
public class Epicenter implements Localizable, Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private String localizedName;
    private String latitude;
    private String longitude;

    public Epicenter(String name, String latitude, String longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public void setLocalizedName(String name) {
        // Once set, this name is what both localize and toString return instead of the received
        // name.
        this.localizedName = name;
    }

    /**
     * The name as it came in until a localized one is set.
     */
    @Override
    public String localize() {
        return localizedName != null ? localizedName : name;
    }

    @Override
    public String toString() {
        return localize();
    }

    /**
     * Returns null when either coordinate is not a number, like Volcano.createLatLng.
     */
    public LatLng createLatLng() {
        LatLng latLng = null;
        try {
            // Both coordinates are parsed together, so a single bad value, such as "N35.7", gives
            // null for the whole point.
            latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return latLng;
    }
}
