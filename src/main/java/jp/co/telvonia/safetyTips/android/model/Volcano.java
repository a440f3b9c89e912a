/*
 * Holds one volcano record as strings, built by the seven-argument constructor and changeable
 * through setters, and turns its latitude and longitude text into a map LatLng when asked.
 */
package jp.co.telvonia.safetyTips.android.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class Volcano implements Serializable
{
    /**
     * Explicit serial version, used by Java serialization in place of one computed from the class
     * structure.
     */
    private static final long serialVersionUID = 1L;
    private String abbreviation;
    private String keyword;
    private String volcano;
    private String datetime;
    private String volcanoid;
    private String latitude;
    private String longitude;

    /**
     * Parameter order puts latitude before volcanoid and longitude last, unlike the field order;
     * all are Strings, so the compiler can't catch a swapped argument.
     */
    public Volcano(String abbreviation, String keyword, String volcano, String datetime, String latitude, String volcanoid, String longitude)
    {
        this.abbreviation = abbreviation;
        this.keyword = keyword;
        this.volcano = volcano;
        this.datetime = datetime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.volcanoid = volcanoid;
    }

    public String getAbbreviation()
    {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation)
    {
        this.abbreviation = abbreviation;
    }

    public String getKeyword()
    {
        return keyword;
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    public String getVolcano()
    {
        return volcano;
    }

    public void setVolcano(String volcano)
    {
        this.volcano = volcano;
    }

    public String getDatetime()
    {
        return datetime;
    }

    public void setDatetime(String datetime)
    {
        this.datetime = datetime;
    }

    public String getVolcanoId()
    {
        return volcanoid;
    }

    public void setVolcanoId(String volcanoid)
    {
        this.volcanoid = volcanoid;
    }

    public String getLatitude()
    {
        return latitude;
    }

    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }

    public String getLongitude()
    {
        return longitude;
    }

    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }

    /**
     * Returns null when either coordinate isn't a number, after printing the stack trace, so
     * callers must check the result; e.g. "35.36" and "138.73" give LatLng(35.36, 138.73).
     */
    public LatLng createLatLng() {
        LatLng latLng = null;
        try {
            double lat = parseLatLng(latitude);
            double lng = parseLatLng(longitude);
            latLng = new LatLng(lat, lng);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return latLng;
    }

    /**
     * Double.parseDouble ignores surrounding whitespace and accepts a sign, so "-12.5 " parses;
     * empty text throws NumberFormatException.
     */
    private double parseLatLng(String location) throws NumberFormatException {
        return Double.parseDouble(location);
    }
}
