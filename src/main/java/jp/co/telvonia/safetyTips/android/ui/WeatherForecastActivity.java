/*
 * Shows a weather screen with two switchable views: a weekly forecast for each saved location, and
 * a national map with today's forecast for each region. onCreate opens a modal progress dialog,
 * then starts one HTTP request per saved location plus one national request; Gson-parsed results
 * collect in weeklyWeatherForecast and shortPeriodWeatherForecast. The callbacks share the flags
 * isCompleteWeekly and isCompleteNational, so the dialog closes, and any error dialog appears,
 * only after both sides finish. The buttons call switchingLayout to swap in a fresh layout, then
 * redraw from cached data or refetch when the cache is incomplete. Drawing waits for a global
 * layout pass because cell sizes and map positions come from measured view widths.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.model.Settings;
import jp.co.telvonia.safetyTips.android.model.ShortPeriodWeather;
import jp.co.telvonia.safetyTips.android.model.ShortPeriodWeatherContents;
import jp.co.telvonia.safetyTips.android.model.Weather;
import jp.co.telvonia.safetyTips.android.model.WeatherForecasts;
import jp.co.telvonia.safetyTips.android.model.WeeklyWeather;
import jp.co.telvonia.safetyTips.android.model.WeeklyWeatherContents;
import jp.co.telvonia.safetyTips.android.util.AsyncHttpClient;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;

/**
 * 天気予報を表示するActivityです。
 */
public class WeatherForecastActivity extends BaseActivity {

    /* 登録されている地点情報のリスト */
    List<String> locationList;

    /* 週間天気予報用の全地点天気データ */
    private List<WeeklyWeather> weeklyWeatherForecast = new ArrayList<>();

    /* 週間天気予報・全国天気予報の表示切り替え用レイアウト */
    private LinearLayout switchingLayout;

    /* 週間天気予報切り替えボタン */
    Button weeklyButton;

    /* 全国天気予報切り替えボタン */
    Button nationalButton;
 
    /**
     * Read in onCreate; supplies the saved location IDs, their area codes and point names, and the
     * GPS auto flag as a string.
     */
    Settings settings;

    /**
     * Completion flags for the weekly and national fetches. Each callback sets its own flag and
     * checks the other's, so the side that finishes last closes the progress dialog. They mean
     * finished, not succeeded, since failures set them too.
     */
    private boolean isCompleteWeekly = false;
    private boolean isCompleteNational = false;

    /**
     * Size in dp of each national map cell, converted with convertDpToPx before use.
     */
    private static final int NATIONAL_WEATHER_FORECAST_CELL_WIDTH = 54;
    private static final int NATIONAL_WEATHER_FORECAST_CELL_HEIGHT = 76;
    /**
     * Pixel width of the map image that the WeatherForecasts margins are measured against;
     * getMapFitPx scales those margins by the displayed width divided by this value.
     */
    private static final float NATIONAL_MAP_IMAGE_WIDTH = 669F;

