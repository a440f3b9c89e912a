// Stand-in for Google Maps' UiSettings (play-services-maps): only what the app calls.
package com.google.android.gms.maps;

public class UiSettings {

    private boolean mZoomControlsEnabled;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }
}
