/*
 * Shows one earthquake passed in through the launching intent. Text fields are filled at creation;
 * once the map is ready, it places an epicenter pin, draws tsunami warning coastlines from a local
 * SQLite database, geocodes a stored location label in the background and downloads per-station
 * intensity points. A non-cancelable progress dialog opened in onCreate stays up until the
 * intensity download either succeeds, via setSeisScaleIcon, or fails, via the callback's onError.
 * The map field is set first in onMapReady because the marker and polyline helpers draw onto it.
 * Camera framing happens in adjustmentZoom after geocoding finishes, using the location pin and
 * the epicenter pin.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.DrawLine;
import jp.co.telvonia.safetyTips.android.model.Earthquake;
import jp.co.telvonia.safetyTips.android.model.QuakePoint;
import jp.co.telvonia.safetyTips.android.model.Settings;
import jp.co.telvonia.safetyTips.android.model.TsunamiWarningLevel;
import jp.co.telvonia.safetyTips.android.model.TsunamiWarnings;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcTsunamiWarningAnnouncedActivity;
import jp.co.telvonia.safetyTips.android.util.AsyncHttpClient;
import jp.co.telvonia.safetyTips.android.util.DatabaseHelper;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailedEarthquakeActivity
        extends BaseActivity
        implements OnMapReadyCallback {

    /**
     * Zoom used with tokyoSta to place the camera before any marker framing runs.
     */
    private static final int INITIAL_ZOOM_LEVEL = 4;

    /**
     * Minimum span in degrees that adjustmentZoom enforces when both the longitude and the
     * latitude spans are smaller.
     */
    private static final int MAX_ZOOM = 2;

    /**
     * Offset in degrees used by adjustmentZoom for its fallback window when the area leaves the
     * 120-155 E / 15-50 N box; it is added to and subtracted from coordinates, not passed to the
     * map as a zoom level.
     */
    private static final int EPICENTER_ZOOM = 15;

    /**
     * Table and column names for the coastline points read by getLinePointAndSetPolyline; rows are
     * filtered by region and ordered by line, then point.
     */
    private static final String DRAWLINE_TABLE = "DrawLinePoint";

    private static final String DRAWLINE_REGION_ID = "RegionID";

    private static final String DRAWLINE_LINE_ID = "LineID";

    private static final String DRAWLINE_POINT_ID = "PointID";

    private static final String DRAWLINE_LATITUDE = "latitude";

    private static final String DRAWLINE_LONGITUDE = "longitude";

    /**
     * Lookup table from a warning region's name to its ID; the name column itself comes from a
     * string resource in getRegionId.
     */
    private static final String WARNING_TABLE = "WarningRegion";

    private static final String WARNING_COLUMN_ID = "WarningRegionID";

    private final LatLng tokyoSta = new LatLng(35.681298, 139.766247);

    /**
     * Set from the intent in onCreate and read again in onMapReady, which can only fire after
     * getMapAsync is called at the end of onCreate.
     */
    private Earthquake earthquake;

    private GoogleMap map;

    /**
     * Stays null when the epicenter has no coordinates; the geocoding callback then frames the
     * location pin alone.
     */
    private Marker epicenterMarker;

    /**
     * Pin for the geocoded location label; onPostExecute removes the previous one before adding a
     * new one.
     */
    private Marker currentMarker;

    /**
     * Open only inside setTsunamiLine; getRegionId and getLinePointAndSetPolyline query mDb and
     * must run within that window.
     */
    private DatabaseHelper mHelper;

    private SQLiteDatabase mDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_earthquake);

        progressDialog = new MyProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Intent intent = getIntent();
        String key = getString(R.string.key_extra_earthquake);
        // The earthquake extra is required: getExtras() and the cast assume the caller put a
        // Serializable Earthquake under this key.
        earthquake = (Earthquake) intent.getExtras().getSerializable(key);

        setLayout(earthquake);

        findViewById(R.id.detail_max_intensity_field).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        sendEventGoogleAnalytics(
                                getString(R.string.ga_earthequake_detail),
                                settings.loadCountryEn(),
                                getString(R.string.ga_each_intensity));

                        Intent intent = new Intent(
                                DetailedEarthquakeActivity.this,
                                AboutSeismicIntensityActivity.class);

                        // The maximum-intensity text is converted to a list index so the
                        // explanation screen opens on the matching level.
                        String scale = earthquake.getMaxIntensity().toString();
                        int position = convertScaleToPosition(scale);
                        String key = getString(R.string.key_extra_intensity_index);
                        intent.putExtra(key, position);

                        startActivity(intent);
                    }
                });

        MapFragment mapFragment = (MapFragment)
                getFragmentManager().findFragmentById(R.id.map);
        // The rest of the setup waits for onMapReady because it needs a GoogleMap instance.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {

        // Stored first because addMarker, the polyline drawing and adjustmentZoom all use this
        // field.
        this.map = map;
        map.moveCamera(
                CameraUpdateFactory.newLatLngZoom(tokyoSta, INITIAL_ZOOM_LEVEL));

        // When createLatLng returns null, no epicenter pin is placed, and framing relies on the
        // geocoded location alone.
        LatLng epicenterCoordinates = earthquake.getEpicenter().createLatLng();
        if (epicenterCoordinates != null) {
            epicenterMarker = addMarker(epicenterCoordinates, R.drawable.homepin2);
        }

        // Geocoding is started only after the map finishes loading; its result then drives the
        // camera framing.
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Settings settings = new Settings(DetailedEarthquakeActivity.this);
                geocodingTask.execute(settings.loadLocationLabel(6));
            }
        });

        map.getUiSettings().setZoomControlsEnabled(false);

        // Tsunami lines are read from the database and drawn on the main thread before the network
        // request starts.
        setTsunamiInfo(earthquake);

        AsyncHttpClient client = new AsyncHttpClient(this, quakePointsLoadedListener);
        // The earthquake ID is inserted into a URL format resource; the response goes to
        // quakePointsLoadedListener.
        final String url = String.format(getString(R.string.url_quake_detail), earthquake.getId());
        client.execute(url);
    }

    /**
     * Logs a screen view on every start, including returns from the intensity and tsunami
     * flowchart screens this activity opens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_earthequake_detail));
    }

    /**
     * Fills the five summary fields from the Earthquake during onCreate, so the text is visible
     * while the map and network data are still loading.
     */
    private void setLayout(Earthquake earthquake) {

        TextView epicenterText = (TextView) findViewById(R.id.detail_epicenter_field);
        TextView dateText = (TextView) findViewById(R.id.detail_occurrence_time_field);
        TextView intensityText = (TextView) findViewById(R.id.detail_max_intensity_field);
        TextView magnitudeText = (TextView) findViewById(R.id.detail_magnitude_field);
        TextView depthText = (TextView) findViewById(R.id.detail_depth_field);

        String epicenter = earthquake.getEpicenter().localize();
        epicenterText.setText(epicenter);
        dateText.setText(earthquake.getOccurrenceDateTime());
        intensityText.setText(earthquake.getMaxIntensity().toString());
        magnitudeText.setText(earthquake.getMagnitude());
        depthText.setText(earthquake.getDepth());
    }

    /**
     * Adds one intensity icon marker per station point parsed from the response. The finally block
     * closes the progress dialog opened in onCreate, whether parsing and drawing succeed or throw.
     */
    private void setSeisScaleIcon(final String json) {

        try {

            QuakePoint[] quakePoints = getQuakePoints(json);
            for (QuakePoint qp : quakePoints) {

                LatLng latLng = new LatLng(qp.getLat(), qp.getLng());
                // Scale strings not listed in getScaleIconResource map to resource ID 0.
                int resId = getScaleIconResource(qp.getScale());
                addMarker(latLng, resId);
            }

        } catch (Exception e) {

            Log.e("Error:", e.toString());

        } finally {

            progressDialog.dismiss();
        }
    }

    /**
     * Maps the maximum-intensity label to a list index where stronger levels get smaller numbers:
     * the intensity_detail_7 label gives 0, intensity_detail_3 gives 6, and the 5-lower label
     * gives 4. Any label that matches none of them also returns 0.
     */
    private int convertScaleToPosition(final String scale) {

        int position;

        if (getString(R.string.intensity_detail_3).equals(scale)) {

            position = 6;

        } else if (getString(R.string.intensity_detail_4).equals(scale)) {

            position = 5;

        } else if (getString(R.string.intensity_detail_5l).equals(scale)) {

            position = 4;

        } else if (getString(R.string.intensity_detail_5u).equals(scale)) {

            position = 3;

        } else if (getString(R.string.intensity_detail_6l).equals(scale)) {

            position = 2;

        } else if (getString(R.string.intensity_detail_6u).equals(scale)) {

            position = 1;

        } else if (getString(R.string.intensity_detail_7).equals(scale)) {

            position = 0;

        } else {

            position = 0;
        }

        return position;
    }

    /**
     * Maps the scale code sent with each quake point, such as "5-" or "6+", to its icon drawable.
     * The comparison is exact, so any other string, including null, returns 0.
     */
    private int getScaleIconResource(final String scale) {

        int resId;

        if ("1".equals(scale)) {

            resId = R.drawable.levels01_jma;

        } else if ("2".equals(scale)) {

            resId = R.drawable.levels02_jma;

        } else if ("3".equals(scale)) {

            resId = R.drawable.levels03_jma;

        } else if ("4".equals(scale)) {

            resId = R.drawable.levels04_jma;

        } else if ("5-".equals(scale)) {

            resId = R.drawable.levels05m_jma;

        } else if ("5+".equals(scale)) {

            resId = R.drawable.levels05p_jma;

        } else if ("6-".equals(scale)) {

            resId = R.drawable.levels06m_jma;

        } else if ("6+".equals(scale)) {

            resId = R.drawable.levels06p_jma;

        } else if ("7".equals(scale)) {

            resId = R.drawable.levels07_jma;

        } else {

            resId = 0;
        }

        return resId;
    }

    /**
     * Parses the quakepoints array, reading lat, lon and scale from each entry. A parse failure is
     * only logged, so the result holds the entries read before the failure; a missing array gives
     * an empty result and therefore no markers.
     */
    private QuakePoint[] getQuakePoints(String json) {

        List<QuakePoint> list = new ArrayList<QuakePoint>();
        try {

            JSONObject jsonObject = new JSONObject(json);
            JSONArray quakepoints = jsonObject.getJSONArray("quakepoints");
            for (int i = 0; i < quakepoints.length(); i++) {

                JSONObject jsonQuakePoint = quakepoints.getJSONObject(i);
                QuakePoint quakePoint = new QuakePoint();
                quakePoint.setLat(jsonQuakePoint.getDouble("lat"));
                quakePoint.setLng(jsonQuakePoint.getDouble("lon"));
                quakePoint.setScale(jsonQuakePoint.getString("scale"));
                list.add(quakePoint);
            }

        } catch (Exception e) {

            Log.d(TAG, e.toString());
        }

        return list.toArray(new QuakePoint[list.size()]);
    }

    /**
     * Frames the given markers; the array needs at least one element, because the first marker
     * seeds all four extremes. In the loop, a value at or below the current minimum replaces the
     * minimum and any other value replaces the maximum. The area is then widened and possibly
     * replaced before the camera animates to it with 100 px padding.
     */
    private void adjustmentZoom(Marker[] markers) {

        double lngMin = markers[0].getPosition().longitude;
        double latMin = markers[0].getPosition().latitude;
        double lngMax = markers[0].getPosition().longitude;
        double latMax = markers[0].getPosition().latitude;

        for (Marker marker : markers) {

            double lat = marker.getPosition().latitude;
            double lng = marker.getPosition().longitude;

            if (lng <= lngMin) {

                lngMin = lng;

            } else {

                lngMax = lng;
            }

            if (lat <= latMin) {

                latMin = lat;

            } else {

                latMax = lat;
            }
        }

        // Widen a small area to at least MAX_ZOOM degrees on each side
        if (MAX_ZOOM > (lngMax - lngMin) && MAX_ZOOM > (latMax - latMin)) {

            // Example: a single pin at 35 N, 139 E has zero spans, so each half-difference is (2 -
            // 0) / 2 = 1 and the area becomes 34-36 N, 138-140 E.
            double diffLng = (MAX_ZOOM - (lngMax - lngMin)) / 2;
            double diffLat = (MAX_ZOOM - (latMax - latMin)) / 2;
            lngMax += diffLng;
            lngMin -= diffLng;
            latMax += diffLat;
            latMin -= diffLat;
        }

        // Outside the 120-155 E / 15-50 N area, fall back to a fixed window around one corner
        if (lngMax > 155f || lngMin < 120f || latMax > 50f || latMin < 15f) {

            // The branch depends on which edges stay inside the box, and the window is built
            // around the corner on that side. Example: one pin at 40 N, 160 E, widened to 39-41 N,
            // 159-161 E, fails the first two tests and passes the third, giving longitude 146-176
            // and latitude 24-54.
            if (155f >= lngMax && 50f >= latMax) {

                lngMax = lngMin + EPICENTER_ZOOM;
                lngMin = lngMin - EPICENTER_ZOOM;
                latMax = latMin + EPICENTER_ZOOM;
                latMin = latMin - EPICENTER_ZOOM;

            } else if (155f >= lngMax && 15f <= latMin) {

                lngMax = lngMin + EPICENTER_ZOOM;
                lngMin = lngMin - EPICENTER_ZOOM;
                latMin = latMax - EPICENTER_ZOOM;
                latMax = latMax + EPICENTER_ZOOM;

            } else if (120f <= lngMin && 50f >= latMax) {

                lngMin = lngMax - EPICENTER_ZOOM;
                lngMax = lngMax + EPICENTER_ZOOM;
                latMax = latMin + EPICENTER_ZOOM;
                latMin = latMin - EPICENTER_ZOOM;

            } else {

                lngMin = lngMax - EPICENTER_ZOOM;
                lngMax = lngMax + EPICENTER_ZOOM;
                latMin = latMax - EPICENTER_ZOOM;
                latMax = latMax + EPICENTER_ZOOM;
            }
        }

        LatLng northeast = new LatLng(latMax, lngMax);
        LatLng southwest = new LatLng(latMin, lngMin);
        // LatLngBounds takes the south-west corner first, then the north-east.
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);

        final int padding = 100;
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
    }

    /**
     * Needs map to be set, so it can only run from onMapReady onward.
     */
    private Marker addMarker(LatLng latLng, int markerIcon) {

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));

        return map.addMarker(markerOptions);
    }

    private void removeMarker(Marker marker) {

        // Null is accepted so the first geocoding result can call this before any location pin
        // exists.
        if (marker != null) marker.remove();
    }

    /**
     * Does nothing when there are no warnings, leaving the no-tsunami message untouched.
     */
    private void setTsunamiInfo(Earthquake earthquake) {

        if (earthquake.hasTsunamiWarnings()) {

            setTsunamiRegionNames(earthquake.getTsunamiWarnings());

            setTsunamiLine(earthquake.getTsunamiWarnings());

            setTsunamiLegend();

            setTsunamiIconClickListener();
        }
    }

    private void setTsunamiRegionNames(final TsunamiWarnings tsunamiWarnings) {

        TextView noTsunamiMessage = (TextView) findViewById(R.id.detail_no_tsunami_message);
        noTsunamiMessage.setVisibility(View.GONE);

        // No case has a break, so the switch falls through: a major warning shows all three lists,
        // a warning shows the warning and advisory lists, and an advisory shows only its own list.
        switch (tsunamiWarnings.getMaxWarningLevel()) {

            case MAJOR_TSUNAMI_WARNING:
                showRegionNames(tsunamiWarnings.getMajorTsunamiWarningNameList(),
                        R.id.detail_major_tsunami_warning_title,
                        R.id.detail_major_tsunami_warning_message,
                        R.id.detail_major_tsunami_warning_icon);

            case TSUNAMI_WARNING:
                showRegionNames(tsunamiWarnings.getTsunamiWarningNameList(),
                        R.id.detail_tsunami_warning_title,
                        R.id.detail_tsunami_warning_message,
                        R.id.detail_tsunami_warning_icon);

            case TSUNAMI_ADVISORY:
                showRegionNames(tsunamiWarnings.getTsunamiAdvisoryNameList(),
                        R.id.detail_tsunami_advisory_title,
                        R.id.detail_tsunami_advisory_message,
                        R.id.detail_tsunami_advisory_icon);

            default:
                break;
        }
    }

    /**
     * Reveals the title, icon and joined names for one warning level; an empty list leaves those
     * three views as they are.
     */
    private void showRegionNames(List<String> names, int titleId, int messageId, int iconId) {

        if (!names.isEmpty()) {

            TextView titleArea = (TextView) findViewById(titleId);
            titleArea.setVisibility(View.VISIBLE);

            ImageView iconArea = (ImageView) findViewById(iconId);
            iconArea.setVisibility(View.VISIBLE);

            TextView messageArea = (TextView) findViewById(messageId);
            String message = catRegionNames(names);
            messageArea.setText(message);
            messageArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins the names with a comma and space between them and no separator after the last name;
     * for example, A, B and C become "A, B, C".
     */
    private String catRegionNames(List<String> names) {

        int num = names.size();
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < num; i++) {

            builder.append(names.get(i));

            if (i < (num - 1)) {

                builder.append(", ");
            }
        }

        return builder.toString();
    }

    /**
     * Resolves a place name to coordinates off the main thread, then frames the map on the main
     * thread in onPostExecute; it is started from the onMapLoaded callback.
     */
    private AsyncTask<String, Void, LatLng> geocodingTask = new AsyncTask<String, Void, LatLng>() {

        @Override
        protected LatLng doInBackground(String... params) {

            String name = params[0];

            LatLng latLng;
            try {

                Geocoder geocoder = new Geocoder(DetailedEarthquakeActivity.this);
                // Only the first match is requested; when there is no match, the lookup throws and
                // the catch turns it into a null result.
                Address address = geocoder.getFromLocationName(name, 1).get(0);
                latLng = new LatLng(address.getLatitude(), address.getLongitude());

            } catch (Exception e) {

                e.printStackTrace();
                latLng = null;
            }

            return latLng;
        }

        @Override
        protected void onPostExecute(LatLng latLng) {

            // With a location, frames it together with the epicenter if one exists; without one,
            // frames the epicenter alone; with neither, the camera stays on the initial view at
            // tokyoSta.
            if (latLng != null) {

                removeMarker(currentMarker);
                currentMarker = addMarker(latLng, R.drawable.icon_map_preplace);
                adjustmentZoom(epicenterMarker == null ? new Marker[]{currentMarker} : new Marker[]{currentMarker, epicenterMarker});

            } else if (epicenterMarker != null) {

                adjustmentZoom(new Marker[]{epicenterMarker});
            }
        }
    };

    /**
     * Opens the database into mHelper and mDb for the three lookups, one per warning level with
     * that level's color, and closes both in finally even if a query throws.
     */
    private void setTsunamiLine(final TsunamiWarnings tsunamiWarnings) {

        mHelper = new DatabaseHelper(this);
        mDb = mHelper.openDb();

        try {

            getRegionId(tsunamiWarnings.getMajorTsunamiWarningNameList(),
                    TsunamiWarningLevel.MAJOR_TSUNAMI_WARNING.getColorResId());

            getRegionId(tsunamiWarnings.getTsunamiWarningNameList(),
                    TsunamiWarningLevel.TSUNAMI_WARNING.getColorResId());

            getRegionId(tsunamiWarnings.getTsunamiAdvisoryNameList(),
                    TsunamiWarningLevel.TSUNAMI_ADVISORY.getColorResId());

        } finally {

            mDb.close();
            mHelper.close();
        }
    }

    private void setTsunamiLegend() {

        ImageView legend = (ImageView) findViewById(R.id.tsunami_legend);
        legend.setVisibility(View.VISIBLE);
    }

    /**
     * All three warning icons open the same tsunami flowchart screen and log the same analytics
     * event.
     */
    private void setTsunamiIconClickListener() {

        List.of(R.id.detail_major_tsunami_warning_icon,
                        R.id.detail_tsunami_warning_icon,
                        R.id.detail_tsunami_advisory_icon)
                .forEach(resId -> ((ImageView) findViewById(resId)).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                sendEventGoogleAnalytics(
                                        getString(R.string.ga_earthequake_detail),
                                        settings.loadCountryEn(),
                                        getString(R.string.ga_flowchart_tsunami));

                                Intent intent = new Intent(DetailedEarthquakeActivity.this,
                                        FcTsunamiWarningAnnouncedActivity.class);
                                startActivity(intent);
                            }
                        }));
    }

    /**
     * For each region name, looks up its ID in WarningRegion and draws that region's coastlines in
     * the given color. Names with no matching row are skipped, and only the first matching row is
     * used.
     */
    private void getRegionId(List<String> RegionNames, int colorResId) {

        String regionName = getString(R.string.WARNING_REGION_NAME);

        for (String region : RegionNames) {

            String sql = "SELECT " + WARNING_COLUMN_ID +
                    " FROM " + WARNING_TABLE +
                    " WHERE " + regionName + " == ?;";
            // The region name is passed as a bound argument rather than joined into the SQL text.
            Cursor cursor = mDb.rawQuery(sql, new String[]{region});
            try {

                if (cursor.moveToFirst()) {

                    getLinePointAndSetPolyline(cursor.getInt(0), colorResId);
                }

            } finally {

                cursor.close();
            }
        }
    }

    private void getLinePointAndSetPolyline(int regionId, int colorResId) {

        String sql = "SELECT " + DRAWLINE_POINT_ID + "," +
                DRAWLINE_LATITUDE + "," +
                DRAWLINE_LONGITUDE +
                " FROM " + DRAWLINE_TABLE +
                " WHERE " + DRAWLINE_REGION_ID + " == '" + regionId + "' " +
                "ORDER BY " + DRAWLINE_LINE_ID + "," +
                DRAWLINE_POINT_ID + ";";

        Cursor cursor = mDb.rawQuery(sql, null);
        List<DrawLine> list = new ArrayList<>();
        try {

            DrawLine line = new DrawLine();
            // Each row is added to the current line before the cursor advances, and the next row's
            // point ID decides whether that line ends. Example: point IDs 1, 2, 3, 1, 2 yield a
            // three-point line and a two-point line. With no rows, the loop never runs and nothing
            // is drawn.
            boolean hasNext = cursor.moveToFirst();
            while (hasNext) {

                float latitude = cursor.getFloat(1);
                float longitude = cursor.getFloat(2);
                line.addPoint(latitude, longitude);

                hasNext = cursor.moveToNext();

                // A point ID of 1 starts a new line
                if (!hasNext || cursor.getInt(0) == 1) {

                    list.add(line);
                    line = new DrawLine();
                }
            }

        } finally {

            cursor.close();
        }

        // The color is resolved once and applied to every line of the region.
        int color = getResources().getColor(colorResId);
        for (DrawLine drawLine : list) {

            PolylineOptions options = new PolylineOptions();
            options.addAll(drawLine.getPoints());
            options.color(color);
            map.addPolyline(options);
        }
    }

    /**
     * Receives the quake-detail response. Both paths dismiss the progress dialog: onLoad through
     * the finally in setSeisScaleIcon, and onError directly before showing the load-failed dialog.
     */
    private IAsyncCommunicationCallback quakePointsLoadedListener = new IAsyncCommunicationCallback() {

        @Override
        public void onLoad(final String json) {

            setSeisScaleIcon(json);
        }

        @Override
        public void onError(Exception e) {

            e.printStackTrace();
            progressDialog.dismiss();
            showErrorDialog(R.string.quakelist_load_failed);
        }
    };
}