    /**
     * Order matters: settings, switchingLayout, locationList and the dialog are all set before the
     * fetches start, because the callbacks read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_forecast_main);
        settings = new Settings(this);
        switchingLayout = (LinearLayout)findViewById(R.id.weather_switching_layout);
        // Kept in the progressDialog field so the callbacks, which run later, dismiss this same
        // dialog.
        progressDialog = new MyProgressDialog(this); // ローディング中に操作させないためモーダル状態にします
        progressDialog.setCancelable(false);
        progressDialog.show();
        locationList = settings.savedLocationList();
        // With no saved locations there is nothing weekly to fetch, so the weekly side is marked
        // finished at once and the national callback alone decides when the dialog closes.
        if (locationList.isEmpty()) {
            isCompleteWeekly = true;
            if (progressDialog != null && isCompleteNational) {
                progressDialog.dismiss();
            }
        } else {
            getWeeklyWeatherForecast();
        }
        // The national request starts whatever the location list holds, alongside the weekly
        // requests; this listener only stores the data, so the national view is drawn when the
        // national button is pressed.
        getShortPeriodWeatherForecast(shortPeriodLoadedListener);

        weeklyButton = (Button)findViewById(R.id.weekly_button);
        weeklyButton.setEnabled(false); // 週間ボタン状態初期値
        weeklyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps in a fresh layout first (the weekly one only if some weekly data is
                // cached), so the drawing below targets the new views.
                switchingLayout(1);
                if (!locationList.isEmpty()) {
                    // A count mismatch means some location request failed or has not answered. For
                    // example, 3 saved locations with 2 cached forecasts trigger a refetch of all
                    // 3 instead of drawing a partial list.
                    if (locationList.size() != weeklyWeatherForecast.size()){
                        // The partial results and their layout are dropped, so the new fetch fills
                        // and draws one weekly view.
                        weeklyWeatherForecast.clear();
                        switchingLayout.removeAllViews();
                        progressDialog = new MyProgressDialog(WeatherForecastActivity.this); // ローディング中に操作させないためモーダル状態にします
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // Reset so the dialog stays up until the new weekly responses finish;
                        // isCompleteNational is left unchanged, since national data is not
                        // refetched here.
                        isCompleteWeekly = false;
                        getWeeklyWeatherForecast();
                    } else {
                        // Every location is cached, so the rows are redrawn from memory into the
                        // layout that switchingLayout(1) just inflated.
                        setWeeklyWeatherLayout();
                    }
                }
            }
        });

        nationalButton = (Button)findViewById(R.id.national_button);    
        nationalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchingLayout(2);
                // Null means the first national request failed or its body did not parse, so the
                // tap retries the request with the listener that draws on arrival.
                if (shortPeriodWeatherForecast == null) {
                    progressDialog = new MyProgressDialog(WeatherForecastActivity.this); // ローディング中に操作させないためモーダル状態にします
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    isCompleteNational = false;
                    getShortPeriodWeatherForecast(shortPeriodReloadedListener);
                } else {
                    // Cached data is drawn into the national layout just inflated by
                    // switchingLayout(2).
                    setNationalWeatherLayout();
                }
            }
        });
    }

    /**
     * 登録地点ごとに週間天気予報を取得します。
     * 取得結果は{@link #weeklyLoadedListener}に渡されます。
     */
    private void getWeeklyWeatherForecast() {
        // One request per saved location, so N locations yield N separate weeklyLoadedListener
        // callbacks; the drawing code matches forecasts by area code rather than relying on answer
        // order.
        for (String location : locationList) {
            StringBuilder url = new StringBuilder(getString(R.string.url_weather_weekly));
            // Each location ID is a numeric string. parseInt turns it into the key for its area
            // code, and a non-numeric ID would throw NumberFormatException here.
            url.append(settings.loadAreaCode(Integer.parseInt(location)));
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient(this, weeklyLoadedListener);
            Map<String, String> headers = new HashMap<>();
            headers.put(getString(R.string.weather_forecast_auth_header_key), getString(R.string.weather_forecast_auth_key));
            asyncHttpClient.execute(url.toString(), headers);
        }
    }

    /**
     * 通信成功時に呼び出されるリスナーです。
     *
     * <ul>
     * <li>取得した地点の JSON 文字列を {@link WeeklyWeather} に変換し、リストに追加します。</li>
     * <li>登録地点の数の週間天気予報データがリストに格納されたら、週間天気予報画面を描画します。</li>
     * <li>もし取得に失敗したらエラーダイアログを表示します。</ul>
     */
    private IAsyncCommunicationCallback weeklyLoadedListener = new IAsyncCommunicationCallback() {
        // Each success appends one location's forecast, so the list grows in arrival order;
        // drawing waits until it holds as many entries as there are saved locations.
        @Override
        public void onLoad(String body) {
            try {
                // Java Beans への変換
                Gson parser = new Gson();
                WeeklyWeather weekly = parser.fromJson(body, WeeklyWeather.class);
                weeklyWeatherForecast.add(weekly);

                // 全地点の設定が完了したら描画
                if (weeklyWeatherForecast.size() == locationList.size()) {
                    // The weekly layout is inflated into switchingLayout here, on the last
                    // arrival, before setWeeklyWeatherLayout looks up its rows view.
                    getLayoutInflater().inflate(R.layout.weather_forecast_weekly, switchingLayout);
                    setWeeklyWeatherLayout();
                    isCompleteWeekly = true;
                }
            } catch (Exception e) {
                // A response that fails to parse still ends the weekly wait. The list is then
                // shorter than locationList, which the check below reports as an error.
                isCompleteWeekly = true;
                e.printStackTrace();
            } finally {
                // The isShowing check stops a later finishing callback from dismissing again or
                // raising a second error dialog. An error shows if any location or the national
                // data is missing.
                if (progressDialog != null && isCompleteWeekly && isCompleteNational && progressDialog.isShowing()) {
                    progressDialog.dismiss(); // ローディング完了
                    // エラーを通知する
                    if (locationList.size() != weeklyWeatherForecast.size() || shortPeriodWeatherForecast == null) {
                        showErrorDialog(R.string.weather_forecast_error);
                    }
                }
            }
        }

        /**
         * 通信失敗時のイベントです。
         * 処理完了フラグと、プログレスバー消去を行います。
         */
        @Override
        public void onError(Exception e) {
            // One failed location request marks the whole weekly side finished, so the dialog can
            // close while other location requests may still be pending.
            isCompleteWeekly = true;
            if (progressDialog != null && isCompleteNational && progressDialog.isShowing()) {
                progressDialog.dismiss(); // ローディング完了
                // エラーを通知する
                showErrorDialog(R.string.weather_forecast_error);
            }
        }
    };

