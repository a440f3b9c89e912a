/*
 * Lists the seismic intensity titles and opens the detail screen at the tapped one. onCreate fills
 * an ArrayAdapter with each IntensityExplanation title, from the last enum value to the first. The
 * click listener logs an analytics event, then starts AboutSeismicIntensityActivity with the row
 * position as the intensity index extra.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.IntensityExplanation;

/**
 * "本アプリにおける震度について" トップ画面
 *
 */
public class AboutSeismicIntensityListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_seismic_intensity_list);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        // Reverse order means that with n enum values, row 0 shows values()[n-1] and row n-1 shows
        // values()[0].
        for (int index = IntensityExplanation.values().length-1; 0 <= index; index--) {
            IntensityExplanation explanation = IntensityExplanation.values()[index];
            adapter.add(getResources().getString(explanation.getTitleId()));
        }

        ListView listView = (ListView) findViewById(R.id.select_intensity_list_view);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 各震度の説明画面への遷移をアナリティクスへ送信
                sendEventGoogleAnalytics(getString(R.string.ga_intensity_list), settings.loadCountryEn(), getString(R.string.ga_each_intensity));

                // 選択された震度の説明画面を起動
                Intent intent = new Intent(AboutSeismicIntensityListActivity.this, AboutSeismicIntensityActivity.class);
                // The raw row position is sent, not the enum ordinal. The detail screen uses it as
                // a child index of its own layout, so it must not be turned into an ordinal here.
                intent.putExtra(getString(R.string.key_extra_intensity_index), position);
                startActivity(intent);
            }
        });
    }
}
