/*
 * Shows a list of volcanoes with their alert keywords, and opens a detail screen when a row is
 * tapped. onCreate starts up to three HTTP requests in parallel: the volcano list, a separate
 * detail feed for some languages only, and an info map. Their callbacks store results in shared
 * fields and flags. listDetailInformation builds the ListView only once both list and detail data
 * are present, while the info map is kept aside and passed to the detail screen on each tap. The
 * progress dialog opened in onCreate is closed by setDataToListView or by a failing request.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.model.Volcano;
import jp.co.telvonia.safetyTips.android.model.VolcanoInfoParser;
import jp.co.telvonia.safetyTips.android.model.VolcanoLevel;
import jp.co.telvonia.safetyTips.android.model.VolcanoParser;
import jp.co.telvonia.safetyTips.android.util.AsyncHttpClient;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;

import org.json.JSONException;

public class VolcanicListActivity extends BaseActivity {

    /**
     * Upper bound on visible rows: VolcanoListAdapter.getCount returns the smaller of this and the
     * list size.
     */
    private static final int MAX_RECORD_NUM = 9999;

    /**
     * Map parsed by VolcanoInfoParser from the info request; it is handed unchanged to
     * DetailedVolcanoActivity on every row tap.
     */
    private HashMap<String, String> mVolcanoInfoMap;
    /**
     * Lists used by the adapter and the tap handler; only setDataToListView assigns them.
     */
    private List<Volcano> mVolcanoList;
    private List<Volcano> mVolcanoDetail;
    /**
     * Raw callback results, held until listDetailInformation sees both flags set.
     */
    private List<Volcano> volcanoList;
    private List<Volcano> volcanoDetail;
    private MyProgressDialog mProgressDialog;

    private String language;
    /**
     * Readiness flags that gate listDetailInformation; they are set as soon as a response arrives,
     * even when its parsing yields null.
     */
    private boolean hasVolcanoList = false;
    private boolean hasVolcanoDetail = false;
    /**
     * Keeps errorDialog to a single dialog when several of the three requests fail.
     */
    private boolean hasErrorDialog = false;

    /**
     * Handles the main list response; for the languages tested below, the list doubles as detail
     * data, so no second request is awaited.
     */
    private IAsyncCommunicationCallback volcanoListLoadedListener = new IAsyncCommunicationCallback() {
        @Override
        public void onLoad(String jsonString) {
            hasVolcanoList = true;
            // makeVolcanoList returns null on a JSONException; setDataToListView later turns that
            // into an empty list and shows the empty-data dialog.
            volcanoList = makeVolcanoList(jsonString);
            //以下言語設定のみ情報詳細を取得

            if (language.equals(Language.English.getLang())
                    || language.equals(Language.Japanese.getLang())
                    || language.equals(Language.Korean.getLang())
                    || language.equals(Language.Chinese_traditional.getLang())
                    || language.equals(Language.Chinese_simplified.getLang()) ) { //English,Japanese,Korean,Chinese_traditional,Chinese_simplified

                // volcanoDetail and volcanoList are the same object here, so a tapped row always
                // finds its own entry by position.
                volcanoDetail = volcanoList;
                hasVolcanoDetail = true;
            }
            // Whichever of this callback and volcanoDetailLoadedListener finishes last builds
            // the view, so their arrival order does not matter.
            listDetailInformation();
        }
        @Override
        public void onError(Exception e) {
            // The spinner must be closed here, because without a list setDataToListView never runs
            // to close it.
            mProgressDialog.dismiss();
            errorDialog();
        }
    };

    private IAsyncCommunicationCallback volcanoDetailLoadedListener = new IAsyncCommunicationCallback() {
        @Override
        public void onLoad(String jsonString) {
            hasVolcanoDetail = true;
            volcanoDetail = makeVolcanoList(jsonString);
            // Detail that can't be parsed fails like its request, since rows would open nothing.
            if (volcanoDetail == null) {
                onError(null);
                return;
            }
            listDetailInformation();
        }

        @Override
        public void onError(Exception e) {
            mProgressDialog.dismiss();
            errorDialog();
        }
    };

    private IAsyncCommunicationCallback volcanoInfoLoadedListener = new IAsyncCommunicationCallback() {
        @Override
        public void onLoad(String jsonString) {
            // A parse failure gives null, which setDataToListInfo replaces with an empty map.
            HashMap<String, String> infoMap = makeVolcanoInfo(jsonString);
            setDataToListInfo(infoMap);
        }

        @Override
        public void onError(Exception e) {
            // An info failure shows the error dialog, but the list itself may still be built when
            // the other responses arrive.
            mProgressDialog.dismiss();
            errorDialog();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_volcanic_list);
        //以下言語によってフォントサイズ可変
        TextView textView = (TextView) findViewById(R.id.aboutVolcanicWarning);
        // The returned code is compared with each Language's getLang value; the link text is set
        // to 11 sp for Burmese and Mongolian, 14 for Tagalog and Khmer, and 18 for all others.
        language = Language.get(this);
        if (language.equals(Language.Burmese.getLang())   //Burmese
                || language.equals(Language.Mongolian.getLang()) ){  //Mongolian
            textView.setTextSize(11);
           }else if(language.equals(Language.Tagalog.getLang())
                   || language.equals(Language.Khmer.getLang())){  //Tagalog, Khmer
            textView.setTextSize(14);
           }else{
            textView.setTextSize(18);
        }

        mProgressDialog = new MyProgressDialog(this);
        // Non-cancelable, so the spinner stays until the list is built or an error arrives.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        //火山一覧取得
        new AsyncHttpClient(VolcanicListActivity.this, volcanoListLoadedListener)
                .execute(getString(R.string.url_main_volcano));

        //アラート詳細取得
        if (language.equals(Language.Vietnamese.getLang())  //Vietnamese
                || language.equals(Language.Spanish.getLang())    // Spanish
                || language.equals(Language.Portuguese.getLang()) //Portugues
                || language.equals(Language.Thai.getLang())     //Thai
                || language.equals(Language.Indonesian.getLang()) // Indonesian
                || language.equals(Language.Tagalog.getLang())  //Tagalog
                || language.equals(Language.Nepali.getLang())  //Nepali
                || language.equals(Language.Khmer.getLang())   //Khmer
                || language.equals(Language.Burmese.getLang())   //Burmese
                || language.equals(Language.Mongolian.getLang()) ) {    //Mongolian

                // Each language must be in exactly one of this set or the set in
                // volcanoListLoadedListener. Otherwise hasVolcanoDetail stays false and the
                // list is never shown.
                new AsyncHttpClient(VolcanicListActivity.this, volcanoDetailLoadedListener)
                    .execute(getString(R.string.url_main_volcano_detail));
        }

        //alert level取得
        new AsyncHttpClient(VolcanicListActivity.this, volcanoInfoLoadedListener)
                .execute(getString(R.string.url_main_volcano_info));

        //以下「火山警報について」クリック時
        TextView probabilityInfo = (TextView) findViewById(R.id.aboutVolcanicWarning);
        // Logs an analytics event, then opens the screen about volcanic warnings.
        probabilityInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEventGoogleAnalytics(getString(R.string.ga_volcanic_warnings),
                        settings.loadCountryEn(),
                        getString(R.string.ga_about_volcanic_warning));
                Intent intent = new Intent(VolcanicListActivity.this, AboutVolcanicWarningsActivity.class);
                startActivity(intent);
            }

        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sent on every onStart, so coming back from the detail screen records the screen again.
        sendScreenGoogleAnalytics(this.getString(R.string.ga_volcanic_warnings));
    }

    /**
     * 引数1のデータを元にViewのセットを行う。
     *
     * @param list 一覧表示する火山情報
     * @param detailList 詳細画面に渡す火山情報
     */

    private void setDataToListView(List<Volcano> list, List<Volcano> detailList) {
        // Builds the list from list and sets up taps that open entries from detailList at the same
        // position.
        this.mVolcanoList = list;
        this.mVolcanoDetail = detailList;


        // A parse failure arrives here as null; the empty list lets the adapter's getCount work.
        if (mVolcanoList == null) {
            mVolcanoList = new ArrayList<Volcano>();
        }

        // The adapter is still set on an empty list, so the screen shows no rows behind the
        // dialog.
        if (mVolcanoList.isEmpty()) {
            showVolcanoListEmptyDialog();
        }

        ListView listView = (ListView) findViewById(R.id.volcano_list_view);
        listView.setAdapter(new VolcanoListAdapter());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // GoogleAnalytics
                sendEventGoogleAnalytics(getString(R.string.ga_volcanic_warnings),
                        settings.loadCountryEn(),
                        getString(R.string.ga_volcanic_warning_detail));

                // The ListView position is also an index into mVolcanoList, and it is used to
                // index mVolcanoDetail. The detail list must therefore hold an entry at every list
                // position, in the same order.
                startDetailActivity(mVolcanoDetail.get(position),mVolcanoInfoMap);
            }
        });

        // Closed only after the adapter is attached, so the spinner covers the whole load.
        mProgressDialog.dismiss();
    }

    /**
     * 噴火警戒レベル情報詳細画面起動（火口のみ）
     *
     * @param volcano 表示する火山
     * @param volcanoInfoMap 火山情報
     */
    private void startDetailActivity(Volcano volcano, HashMap<String, String> volcanoInfoMap) {
        Intent intent = new Intent(this, DetailedVolcanoActivity.class);
        // DetailedVolcanoActivity reads both extras under the same string-resource keys; putExtra
        // with a Volcano requires Volcano to be Serializable or Parcelable.
        intent.putExtra(getString(R.string.key_extra_volcano), volcano);
        intent.putExtra(getString(R.string.key_extra_volcano_info), volcanoInfoMap);
        startActivity(intent);
    }

    /**
     * 引数1のデータを元にfieldのセットを行う。
     *
     * @param volcanoInfoMap 火山情報
     */
    private void setDataToListInfo(HashMap<String, String> volcanoInfoMap) {
        mVolcanoInfoMap = volcanoInfoMap;

        // Gives the detail screen an empty map instead of null after a parse failure.
        if (mVolcanoInfoMap == null) {
            mVolcanoInfoMap = new HashMap<String, String>();
        }
    }

    private void listDetailInformation() {
        // For example, with Vietnamese the list may arrive first: hasVolcanoList is true and
        // hasVolcanoDetail false, so nothing happens. When the detail feed arrives, both flags are
        // true and the view is built.
        if (hasVolcanoList && hasVolcanoDetail) {
            setDataToListView(volcanoList,volcanoDetail);
        }
    }

    /* ネットワークエラーの表示 */
    private void errorDialog() {
        // The flag is set after showing, so later failures from the other requests are silent.
        if (!hasErrorDialog) {
            showNetworkErrorDialog();
            hasErrorDialog = true;
        }
    }

    /**
     * jsonを解析して、火山情報(火口のみ)をリストにして返す。
     */
    private List<Volcano> makeVolcanoList(String jsonString) {
        // Parse errors are logged and turned into a null return instead of an exception; every
        // caller checks for null.
        List<Volcano> list = null;
        try {
            VolcanoParser parser = new VolcanoParser(this);
            list = parser.parse(jsonString);
        } catch (JSONException e) {
            Log.e("ERROR", e.toString());
        }
        return list;
    }

    /**
     * jsonを解析して、火山情報(火山名:レベル)をリストにして返す。
     */
    private HashMap<String, String> makeVolcanoInfo(String jsonString) {
        HashMap<String, String> infoMap = null;
        try {
            VolcanoInfoParser parser = new VolcanoInfoParser();
            infoMap = parser.parse(jsonString);
        } catch (JSONException e) {
            Log.e("ERROR", e.toString());
        }
        return infoMap;
    }


    /* ネットワークエラーの表示 */
    private void showNetworkErrorDialog() {
        showErrorDialog(R.string.volcanolist_load_failed);
    }

    /* データが空の場合 */
    private void showVolcanoListEmptyDialog() {
        showErrorDialog(R.string.volcanolist_message_empty);
    }

    private class VolcanoListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // For example, a list of 12000 entries shows 9999 rows, and a list of 5 shows 5.
            return Math.min(mVolcanoList.size(), MAX_RECORD_NUM);
        }

        @Override
        public Object getItem(int position) {
            return mVolcanoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            // Inflates only when the ListView offers no recycled row view.
            if (view == null) {
                LayoutInflater inflater =
                        (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.row_volcano, null);
            }
            Volcano data = (Volcano) this.getItem(position);
            if (data != null) {

                TextView volcanoView = (TextView) view.findViewById(R.id.volcano_list_volcano);
                TextView abbreviationView = (TextView) view.findViewById(R.id.volcano_list_abbreviation);
                TextView keywordView = (TextView) view.findViewById(R.id.volcano_list_keyword);
                TextView datetimeView = (TextView) view.findViewById(R.id.volcano_list_datetime);

                volcanoView.setText(data.getVolcano());
                abbreviationView.setText(data.getAbbreviation());
                // The keyword is shown only when VolcanoLevel recognizes it. The explicit empty
                // text is needed because a recycled row may still hold the previous volcano's
                // keyword.
                if (VolcanoLevel.judgeLevel(data.getKeyword()) != VolcanoLevel.UNKNOWN) {
                    keywordView.setText(data.getKeyword());
                } else {
                    keywordView.setText("");
                }
                datetimeView.setText(data.getDatetime());

            }
            return view;
        }
    }
}
