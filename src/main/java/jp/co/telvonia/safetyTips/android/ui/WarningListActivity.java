/*
 * Builds the warning summary screen by chaining network loads: each resume fetches tsunami data,
 * and every loader's callback starts the next one (civil protection, then huge-earthquake
 * information, then the notice, then weather warnings), whether its own load succeeded or failed.
 * The callbacks leave their results in activity fields. Weather warnings then start one background
 * task per configured location, and each task records its level in a shared map. When no location
 * in that map is still marked -1, setWarningsList reads all the fields, builds one row per
 * category and binds an adapter plus a click handler that opens the matching detail screen.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.common.base.Strings;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.db.WarningCityCode;
import jp.co.telvonia.safetyTips.android.db.WarningCode;
import jp.co.telvonia.safetyTips.android.db.WarningInfoMasterData;
import jp.co.telvonia.safetyTips.android.model.CivilProtection;
import jp.co.telvonia.safetyTips.android.model.CivilProtectionParser;
import jp.co.telvonia.safetyTips.android.model.HugeEarthquakeInfo;
import jp.co.telvonia.safetyTips.android.model.HugeEarthquakeParser;
import jp.co.telvonia.safetyTips.android.model.HugeEarthquakeTopicsBodyEnum;
import jp.co.telvonia.safetyTips.android.model.Notice;
import jp.co.telvonia.safetyTips.android.model.WarningList;
import jp.co.telvonia.safetyTips.android.util.AsyncHttpClient;
import jp.co.telvonia.safetyTips.android.util.DatabaseHelper;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 警報リスト画面
 */
public class WarningListActivity extends BaseActivity {
    /**
     * Set by the tsunami callback from checkTsunamiWarning; false on any load or JSON failure.
     */
    private boolean hasTsunami = false;
    /**
     * Written as a side effect of checkTsunamiWarning (0 none, 1 advisory, 2 warning, 3 major
     * warning) and read only when hasTsunami is true.
     */
    private int tsunamiLevel;
    /**
     * True only when the civil protection callback found an entry with an elapsed time below 12.
     */
    private boolean hasCivilProtection = false;
    WarningInfoMasterData warningInfo;
    private SQLiteDatabase mDb;
    private DatabaseHelper mHelper;
    /**
     * Replaced with a new empty map at the start of every weather load.
     */
    private static HashMap<String, String> warningData;
    /**
     * Keys 1 to 6 are the saved location numbers; -1 means that location's lookup is still
     * pending, and setWarningsList runs only once no -1 remains.
     */
    private Map<Integer, Integer> weatherWarningMap; // 地点id, 警報種類

    private List<Warning> warningList; // リストデータ

