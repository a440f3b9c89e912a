// Stand-in for Google Maps' GoogleMap (play-services-maps): draws nothing, keeps what it is given
// (shapes, style, last camera update) for tests to read.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private final List<Polygon> mPolygons = new ArrayList<>();
    private final List<GroundOverlay> mGroundOverlays = new ArrayList<>();
    private MapStyleOptions mMapStyle;
    private CameraUpdate mCamera;

    GoogleMap() {
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update;
    }

    public void animateCamera(CameraUpdate update) {
        // Stores the update like moveCamera, unlike the library, which animates the camera.
        mCamera = update;
    }

    /** The map counts as loaded once the current main-thread work is done. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        // A null callback does nothing here, so a callback posted earlier still runs. The library
        // unsets the callback on null.
        if (callback != null) new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        mPolylines.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        mCircles.add(circle);
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        mPolygons.add(polygon);
        return polygon;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(options);
        mGroundOverlays.add(overlay);
        return overlay;
    }

    public void setMapStyle(MapStyleOptions style) {
        mMapStyle = style;
    }

    /** Removes everything drawn; camera, style and settings stay. */
    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
        mCircles.clear();
        mPolygons.clear();
        mGroundOverlays.clear();
    }

    public List<Marker> getMarkers() {
        return mMarkers;
    }

    public List<Polyline> getPolylines() {
        return mPolylines;
    }

    public List<Circle> getCircles() {
        return mCircles;
    }

    public List<Polygon> getPolygons() {
        return mPolygons;
    }

    public List<GroundOverlay> getGroundOverlays() {
        return mGroundOverlays;
    }

    public MapStyleOptions getMapStyle() {
        return mMapStyle;
    }

    /** The last update given to moveCamera or animateCamera, or null. */
    public CameraUpdate getCamera() {
        return mCamera;
    }
}
