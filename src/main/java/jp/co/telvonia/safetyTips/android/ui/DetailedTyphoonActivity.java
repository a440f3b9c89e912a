/*
 * Shows one typhoon's details: text fields filled from a Typhoon passed in the starting Intent,
 * and a styled map with the typhoon's track and wind areas. onCreate reads the Typhoon, fills the
 * text, requests the map and sets the legend. onMapReady then styles the map and calls setMap.
 * setMap sorts each map entry into a category, drawing them through TyphoonUtil and averaging
 * their coordinates to place the camera via zoomMap.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;

import java.util.ArrayList;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.model.Typhoon;
import jp.co.telvonia.safetyTips.android.model.TyphoonInfo;
import jp.co.telvonia.safetyTips.android.model.TyphoonMap;
import jp.co.telvonia.safetyTips.android.model.WindType;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;
import jp.co.telvonia.safetyTips.android.util.TyphoonUtil;

public class DetailedTyphoonActivity extends BaseActivity
        implements OnMapReadyCallback {

    /**
     * Required before onMapReady, which reads its map entries.
     */
    private Typhoon typhoon;
    private GoogleMap map;
    /**
     * Keeps a reference to the activity for calls that take a Context.
     */
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_typhoon);

        Intent intent = getIntent();
        String extraKey = this.getString(R.string.key_extra_typhoon);
        // Expects the Typhoon to be stored as a Serializable under the key_extra_typhoon string.
        typhoon = (Typhoon) intent.getExtras().getSerializable(extraKey);

        // Text is filled before the map request, so it does not wait on the map.
        setLayout(typhoon);

        //地図の設定をする(このとき、OnMapReadyCallback#onMapReadyが呼ばれる)
        final MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // No null check here; the layout must contain a MapFragment with id map.
        mapFragment.getMapAsync(this);

        //凡例を出す
        setEachLanguageImage();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        MapStyleOptions style = MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style);
        // Applies the map style from raw resources before anything is drawn.
        map.setMapStyle(style);

        List<TyphoonMap> typhoonMapList = typhoon.getTyphoonMapInfos();

        setMap(typhoonMapList);
    }
    
    private void setMap(List<TyphoonMap> typhoonMapList) {
        
        // Built in order: warning-area-part, forecast, gale, storm, then actual. The same list, in
        // that order, goes to TyphoonUtil.drawTyphoon.
        List<TyphoonInfo> centerLatLngList = new ArrayList<>();

        // 暴風警戒域（部分）の座標リストを追加
        for (TyphoonMap typhoonMap : typhoonMapList) {
            // Needs both a non-zero centre radius and a warning-area part with a non-zero radius.
            // These points are drawn but not counted for the camera.
            if (typhoonMap.getCenterRadius() != 0 && (typhoonMap.getWarningAreaPart() != null && typhoonMap.getWarningAreaPart().getRadius() != 0)) {
                TyphoonInfo info = new TyphoonInfo(typhoonMap.getDateTime(), new LatLng(typhoonMap.getWarningAreaPart().getLat(), typhoonMap.getWarningAreaPart().getLon()), typhoonMap.getWarningAreaPart().getRadius(), WindType.WarningAreaPart);
                centerLatLngList.add(info);
            }
        }
        // Running sums and count for the camera centre. Only the categories below that add to them
        // affect it.
        int listSize = 0;
        double centerForCameraLat = 0.0;
        double centerForCameraLng = 0.0;
        
        // 予報円の座標リストを追加
        for (TyphoonMap typhoonMap : typhoonMapList) {
            // Forecast circles come only from entries with no gale data; entries with gale data
            // are handled in the gale loop.
            if (typhoonMap.getCenterRadius() != 0 && typhoonMap.getGale() == null) {
                centerLatLngList.add(new TyphoonInfo(typhoonMap.getDateTime(), new LatLng(typhoonMap.getCenterLat(), typhoonMap.getCenterLon()), typhoonMap.getCenterRadius(), WindType.Forecast));
                
                centerForCameraLat += typhoonMap.getCenterLat();
                centerForCameraLng += typhoonMap.getCenterLon();
                listSize++;
            }
        }
        
        /**
         * *************************ここから細かく場合分け ************************************
         */
        // 暴風警戒域の座標リストを追加
        for (TyphoonMap typhoonMap : typhoonMapList) {
            // Gale circles use the gale's own centre and radius, not the typhoon centre.
            if (typhoonMap.getGale() != null && typhoonMap.getGale().getRadius() != 0) {
                centerLatLngList.add(new TyphoonInfo(typhoonMap.getDateTime(), new LatLng(typhoonMap.getGale().getLat(), typhoonMap.getGale().getLon()), typhoonMap.getGale().getRadius(), WindType.Gale));

                centerForCameraLat += typhoonMap.getGale().getLat();
                centerForCameraLng += typhoonMap.getGale().getLon();
                listSize++;
            }
        }

        // 暴風域の座標リストを追加
        for (TyphoonMap typhoonMap : typhoonMapList) {
            // Storm circles likewise use the storm's own centre and radius.
            if (typhoonMap.getStorm() != null && typhoonMap.getStorm().getRadius() != 0) {
                centerLatLngList.add(new TyphoonInfo(typhoonMap.getDateTime(), new LatLng(typhoonMap.getStorm().getLat(), typhoonMap.getStorm().getLon()), typhoonMap.getStorm().getRadius(), WindType.Storm));

                centerForCameraLat += typhoonMap.getStorm().getLat();
                centerForCameraLng += typhoonMap.getStorm().getLon();
                listSize++;
            }
        }
        
        // 実線の座標リストを追加
        for (TyphoonMap typhoonMap : typhoonMapList) {
            // Past ("actual") positions with no gale or storm data are added as track points with
            // radius 1. That radius stands only for a point on the solid line.
            if (typhoonMap.getDateTimeType().equals("actual")
                    && typhoonMap.getGale() == null && typhoonMap.getStorm() == null) {
                centerLatLngList.add(new TyphoonInfo(typhoonMap.getDateTime(), new LatLng(typhoonMap.getCenterLat(), typhoonMap.getCenterLon()), 1, WindType.Actual));

                centerForCameraLat += typhoonMap.getCenterLat();
                centerForCameraLng += typhoonMap.getCenterLon();
                listSize++;
            }
        }
        /**
         * ******************************細かく場合分け　ここまで ************************************
         */

        LatLng latlng;
        // Only the first "actual" entry is used as the current centre; the break stops the scan.
        // With no "actual" entry, nothing is drawn.
        for (TyphoonMap typhoonMap : typhoonMapList) {
            if (typhoonMap.getDateTimeType().equals("actual")) {
                latlng = new LatLng(typhoonMap.getCenterLat(), typhoonMap.getCenterLon());
                // When no circles or points were collected, the centre is drawn alone if it has no
                // wind areas, and that point is added to the camera average.
                if (centerLatLngList.size() == 0) {
                    // 台風の中央を表す点が一つで半径が0の場合
                    if (typhoonMap.getGale() == null && typhoonMap.getStorm() == null) {
                        TyphoonUtil.drawOnlyTyphoonCenter(latlng, map);
                        centerForCameraLat += latlng.latitude;
                        centerForCameraLng += latlng.longitude;
                        listSize++;
                    } else {
                        // 台風の中央を表す点が一つで半径が0ではない場合
                        TyphoonUtil.drawTyphoon(centerLatLngList, latlng, map);
                    }
                } else {
                    // 台風の中央を表す点が一つより多い場合
                    TyphoonUtil.drawTyphoon(centerLatLngList, latlng, map);
                }
                break;
            }
        }
        
        // The camera centre is the plain average of every forecast, gale, storm and actual point
        // counted above. Warning-area-part points are not included. For example, (30,130) and
        // (32,134) average to (31,132). With no such point the camera stays where it is.
        if (listSize > 0) {
            zoomMap(centerForCameraLat / listSize, centerForCameraLng / listSize);
        }
    }
    
    /**
     * Frames bounds from 0.85 to 1.15 times the centre's coordinates. For example, (30,130) gives
     * latitudes 25.5 to 34.5 and longitudes 110.5 to 149.5.
     */
    private void zoomMap(double centerForCameraLat, double centerForCameraLng) {
        // 地図をズームする
        final LatLngBounds latLngBounds = LatLngBounds.builder().include(new LatLng(centerForCameraLat * 0.85, centerForCameraLng * 0.85)).include(new LatLng(centerForCameraLat * 1.15, centerForCameraLng * 1.15)).build();
        final int WIDTH = getResources().getDisplayMetrics().widthPixels;
        final int HEIGHT = getResources().getDisplayMetrics().heightPixels;
        // Passing the screen size explicitly lets this bounds update work even if the map view has
        // not been laid out yet; padding is 0.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, WIDTH, HEIGHT, 0));
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reports a screen view each time the activity becomes visible.
        sendScreenGoogleAnalytics(getString(R.string.ga_typhoon_detail));
    }

    /**
     * Sets the row titles with a " : " suffix, then the values. Optional rows are hidden through
     * setTextIfExist when their value is blank.
     */
    private void setLayout(Typhoon typhoon) {
        ((TextView) findViewById(R.id.detail_typhoon_area_title)).setText(this.getString(R.string.typhoon_area_class) + " : ");
        ((TextView) findViewById(R.id.detail_typhoon_intensity_title)).setText(this.getString(R.string.typhoon_intensity_class) + " : ");
        ((TextView) findViewById(R.id.detail_typhoon_direction_and_speed_title)).setText(this.getString(R.string.typhoon_direction_speed) + " : ");
        ((TextView) findViewById(R.id.detail_typhoon_pressure_title)).setText(this.getString(R.string.typhoon_pressure) + " : ");
        // This title is not set here; its text comes from typhoon.getWindSpeedCondition() below.
        TextView windSpeedCondition = findViewById(R.id.detail_typhoon_wind_speed_title);
        ((TextView) findViewById(R.id.detail_typhoon_wind_gust_speed_title)).setText(this.getString(R.string.typhoon_wind_gust_speed) + " : ");

        TextView name = findViewById(R.id.detail_typhoon_name);
        TextView reportDateTime = findViewById(R.id.detail_typhoon_report_date_time);
        TextView targetDateTime = findViewById(R.id.detail_typhoon_date_time);

        LinearLayout areaLayout = findViewById(R.id.detail_typhoon_area_layout);
        TextView areaClass = findViewById(R.id.detail_typhoon_area_field);
        LinearLayout intensityLayout = findViewById(R.id.detail_typhoon_intensity_layout);
        TextView intensityClass = findViewById(R.id.detail_typhoon_intensity_field);
        TextView directionAndSpeed = findViewById(R.id.detail_typhoon_direction_and_speed_field);
        TextView pressure = findViewById(R.id.detail_typhoon_pressure_field);
        LinearLayout windSpeedLayout = findViewById(R.id.detail_typhoon_wind_speed_layout);
        TextView windSpeed = findViewById(R.id.detail_typhoon_wind_speed_field);
        LinearLayout windGustSpeedLayout = findViewById(R.id.detail_typhoon_wind_gust_speed_layout);
        TextView windGustSpeed = findViewById(R.id.detail_typhoon_wind_gust_speed_field);


        // The condition and the value share windSpeedLayout. If either is blank, the whole
        // wind-speed row is hidden.
        setTextIfExist(windSpeedLayout, windSpeedCondition, typhoon.getWindSpeedCondition());
        name.setText(typhoon.buildDisplayName(context));
        // The report time is followed by the localized "announced" text.
        reportDateTime.setText(typhoon.getReportDateTime() + " " + this.getString(R.string.announced));
        targetDateTime.setText(buildTargetDateTime(typhoon.getTargetDateTime()));
        setTextIfExist(areaLayout, areaClass, typhoon.getAreaClass());
        setTextIfExist(intensityLayout, intensityClass, typhoon.getIntensityClass());
        directionAndSpeed.setText(typhoon.buildDisplayDirectionAndSpeed());
        pressure.setText(typhoon.buildDisplayPressure());
        setTextIfExist(windSpeedLayout, windSpeed, typhoon.buildDisplayWindSpeed());
        setTextIfExist(windGustSpeedLayout, windGustSpeed, typhoon.buildDisplayWindGustSpeed());
    }

    /**
     * Hides the row when the value is null or empty. Otherwise it sets the label, adding a
     * full-width colon only for the wind-speed title view.
     */
    private void setTextIfExist(LinearLayout linearLayout, TextView textLabel, String textValue) {
        if (textValue == null || textValue.equals("")) {
            linearLayout.setVisibility(View.GONE);
        } else {
            // Compares against the wind-speed title view to decide whether a colon is needed.
            if (textLabel.equals(findViewById(R.id.detail_typhoon_wind_speed_title))){
                textLabel.setText(textValue + "：");
            } else {
                textLabel.setText(textValue);
            }
        }
    }

    private void setEachLanguageImage() {
        ImageView imageView = findViewById(R.id.typhoon_legend_image_view);
        // LocalizedImage picks one drawable from the fifteen, so the argument order must match
        // that helper's language order.
        imageView.setImageResource(LocalizedImage.getResourceIdAllLang(
                this,
                R.drawable.typhoon_legend_en,    // 英語
                R.drawable.typhoon_legend_ja,    // 日本語
                R.drawable.typhoon_legend_ko,    // 韓国語
                R.drawable.typhoon_legend_cn,    // 中国簡体語
                R.drawable.typhoon_legend_tw,    // 中国繁体語
                R.drawable.typhoon_legend_vi,    // ベトナム語
                R.drawable.typhoon_legend_es,    // スペイン語
                R.drawable.typhoon_legend_pt,    // ポルトガル語
                R.drawable.typhoon_legend_th,    // タイ
                R.drawable.typhoon_legend_in,    // インドネシア語
                R.drawable.typhoon_legend_tl,    // フィリピン語（タガログ語）
                R.drawable.typhoon_legend_ne,    // ネパール語
                R.drawable.typhoon_legend_km,    // カンボジア語
                R.drawable.typhoon_legend_my,    // ミャンマー語
                R.drawable.typhoon_legend_mn     // モンゴル語
        ));
    }

    /**
     * 言語によって文の部分を変える関数
     * @param argTime 台風のターゲット時刻.
     * @return 言語が切り替わった後の時刻表記
     */
    private String buildTargetDateTime(String argTime) {
        // Places the localized "now" text by language. English, Thai and Indonesian put it before
        // the time; Vietnamese wraps the time between now_1 and now_2; all others put it after.
        // For example, an argTime of "12:00" gives "<now> 12:00" in English and "12:00 <now>"
        // otherwise.
        String language = Language.get(context);
        // 位置を逆に
        if (language.equals(Language.English.getLang())
                || language.equals(Language.Thai.getLang())
                || language.equals(Language.Indonesian.getLang())) {

            return this.getString(R.string.now) + " " + argTime;

        } else if (language.equals(Language.Vietnamese.getLang())){

            return this.getString(R.string.now_1) + " " + argTime + " " + this.getString(R.string.now_2);

        } else {
            // その他言語
            return argTime + " " + this.getString(R.string.now);
        }
    }
}
