// Stand-in for Google Maps' CircleOptions (play-services-maps): keeps what is set.
package com.google.android.gms.maps.model;

import java.util.List;

public final class CircleOptions {

    private LatLng mCenter;
    private double mRadius;
    private int mStrokeColor = 0xff000000;
    private float mStrokeWidth = 10;
    private int mFillColor;
    private List<PatternItem> mStrokePattern;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    /** In metres. */
    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public CircleOptions strokePattern(List<PatternItem> pattern) {
        mStrokePattern = pattern;
        return this;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public double getRadius() {
        return mRadius;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getFillColor() {
        return mFillColor;
    }

    /** Null for a solid stroke. */
    public List<PatternItem> getStrokePattern() {
        return mStrokePattern;
    }
}
