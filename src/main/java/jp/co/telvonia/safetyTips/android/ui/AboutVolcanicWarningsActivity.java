/*
 * Shows the volcanic warning explanation screen with three language-specific images and two text
 * links. The toJmaWebPageText link opens WebViewActivity with the page address in the "url" extra
 * and logs nothing. The flowchart link logs an analytics event with the screen label, the country
 * from settings and the flowchart action, then opens the eruption flowchart activity. onStart logs
 * a screen view on every visible start.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcEruptionWarningAnnouncedActivity;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

public class AboutVolcanicWarningsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_volcanic_warnings);

        View textView;
        textView = findViewById(R.id.toJmaWebPageText);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // BaseActivity.switchActivity turns the pair into one string extra under the key
                // "url".
                AboutVolcanicWarningsActivity.this.switchActivity(WebViewActivity.class,
                        new Pair<>("url", getString(R.string.url_jma_eruption_warning)));
            }
        });

        textView = findViewById(R.id.toVolcanicWarningsFlowchartText);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Argument order is label, category, action: the screen name is the label and the
                // country is the category.
                sendEventGoogleAnalytics(getString(R.string.ga_about_volcanic_warning), settings.loadCountryEn(), getString(R.string.ga_flowchart_volcanic));
                AboutVolcanicWarningsActivity.this.switchActivity(FcEruptionWarningAnnouncedActivity.class);
            }
        });

        setEachLanguageImage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_about_volcanic_warning));
    }

    /**
     * Sets three images, each with its own five-way language choice; if an ImageView id is absent
     * from the volcanic layout, findViewById returns null and setImageResource throws.
     */
    private void setEachLanguageImage() {
        ImageView imageView;
        imageView = (ImageView) findViewById(R.id.ImageView01);
        // Unlike the other two images, this one passes an unsuffixed drawable in the second slot
        // and a _ch drawable in the fourth, while keeping the en, ja, ko, cn, tw slot order.
        imageView.setImageResource(LocalizedImage.getResourceId(this,
                R.drawable.about_volcanic_warnings_17_eruption_en,
                R.drawable.about_volcanic_warnings_17_eruption,
                R.drawable.about_volcanic_warnings_17_eruption_ko,
                R.drawable.about_volcanic_warnings_17_eruption_ch,
                R.drawable.about_volcanic_warnings_17_eruption_tw
        ));
        imageView = (ImageView) findViewById(R.id.ImageView02);
        imageView.setImageResource(LocalizedImage.getResourceId(this,
                R.drawable.about_volcanic_warnings_level_en,
                R.drawable.about_volcanic_warnings_level_ja,
                R.drawable.about_volcanic_warnings_level_ko,
                R.drawable.about_volcanic_warnings_level_cn,
                R.drawable.about_volcanic_warnings_level_tw
        ));
        imageView = (ImageView) findViewById(R.id.ImageView03);
        imageView.setImageResource(LocalizedImage.getResourceId(this,
                R.drawable.about_volcanic_warnings_countermeasures_en,
                R.drawable.about_volcanic_warnings_countermeasures_ja,
                R.drawable.about_volcanic_warnings_countermeasures_ko,
                R.drawable.about_volcanic_warnings_countermeasures_cn,
                R.drawable.about_volcanic_warnings_countermeasures_tw
        ));
    }
}