    /**
     * Entries whose end time has not passed, as filtered by getValidEarthquakes; null when the
     * load or parse failed.
     */
    List<HugeEarthquakeInfo> cachedEarthquakes = null;
    // notice
    private Notice notice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_list);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_warning_list));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts the load chain again on every resume, so returning to the screen refreshes every
        // category and rebuilds the list.
        new AsyncHttpClient(this, definiteQuakeLoadedListener).execute(getString(R.string.url_only_tsunami));
    }

    // 全てのlistener実行後に呼ばれる
    private void setWarningsList() {
        // A new list is built on each call, in a fixed row order: notice, earthquake, huge
        // earthquake, tsunami, civil protection, weather rows, eruption.
        warningList = new ArrayList<>();
        Date currentDate = new Date();
        // お知らせ
        if (notice != null) {
            // RED maps to warning_level_color_2 and PURPLE to warning_level_color_3; any other
            // label gets no level color. The last argument makes the row clickable only when the
            // notice has a non-empty URL.
            switch (notice.getLabelColor()) {
                case RED:
                    warningList.add(
                            new Warning(WarningListActivity.this, WARNING_TYPE.NOTICE, notice.getBody(),
                                    R.color.warning_level_color_2,
                                    0, !Strings.isNullOrEmpty(notice.getUrl())));
                    break;
                case PURPLE:
                    warningList.add(
                            new Warning(WarningListActivity.this, WARNING_TYPE.NOTICE, notice.getBody(),
                                    R.color.warning_level_color_3,
                                    0, !Strings.isNullOrEmpty(notice.getUrl())));
                    break;
                default:
                    warningList.add(
                            new Warning(WarningListActivity.this, WARNING_TYPE.NOTICE, notice.getBody(),
                                    R.color.warning_level_color_non,
                                    0, !Strings.isNullOrEmpty(notice.getUrl())));
            }
        } else {
            // With no notice, an empty row that is not clickable still takes the first position.
            warningList.add(
                    new Warning(WarningListActivity.this, WARNING_TYPE.NOTICE, "", R.color.warning_level_color_non,
                            0, false));
        }
        // 地震の警報
        if (WarningList.getEarthquakeWarning(getApplicationContext(), currentDate) != WarningList.WarningLevel.NO_WARNING) {

            // ADVISORY is handled like NO_WARNING, so an advisory gives an empty earthquake row;
            // only WARNING and EMERGENCY_WARNING show the message and a level color.
            switch (WarningList.getEarthquakeWarning(getApplicationContext(), currentDate)) {
                case ADVISORY:
                case NO_WARNING:
                    warningList.add(new Warning(WarningListActivity.this, WARNING_TYPE.EARTHQUAKE, "", 0));
                    break;
                case WARNING:
                    warningList.add(
                            new Warning(WarningListActivity.this, WARNING_TYPE.EARTHQUAKE, getString(R.string.message_earthquake),
                                    R.color.warning_level_color_2, 0));
                    break;
                case EMERGENCY_WARNING:
                    warningList.add(
                            new Warning(WarningListActivity.this, WARNING_TYPE.EARTHQUAKE, getString(R.string.message_earthquake),
                                    R.color.warning_level_color_3, 0));
                    break;
                default:
                    break;
            }

        } else {
            warningList.add(new Warning(WarningListActivity.this, WARNING_TYPE.EARTHQUAKE, "", 0));
        }
        // 大地震発生直後の地震
        if (cachedEarthquakes != null && !cachedEarthquakes.isEmpty()) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");
            // Picks the entry with the latest report time, parsed as "yyyy/MM/dd HH:mm"; for
            // example "2020/01/02 03:04" wins over "2020/01/01 23:59".
            HugeEarthquakeInfo latestHugeEarthquakeInfo = cachedEarthquakes.stream()
                    .max(Comparator.comparing(o -> LocalDateTime.parse(o.getReportDateTime(), formatter)))
                    .orElse(null);
            if (latestHugeEarthquakeInfo != null) {
                String hugeEarthquakeMessage = "";
                String labelColor = "";
                String topicsBody = latestHugeEarthquakeInfo.getTopicsBody();
                try {
                    // valueOf throws for a topic name that is not an enum constant or for null;
                    // the catch then shows the "not announced" text with no label color.
                    HugeEarthquakeTopicsBodyEnum hugeEarthquakeTopicsBodyEnum = HugeEarthquakeTopicsBodyEnum.valueOf(topicsBody);
                    hugeEarthquakeMessage = getString(hugeEarthquakeTopicsBodyEnum.getResId());
                    labelColor = latestHugeEarthquakeInfo.getLabelColor();
                } catch (Exception e) {
                    hugeEarthquakeMessage = getString(R.string.huge_earthquake_advisory_not_announced);
                    Log.e("ERROR", "Enum parse failed: " + topicsBody, e);
                    labelColor = "";
                }
                // Label colors are compared as exact lowercase strings, so "Red" falls into the
                // uncolored branch.
                if (labelColor.equals("red")) {
                    warningList.add(new Warning(WarningListActivity.this, WARNING_TYPE.EARTHQUAKE, hugeEarthquakeMessage,
                            R.color.warning_level_color_2, 0));
                } else if (labelColor.equals("purple")) {
                    warningList.add(new Warning(WarningListActivity.this, WARNING_TYPE.EARTHQUAKE, hugeEarthquakeMessage,
                            R.color.warning_level_color_3, 0));
                } else {
                    warningList.add(new Warning(WarningListActivity.this, WARNING_TYPE.EARTHQUAKE, hugeEarthquakeMessage,
                            R.color.warning_level_color_non, 0));
                }
            }
        } else {
            // With no current huge-earthquake entries, a second earthquake row still appears,
            // carrying the "not announced" text.
            warningList.add(new Warning(WarningListActivity.this, WARNING_TYPE.EARTHQUAKE, getString(R.string.huge_earthquake_advisory_not_announced), 0));
        }
        // 津波
        if (hasTsunami) {
            // Level 3 shows the major tsunami alarm text and level 2 the tsunami alarm text. Any
            // other level, which in practice is 1 (advisory), shows the tsunami warning text. All
            // three use warning_level_color_2.
            if (tsunamiLevel == 3) {
                warningList.add(new Warning(WarningListActivity.this, WARNING_TYPE.TSUNAMI,
                        getString(R.string.message_big_tsunami_alarm),
                        R.color.warning_level_color_2, 0));
            } else if (tsunamiLevel == 2) {
                warningList.add(new Warning(WarningListActivity.this, WARNING_TYPE.TSUNAMI,
                        getString(R.string.message_tsunami_alarm),
                                R.color.warning_level_color_2, 0));
            } else {
                warningList.add(new Warning(WarningListActivity.this, WARNING_TYPE.TSUNAMI,
                        getString(R.string.message_tsunami_warning),
                        R.color.warning_level_color_2, 0));
            }
        } else {
            warningList.add(new Warning(WarningListActivity.this, WARNING_TYPE.TSUNAMI, "", 0));
        }
        // 国民保護
        if (hasCivilProtection) {
            warningList.add(new Warning(WarningListActivity.this, WARNING_TYPE.CIVIL_PROTECTION,
                    getString(R.string.message_civil_protection),
                    R.color.warning_level_color_3, 0));
        } else {
            warningList.add(new Warning(WarningListActivity.this, WARNING_TYPE.CIVIL_PROTECTION, "", 0));
        }
        // 気象警報
        if (weatherWarningMap.size() > 0) {
            // Location 6 is listed first, so its row comes before the numbered locations 1 to 5.
            List<String> locations = new ArrayList<>(Arrays.asList("6", "1", "2", "3", "4", "5"));
            List<String> saveLocationsList = settings.savedLocationList();
            boolean isGpsAuto = Boolean.valueOf(settings.loadGpsAuto());

            for (String location : locations) {
                //現在地の警報を表示しない
                if (!isGpsAuto && location.equals("6")) {
                    continue;
                }
                if (!saveLocationsList.contains(location)) {
                    continue;
                }
                int locationNo = Integer.parseInt(location);
                // Unboxing cannot hit a missing key here, because every key from 1 to 6 was put
                // into the map before the lookups started.
                int warningLevel = weatherWarningMap.get(locationNo);

                // Level 2 shows the weather warning text and level 3 the special alarm text.
                // Levels 0 and 1 give an empty row that still carries the location number.
                switch (warningLevel) {
                    case 2:
                        warningList.add(
                                new Warning(WarningListActivity.this, WARNING_TYPE.WEATHER, getString(R.string.message_weather_warning),
                                        R.color.warning_level_color_2, locationNo));
                        break;
                    case 3:
                        warningList.add(
                                new Warning(WarningListActivity.this, WARNING_TYPE.WEATHER, getString(R.string.message_weather_special_alarm),
                                        R.color.warning_level_color_3, locationNo));
                        break;
                    default:
                        warningList.add(new Warning(WarningListActivity.this, WARNING_TYPE.WEATHER, "", locationNo));
                        break;
                }
            }
        }
        // 噴火
        if (WarningList.getVolcanicWarning(getApplicationContext(), currentDate) != WarningList.WarningLevel.NO_WARNING) {

            // Same mapping as the earthquake row: an advisory shows an empty eruption row.
            switch (WarningList.getVolcanicWarning(getApplicationContext(), currentDate)) {
                case ADVISORY:
                case NO_WARNING:
                    warningList.add(new Warning(WarningListActivity.this, WARNING_TYPE.ERUPTION, "", 0));
                    break;
                case WARNING:
                    warningList.add(
                            new Warning(WarningListActivity.this, WARNING_TYPE.ERUPTION, getString(R.string.message_eruption_bulletin),
                                    R.color.warning_level_color_2, 0));
                    break;
                case EMERGENCY_WARNING:
                    warningList.add(
                            new Warning(WarningListActivity.this, WARNING_TYPE.ERUPTION, getString(R.string.message_eruption_bulletin),
                                    R.color.warning_level_color_3, 0));
                    break;
                default:
                    break;
            }

        } else {
            warningList.add(new Warning(WarningListActivity.this, WARNING_TYPE.ERUPTION, "", 0));
        }

        WarningListAdapter adapter = new WarningListAdapter(this, R.layout.warning_list_item, warningList);

        ListView listView = (ListView) this.findViewById(R.id.warningList);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Warning selectedItem = (Warning) parent.getItemAtPosition(position);
                // Routing uses the row's type. Every branch except NOTICE logs an analytics event
                // before it switches screens.
                switch (selectedItem.warningType) {
                    case NOTICE:
                        try {
                            // If notice is null this throws, and the catch below turns the tap
                            // into a no-op, as it does when the URL cannot be opened.
                            if (notice.getUrl() != null) {
                                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                                customTabsIntent.launchUrl(WarningListActivity.this, Uri.parse(notice.getUrl()));
                            }
                        } catch (Exception e) {
                            // お知らせが無い、またはURLを開けない場合は何もしない
                        }
                        break;
                    case EARTHQUAKE:
                        String warningMessage = selectedItem.warningMessage;
                        // Earthquake rows whose text equals one of these five topic strings open
                        // HugeEarthquakeListActivity; any other earthquake row, including an empty
                        // one, opens EarthquakeListActivity.
                        boolean isHugeEarthquakeTopic = warningMessage.equals(getString(R.string.topics_nankai_trough_information_analysis)) ||
                                warningMessage.equals(getString(R.string.topics_nankai_trough_information_alert)) ||
                                warningMessage.equals(getString(R.string.topics_nankai_trough_information_attention)) ||
                                warningMessage.equals(getString(R.string.topics_nankai_trough_information_analysis_complete)) ||
                                warningMessage.equals(getString(R.string.topics_hokkaido_information));
                        if (!isHugeEarthquakeTopic) {
                            sendEventGoogleAnalytics(getString(R.string.ga_warning_list), settings.loadCountryEn(),
                                    getString(R.string.ga_earthequake_list));
                            switchActivity(EarthquakeListActivity.class);
                        } else {
                            sendEventGoogleAnalytics(getString(R.string.ga_warning_list), settings.loadCountryEn(),
                                    getString(R.string.ga_huge_earthquake_List));
                            switchActivity(HugeEarthquakeListActivity.class);
                        }
                        break;
                    case TSUNAMI:
                        sendEventGoogleAnalytics(getString(R.string.ga_warning_list), settings.loadCountryEn(),
                                getString(R.string.ga_earthequake_list));
                        // The tsunami branch logs the earthquake-list event label and then opens
                        // the tsunami detail screen.
                        switchActivity(DetailedTsunamiActivity.class);
                        break;
                    case ERUPTION:
                        sendEventGoogleAnalytics(getString(R.string.ga_warning_list), settings.loadCountryEn(),
                                getString(R.string.ga_volcanic_warnings));
                        switchActivity(VolcanicListActivity.class);
                        break;
                    case WEATHER:
                        // 選択した気象警報画面へ遷移
                        sendEventGoogleAnalytics(getString(R.string.ga_warning_list), settings.loadCountryEn(),
                                getString(R.string.ga_weather_warnings));
                        switchActivity(WeatherWarningListActivity.class);
                        break;
                    case CIVIL_PROTECTION:
                        sendEventGoogleAnalytics(getString(R.string.ga_warning_list), settings.loadCountryEn(),
                                getString(R.string.ga_civil_protection_list));
                        switchActivity(CivilProtectionListActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 国民保護情報を読み込む
     */
    private void loadCivilProtections() {
        // Second step of the chain; its callback calls loadHugeEarthquakeInfo.
        new AsyncHttpClient(this, civilProtectionLoadedListener).execute(getString(R.string.url_civil_protection));
    }

    /**
     * 大地震発生直後などの地震情報を読み込む
     */
    private void loadHugeEarthquakeInfo() {
        // Third step; its callback calls loadNotice.
        new AsyncHttpClient(this, hugeEarthquakeLoadedListener).execute(getString(R.string.url_huge_earthquake_info));
    }

    /**
     * お知らせを読み込む
     */
    private void loadNotice() {
        // The notice is cleared before the request, so a notice from an earlier resume cannot
        // carry over; both callbacks then overwrite it.
        notice = null;
        new AsyncHttpClient(this, noticeLoadedListener).execute(getString(R.string.url_notice));
    }

    /**
     * 気象警報
     */
    private void loadWeatherWarnings() {
        // マスタデータ取得
        mHelper = new DatabaseHelper(this);
        // The database opened here is kept in mDb, so getWarningType can reload the master data
        // later if warningInfo is null.
        mDb = mHelper.openDb();
        warningInfo = WarningInfoMasterData.getInstance(mDb);
        warningData = new HashMap<>();
        // 地点番号ごとの警報種類（-1:未取得）
        weatherWarningMap = new HashMap<Integer, Integer>() {{
            put(1, -1);
            put(2, -1);
            put(3, -1);
            put(4, -1);
            put(5, -1);
            put(6, -1);
        }};

        // 6地点分クエリ
        for (int location = 1; location <= 6; ++location) {
            String adminPref = settings.loadAddressPref(location); // 都道府県
            String adminCity = settings.loadAddressCity(location); // 市区町村
            String adminRegion = settings.loadAddressRegion(location);
            String adminTown = settings.loadAddressTown(location); // 住所

            // 都道府県名が入っていない場合
            if (adminPref == null || "".equals(adminPref)) {
                weatherWarningMap.put(location, 0);
                // This check runs on the main thread, as onPostExecute does, so a task cannot
                // finish between two passes of this loop. The list is built once, when the last -1
                // is replaced.
                if (!weatherWarningMap.containsValue(-1)) {
                    setWarningsList();
                }
            } else {
                // 市区町村コードリスト取得
                List<WarningCityCode> municipalityCodeList = warningInfo.getWarningCityCodeList(adminPref, adminCity, adminTown, adminRegion);
                if (!municipalityCodeList.isEmpty()) {
                    // 市区町村コードの管制場所コード
                    String controlPlaceNum = municipalityCodeList.get(0).getControlPlaceNum();
                    // URL生成
                    String url = fileNameOfWarningData(controlPlaceNum);
                    // 気象データ取得
                    new QueryWarningInfoTask(municipalityCodeList, location).execute(url);
                } else {
                    weatherWarningMap.put(location, 0);
                    if (!weatherWarningMap.containsValue(-1)) {
                        setWarningsList();
                    }
                }
            }
        }
    }

    /**
     * 津波の有無をチェックする
     *
     * @param result 地震情報のJSON文字列
     * @return 津波情報がある場合true
     * @throws JSONException
     */
    private boolean checkTsunamiWarning(String result) throws JSONException {
        // A null body counts as "no tsunami" and leaves tsunamiLevel unchanged.
        if (result == null) {
            return false;
        }

        JSONObject resultObject = new JSONObject(result);
        JSONArray quakeArray = resultObject.getJSONArray("quakelist");
        boolean hasTsunami = false;
        int tunamiLevel = 0; // 0:なし,1:注意報,2:警報,3:大津波警報
        // Every quake must have quake.info.TUNAMI, or getJSONObject throws and the caller treats
        // the whole result as "no tsunami".
        for (int i = 0; i < quakeArray.length(); i++) {
            JSONObject quakeObject = quakeArray.getJSONObject(i);
            JSONObject infoObject = quakeObject.getJSONObject("quake").getJSONObject("info");
            JSONObject tsunamiObject = infoObject.getJSONObject("TUNAMI");
            if (tsunamiObject.has("none")) {
                continue;
            } else if (tsunamiObject.has("majorwarning") && tsunamiObject.getJSONArray("majorwarning").length() > 0) {
                tunamiLevel = 3;
                hasTsunami = true;
                break;
            } else if (tsunamiObject.has("warning") && tsunamiObject.getJSONArray("warning").length() > 0) {
                tunamiLevel = Math.max(tunamiLevel, 2);
                hasTsunami = true;
            } else if (tsunamiObject.has("advisory") && tsunamiObject.getJSONArray("advisory").length() > 0) {
                tunamiLevel = Math.max(tunamiLevel, 1);
                hasTsunami = true;
            } else if (tunamiLevel == 0) {
                hasTsunami = false;
            }
        }
        // The level is stored on the activity as a side effect of this check; only the flag is
        // returned.
        tsunamiLevel = tunamiLevel;
        return hasTsunami;
    }

    private IAsyncCommunicationCallback definiteQuakeLoadedListener = new IAsyncCommunicationCallback() {
        @Override
        public void onLoad(String result) {
            try {
                // Whatever the outcome, the next step, loadCivilProtections, is called below, so
                // the chain always goes on.
                hasTsunami = checkTsunamiWarning(result);

            } catch (JSONException e) {
                hasTsunami = false;
            }
            loadCivilProtections();
        }

        @Override
        public void onError(Exception exception) {
            hasTsunami = false;
            loadCivilProtections();
        }
    };

    private IAsyncCommunicationCallback civilProtectionLoadedListener = new IAsyncCommunicationCallback() {
        @Override
        public void onLoad(String result) {
            CivilProtectionParser civilProtectionParser = new CivilProtectionParser();
            // The flag is reset before parsing, so it is true only if this response itself has an
            // active entry.
            hasCivilProtection = false;
            try {
                List<CivilProtection> civilProtectionList = civilProtectionParser.parse(result);
                for (CivilProtection civilProtection : civilProtectionList) {
                    try {
                        int elapsedTime = civilProtection.getElapsedTime();
                        // The first entry with an elapsed time below 12 is enough to flag civil
                        // protection. An entry whose time cannot be parsed is skipped, not
                        // counted.
                        if (elapsedTime < 12) {
                            hasCivilProtection = true;
                            break;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                hasCivilProtection = false;
            }
            loadHugeEarthquakeInfo();
        }

        @Override
        public void onError(Exception exception) {
            hasCivilProtection = false;
            loadHugeEarthquakeInfo();
        }
    };

    private IAsyncCommunicationCallback hugeEarthquakeLoadedListener = new IAsyncCommunicationCallback() {
        @Override
        public void onLoad(String result) {
            HugeEarthquakeParser hugeEarthquakeParser = new HugeEarthquakeParser(WarningListActivity.this);
            try {
                List<HugeEarthquakeInfo> infoList = hugeEarthquakeParser.parse(result);
                // Entries whose end time has already passed are dropped here, so setWarningsList
                // sees only current ones.
                cachedEarthquakes = getValidEarthquakes(infoList);
            } catch (JSONException e) {
                cachedEarthquakes = null;
            }

            loadNotice();
        }

        @Override
        public void onError(Exception exception) {
            cachedEarthquakes = null;
            loadNotice();
        }
    };

    private IAsyncCommunicationCallback noticeLoadedListener = new IAsyncCommunicationCallback() {
        @Override
        public void onLoad(String result) {
            String language = settings.loadLanguage();
            // Notice.of gets the user's language setting, and its result may be null.
            notice = Notice.of(result, language);
            if (notice != null) {
                String body = notice.getBody();
                // A notice whose body equals one of the huge-earthquake topic strings is dropped,
                // so the notice row falls back to the empty placeholder.
                if (body != null && (body.equals(getString(R.string.topics_nankai_trough_information_analysis))
                        || body.equals(getString(R.string.topics_nankai_trough_information_alert))
                        || body.equals(getString(R.string.topics_nankai_trough_information_attention))
                        || body.equals(getString(R.string.topics_nankai_trough_information_analysis_complete))
                        || body.equals(getString(R.string.topics_hokkaido_information)))) {
                    notice = null;
                }
            }
            // Last network step; weather warnings finish the chain and trigger setWarningsList.
            loadWeatherWarnings();
        }

        @Override
        public void onError(Exception exception) {
            notice = null;
            loadWeatherWarnings();
        }
    };

    /**
     * 気象警報データの1行から最大の警報種類を取得する
     */
    private int getWarningType(String wsResult) {
        // Field 0 and field 1 of the comma-separated line are skipped; fields from index 2 on are
        // warning codes.
        String[] split = wsResult.split(",");

        if(this.warningInfo == null) {
            this.warningInfo = WarningInfoMasterData.getInstance(mDb);
        }

        int warningType = 0;

        for (int warningIndex = 2; warningIndex < split.length; ++warningIndex) {
            // Parsing and turning the code back into a string removes leading zeros, so "05" is
            // looked up as "5". A field that is not a number throws NumberFormatException.
            Integer warningCode = Integer.valueOf(split[warningIndex]);
            WarningCode mWarningCode = warningInfo.getWarningCode(String.valueOf(warningCode), getApplicationContext());
            if(mWarningCode != null) {
               // Codes of type "1" are ignored. The other types are compared as integers and the
               // largest is kept; for example, types 1, 2 and 3 on one line give 3. A line with no
               // known codes gives 0.
               if("1".compareTo(mWarningCode.getType()) != 0 ) { // ignore normal waring
                   if(warningType < Integer.valueOf(mWarningCode.getType())) {
                       warningType = Integer.valueOf(mWarningCode.getType());
                   }
               }
            }
        }

        return warningType;
    }

    /**
     * weatherのurl
     *
     * @param cityCode 管制場所コード
     * @return url
     */
    private String fileNameOfWarningData(String cityCode) {
        // The URL is built from the weather base URL plus "/WSCS_" + cityCode + ".dat ", with the
        // trailing space kept as written.
        return getString(R.string.url_main_weather) + "/" + "WSCS_" + cityCode + ".dat ";
    }

    public class QueryWarningInfoTask extends AsyncTask<String, Integer, String> {

        /**
         * The city codes for this location, whose IDs are matched against field 1 of each data
         * line.
         */
        private List<WarningCityCode> municipalityCodeList;
        /**
         * The location number (1 to 6) whose entry in weatherWarningMap this task fills.
         */
        private int location;

        public QueryWarningInfoTask(List<WarningCityCode> municipalityCodeList, int location) {
            this.municipalityCodeList = municipalityCodeList;
            this.location = location;
        }


        @Override
        protected String doInBackground(String... url) {
            // キャッシュから取得
            if (warningData.containsKey(url[0])) {
                return warningData.get(url[0]);
            }

            HttpURLConnection con = null;
            try {
                URL urlObject = new URL(url[0]);
                con = (HttpURLConnection) urlObject.openConnection();
                InputStream is = new BufferedInputStream(con.getInputStream());
                ByteArrayOutputStream os = new ByteArrayOutputStream();

                //　バイナリを書き込む
                byte[] buffer = new byte[1024];
                int len;
                // Reads the response in 1024-byte chunks until end of stream and collects it in
                // memory. toString then decodes it with the platform default charset.
                while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                    os.write(buffer, 0, len);
                }

                return os.toString();

            } catch (IOException e) {
                // 取得失敗時は空文字を返す
            } finally {
                // Disconnecting also closes the connection's input stream.
                if (con != null) {
                    con.disconnect();
                }
            }
            // An IOException leads here with an empty string, which onPostExecute turns into level
            // 0 for this location.
            return "";
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            int maxWarningType = 0;
            // An empty body skips parsing, so maxWarningType stays 0.
            if (result.length() > 0) {
                String[] wsResult = result.split("\n");
                for (int line = 1; line < wsResult.length; ++line) {
                    // Parsing and rendering the ID again removes leading zeros before comparing
                    // with getCityID, so "012" matches "12" but not "012".
                    int cityID = Integer.valueOf(wsResult[line].split(",")[1]);
                    for (WarningCityCode municipalityCode:municipalityCodeList){
                        if (String.valueOf(cityID).equals(municipalityCode.getCityID())) {
                            int warningType = getWarningType(wsResult[line]);
                            if(maxWarningType < warningType) {
                                maxWarningType = warningType;
                            }
                        }
                    }
                }
            }

            // Storing the result replaces this location's -1. The task that replaces the last -1
            // builds the list.
            weatherWarningMap.put(this.location, maxWarningType);

            if (!weatherWarningMap.containsValue(-1)) {
                setWarningsList();
            }
        }
    }

    /**
     * 大地震発生直後のデータでまだ有効な物だけを取得する
     *
     * @param hugeEarthquakeInfos 大地震発生直後の地震情報リスト
     * @return 終了時刻を過ぎていない地震情報リスト
     */
    private List<HugeEarthquakeInfo> getValidEarthquakes(List<HugeEarthquakeInfo> hugeEarthquakeInfos) {

        // End times are read as "yyyy/MM/dd HH:mm" in Asia/Tokyo and compared with the current
        // time in the same zone.
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Tokyo");
        SimpleDateFormat endTimeFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);
        endTimeFormatter.setTimeZone(timeZone);
        Calendar now = Calendar.getInstance(timeZone);
        List<HugeEarthquakeInfo> list = new ArrayList<>();

        for (HugeEarthquakeInfo info : hugeEarthquakeInfos) {
            String endTimeText = info.getEndTime();
            // An entry with no end time is kept, since it has nothing to expire by.
            if (endTimeText == null || endTimeText.isEmpty()) {
                list.add(info);
                continue;
            }
            try {
                Date endTimeDate = endTimeFormatter.parse(endTimeText);
                Calendar endTimeCal = Calendar.getInstance(timeZone);
                endTimeCal.setTime(endTimeDate);
                // Kept only while the end time is still in the future; an end time equal to the
                // current instant is dropped.
                if (now.before(endTimeCal)) {
                    list.add(info);
                }
            } catch (ParseException e) {
                // An end time that cannot be parsed keeps the entry rather than dropping it.
                list.add(info);
            }
        }

        return list;
    }
}
