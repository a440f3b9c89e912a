/*
 * Fetches earthquake data over HTTP and shows at most ten entries in a list, where each row opens
 * a detail screen and a tsunami icon opens a flowchart screen. onCreate shows a progress dialog
 * the user cannot cancel and requests the first JSON feed. Its callback either builds the list at
 * once or, when the text contains "[TUNAMI]", keeps it in mTsunamiJson and chains a second request
 * for the EEW feed. Every successful path goes through makeEarthquakeList (parse, select,
 * localize) and then setDataToListView, which attaches the adapter and dismisses the dialog. The
 * adapter and the row click listener both read mQuakeList, so it must be set before the adapter is
 * attached.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Earthquake;
import jp.co.telvonia.safetyTips.android.model.EarthquakeLocalizer;
import jp.co.telvonia.safetyTips.android.model.EarthquakeParser;
import jp.co.telvonia.safetyTips.android.model.EarthquakeSelector;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.model.ParsedTelegrams;
import jp.co.telvonia.safetyTips.android.model.TsunamiWarningLevel;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcTsunamiWarningAnnouncedActivity;
import jp.co.telvonia.safetyTips.android.util.AsyncHttpClient;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;

import org.json.JSONException;

public class EarthquakeListActivity extends BaseActivity {

    /**
     * Caps only the number of rows the adapter reports; mQuakeList itself may hold more entries
     * than this.
     */
    private static final int MAX_RECORD_NUM = 10;

    private List<Earthquake> mQuakeList;

    private MyProgressDialog mProgressDialog;

    /**
     * Carries the first response across the second request so eewLoadedListener can parse both
     * feeds together; it is only assigned when shouldGetEew returned true.
     */
    private String mTsunamiJson;

    private IAsyncCommunicationCallback definiteQuakeLoadedListener = new IAsyncCommunicationCallback() {
        @Override
        public void onLoad(String json) {
            // A null body fails shouldGetEew, so it goes to the single-feed branch, and the parse
            // failure there ends in the empty-list dialog.
            if (shouldGetEew(json)) {
                mTsunamiJson = json;
                AsyncHttpClient httpClient = new AsyncHttpClient(EarthquakeListActivity.this, eewLoadedListener);
                httpClient.execute(getString(R.string.url_main_eew));
            } else {
                // A null EEW argument makes makeEarthquakeList use the one-argument parse.
                List<Earthquake> quakeList = makeEarthquakeList(json, null);
                setDataToListView(quakeList);
            }
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            // A failed first request dismisses the dialog here because setDataToListView never
            // runs, and no adapter is attached.
            mProgressDialog.dismiss();
            showNetworkErrorDialog();
        }
    };

    /**
     * Second stage, started only from definiteQuakeLoadedListener after mTsunamiJson has been
     * stored.
     */
    private IAsyncCommunicationCallback eewLoadedListener = new IAsyncCommunicationCallback() {
        @Override
        public void onLoad(String json) {
            List<Earthquake> quakeList = makeEarthquakeList(mTsunamiJson, json);
            setDataToListView(quakeList);
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            // A failed EEW request is not reported to the user; the list is still built from the
            // first feed alone.
            List<Earthquake> quakeList = makeEarthquakeList(mTsunamiJson, null);
            setDataToListView(quakeList);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earthquake_list);

        // setLayout calls setContentView again, so every view lookup must come after this call, as
        // the button lookups below do.
        setLayout();

        mProgressDialog = new MyProgressDialog(this);
        // The dialog stays up until setDataToListView or the first request's onError dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        AsyncHttpClient httpClient = new AsyncHttpClient(this, definiteQuakeLoadedListener);
        httpClient.execute(getString(R.string.url_main_tsunami));


        TextView detailedTsunamiButton = findViewById(R.id.detailed_tsunami);
        detailedTsunamiButton.setOnClickListener(v -> {
            Intent intent = new Intent(EarthquakeListActivity.this, DetailedTsunamiActivity.class);
            sendEventGoogleAnalytics(getString(R.string.ga_earthequake_list), settings.loadCountryEn(), getString(R.string.ga_tsunami_detail));
            startActivity(intent);
        });

        TextView hugeEarthquakeInfoButton = findViewById(R.id.detailed_huge_earthquake_info);
        hugeEarthquakeInfoButton.setOnClickListener(v -> {
            Intent intent = new Intent(EarthquakeListActivity.this, HugeEarthquakeListActivity.class);
            sendEventGoogleAnalytics(getString(R.string.ga_earthequake_list), settings.loadCountryEn(), getString(R.string.ga_huge_earthquake_List));
            startActivity(intent);
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_earthequake_list));
    }

    private void setDataToListView(List<Earthquake> quakeList) {
        mQuakeList = quakeList;
        // makeEarthquakeList returns null on a JSON error, and this turns it into an empty list.
        // The empty dialog is then shown, but the adapter is still attached and the progress
        // dialog dismissed.
        if (mQuakeList == null) {
            mQuakeList = new ArrayList<>();
        }

        if (mQuakeList.isEmpty()) {
            showQuakeListEmptyDialog();
        }

        ListView listView = findViewById(R.id.earthquake_list_view);
        listView.setAdapter(new EarthquakeListAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                sendEventGoogleAnalytics(getString(R.string.ga_earthequake_list), settings.loadCountryEn(), getString(R.string.ga_earthequake_detail));
                // Position i indexes mQuakeList directly, because the adapter shows its first
                // min(size, 10) entries in order.
                startDetailActivity(mQuakeList.get(i));
            }
        });
        mProgressDialog.dismiss();
    }

    private void startDetailActivity(Earthquake quake) {
        Intent intent = new Intent(EarthquakeListActivity.this, DetailedEarthquakeActivity.class);
        intent.putExtra(getString(R.string.key_extra_earthquake), quake);
        startActivity(intent);
    }

    private class EarthquakeListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // For example, 25 earthquakes give 10 rows, and 3 give 3 rows.
            return Math.min(mQuakeList.size(), MAX_RECORD_NUM);
        }

        @Override
        public Object getItem(int i) {
            return mQuakeList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled row views are reused, and a new one is inflated only when none is passed
            // in.
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.row_earthquake, null);
            }

            Earthquake earthquake = (Earthquake) getItem(i);
            if (earthquake != null) {
                TextView epicenterTextView = view.findViewById(R.id.quake_list_epicenter_name);
                TextView occurrenceTextView = view.findViewById(R.id.quake_list_occurrence_time);
                TextView maxSeismicIntensityTextView = view.findViewById(R.id.quake_list_max_intensity);
                ImageView tsunamiImageVIew = view.findViewById(R.id.quake_list_tsunami_icon);

                epicenterTextView.setText(earthquake.getEpicenter().toString());
                occurrenceTextView.setText(earthquake.getOccurrenceDateTime());
                maxSeismicIntensityTextView.setText(getString(R.string.quakelist_max_intensity)
                        + " " + earthquake.getMaxIntensity());

                TsunamiWarningLevel maxLevel = earthquake.getTsunamiWarnings().getMaxWarningLevel();
                // Both branches set visibility because a recycled row may still show the icon and
                // click listener of an earlier item.
                if (maxLevel == TsunamiWarningLevel.NO_WARNINGS) {
                    tsunamiImageVIew.setVisibility(View.GONE);
                } else {
                    tsunamiImageVIew.setVisibility(View.VISIBLE);
                    tsunamiImageVIew.setImageResource(maxLevel.getIconResId());
                    tsunamiImageVIew.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sendEventGoogleAnalytics(getString(R.string.ga_earthequake_list), settings.loadCountryEn(), getString(R.string.ga_flowchart_tsunami));
                            Intent intent = new Intent(EarthquakeListActivity.this, FcTsunamiWarningAnnouncedActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
            return view;
        }
    }

    /**
     * Runs parse, then selection, then localization. It returns null only when parsing throws
     * JSONException, and the caller treats that null as an empty list.
     */
    private List<Earthquake> makeEarthquakeList(String definiteQuakeInfo, String eewInfo) {
        ParsedTelegrams parsedTelegrams;

        try {
            EarthquakeParser parser = new EarthquakeParser();

            // Uses the two-argument parse only when an EEW response was actually fetched.
            if (eewInfo == null) {
                parsedTelegrams = parser.parse(definiteQuakeInfo);
            } else {
                parsedTelegrams = parser.parse(definiteQuakeInfo, eewInfo);
            }
        } catch (JSONException e) {
            Log.e("ERROR", e.toString());
            return null;
        }

        EarthquakeSelector selector = new EarthquakeSelector();
        List<Earthquake> earthquakeList = selector.makeList(parsedTelegrams);
        EarthquakeLocalizer localizer = new EarthquakeLocalizer(this);
        earthquakeList = localizer.localize(earthquakeList);

        return earthquakeList;
    }

    /**
     * Sets the huge-earthquake button's text size in sp from the saved language. For example,
     * English gives 12, Korean gives 14, and a language in none of the sets gives the default 16.
     */
    private void setLayout() {
        setContentView(R.layout.activity_earthquake_list);
        TextView hugeEarthquakeInfoButton = findViewById(R.id.detailed_huge_earthquake_info);
        String language = settings.loadLanguage();
        Map<Integer, Set<String>> languages = Map.of(14, Set.of(Language.Korean.getLang(), Language.Nepali.getLang()),
                13, Set.of(Language.Indonesian.getLang(), Language.Thai.getLang(), Language.Burmese.getLang()),
                12, Set.of(Language.English.getLang()),
                11, Set.of(Language.Vietnamese.getLang(), Language.Spanish.getLang(), Language.Portuguese.getLang(), Language.Mongolian.getLang()),
                10, Set.of(Language.Khmer.getLang(), Language.Tagalog.getLang())
        );
        // Returns the key of the first set that contains the language; orElse(16) covers a
        // language found in no set.
        int size = languages.entrySet().stream()
                .filter(entry -> entry.getValue().contains(language))
                .map(Map.Entry::getKey)
                .findFirst()
                .orElse(16);
        hugeEarthquakeInfoButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    private boolean shouldGetEew(String definiteJsonString) {
        // A plain substring test on the raw JSON text, with no parsing; a null string yields
        // false.
        return definiteJsonString != null && definiteJsonString.contains("[TUNAMI]");
    }

    private void showNetworkErrorDialog() {
        showErrorDialog(R.string.quakelist_load_failed);
    }

    private void showQuakeListEmptyDialog() {
        showErrorDialog(R.string.quakelist_message_empty);
    }

}
