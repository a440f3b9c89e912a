/*
 * A mutable holder for one intensity observation point: latitude and longitude as doubles, which
 * are 0.0 until set, and the intensity scale as text, which is null until set.
 */
package jp.co.telvonia.safetyTips.android.model;

/**
 * 震度観測点（位置と震度）
 */
public class QuakePoint {

    private double lat;
    private double lng;
    private String scale;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }
}
