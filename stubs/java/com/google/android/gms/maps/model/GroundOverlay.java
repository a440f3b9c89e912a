// Stand-in for Google Maps' GroundOverlay (play-services-maps): an image laid on the stand-in map.
package com.google.android.gms.maps.model;

public final class GroundOverlay {

    private final GroundOverlayOptions mOptions;

    /** Made by GoogleMap.addGroundOverlay. */
    public GroundOverlay(GroundOverlayOptions options) {
        mOptions = options;
    }

    public BitmapDescriptor getImage() {
        return mOptions.getImage();
    }

    public LatLngBounds getBounds() {
        return mOptions.getBounds();
    }
}
