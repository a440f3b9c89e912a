/*
 * Downloads the current typhoon reports, shows up to six in a list and opens a detail screen for a
 * tapped row. onCreate shows a blocking progress dialog and starts the request.
 * typhoonLoadedListener parses, filters, orders and trims the reports, then passes them to
 * setDataToListView, which installs the adapter and closes the dialog. The adapter reads
 * mTyphoonList on every call, so that field is set before the adapter is attached. A failed
 * request or an unparsable body closes the dialog and shows a network error instead.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Typhoon;
import jp.co.telvonia.safetyTips.android.model.TyphoonReports;
import jp.co.telvonia.safetyTips.android.util.AsyncHttpClient;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;

public class TyphoonListActivity extends BaseActivity {
    private List<Typhoon> mTyphoonList;
    /**
     * Kept for the adapter, where this refers to the adapter rather than the activity.
     */
    private Context context = this;
    private MyProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_typhoon_list);
        // Dismissed in setDataToListView or in onError, whichever the request ends with.
        mProgressDialog = new MyProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // 全台風情報リスト取得
        AsyncHttpClient client = new AsyncHttpClient(this, typhoonLoadedListener);
        client.execute(getString(R.string.url_main_typhoon));
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_typhoon_list));
    }

    private IAsyncCommunicationCallback typhoonLoadedListener = new IAsyncCommunicationCallback() {
        @Override
        public void onLoad(String response) {
            // Reports that fail isValid, or whose check throws ParseException, are dropped. An
            // empty or malformed body fails like the request.
            List<Typhoon> typhoonList;
            try {
                typhoonList = makeTyphoonList(response);
            } catch (Exception e) {
                onError(e);
                return;
            }

            List<Typhoon> typhoons = new ArrayList<>();
            List<Typhoon> warnings = new ArrayList<>();

            for (Typhoon typhoon : typhoonList) {
                if (typhoon.isTyphoon()) {
                    typhoons.add(typhoon);
                } else {
                    warnings.add(typhoon);
                }
            }

            // Typhoons are ordered by number, highest first: "12" and "5" give 5 - 12 = -7, so 12
            // comes first. Other reports are ordered by file number, lowest first.
            typhoons.sort((t1, t2) -> (Integer.parseInt(t2.getNumber()) - Integer.parseInt(t1.getNumber())));
            warnings.sort((w1, w2) -> (Integer.parseInt(w1.getFileNumber()) - Integer.parseInt(w2.getFileNumber())));

            // Typhoons always come before the other reports.
            typhoons.addAll(warnings);

            // 最大6個に制限
            if (typhoons.size() > 6) {
                // Example: 4 typhoons and 5 other reports make 9 entries; clearing from index 6
                // keeps all 4 typhoons and the first 2 other reports.
                typhoons.subList(6, typhoons.size()).clear();
            }

            setDataToListView(typhoons);
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            mProgressDialog.dismiss();
            showNetworkErrorDialog();
        }
    };


    private void setDataToListView(List<Typhoon> typhoonList) {
        mTyphoonList = typhoonList;

        if (mTyphoonList == null) {
            mTyphoonList = new ArrayList<>(); // 空の配列を入れておく
        }
        if (mTyphoonList.isEmpty()) {
            // The adapter is still attached below, leaving an empty list behind the message.
            showTyphoonListEmptyDialog();
        }

        ListView listView = findViewById(R.id.typhoon_list_view);
        listView.setAdapter(new TyphoonListAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                sendEventGoogleAnalytics(getString(R.string.ga_typhoon_list), settings.loadCountryEn() , getString(R.string.ga_typhoon_detail));
                // Positions map straight onto mTyphoonList because the adapter reads the same list
                // in order.
                startDetailActivity(mTyphoonList.get(position));
            }
        });
        mProgressDialog.dismiss();
    }

    private void startDetailActivity(Typhoon typhoon) {
        Intent intent = new Intent(TyphoonListActivity.this, DetailedTyphoonActivity.class);
        // The whole Typhoon travels as an extra under the key from the string resources.
        intent.putExtra(getString(R.string.key_extra_typhoon), typhoon);
        startActivity(intent);
    }

    private List<Typhoon> makeTyphoonList(String json) {
        Gson gson = new Gson();
        // Gson maps the body onto TyphoonReports; an empty body gives null and a malformed one
        // throws, and either ends in onError.
        TyphoonReports reports = gson.fromJson(json, TyphoonReports.class);
        // Filtering keeps the order the reports arrived in; sorting happens in the caller.
        return reports.getReports().stream().filter(t -> {
            try {
                return t.isValid();
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }).collect(Collectors.toList());
    }

    private class TyphoonListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTyphoonList.size();
        }

        @Override
        public Object getItem(int position) {
            return mTyphoonList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A row view supplied by the list is reused; a new one is inflated only when none is
            // given.
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.row_typhoon, null);
            }

            Typhoon typhoon = (Typhoon) getItem(position);

            if (typhoon != null) {
                TextView nameTextView = v.findViewById(R.id.typhoon_list_name);
                TextView targetTextView = v.findViewById(R.id.typhoon_list_target_date_time);
                TextView areaTextView = v.findViewById(R.id.typhoon_list_area);
                TextView intensityTextView = v.findViewById(R.id.typhoon_list_intensity);

                nameTextView.setText(typhoon.buildDisplayName(context));
                targetTextView.setText(typhoon.getTargetDateTime());
                // An empty class string is shown as "-" so the label is never left bare.
                areaTextView.setText(getString(R.string.typhoon_area_class) + " : " +
                        (("".equals(typhoon.getAreaClass())) ? "-" : typhoon.getAreaClass()));
                intensityTextView.setText(getString(R.string.typhoon_intensity_class) + " : " +
                        (("".equals(typhoon.getIntensityClass())) ? "-" : typhoon.getIntensityClass()));

            }
            return v;
        }
    }

    private void showNetworkErrorDialog() {
        showErrorDialog(R.string.typhoon_load_failed);
    }

    private void showTyphoonListEmptyDialog() {
        showMessageDialog(R.string.typhoon_not_announced);
    }
}
