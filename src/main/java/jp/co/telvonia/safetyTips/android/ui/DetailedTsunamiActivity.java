/*
 * Shows active tsunami alerts on a map as coloured coastline lines. onCreate starts a JSON
 * download and asks for the map asynchronously, so either one may finish first. The load callback
 * stores the parsed data, and onMapReady sets up the legend and camera. Whichever side finds both
 * map and data present calls getCoastlineIDList. That method turns region names into region IDs
 * for each alert level, then hands them to getCoastLineLatLng, which reads ordered points and
 * draws them through drawCoastLine. With no matching region, a message dialog is shown instead.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.TsunamiOnlyJsonData;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcTsunamiWarningAnnouncedActivity;
import jp.co.telvonia.safetyTips.android.util.AsyncHttpClient;
import jp.co.telvonia.safetyTips.android.util.DatabaseHelper;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

/**
 * [Detail] > [TSUNAMI] へ対応
 */
public class DetailedTsunamiActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady and again after onDestroy; coastline drawing is only started once this
     * is set.
     */
    private GoogleMap map;
    /**
     * Written by the load callback and read by onMapReady. It is the hand-off that lets drawing
     * start from whichever of the two completes second.
     */
    private TsunamiOnlyJsonData tsunamiData;
    /**
     * Fixed camera centre used with INITIAL_ZOOM_LEVEL when the map first appears.
     */
    private final LatLng tokyoSta = new LatLng(35.681298, 139.766247);
    private static final int INITIAL_ZOOM_LEVEL = 4;
    /**
     * Set true when parsing yields data, and cleared again by getCoastlineIDList when no level
     * resolves to any region. It decides between drawing and the no-warning dialog.
     */
    private boolean hasTsunami = false;
    /**
     * Only written, as a side effect of decideLanguage.
     */
    private boolean isJpLng;
    /**
     * The three levels are consecutive (1, 2, 3), so loops can run from advisory to major. As
     * constant-initialised finals they are also legal switch case labels.
     */
    private final int tsunamiAdvisoryLevel = 1;
    private final int tsunamiWarningLevel = 2;
    private final int majorTsunamiWarningLevel = 3;
    private IAsyncCommunicationCallback definiteQuakeLoadedListener;
    
    /**
     * The callback is built here so it already exists when onCreate hands it to the HTTP client.
     */
    public DetailedTsunamiActivity() {
        this.definiteQuakeLoadedListener = new IAsyncCommunicationCallback() {

            @Override
            public void onLoad(String result) {
                try {
                    final TsunamiOnlyJsonData tsunamiOnly = new TsunamiOnlyJsonData();
                    // A null result means there is no tsunami data; nothing is drawn and no dialog
                    // is shown.
                    tsunamiData = tsunamiOnly.parseTsunamiOnlyJson(result);
                    if (tsunamiData == null) {
                        hasTsunami = false;
                    } else {
                        hasTsunami = true;
                        // Database lookups and polyline drawing touch views and the map, so they
                        // are posted to the UI thread. hasTsunami is set to true first;
                        // getCoastlineIDList may reset it. Without the map yet, onMapReady draws.
                        DetailedTsunamiActivity.this.runOnUiThread(() -> {
                            if (map != null) {
                                getCoastlineIDList(tsunamiData);
                            }
                        });
                    }

                } catch (Exception e) {
                    // A parse failure leaves nothing drawn and shows no dialog; the map stays at
                    // its initial view.
                    hasTsunami = false;
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception ex) {
                // Network errors end the same way as parse failures: no lines and no dialog.
                hasTsunami = false;
                ex.printStackTrace();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_tsunami);

        AsyncHttpClient httpClient = new AsyncHttpClient(this, this.definiteQuakeLoadedListener);
        // The download starts before the map is requested, so its result may arrive before or
        // after onMapReady.
        httpClient.execute(getString(R.string.url_only_tsunami));     // JSONデータのダウンロード

        final MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            // Registers this activity so onMapReady runs once the map is available.
            mapFragment.getMapAsync(this);
        }

        TextView tsunamiFlowChart = findViewById(R.id.tsunamiFlowChart);
        tsunamiFlowChart.setOnClickListener(view -> {
            // Logs an analytics event first, then opens the tsunami-warning flowchart screen.
            sendEventGoogleAnalytics(getString(R.string.ga_tsunami_detail), settings.loadCountryEn(), getString(R.string.ga_flowchart_tsunami));
            Intent tsunamiWarningAnnouncedIntent = new Intent(this, FcTsunamiWarningAnnouncedActivity.class);
            startActivity(tsunamiWarningAnnouncedIntent);
        });

    }
    
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        // The legend image is set here rather than in onCreate, together with the rest of the map
        // setup.
        setEachLanguageImage();
        // Moves to the fixed start view. Drawing below adds polylines but never moves the camera.
        this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(tokyoSta, INITIAL_ZOOM_LEVEL));
        // Data that arrived before the map is drawn now.
        if (tsunamiData != null) {
            getCoastlineIDList(tsunamiData);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_tsunami_detail));
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    // 警報レベルごとに対象地域のIDをDBから取得する
    private void getCoastlineIDList(TsunamiOnlyJsonData tsunamiData) {
        // Each call opens its own helper and database and closes both before drawing begins.
        final DatabaseHelper dbHelper = new DatabaseHelper(this);
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        ArrayList<Integer> tsunamiWarningIds = null;
        ArrayList<Integer> tsunamiAdvisoryIds = null;
        ArrayList<Integer> majorTsunamiWarningIds = null;

        ArrayList<String> tsunamiZoneList;
        Cursor cursor = null;
        for (int i = tsunamiAdvisoryLevel; i <= majorTsunamiWarningLevel; i++) {
            // Region names for alert level i. For example, i = 2 gives the names under the
            // tsunami-warning level.
            tsunamiZoneList = tsunamiData.getTsunamiWarningRegions(i);

            final ArrayList<Integer> warningZoneIds = new ArrayList<>();
            
            // A null or empty name list leaves that level's ID list null. A non-empty list whose
            // names all miss the table still yields an empty, non-null list.
            if (tsunamiZoneList != null) {
                if (tsunamiZoneList.size() > 0) {
                    for (int j = 0; j < tsunamiZoneList.size(); j++) {
                        final String tsunamiZone = tsunamiZoneList.get(j);
                        
                        // The region name is bound as a parameter and matched exactly. Only the
                        // first row's WarningRegionID is used; the language-suffixed name column
                        // is selected but never read.
                        final String sqlForAc = "select WarningRegionID, WarningRegionName" + decideLanguage() + " from WarningRegion where warningRegionName = ?;";
                        cursor = db.rawQuery(sqlForAc, new String[]{tsunamiZone});
                        
                        if (cursor.moveToFirst()) {
                            final int warningRegionIDIndex = cursor.getColumnIndex("WarningRegionID");
                            int coastlineId = cursor.getInt(warningRegionIDIndex);

                            warningZoneIds.add(coastlineId);
                        }
                        // Closed after every name, so only one cursor is open at a time.
                        cursor.close();
                    }


                    switch (i) {
                        case tsunamiAdvisoryLevel:
                            tsunamiAdvisoryIds = warningZoneIds;
                            break;
                            
                        case tsunamiWarningLevel:
                            tsunamiWarningIds = warningZoneIds;
                            break;
                            
                        case majorTsunamiWarningLevel:
                            majorTsunamiWarningIds = warningZoneIds;
                            break;
                    }
                }
            }
        }
        
        // Only when no level had any names does this clear hasTsunami and lead to the dialog.
        // Names that found no row still count as a level with data.
        if (tsunamiAdvisoryIds == null && tsunamiWarningIds == null && majorTsunamiWarningIds == null) {
            hasTsunami = false;
        }
        
        if (db != null && dbHelper != null) {
            db.close();
            dbHelper.close();
        }

        if (hasTsunami) {
            // The three lists are passed separately so each level's lines get their own colour.
            getCoastLineLatLng(tsunamiAdvisoryIds, tsunamiWarningIds, majorTsunamiWarningIds);
        } else {
            showMessageDialog(R.string.detail_no_tsunami_warning);
        }
        
    }
    
    /**
     * Draws each region's points as one or more polylines. The rows are ordered by LineID, then
     * PointID, so every line's points arrive together and in drawing order.
     */
    private void getCoastLineLatLng(ArrayList<Integer> tsunamiAdvisoryIds, ArrayList<Integer> tsunamiWarningIds, ArrayList<Integer> majorTsunamiWarningIds) {
        
        final DatabaseHelper dbHelper = new DatabaseHelper(this);
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<LatLng> latlngList = new ArrayList<>();
        ArrayList<Integer> coastlineIdList = null;
        Cursor cursor = null;
        // Levels are drawn in order advisory, warning, major, so later levels are drawn after
        // earlier ones.
        for (int i = tsunamiAdvisoryLevel; i <= majorTsunamiWarningLevel; i++) {
            switch (i) {
                case tsunamiAdvisoryLevel:
                    coastlineIdList = tsunamiAdvisoryIds;
                    break;
                case tsunamiWarningLevel:
                    coastlineIdList = tsunamiWarningIds;
                    break;
                case majorTsunamiWarningLevel:
                    coastlineIdList = majorTsunamiWarningIds;
                    break;
            }
            if (coastlineIdList != null) {
                for (int coastlineId : coastlineIdList) {
                    // The ORDER BY is what lets a PointID of 1 mark the start of a new line.
                    final String sqlForAc = "select PointID, latitude, longitude from DrawLinePoint where regionID = '" + coastlineId + "' order by LineID, PointID;";
                    cursor = db.rawQuery(sqlForAc, null);
                    if (cursor.moveToFirst()) {
                        boolean isNext;
                        do {
                            int latitudeIndex;
                            int longitudeIndex;
                            double latitude;
                            double longitude;
                            final int pointId;
                            latitudeIndex = cursor.getColumnIndex("latitude");
                            // Read with getFloat, so coordinates carry float precision.
                            latitude = cursor.getFloat(latitudeIndex);
                            longitudeIndex = cursor.getColumnIndex("longitude");
                            longitude = cursor.getFloat(longitudeIndex);
                            latlngList.add(new LatLng(latitude, longitude));
                            
                            // 次の点のPointIDが1なら別の線の始まりなので、ここまでを描画する
                            isNext = cursor.moveToNext();
                            if (isNext) {
                                int pointIDIndx = cursor.getColumnIndex("PointID");
                                pointId = cursor.getInt(pointIDIndx);
                                // Example: PointIDs 1,2,3,1,2 give a first line of three points,
                                // drawn when the second 1 is seen, then a line of two points,
                                // drawn at the last row.
                                if (pointId == 1) {
                                    drawCoastLine(latlngList, i);
                                    latlngList.clear();
                                }
                                // Steps back so the loop's moveToNext lands on the peeked row
                                // rather than skipping it.
                                cursor.moveToPrevious();
                            } else {
                                // The last row always flushes the remaining points, so no line
                                // carries over to the next region.
                                drawCoastLine(latlngList, i);
                                latlngList.clear();
                            }
                            
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        }
        
        if (db != null && dbHelper != null) {
            db.close();
            dbHelper.close();
        }
    
    }
    
    private void drawCoastLine(List<LatLng> latlngList, int warningLevel) {
        if (latlngList != null) {
            final Polyline polyline;
            // Each call adds a new 18-pixel-wide polyline; earlier lines stay on the map.
            polyline = map.addPolyline(new PolylineOptions().width(18));
            polyline.setPoints(latlngList);
            // Any level outside 1 to 3 leaves the polyline's default colour.
            switch (warningLevel) {
                case tsunamiAdvisoryLevel:
                    polyline.setColor(getResources().getColor(R.color.tsunami_advisory));
                    break;
                case tsunamiWarningLevel:
                    polyline.setColor(getResources().getColor(R.color.tsunami_warning));
                    break;
                case majorTsunamiWarningLevel:
                    polyline.setColor(getResources().getColor(R.color.major_tsunami_warning));
                    break;
            }
        }
    }
    
    /*
    端末の言語に対応するカラム名の接尾辞を返す（該当がなければ英語）
     */
    private String decideLanguage() {
        // Default suffix. Every language not listed below, Japanese included, reads the _en
        // column.
        String lang = "_en";

        final Locale l = Locale.getDefault();
        // Records whether the device is Japanese; the suffix chosen below does not depend on it.
        isJpLng = isJapaneselangage();

        // Only the language part of the locale is compared, so a region such as en_US or ko_KR
        // still matches.
        if (l.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            lang = "_en";
        } else if (l.getLanguage().equals(Locale.KOREAN.getLanguage())) {
            lang = "_ko";
        } else if (l.getLanguage().equals(new Locale("zh", "CN").getLanguage())) {
            lang = "_zs";
        } else if (l.getLanguage().equals(new Locale("zh", "TW").getLanguage())) {
            lang = "_zt";
        } else if (l.getLanguage().equals(new Locale("es", "ES").getLanguage())) {
            lang = "_es";
        } else if (l.getLanguage().equals(new Locale("pt", "PT").getLanguage())) {
            lang = "_pt";
        }

        return lang;
    }

    /**
     * 日本語環境ならtrue、そうでなければfalse.
     */
    private boolean isJapaneselangage() {
        // 端末のロケールを取得
        final Locale l = Locale.getDefault();
        // 端末のロケールが日本なら日本語アプリとして扱う
        return l.equals(Locale.JAPAN) || l.getLanguage().equals(Locale.JAPAN.getLanguage());
    }
    
    private void setEachLanguageImage() {
        final ImageView legendImgInMap = findViewById(R.id.tsunami_legend);
        // LocalizedImage picks one drawable from the fifteen, so the argument order must match
        // that helper's expected language order.
        legendImgInMap.setImageResource(LocalizedImage.getResourceIdAllLang(
                this
                , R.drawable.tsunami_detail_legend_en
                , R.drawable.tsunami_detail_legend_ja
                , R.drawable.tsunami_detail_legend_ko
                , R.drawable.tsunami_detail_legend_zs
                , R.drawable.tsunami_detail_legend_zt
                , R.drawable.tsunami_detail_legend_vi
                , R.drawable.tsunami_detail_legend_es
                , R.drawable.tsunami_detail_legend_pt
                , R.drawable.tsunami_detail_legend_th
                , R.drawable.tsunami_detail_legend_id
                , R.drawable.tsunami_detail_legend_tl
                , R.drawable.tsunami_detail_legend_ne
                , R.drawable.tsunami_detail_legend_km
                , R.drawable.tsunami_detail_legend_my
                , R.drawable.tsunami_detail_legend_mn
        ));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes all drawn lines and drops the reference so later callbacks find no map.
        if (map != null) {
            map.clear();
            map = null;
        }
    }
}