    /**
     * 週間天気予報のレイアウト設定
     * 取得したデータをもとにレイアウトを作成します。
     */
    private void setWeeklyWeatherLayout(){
        // Drawing waits for the next global layout pass because setWeeklyWeather sizes day cells
        // from the rows view's measured width, which is 0 before layout.
        final LinearLayout weeklyWeatherLinearLayout = (LinearLayout) findViewById(R.id.weekly_forecast_rows);
        weeklyWeatherLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (!weeklyWeatherForecast.isEmpty()) {
                    setWeeklyWeather(weeklyWeatherLinearLayout);
                }

                // The listener removes itself so the rows are drawn once; otherwise each later
                // layout pass would append another full set of rows.
                weeklyWeatherLinearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * 週間天気予報を描画します。
     *
     * @param base 週間天気予報レイアウト
     */
    private void setWeeklyWeather(LinearLayout base) {
        Weather weatherTool = new Weather();
        // Each day cell is one seventh of the rows' width and 1.5 times as tall; for example, a
        // 700 px wide view gives cells of 100 by 150 px.
        int width = findViewById(R.id.weekly_forecast_rows).getWidth() / 7;

        // 発表時刻のセット
        String dateTime = weeklyWeatherForecast.get(0).getAnnouncedDatetime();
        // The announced time comes from whichever forecast arrived first, the one at index 0.
        TextView announcedDatetimeTextView = (TextView)findViewById(R.id.weekly_forecast_datetime);
        announcedDatetimeTextView.setText(convertAnnouncedDatetime(dateTime));

        // 地点の個数分ループ
        for (String location : sortLocationId(locationList)) {
            // Rows follow the order from sortLocationId, not arrival order, so each location
            // searches the list for the forecast whose code equals its area code.
            String areaCode = settings.loadAreaCode(Integer.parseInt(location));
            // 該当天気データがあるかチェック
            for (WeeklyWeather weekly : weeklyWeatherForecast) {
                // The break after the first match gives at most one row per location; a location
                // with no matching forecast gets no row.
                if (areaCode.equals(weekly.getCode())) {
                    // 地点コードがあったらレイアウトへ設定
                    LinearLayout layout;
                    // Inflated with a null parent; base.addView below attaches it.
                    layout = (LinearLayout) getLayoutInflater().inflate(R.layout.row_weather_forecast_weekly, null);
                    // 地点名
                    TextView point = (TextView) layout.findViewById(R.id.weather_forecast_weekly_point_name);
                    point.setText(settings.loadPoint(Integer.parseInt(location)));

                    // 1行分の1日毎のレイアウト
                    LinearLayout contentsLayout = (LinearLayout) layout.findViewById(R.id.weather_forecast_weekly_contents);

                    // 各地点・各曜日のレイアウト設定
                    for (WeeklyWeatherContents content : weekly.getWeatherInfo()) {
                        LinearLayout oneDay = (LinearLayout) getLayoutInflater().inflate(R.layout.weather_forecast_oneday, null);

                        // 日付
                        setWeeklyWeatherOnedayDate(oneDay, content.getDate());

                        // 天気アイコンのセット
                        ImageView weatherImage = (ImageView) oneDay.findViewById(R.id.weather_forecast_oneday_image);
                        weatherImage.setImageResource(weatherTool.getTelopImageResource(content.getTelop(), false));

                        // 最高気温 摂氏
                        TextView valueHighCel = (TextView) oneDay.findViewById(R.id.weather_forecast_oneday_high_cel);
                        valueHighCel.setText(weatherTool.changeNoData(content.getTemperatureHigh()));
                        // 最低気温 摂氏
                        TextView valueLowCel = (TextView) oneDay.findViewById(R.id.weather_forecast_oneday_low_cel);
                        valueLowCel.setText(weatherTool.changeNoData(content.getTemperatureLow()));

                        // 最高気温 華氏
                        TextView valueHighDeg = (TextView) oneDay.findViewById(R.id.weather_forecast_oneday_high_deg);
                        valueHighDeg.setText(weatherTool.convertDegrees(weatherTool.changeNoData(content.getTemperatureHigh())));
                        // 最低気温 華氏
                        TextView valueLowDeg = (TextView) oneDay.findViewById(R.id.weather_forecast_oneday_low_deg);
                        valueLowDeg.setText(weatherTool.convertDegrees(weatherTool.changeNoData(content.getTemperatureLow())));

                        // The explicit pixel size overrides the size the oneday layout declares,
                        // using the width computed above.
                        contentsLayout.addView(oneDay, width, (int)(width * 1.5));
                    }

                    base.addView(layout);
                    break;
                }
            }
        }
        // A 90 dp blank view after the last row adds spacing at the bottom.
        base.addView(new View(this), LinearLayout.LayoutParams.MATCH_PARENT, convertDpToPx(90));
    }

    /**
     * 位置情報の自動取得が有効な場合、現在地（ID "6"）を登録地点リストの先頭に移動します。
     * @param locationList 現在の登録地点リスト
     * @return 並べ替えた登録地点リスト
     */
    private List<String> sortLocationId(List<String> locationList) {
        // parseBoolean returns true only for the text "true" in any letter case, so a missing or
        // different value leaves the order unchanged.
        boolean isAutoLocation = Boolean.parseBoolean(settings.loadGpsAuto());
        if (isAutoLocation) {
            // 登録地点リストに位置情報を含んでいたらソートする
            if (locationList.contains("6")) {
                // The list passed in is reordered in place, so the locationList field itself
                // changes; for example, ["2", "6", "4"] becomes ["6", "2", "4"].
                locationList.remove("6");
                locationList.add(0, "6");
            }
        }
        return locationList;
    }

    /**
     * 週間天気予報の各日付データの日付名を指定言語にあわせて変換し、レイアウトに設定します。
     *
     * @param parent 親レイアウト
     * @param source 取得した日時データ（yyyy/MM/dd）
     */
    private void setWeeklyWeatherOnedayDate(LinearLayout parent, String source) {
        String date;
        try {
            // Source dates are parsed as yyyy/MM/dd and reformatted with a pattern from resources
            // in the configuration locale, so day and month names follow the display language.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            SimpleDateFormat monthDayFormat = new SimpleDateFormat(getString(R.string.weekly_weather_forecast_oneday_date_format), getResources().getConfiguration().locale);
            date = monthDayFormat.format(dateFormat.parse(source));
        } catch (Exception e) {
            // Any parse or format failure, including a null source, gives a placeholder instead of
            // an exception; English gets its own placeholder shape.
            date = Language.get(this).equals(Language.English.getLang()) ? "-- --" : "-/-";
        }
        // 画面の該当する箇所へセットする
        TextView dateTextView  = (TextView)parent.findViewById(R.id.weather_forecast_oneday_date);
        dateTextView.setText(date);
    }

    /**
     * Latest parsed national forecast. It stays null until a request parses, and the national
     * button tests for null to decide whether to refetch.
     */
    private ShortPeriodWeather shortPeriodWeatherForecast;

    /**
     * 全国天気予報を取得します。
     * 取得結果は指定されたリスナーに渡されます。
     */
    private void getShortPeriodWeatherForecast(IAsyncCommunicationCallback loadedListener) {
        // 全国天気予報の取得
        StringBuilder url = new StringBuilder(getString(R.string.url_weather_short_period));
        url.append(getString(R.string.weather_short_period_each_region_param));
        // The caller picks the listener: the initial load only stores the data, while a retry from
        // the national button also draws it.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient(this, loadedListener);
        Map<String, String> headers = new HashMap<>();
        headers.put(getString(R.string.weather_forecast_auth_header_key), getString(R.string.weather_forecast_auth_key));
        asyncHttpClient.execute(url.toString(), headers);
    }

    /**
     * 通信成功時に呼び出されるリスナーです。
     *
     * <ul><li>取得した JSON 文字列を {@link ShortPeriodWeather} に変換します。</li>
     * <li>もし取得に失敗したらエラーダイアログを表示します。</ul>
     */
    private IAsyncCommunicationCallback shortPeriodLoadedListener = new IAsyncCommunicationCallback() {
        @Override
        public void onLoad(String body) {
            try {
                // Java Beans への変換
                Gson parser = new Gson();
                shortPeriodWeatherForecast = parser.fromJson(body, ShortPeriodWeather.class);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Set in finally so that a parse failure also counts as finished and lets the
                // dialog close once the weekly side is done.
                isCompleteNational = true;
                if (progressDialog != null && isCompleteWeekly) {
                    progressDialog.dismiss(); // ローディング完了
                    // エラーを通知する
                    if (locationList.size() != weeklyWeatherForecast.size() || shortPeriodWeatherForecast == null) {
                        showErrorDialog(R.string.weather_forecast_error);
                    }
                }
            }
        }

        /**
         * 通信失敗時のイベントです。
         * 処理完了フラグと、プログレスバー消去を行います。
         */
        @Override
        public void onError(Exception e) {
            // A failed national request ends the national wait; the error dialog appears only if
            // the weekly side has also finished and the dialog is still showing.
            isCompleteNational = true;
            if (progressDialog != null && isCompleteWeekly && progressDialog.isShowing()) {
                progressDialog.dismiss(); // ローディング完了
                // エラーを通知する
                showErrorDialog(R.string.weather_forecast_error);
            }
        }
    };

    /**
     * 全国天気予報を再取得した際に呼び出されるリスナーです。
     * JSON 文字列を {@link ShortPeriodWeather} に変換した後、全国天気予報画面を描画します。
     */
    private IAsyncCommunicationCallback shortPeriodReloadedListener = new IAsyncCommunicationCallback() {
        @Override
        public void onLoad(String body) {
            try {
                // Java Beans への変換
                Gson parser = new Gson();
                shortPeriodWeatherForecast = parser.fromJson(body, ShortPeriodWeather.class);
                // This listener serves only the retry, where no weekly fetch is awaited, so it
                // draws and dismisses without checking isCompleteWeekly.
                setNationalWeatherLayout();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                isCompleteNational = true;
                // The forecast was null before this retry, so it is still null only if parsing
                // failed, which is the case the error check reports.
                if (progressDialog != null) {
                    progressDialog.dismiss(); // ローディング完了
                    // エラーを通知する
                    if (shortPeriodWeatherForecast == null) {
                        showErrorDialog(R.string.weather_forecast_error);
                    }
                }
            }
        }

        /**
         * 通信失敗時のイベントです。
         * 処理完了フラグと、プログレスバー消去を行います。
         */
        @Override
        public void onError(Exception e) {
            isCompleteNational = true;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss(); // ローディング完了
                // エラーを通知する
                showErrorDialog(R.string.weather_forecast_error);
            }
        }
    };

