/*
 * Lists announced civil protection messages fetched over HTTP. onCreate shows a non-cancelable
 * progress dialog, sets up the flowchart button with a language-dependent text size and starts
 * AsyncHttpClient with the configured URL. The callback closes the dialog, parses the JSON and
 * hands the list to setDataToListView, or shows an error dialog. The adapter shows at most ten
 * rows, and tapping a row logs an event and opens DetailedCivilProtectionActivity with that record
 * as an extra.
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

import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.CivilProtection;
import jp.co.telvonia.safetyTips.android.model.CivilProtectionParser;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcCpAnnouncedActivity;
import jp.co.telvonia.safetyTips.android.util.AsyncHttpClient;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;

import org.json.JSONException;

public class CivilProtectionListActivity extends BaseActivity {

    /**
     * Cap on rows shown: with 15 parsed records getCount returns 10, with 3 it returns 3.
     */
    private static final int MAX_RECORD_NUM = 10;
    private List<CivilProtection> mCivilProtectionList;
    /**
     * Separate from BaseActivity.progressDialog; created in onCreate before the request starts, so
     * the callbacks can always dismiss it.
     */
    private MyProgressDialog mProgressDialog;

    private IAsyncCommunicationCallback civilProtectionLoadedListener = new IAsyncCommunicationCallback() {

        @Override
        public void onLoad(String result) {
            CivilProtectionParser parser = new CivilProtectionParser();
            // Dismissed before parsing, so the dialog closes whether or not parsing succeeds.
            mProgressDialog.dismiss();
            try {
                List<CivilProtection> civilProtectionList = parser.parse(result);
                setDataToListView(civilProtectionList);
            } catch (JSONException e) {
                // Only JSONException is caught here, and it shows the same load-failed message as
                // a network error.
                showErrorDialog(R.string.civil_protection_load_failed);
            }
        }

        @Override
        public void onError(Exception e) {
            showErrorDialog(R.string.civil_protection_load_failed);
            mProgressDialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_civil_protection_list);

        mProgressDialog = new MyProgressDialog(this);
        // Not cancelable, so a back press cannot close it; only onLoad or onError does.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // フローチャートボタン
        final TextView button = (TextView) findViewById(R.id.civilProtectionFlowChart);
        button.setOnClickListener(view -> {
            sendEventGoogleAnalytics(getString(R.string.ga_civil_protection_list), settings.loadCountryEn(), getString(R.string.ga_flowchart_civil_protection));
            startActivity(new Intent(CivilProtectionListActivity.this, FcCpAnnouncedActivity.class));
        });

        // Labels in these languages get smaller text: 12sp for Burmese and Mongolian, 14sp for
        // Tagalog and Khmer, 16sp otherwise (setTextSize with one argument uses sp).
        String language = Language.get(this);
        if (language.equals(Language.Burmese.getLang()) || language.equals(Language.Mongolian.getLang())) {
            button.setTextSize(12);
        } else if (language.equals(Language.Tagalog.getLang()) || language.equals(Language.Khmer.getLang())) {
            button.setTextSize(14);
        } else {
            button.setTextSize(16);
        }

        // The request starts only after the views are set up; its result arrives through
        // civilProtectionLoadedListener.
        AsyncHttpClient task = new AsyncHttpClient(this, civilProtectionLoadedListener);
        task.execute(getString(R.string.url_civil_protection));
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_civil_protection_list));
    }

    private void setDataToListView(List<CivilProtection> civilProtectionList) {
        mCivilProtectionList = civilProtectionList;
        // An empty list still gets an adapter, so the dialog appears over an empty list view.
        if (civilProtectionList.isEmpty()) {
            showMessageDialog(R.string.civil_protection_not_announced);
        }

        ListView listView = (ListView) findViewById(R.id.civil_protection_list_view);
        listView.setAdapter(new CivilProtectionListAdapter());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sendEventGoogleAnalytics(getString(R.string.ga_civil_protection_list), settings.loadCountryEn(), getString(R.string.ga_civil_protection_detail));
                // position is always below getCount, which never exceeds the list size, so get
                // cannot go out of range.
                startDetailActivity(mCivilProtectionList.get(position));
            }
        });
    }

    private void startDetailActivity(CivilProtection civilProtection) {
        Intent intent = new Intent(CivilProtectionListActivity.this, DetailedCivilProtectionActivity.class);
        // This putExtra overload needs CivilProtection to be Serializable or Parcelable; the key
        // is the key_extra_civil_protection string.
        intent.putExtra(getString(R.string.key_extra_civil_protection), civilProtection);
        startActivity(intent);
    }

    private class CivilProtectionListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Math.min(mCivilProtectionList.size(), MAX_RECORD_NUM);
        }

        @Override
        public Object getItem(int position) {
            return mCivilProtectionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled row when the ListView passes one and inflates only when none is
            // available.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.row_civil_protection, null);
            }

            CivilProtection item = (CivilProtection) getItem(position);
            if (item != null) {
                TextView dateTime = (TextView) view.findViewById(R.id.civil_protection_list_datetime);
                TextView message = (TextView) view.findViewById(R.id.civil_protection_list_message);

                dateTime.setText(item.getAnnouncedDatetime());
                message.setText(item.getMessage());
            }
            return view;
        }
    }
}
