/*
 * Shows the heat-index explanation with a language-specific illustration and a link to the
 * heatstroke-warning flowchart. onCreate wires the link and then calls setEachLanguageImage to
 * pick the illustration. The link event and the screen view in onStart both use the ga_about_wbgt
 * label.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcHeatStrokeWarningAnnouncedActivity;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

public class AboutHeatIndexActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_heat_index);

        findViewById(R.id.toHeatStrokeFlowChartText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sendEventGoogleAnalytics(getString(R.string.ga_about_wbgt), settings.loadCountryEn(), getString(R.string.ga_flowchart_heatstroke));
                switchActivity(FcHeatStrokeWarningAnnouncedActivity.class);
            }
        });

        setEachLanguageImage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_about_wbgt));
    }


    /**
     * Must run after setContentView, because ImageView01 is looked up in the inflated layout.
     */
    private void setEachLanguageImage() {
        ImageView image = (ImageView) findViewById(R.id.ImageView01);

        // Calls getResourceId with five drawables, not the fifteen that getResourceIdAllLang gets
        // on other screens. getResourceId decides which of the five is shown for any other
        // language.
        int resourceId = LocalizedImage.getResourceId(this,
                R.drawable.about_heat_stroke_en,
                R.drawable.about_heat_stroke_ja,
                R.drawable.about_heat_stroke_ko,
                R.drawable.about_heat_stroke_cn,
                R.drawable.about_heat_stroke_tw);

        image.setImageResource(resourceId);
    }
}
