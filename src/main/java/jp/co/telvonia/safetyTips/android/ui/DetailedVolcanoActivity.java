/*
 * Shows one volcanic warning passed in through the starting intent, with its text fields and a
 * map. onCreate reads the Volcano and an id-to-URL map from the extras, fills the text fields, and
 * asks the map fragment for its map. onMapReady then pins the volcano and shows an information
 * button when a URL exists. Once the map has loaded, it geocodes a saved place name in the
 * background. The geocoding result adds a second marker, and adjustmentZoom fits the camera around
 * whichever markers exist. The map and marker fields are shared by these callbacks, so map is
 * always set before any marker work.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

import java.util.HashMap;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Settings;
import jp.co.telvonia.safetyTips.android.model.Volcano;
import jp.co.telvonia.safetyTips.android.model.VolcanoLevel;

/**
 * Implements OnMapReadyCallback so the map fragment can hand the GoogleMap back through onMapReady
 * after the getMapAsync call in onCreate.
 */
public class DetailedVolcanoActivity extends BaseActivity implements
        OnMapReadyCallback {
    /** 東京駅の座標 */
    private final LatLng tokyoSta = new LatLng(35.681298, 139.766247);
    private Volcano volcano;
    private String volcanoId;
    /**
     * Maps a volcano id to its information URL. It is null when the intent carries no such extra,
     * and onMapReady checks for that.
     */
    private HashMap<String, String> volcanoInfoMap;
    private GoogleMap map;
    /**
     * Null when the volcano has no coordinates. The zoom logic then works from the geocoded marker
     * alone.
     */
    private Marker volcanoMarker;
    /**
     * Replaced on each successful geocoding result, with the previous marker removed first.
     */
    private Marker currentMarker;
    private static final int INITIAL_ZOOM_LEVEL = 4;
    /**
     * Used in adjustmentZoom as a minimum span in degrees of latitude and longitude for the camera
     * bounds, not as a map zoom level.
     */
    private static final int MAX_ZOOM = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_volcano);

        // 前画面からのデータを受け取る
        Intent intent = getIntent();
        String key = getString(R.string.key_extra_volcano);
        String infoKey = getString(R.string.key_extra_volcano_info);
        // The intent must carry both extras. volcano is dereferenced on the next line, so a
        // missing Volcano fails immediately.
        volcano = (Volcano) intent.getExtras().getSerializable(key);
        volcanoId = volcano.getVolcanoId();
        // Unchecked cast from the Serializable extra. This stays null if the extra is absent.
        volcanoInfoMap = (HashMap<String, String>) intent.getExtras().getSerializable(infoKey);

        TextView volcanoField = (TextView) findViewById(R.id.detail_volcano_field);
        TextView abbField = (TextView) findViewById(R.id.detail_abbreviation_field);
        TextView keywordField = (TextView) findViewById(R.id.detail_keyword_field);
        TextView issueField = (TextView) findViewById(R.id.detail_issued_field);
        TextView keywordTitleField = (TextView) findViewById(R.id.detail_keyword_title);

        volcanoField.setText(volcano.getVolcano());
        abbField.setText(volcano.getAbbreviation());
        issueField.setText(volcano.getDatetime());

        // 改行コード
        String lineSeparator = System.getProperty("line.separator");
        // キーワードの段階に応じた文字列の取得
        String keywordTitle = getString(R.string.volcanic_warnings_m026);
        // When the keyword resolves to a known level, the keyword is shown with a level-specific
        // string on a second line, joined by the platform line separator.
        VolcanoLevel level = VolcanoLevel.judgeLevel(volcano.getKeyword());
        if (level != VolcanoLevel.UNKNOWN) {
            if (level == VolcanoLevel.LEVEL1) {
                String levelStr = getString(R.string.volcanic_warnings_m053);
                keywordField.setText(volcano.getKeyword() + lineSeparator + levelStr);
            } else if (level == VolcanoLevel.LEVEL2) {
                String levelStr = getString(R.string.volcanic_warnings_m046);
                keywordField.setText(volcano.getKeyword() + lineSeparator + levelStr);
            } else if (level == VolcanoLevel.LEVEL3) {
                String levelStr = getString(R.string.volcanic_warnings_m039);
                keywordField.setText(volcano.getKeyword() + lineSeparator + levelStr);
            } else if (level == VolcanoLevel.LEVEL4) {
                String levelStr = getString(R.string.volcanic_warnings_m032);
                keywordField.setText(volcano.getKeyword() + lineSeparator + levelStr);
            } else if (level == VolcanoLevel.LEVEL5) {
                String levelStr = getString(R.string.volcanic_warnings_m027);
                keywordField.setText(volcano.getKeyword() + lineSeparator + levelStr);
            }

        } else {
            // レベルが判定できない場合はキーワードに応じた文字列を表示
            if ((volcano.getKeyword().equals("火口周辺危険")) ||
                    (volcano.getKeyword().equals("火山口周边危险")) ||
                    (volcano.getKeyword().equals("火山口週邊危險")) ||
                    (volcano.getKeyword().equals("火山口周邊危險")) ||
                    (volcano.getKeyword().equals("분화구 주변 위험")) ||
                    (volcano.getKeyword().equals("화구 주변 위험")) ||
                    (volcano.getKeyword().equals("Caution advised around the crater")) ||
                    (volcano.getKeyword().equals("Xung quang miệng núi lửa nguy hiểm")) ||
                    (volcano.getKeyword().equals("Es peligroso acercarse al cráter")) ||
                    (volcano.getKeyword().equals("É perigoso aproximar-se da cratera.")) ||
                    (volcano.getKeyword().equals("อันตรายรอบปากปล่อง")) ||
                    (volcano.getKeyword().equals("bahaya sekeliling kawah")) ||
                    (volcano.getKeyword().equals("Mapanganig ang paligid ng bunganga ng bulkan")) ||
                    (volcano.getKeyword().equals("ज्वालामुखीको मुख वरिपरि जानु जोखिमपूर्ण"))) {
                // The title field gets the colon-suffixed heading only on this unknown-level path.
                keywordField.setText(getString(R.string.volcanic_warnings_m063));
                keywordTitleField.setText(keywordTitle + ":");
            } else if ((volcano.getKeyword().equals("入山危険")) ||
                    (volcano.getKeyword().equals("上山危险")) ||
                    (volcano.getKeyword().equals("进山危险")) ||
                    (volcano.getKeyword().equals("上山危險")) ||
                    (volcano.getKeyword().equals("進山危險")) ||
                    (volcano.getKeyword().equals("입산 위험")) ||
                    (volcano.getKeyword().equals("Caution advised near volcano")) ||
                    (volcano.getKeyword().equals("Caution in non-residential areas near the crater")) ||
                    (volcano.getKeyword().equals("Lên núi nguy hiểm")) ||
                    (volcano.getKeyword().equals("Es peligroso acercarse al volcán")) ||
                    (volcano.getKeyword().equals("É perigoso aproximar-se do vulcão.")) ||
                    (volcano.getKeyword().equals("อันตรายบริเวณภูเขา")) ||
                    (volcano.getKeyword().equals("bahaya pendakian gunung")) ||
                    (volcano.getKeyword().equals("Mapanganib pumunta sa bulkan")) ||
                    (volcano.getKeyword().equals("पहाडमा जानु जोखिमपूर्ण"))) {
                keywordField.setText(getString(R.string.volcanic_warnings_m059));
                keywordTitleField.setText(keywordTitle + ":");
            } else if ((volcano.getKeyword().equals("居住地域厳重警戒")) ||
                    (volcano.getKeyword().equals("居住地区严重警戒")) ||
                    (volcano.getKeyword().equals("居住地區嚴重警戒")) ||
                    (volcano.getKeyword().equals("거주 지역 엄중 경계")) ||
                    (volcano.getKeyword().equals("Extreme caution advised in residential area")) ||
                    (volcano.getKeyword().equals("Extreme caution advised in residential areas and non-residential areas nearer the crater")) ||
                    (volcano.getKeyword().equals("Cảnh giác cẩn thận khu vực dân cư")) ||
                    (volcano.getKeyword().equals("Alerta a todas las áreas residenciales cercanas al volcán")) ||
                    (volcano.getKeyword().equals("Alerta rigorosa para área residencial próxima ao vulcão.")) ||
                    (volcano.getKeyword().equals("บริเวณที่อยู่อาศัยเตรียมรับมือเข้มข้น")) ||
                    (volcano.getKeyword().equals("kewaspadaan ketat di daerah perumahan/pemukiman")) ||
                    (volcano.getKeyword().equals("Mahigpit na babalang mag-ingat para sa mga residenteng lugar")) ||
                    (volcano.getKeyword().equals("बसोबास क्षेत्रमा अत्यन्त सतर्क रहने"))) {
                keywordField.setText(getString(R.string.volcanic_warnings_m061));
                keywordTitleField.setText(keywordTitle + ":");
            }
        }

        // 地図準備
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady, which relies on volcano and volcanoInfoMap
        // already being assigned above.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // addMarker and adjustmentZoom both use this field, so it must be assigned before any
        // marker is placed.
        map = googleMap;
        // ズームボタンを非表示
        map.getUiSettings().setZoomControlsEnabled(false);
        // 東京駅を中心にカメラを移動
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(tokyoSta, INITIAL_ZOOM_LEVEL));

        // 選択した火山にマーカを配置
        LatLng volcanoPoint = volcano.createLatLng();
        // createLatLng can yield null, in which case no volcano pin is added and volcanoMarker
        // stays null.
        if (volcanoPoint != null) {
            volcanoMarker = addMarker(volcanoPoint, R.drawable.detailed_volcano_pin_shingenti);
        }

        // Mapのロード完了後にジオコーディングとズーム処理を実行する
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // 保存された地点名から座標を取得
                Settings settings = new Settings(DetailedVolcanoActivity.this);
                // The saved label is geocoded off the UI thread by the task field below.
                String currentAddress = settings.loadLocationLabel(6);
                // An AsyncTask instance can be executed only once, so this single field instance
                // allows one geocoding run per activity instance.
                geocodingTask.execute(currentAddress);
            }
        });

        // 火山情報のURLがある場合は情報ボタンを表示
        String infoUrl = null;
        if (volcanoInfoMap != null) {
            infoUrl = volcanoInfoMap.get(volcanoId);
        }
        Button infoBtn = (Button) findViewById(R.id.detail_information_button);
        // Copied into a final local so the anonymous click listener can capture it.
        final String url = infoUrl;
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        };
        // The button is shown and wired only for a real URL. A null value, the literal text "null"
        // or an empty string leaves it in the layout's default state with no listener.
        if ((url != null) && (!url.equals("null")) && (!url.isEmpty())) {
            infoBtn.setVisibility(View.VISIBLE);
            infoBtn.setOnClickListener(listener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sends the screen name on every start, including returns from the browser opened by the
        // info button.
        sendScreenGoogleAnalytics(getString(R.string.ga_volcanic_warning_detail));
    }

    /**
     * Expects at least one marker, since the first element seeds the bounds. It is called with one
     * or two markers, and for those the loop leaves west/east and south/north as the minimum and
     * maximum coordinates.
     */
    private void adjustmentZoom(Marker[] markers) {
        double west, north, east, south;
        west = east = markers[0].getPosition().longitude;
        north = south = markers[0].getPosition().latitude;

        for (Marker marker : markers) {
            double lat = marker.getPosition().latitude;
            double lng = marker.getPosition().longitude;

            // 経度の最小値,最大値を探す
            if (lng <= west) {
                west = lng;
            } else {
                east = lng;
            }

            // 緯度の最小値,最大値を探す
            if (lat <= south) {
                south = lat;
            } else {
                north = lat;
            }
        }

        // 経度/緯度の差が小さい場合は表示範囲を広げる
        double diffLng = east - west;
        double diffLat = north - south;
        if ((diffLng < MAX_ZOOM) && (diffLat < MAX_ZOOM)) {
            double diffLnc = MAX_ZOOM - diffLng;
            double diffLtc = MAX_ZOOM - diffLat;
            east += diffLnc / 2;
            west -= diffLnc / 2;
            north += diffLtc / 2;
            south -= diffLtc / 2;
        }

        LatLng northEastPoint = new LatLng(north, east);
        LatLng southWestPoint = new LatLng(south, west);

        LatLngBounds bounds = new LatLngBounds(southWestPoint, northEastPoint);
        // The bounds update needs a laid-out map. That holds here because this runs from the
        // geocoding result, which only starts after the map has loaded. The 100 is the padding in
        // pixels around the bounds.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    /**
     * Needs map to be non-null, so it is only used from onMapReady onward.
     */
    private Marker addMarker(LatLng latlng, int icon) {
        // マーカの設定
        MarkerOptions options = new MarkerOptions();
        options.position(latlng);
        options.icon(BitmapDescriptorFactory.fromResource(icon));
        // マーカ追加
        return map.addMarker(options);
    }

    /**
     * Tolerates null so the first geocoding result, which has no earlier marker to remove, works
     * unchanged.
     */
    private void removeMarker(Marker marker) {
        if (marker != null) {
            marker.remove();
        }
    }

    // geocoder
    private AsyncTask<String, Void, LatLng> geocodingTask = new AsyncTask<String, Void, LatLng>() {
        @Override
        protected LatLng doInBackground(String... params) {
            try {
                Geocoder geocoder = new Geocoder(DetailedVolcanoActivity.this);
                // Asks for at most one match. An empty result list makes get(0) throw, and that
                // lands in the catch below together with I/O errors.
                Address address = geocoder.getFromLocationName(params[0], 1).get(0);
                return new LatLng(address.getLatitude(), address.getLongitude());
            } catch (Exception e) {
                e.printStackTrace();
                // Every failure is reported as a null result, which onPostExecute treats as a
                // geocoding failure.
                return null;
            }
        }

        @Override
        protected void onPostExecute(LatLng result) {
            // Runs on the UI thread, so markers and the camera can be changed directly.
            if (result != null) {
                // ジオコーダーに成功した場合
                removeMarker(currentMarker);
                currentMarker = addMarker(result, R.drawable.icon_map_preplace);
                // The volcano marker is included only when the volcano had coordinates.
                adjustmentZoom(volcanoMarker == null ? new Marker[]{currentMarker} : new Marker[]{currentMarker, volcanoMarker});
            } else if (volcanoMarker != null) {
                // ジオコーダーに失敗した場合
                adjustmentZoom(new Marker[]{volcanoMarker});
            }
        }
    };
}
