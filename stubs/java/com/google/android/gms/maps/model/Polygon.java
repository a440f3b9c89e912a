// Stand-in for Google Maps' Polygon (play-services-maps): a polygon on the stand-in map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon {

    private final PolygonOptions mOptions;

    /** Made by GoogleMap.addPolygon. */
    public Polygon(PolygonOptions options) {
        mOptions = options;
    }

    public List<LatLng> getPoints() {
        return mOptions.getPoints();
    }

    public int getFillColor() {
        return mOptions.getFillColor();
    }

    public int getStrokeColor() {
        return mOptions.getStrokeColor();
    }

    public float getStrokeWidth() {
        return mOptions.getStrokeWidth();
    }
}