    /**
     * 全国天気予報のレイアウト設定
     * 取得したデータをもとにレイアウトを作成します。
     */
    private void setNationalWeatherLayout() {
        // Deferred until the map image is measured, because getMapFitPx scales every cell position
        // from the map's displayed width.
        final ImageView mapImageView = (ImageView) findViewById(R.id.nationalMapImageView);
        mapImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setNationalWeatherDateTime(shortPeriodWeatherForecast.getAnnouncedDatetime());
                setNationalWeather(shortPeriodWeatherForecast.getWeatherInfo());
                mapImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 本日の日付と発表時刻日付の表示設定を行います。
     *
     * @param dateTimeWord 発表時刻日付情報（yyyy/MM/dd HH:mm:ss）
     */
    private void setNationalWeatherDateTime(String dateTimeWord) {
        // 本日の日付表示
        TextView dateTimeNow = (TextView)findViewById(R.id.dateTimeNow);
        // Today's date comes from the device clock, formatted with a resource pattern in the
        // configuration locale, apart from the announced time below.
        dateTimeNow.setText(new SimpleDateFormat(getString(R.string.national_weather_forecast_datetime_now_format), getResources().getConfiguration().locale).format(new Date()));

        // 発表日時の表示
        TextView dateTimeForecast = (TextView)findViewById(R.id.dateTimeNationalForecast);
        dateTimeForecast.setText(convertAnnouncedDatetime(dateTimeWord));
    }

    /**
     * 全国天気予報セクションの JavaBeans に格納した内容をもとにレイアウトに設定を行います。
     *
     * @param list 全国天気データ
     */
    private void setNationalWeather(List<ShortPeriodWeatherContents> list) {
        // Regions are visited in WeatherForecasts declaration order. Each takes the first content
        // entry whose code matches its area code string, and a region without data gets no cell.
        for (WeatherForecasts point : WeatherForecasts.values()) {
            String pointCode = getString(point.getAreaCodeId());
            for (ShortPeriodWeatherContents content : list) {
                if (pointCode.equals(content.getCode())) {
                    setEachWeather(point, content);
                    break;
                }
            }
        }
    }

    /**
     * 各地点の天気情報をレイアウトにセットします。
     *
     * @param point 都道府県
     * @param content 天気情報
     */
    private void setEachWeather(WeatherForecasts point, ShortPeriodWeatherContents content) {
        Weather weatherTool = new Weather();

        // The cell's size and map position are set before its contents are filled.
        LinearLayout layout = getNationalWeatherForecastCell(point);

        // 天気アイコンのセット
        ImageView weatherImage = (ImageView) layout.findViewById(R.id.weatherForecastPointImage);
        weatherImage.setImageResource(weatherTool.getTelopImageResource(content.getTelopToday(), true));

        // 都道府県名
        TextView pointName = (TextView) layout.findViewById(R.id.weatherForecastPointName);
        // Text size in sp depends on the display language: smaller values for the languages
        // listed, down to 7 for Mongolian, and 12 for any other language.
        String language = Language.get(this);
        if (language.equals(Language.English.getLang())
                || language.equals(Language.Vietnamese.getLang())
                || language.equals(Language.Indonesian.getLang())
                || language.equals(Language.Tagalog.getLang())
                || language.equals(Language.Khmer.getLang())
                || language.equals(Language.Burmese.getLang())) {
            pointName.setTextSize(10f);
        } else if (language.equals(Language.Spanish.getLang())) {
            pointName.setTextSize(9f);
        } else if (language.equals(Language.Portuguese.getLang())) {
            pointName.setTextSize(8f);
        } else if (language.equals(Language.Mongolian.getLang())) {
            pointName.setTextSize(7f);
        } else {
            pointName.setTextSize(12f);
        }
        pointName.setText(weatherTool.changeNoData(getString(point.getPointNameResId())));

        // 本日の最高気温 摂氏
        TextView valueHighCel = (TextView) layout.findViewById(R.id.weatherForecastPointHighCel);
        valueHighCel.setText(weatherTool.changeNoData(content.getTemperatureHighToday()));
        // 本日の最高気温 華氏
        TextView valueHighDeg = (TextView) layout.findViewById(R.id.weatherForecastPointHighDeg);
        valueHighDeg.setText(weatherTool.convertDegrees(weatherTool.changeNoData(content.getTemperatureHighToday())));

        // 本日の最低気温 摂氏
        TextView valueLowCel = (TextView) layout.findViewById(R.id.weatherForecastPointLowCel);
        valueLowCel.setText(weatherTool.changeNoData(content.getTemperatureLowToday()));
        // 本日の最低気温 華氏
        TextView valueLowDeg = (TextView) layout.findViewById(R.id.weatherForecastPointLowDeg);
        valueLowDeg.setText(weatherTool.convertDegrees(weatherTool.changeNoData(content.getTemperatureLowToday())));

        // Cells are stacked on the map frame, and each is placed by its own top and left margins.
        FrameLayout map = (FrameLayout) findViewById(R.id.nationalMapFrame);
        map.addView(layout);
    }

    /**
     * 全国地図に天気予報マスを設定します。
     *
     * @param point エリア名
     * @return 各マスの天気予報レイアウト
     */
    private LinearLayout getNationalWeatherForecastCell(WeatherForecasts point) {
        // Inflated with a null parent; the frame layout params set below take effect when
        // setEachWeather adds it to the map frame.
        LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.weather_forecast_point, null);
        // サイズを指定
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                convertDpToPx(NATIONAL_WEATHER_FORECAST_CELL_WIDTH),
                convertDpToPx(NATIONAL_WEATHER_FORECAST_CELL_HEIGHT));
        // Top-left gravity makes the margins act as absolute x and y offsets from the map's
        // corner.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // 絶対位置で地図に被せる
        layoutParams.setMargins(
                getMapFitPx(point.getMarginLeft()),
                getMapFitPx(point.getMarginTop()),
                0,
                0);
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    /**
     * 地図画像の表示幅に合わせてピクセル変換します。
     *
     * @param px 元画像上のピクセル値
     * @return 表示中の地図に合わせたピクセル値
     */
    private int getMapFitPx(int px) {
        float mapWidth = findViewById(R.id.nationalMapImageView).getWidth();
        // Scales a source-image coordinate by the displayed width over 669, then truncates. For
        // example, a 1338 px wide map turns 100 into 200, and an unmeasured width of 0 turns every
        // value into 0.
        return (int) ((mapWidth / NATIONAL_MAP_IMAGE_WIDTH) * px);
    }

