// Stand-in for Google Maps' Polyline (play-services-maps): a line on the stand-in map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private List<LatLng> mPoints;
    private int mColor;
    private final float mWidth;

    /** Made by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        mPoints = new ArrayList<>(options.getPoints());
        mColor = options.getColor();
        mWidth = options.getWidth();
    }

    /**
     * The points are only stored here, while Google Maps also redraws the line on the map.
     */
    public void setPoints(List<LatLng> points) {
        mPoints = new ArrayList<>(points);
    }

    public void setColor(int color) {
        mColor = color;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public int getColor() {
        return mColor;
    }

    public float getWidth() {
        return mWidth;
    }
}
