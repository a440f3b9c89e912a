/*
 * Shows the weather warning explanation screen with one language-specific image and a text link.
 * The link logs an analytics event with this screen's label, the country name from settings and
 * the flowchart action, then opens the weather warning flowchart activity. onStart records a
 * screen view every time the screen becomes visible, including after returning from the flowchart.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcWeatherWarningAnnouncedActivity;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

public class AboutWeatherWarningsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_weather_warnings);

        View textView;
        // settings is created in BaseActivity.onCreate, which runs first, so the click handler can
        // read the country.
        textView = findViewById(R.id.toWeatherWarningsFlowchartText);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEventGoogleAnalytics(getString(R.string.ga_about_weather_warnings), settings.loadCountryEn(), getString(R.string.ga_flowchart_weather_warnings));
                AboutWeatherWarningsActivity.this.switchActivity(FcWeatherWarningAnnouncedActivity.class);
            }
        });

        setEachLanguageImage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_about_weather_warnings));
    }

    private void setEachLanguageImage() {
        ImageView imageView;
        imageView = (ImageView) findViewById(R.id.ImageView01);
        // Same en, ja, ko, cn, tw slot order as the other About screens.
        imageView.setImageResource(LocalizedImage.getResourceId(this,
                R.drawable.about_weather_warnings_en,
                R.drawable.about_weather_warnings_ja,
                R.drawable.about_weather_warnings_ko,
                R.drawable.about_weather_warnings_cn,
                R.drawable.about_weather_warnings_tw
        ));
    }
}