    /**
     * 週間天気予報と全国天気予報を切り替えます。
     */
    public void switchingLayout(int flag) {
        // Clearing first drops the previous view, so the draw methods must run afterwards to fill
        // the new one. Flag 1 selects weekly, 2 selects national, and any other value only clears.
        switchingLayout.removeAllViews();
        switch (flag) {
            case 1:
                // 週間天気予報
                weeklyButton.setBackground(getDrawable(R.drawable.button_weather_forecast_on));
                weeklyButton.setTextColor(getColor(R.color.emphasis_text));
                // The button for the view being shown is disabled and the other enabled, so only a
                // real switch can be tapped.
                weeklyButton.setEnabled(false);
                nationalButton.setBackground(getDrawable(R.drawable.button_weather_forecast_off));
                nationalButton.setTextColor(getColor(R.color.main_gray));
                nationalButton.setEnabled(true);
                // The weekly layout is added only when some forecast is cached; with none, the
                // area stays empty.
                if (!weeklyWeatherForecast.isEmpty()) {
                    getLayoutInflater().inflate(R.layout.weather_forecast_weekly, switchingLayout);
                }
                break;
            case 2:
                //　全国天気予報
                weeklyButton.setBackground(getDrawable(R.drawable.button_weather_forecast_off));
                weeklyButton.setTextColor(getColor(R.color.main_gray));
                weeklyButton.setEnabled(true);
                nationalButton.setBackground(getDrawable(R.drawable.button_weather_forecast_on));
                nationalButton.setTextColor(getColor(R.color.emphasis_text));
                nationalButton.setEnabled(false);
                getLayoutInflater().inflate(R.layout.weather_forecast_national, switchingLayout);
                break;
            default:
                break;
        }
    }

    /**
     * 発表時刻日付を表示用の文字列に変換します。
     *
     * @param dateTime 天気予報データの発表日時情報
     * @return 表示用の発表日時
     */
    private String convertAnnouncedDatetime(String dateTime) {
        String dataTimeOut;
        try {
            // Announced times are parsed as yyyy/MM/dd HH:mm:ss and reformatted with a resource
            // pattern in the configuration locale; on failure, a placeholder shaped for English or
            // for other languages is returned.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.weather_forecast_datetime_forecast_format), getResources().getConfiguration().locale);
            dataTimeOut = sdf.format(dateFormat.parse(dateTime));
        } catch (Exception e) {
            dataTimeOut = Language.get(this).equals(Language.English.getLang()) ? "--:-- --- --, ----" : "----/--/-- --:--";
        }
        return dataTimeOut;
    }

    /**
     * dp値をpx値に変換します。
     *
     * @param dp dp値
     * @return (dp * getResources().getDisplayMetrics().density) + 0.5)の値
     */
    private int convertDpToPx(int dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
        // 54 dp at density 2.625 is 141.75 + 0.5, giving 142 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5);
    }

}
