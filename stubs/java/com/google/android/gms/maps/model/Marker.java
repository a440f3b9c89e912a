// Stand-in for Google Maps' Marker (play-services-maps): a marker on the stand-in map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final MarkerOptions mOptions;
    private final List<Marker> mMapMarkers;

    /** Made by GoogleMap.addMarker; mapMarkers is the map's list it is removed from. */
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        mOptions = options;
        mMapMarkers = mapMarkers;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public BitmapDescriptor getIcon() {
        return mOptions.getIcon();
    }

    public void remove() {
        mMapMarkers.remove(this);
    }
}
