// Stand-in for Google Maps' Circle (play-services-maps): a circle on the stand-in map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {

    private final CircleOptions mOptions;

    /** Made by GoogleMap.addCircle. */
    public Circle(CircleOptions options) {
        // Keeps the options object, so later changes to it show up here, unlike the library's
        // circle.
        mOptions = options;
    }

    public LatLng getCenter() {
        return mOptions.getCenter();
    }

    public double getRadius() {
        return mOptions.getRadius();
    }

    public int getStrokeColor() {
        return mOptions.getStrokeColor();
    }

    public float getStrokeWidth() {
        return mOptions.getStrokeWidth();
    }

    public int getFillColor() {
        return mOptions.getFillColor();
    }

    public List<PatternItem> getStrokePattern() {
        return mOptions.getStrokePattern();
    }
}
