/*
 * Introduces the seismic intensity scale with two entries: a button to the intensity list and a
 * link to the earthquake-occurred flowchart. Each entry logs an analytics event before switching
 * screens. The button's font size depends on the language from Language.get, and onStart logs the
 * screen view.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcEarthquakeOccurredActivity;

public class AboutSeismicIntensityIntroductionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_seismic_intensity_introduction);

        Button button = (Button) findViewById(R.id.toAboutSeismicIntensityButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEventGoogleAnalytics(getString(R.string.ga_about_intensity), settings.loadCountryEn(), getString(R.string.ga_intensity_list));
                switchActivity(AboutSeismicIntensityListActivity.class);
            }
        });

        // テキストのサイズ指定
        String lang = Language.get(this);
        // Languages not among the eleven listed, such as Japanese, get 17. The listed ones get 12.
        // Both are in sp, the unit setTextSize(float) uses. Language.get must not return null,
        // because equals is called on its result.
        if (!lang.equals(Language.English.getLang()) &&
                !lang.equals(Language.Vietnamese.getLang()) &&
                !lang.equals(Language.Spanish.getLang()) &&
                !lang.equals(Language.Portuguese.getLang()) &&
                !lang.equals(Language.Thai.getLang()) &&
                !lang.equals(Language.Indonesian.getLang()) &&
                !lang.equals(Language.Tagalog.getLang()) &&
                !lang.equals(Language.Nepali.getLang()) &&
                !lang.equals(Language.Khmer.getLang()) &&
                !lang.equals(Language.Burmese.getLang()) &&
                !lang.equals(Language.Mongolian.getLang())
                ) {
            button.setTextSize(17.0f);
        } else {
            button.setTextSize(12.0f);
        }

        findViewById(R.id.toEvacuationFlowchartText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same intensity screen label and earthquake flowchart label as the
                // Hokkaido and Nankai links.
                sendEventGoogleAnalytics(getString(R.string.ga_about_intensity), settings.loadCountryEn(), getString(R.string.ga_flowchart_earthquake));
                switchActivity(FcEarthquakeOccurredActivity.class);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_about_intensity));
    }
}
