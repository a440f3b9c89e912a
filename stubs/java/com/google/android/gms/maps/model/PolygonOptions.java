// Stand-in for Google Maps' PolygonOptions (play-services-maps): keeps what is set.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {

    private final List<LatLng> mPoints = new ArrayList<>();
    private int mFillColor;
    private int mStrokeColor = 0xff000000;
    private float mStrokeWidth = 10;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) mPoints.add(point);
        return this;
    }

    public PolygonOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }
}
