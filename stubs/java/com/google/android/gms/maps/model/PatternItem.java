// Stand-in for Google Maps' PatternItem (play-services-maps): one piece of a stroke pattern.
package com.google.android.gms.maps.model;

public class PatternItem {

    /** Length in pixels. */
    public final float length;

    PatternItem(float length) {
        this.length = length;
    }
}
