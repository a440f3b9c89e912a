/*
 * Shows the currently valid huge-earthquake advisories in a list, and offers four links to
 * explanation and flowchart screens. onCreate builds the screen and shows a non-cancelable
 * progress dialog, and onResume starts an HTTP fetch each time the screen comes to the front. The
 * fetch callback parses the JSON, drops entries whose end time has passed, and refills the shared
 * list in place so the inner adapter redraws. Each callback path dismisses the progress dialog.
 * Rows turn enum names from the response into localized text, and a row whose names cannot be
 * resolved is shown blank.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.HugeEarthquakeBodyEnum;
import jp.co.telvonia.safetyTips.android.model.HugeEarthquakeInfo;
import jp.co.telvonia.safetyTips.android.model.HugeEarthquakeInfoTitleEnum;
import jp.co.telvonia.safetyTips.android.model.HugeEarthquakeParser;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcHokkaidoSanrikuEarthquakeActivity;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcNankaiTroughEarthquakeActivity;
import jp.co.telvonia.safetyTips.android.util.AsyncHttpClient;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;

import org.json.JSONException;

public class HugeEarthquakeListActivity extends BaseActivity {

    private ListView listView;
    private HugeEarthquakeListAdapter adapter;
    /**
     * Backing list that the inner adapter reads directly; it stays the same object for the
     * Activity's life and only its contents are replaced.
     */
    private List<HugeEarthquakeInfo> hugeEarthQuakeList;
    // プログレスダイアログ
    private MyProgressDialog mProgressDialog;
    /**
     * Set on the first row whose title or body enum fails to resolve, and never reset here, so the
     * error dialog appears at most once per Activity instance.
     */
    private boolean enumError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huge_earthquake_list);

        // Must run after setContentView, because setLayout looks up the four link TextViews by id.
        setLayout();

        // プログレスダイアログを生成
        mProgressDialog = new MyProgressDialog(this);
        // The dialog cannot be dismissed by the user; only the fetch callbacks close it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // 巨大地震警戒速報のリストを作るエリア
        hugeEarthQuakeList = new ArrayList<HugeEarthquakeInfo>();
        listView = (ListView) findViewById(R.id.huge_earthquake_list_view);
        // A zero-height footer added as not selectable gives the list an end marker without
        // visible space or a click target.
        View footerView = new View(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,0);
        footerView.setLayoutParams(params);
        listView.addFooterView(footerView,null,false);
        adapter = new HugeEarthquakeListAdapter();
        listView.setAdapter(adapter);

        /// リンクの設定
        TextView aboutTheNankaiTroughExtraInfoText = (TextView) findViewById(R.id.about_the_nankai_trough_extra_info);
        // Each of the four link handlers sends an analytics event with the list screen name, the
        // saved country and a target-specific label, then opens its screen.
        aboutTheNankaiTroughExtraInfoText.setOnClickListener(view -> {
            // 南海トラフ地震臨時情報について画面を呼び出す
            Intent intent = new Intent(HugeEarthquakeListActivity.this, AboutNankaiTroughEarthquakeActivity.class);
            sendEventGoogleAnalytics(getString(R.string.ga_huge_earthquake_List), settings.loadCountryEn(),
                    getString(R.string.ga_about_nankai_Earthquake));
            startActivity(intent);
        });
        TextView aboutTheHokkaidoSanrikuInfoText = (TextView) findViewById(R.id.about_the_hokkaido_sanriku_info);
        aboutTheHokkaidoSanrikuInfoText.setOnClickListener(view -> {
            // 北海道・三陸沖後発地震注意情報について画面を呼び出す
            Intent intent = new Intent(HugeEarthquakeListActivity.this, AboutHokkaidoSanrikuEarthquakeActivity.class);
            sendEventGoogleAnalytics(getString(R.string.ga_huge_earthquake_List), settings.loadCountryEn(),
                    getString(R.string.ga_about_hokkaido_sanriku_Earthquake));
            startActivity(intent);
        });
        TextView howToNankaiTroughExtraText = (TextView) findViewById(R.id.how_to_nankai_trough_extra);
        howToNankaiTroughExtraText.setOnClickListener(view -> {
            //南海トラフ地震臨時情報発表時の行動のコツを呼び出す
            Intent intent = new Intent(HugeEarthquakeListActivity.this, FcNankaiTroughEarthquakeActivity.class);
            sendEventGoogleAnalytics(getString(R.string.ga_huge_earthquake_List), settings.loadCountryEn(),
                    getString(R.string.ga_flowchart_nankai_trough));
            startActivity(intent);
        });
        TextView howToHokkaidoSanrikuText = (TextView) findViewById(R.id.how_to_hokkaido_sanriku);
        howToHokkaidoSanrikuText.setOnClickListener(view -> {
            //北海道・三陸沖後発地震注意情報発表時の行動のコツを呼び出す
            Intent intent = new Intent(HugeEarthquakeListActivity.this, FcHokkaidoSanrikuEarthquakeActivity.class);
            sendEventGoogleAnalytics(getString(R.string.ga_huge_earthquake_List), settings.loadCountryEn(),
                    getString(R.string.ga_flowchart_hokkaido_sanriku));
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching here rather than in onCreate refreshes the list whenever the user returns to
        // this screen.
        loadHugeEarthquakeInfo();
    }

    private void loadHugeEarthquakeInfo() {
        AsyncHttpClient client = new AsyncHttpClient(this, hugeEarthquakeLoadedListener);
        client.execute(getString(R.string.url_huge_earthquake_info));
    }

    private IAsyncCommunicationCallback hugeEarthquakeLoadedListener = new IAsyncCommunicationCallback() {
        @Override
        public void onLoad(String result) {
            HugeEarthquakeParser parser = new HugeEarthquakeParser(HugeEarthquakeListActivity.this);

            try {
                List<HugeEarthquakeInfo> earthquakes = parser.parse(result);
                // Filtering happens before the list is touched, so a parse failure leaves the rows
                // already shown in place.
                var validEarthquakes = getValidEarthquakes(earthquakes);

                // Clearing and refilling, rather than assigning a new list, keeps the adapter
                // pointed at the same data it reads.
                hugeEarthQuakeList.clear();
                hugeEarthQuakeList.addAll(validEarthquakes);
                adapter.notifyDataSetChanged();

                // An empty result after filtering, including a response whose entries have all
                // expired, is reported as "no advisory announced" rather than as an error.
                if(hugeEarthQuakeList.isEmpty())
                    showQuakeListEmptyDialog();

                mProgressDialog.dismiss();
            } catch (JSONException e) {
                // Only a JSONException from parsing is caught here; the user sees the same
                // load-failed dialog as for a network error.
                e.printStackTrace();
                showNetworkErrorDialog();
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onError(Exception e) {
            // Transport failures reach here instead of onLoad; the dialog is dismissed before the
            // error message is shown.
            e.printStackTrace();
            mProgressDialog.dismiss();
            showNetworkErrorDialog();
        }
    };

    /**
     * Keeps an entry when its end time is missing, empty or unparseable, or still lies ahead of
     * the current Tokyo time; the input list is left unchanged and a new list is returned.
     */
    private List<HugeEarthquakeInfo> getValidEarthquakes(List<HugeEarthquakeInfo> hugeEarthQuakeList) {
        var timeZone = TimeZone.getTimeZone("Asia/Tokyo");
        // The pattern and the Tokyo zone must match the end-time strings in the response, or every
        // entry falls into the parse-failure branch and is kept.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);
        dt.setTimeZone(timeZone);
        var now = Calendar.getInstance(timeZone);
        var validEarthquakes = new ArrayList<HugeEarthquakeInfo>();
        for(var earthquake: hugeEarthQuakeList) {
            var endDate = earthquake.getEndTime();
            // No end time means the advisory is open-ended, so the entry is kept.
            if (endDate == null || endDate.isEmpty()) {
                validEarthquakes.add(earthquake);
                continue;
            }
            try {
                var date = dt.parse(endDate);
                var endTime = Calendar.getInstance(timeZone);
                endTime.setTime(date);
                // The comparison is strict: an end time one minute ahead is kept, while an end
                // time equal to the current minute is dropped.
                if (now.before(endTime)) {
                    validEarthquakes.add(earthquake);
                }
            } catch (ParseException e) {
                // An end time in an unexpected format keeps the entry rather than hiding it.
                validEarthquakes.add(earthquake);
            }
        }
        return validEarthquakes;
    }

    /// 多言語対応
    private void setLayout() {
        // These four views get their text size from the saved language; the method is called once
        // from onCreate.
        var aboutNankaiTrough = (TextView) findViewById(R.id.about_the_nankai_trough_extra_info);
        var aboutHokkaido = (TextView) findViewById(R.id.about_the_hokkaido_sanriku_info);
        var explainAboutNankai = (TextView) findViewById(R.id.how_to_nankai_trough_extra);
        var explainAboutHokkaido = (TextView) findViewById(R.id.how_to_hokkaido_sanriku);
        var language = settings.loadLanguage();

        //言語ごとのレイアウトテキストサイズ
        var aboutNankai15 = Set.of(Language.Spanish.getLang(), Language.Portuguese.getLang(), Language.Tagalog.getLang(), Language.Mongolian.getLang());
        // Within each view's map the language sets are disjoint, which matters because Map.of
        // iteration order is unspecified; a language in two sets of one view could get either
        // size.
        var aboutHokkaido15 = Set.of(Language.Spanish.getLang(), Language.Portuguese.getLang(), Language.Indonesian.getLang());
        var aboutHokkaido14 = Set.of(Language.English.getLang(), Language.Thai.getLang());
        var aboutHokkaido13 = Set.of(Language.Vietnamese.getLang(), Language.Tagalog.getLang(), Language.Khmer.getLang(), Language.Burmese.getLang(), Language.Mongolian.getLang());
        var explainNankai15 = Set.of(Language.Spanish.getLang(), Language.Indonesian.getLang());
        var explainNankai14 = Set.of(Language.English.getLang(), Language.Thai.getLang());
        var explainNankai13 = Set.of(Language.Vietnamese.getLang(), Language.Tagalog.getLang(), Language.Khmer.getLang(), Language.Mongolian.getLang());
        var explainNankai12 = Set.of(Language.Portuguese.getLang());
        var explainNankai10 = Set.of(Language.Burmese.getLang());
        var explainHokkaido15 = Set.of(Language.Korean.getLang(), Language.Nepali.getLang());
        var explainHokkaido14 = Set.of(Language.English.getLang(), Language.Thai.getLang());
        var explainHokkaido13 = Set.of(Language.Spanish.getLang(), Language.Indonesian.getLang(), Language.Khmer.getLang(), Language.Mongolian.getLang());
        var explainHokkaido12 = Set.of(Language.Vietnamese.getLang(), Language.Portuguese.getLang());
        var explainHokkaido11 = Set.of(Language.Tagalog.getLang());
        var explainHokkaido10 = Set.of(Language.Burmese.getLang());

        // For each view, the size is the key of the set containing the current language, or 16 dip
        // if none does; for example, Tagalog gives 15 for the Nankai about-link, 13 for the
        // Hokkaido about-link, 13 for the Nankai how-to and 11 for the Hokkaido how-to.
        Map.of(aboutNankaiTrough, Map.of(15, aboutNankai15),
                aboutHokkaido, Map.of(15, aboutHokkaido15, 14, aboutHokkaido14, 13, aboutHokkaido13),
                explainAboutNankai, Map.of(15, explainNankai15, 14, explainNankai14, 13, explainNankai13, 12, explainNankai12, 10, explainNankai10),
                explainAboutHokkaido, Map.of(15, explainHokkaido15, 14, explainHokkaido14, 13, explainHokkaido13, 12, explainHokkaido12, 11, explainHokkaido11, 10, explainHokkaido10)).
                forEach((k, v) ->
                        k.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                v.entrySet().stream().filter(e -> e.getValue().contains(language)).map(Map.Entry::getKey)
                                        .findFirst().orElse(16)));
    }

    private void showNetworkErrorDialog() {
        showErrorDialog(R.string.hugeEarthquake_information_load_failed);
    }

    private void showQuakeListEmptyDialog(){
        showMessageDialog(R.string.huge_earthquake_advisory_not_announced);
    }

    /**
     * Reads hugeEarthQuakeList on every call, so the rows follow its contents after
     * notifyDataSetChanged.
     */
    private class HugeEarthquakeListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return hugeEarthQuakeList.size();
        }

        @Override
        public Object getItem(int position) {
            return hugeEarthQuakeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // 行ビューを生成
            View view = convertView;
            // A recycled empty View from a failed row has no row views, so a row is inflated.
            if (view == null || view.findViewById(R.id.huge_earthquake_list_epicenter_name) == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.row_huge_earthquake, parent, false);
            }

            // 巨大地震取得データを取得
            HugeEarthquakeInfo hugeEarthquakeInfo = hugeEarthQuakeList.get(position);
            // A null entry returns the view as it came, unfilled.
            if (hugeEarthquakeInfo != null) {
                // 行ビューの要素を取得
                TextView earthquakeListEpicenterNameText = (TextView)view.findViewById(R.id.huge_earthquake_list_epicenter_name);
                TextView earthquakeListOccurrenceTimeText = (TextView)view.findViewById(R.id.huge_earthquake_list_occurrence_time);
                TextView earthquakeListStandardText = (TextView)view.findViewById(R.id.huge_earthquake_list_standard_text);
                TextView earthquakeListInfoLinkText = (TextView)view.findViewById(R.id.huge_earthquake_list_info_link);

                final String earthquakeInfoTitle;
                final String earthquakeInfoBody;

                try {
                    // valueOf needs the exact constant name from the response; an unknown or null
                    // name throws, and the catch below handles it.
                    var infoTitleEnum = HugeEarthquakeInfoTitleEnum.valueOf(hugeEarthquakeInfo.getInfoTitle());
                    earthquakeInfoTitle = getString(infoTitleEnum.getResId());
                    var infoBodyEnum = HugeEarthquakeBodyEnum.valueOf(hugeEarthquakeInfo.getBody());
                    earthquakeInfoBody = getString(infoBodyEnum.getResId());
                }
                catch (Exception e)
                {
                    // Only the first failing row logs and shows the dialog; later failures
                    // silently return blank rows.
                    if(!enumError) {
                        enumError = true;
                        Log.e("ERROR", "Enum parse failed: " + hugeEarthquakeInfo, e);
                        showNetworkErrorDialog();
                    }
                    // The row is returned blank rather than with partial text, and a later recycle
                    // of this view is handled by the inflate check above.
                    return new View(parent.getContext());
                }
                // レスポンスは"yyyy/MM/dd HH:mm"
                final String reportDateTime = hugeEarthquakeInfo.getReportDateTime();
                String datetime;
                try {
                    // Parses the response form with the default locale, then formats it with a
                    // localized pattern from resources and the configuration locale.
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    SimpleDateFormat targetFormat = new SimpleDateFormat(getString(R.string.huge_earthquake_info_reportdatetime_format),
                            getResources().getConfiguration().locale);
                    datetime = targetFormat.format(originalFormat.parse(reportDateTime));
                }
                catch(Exception e){
                    // On a missing or malformed time, English shows a placeholder in the English
                    // layout and every other language a numeric-style one.
                    if(Language.get(HugeEarthquakeListActivity.this).equals(Language.English.getLang()))
                        datetime = "--:-- --- --, ----";
                    else
                        datetime = "----/--/-- --:--";
                }

                // 行ビューに要素を設定
                earthquakeListEpicenterNameText.setText(earthquakeInfoTitle);
                earthquakeListOccurrenceTimeText.setText(datetime);
                earthquakeListStandardText.setText(earthquakeInfoBody);
                earthquakeListInfoLinkText.setText(R.string.relevant_information_link_text);

                // The listener captures this row's info object, so a recycled view gets a fresh
                // listener for its new entry on each bind.
                earthquakeListInfoLinkText.setOnClickListener(v-> {
                    String url = hugeEarthquakeInfo.getUrl();
                    // A missing or empty URL makes the link do nothing.
                    if(url != null && !url.isEmpty()) {
                        Intent intent = new Intent(HugeEarthquakeListActivity.this, WebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                });
            }

            return view;
        }
    }
}
