/*
 * Shows the Hokkaido–Sanriku earthquake explanation with a language-specific illustration and a
 * link to its evacuation flowchart. onCreate inflates the layout, sets the image through
 * setEachLanguageImage, then wires the link. The link logs an analytics event and switches to
 * FcHokkaidoSanrikuEarthquakeActivity. onStart logs a screen view under this screen's own label.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcHokkaidoSanrikuEarthquakeActivity;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

public class AboutHokkaidoSanrikuEarthquakeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_hokkaido_sanriku);

        setEachLanguageImage();

        findViewById(R.id.toEvacuationFlowchartText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event reuses the seismic-intensity screen label and the general earthquake
                // flowchart label. In analytics, taps here look the same as taps on the matching
                // links on the intensity-introduction and Nankai screens; only the screen view
                // tells them apart.
                sendEventGoogleAnalytics(getString(R.string.ga_about_intensity), settings.loadCountryEn(), getString(R.string.ga_flowchart_earthquake));
                switchActivity(FcHokkaidoSanrikuEarthquakeActivity.class);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_about_hokkaido_sanriku_Earthquake));
    }


    private void setEachLanguageImage() {
        ImageView image = (ImageView) findViewById(R.id.ImageView01);

        // Fifteen drawables in the shared language slot order. The first, unsuffixed image takes
        // the slot where the evacuation screen passes its English table.
        int resourceId = LocalizedImage.getResourceIdAllLang(this,
                R.drawable.about_hokkaido_image_1,
                R.drawable.about_hokkaido_image_1_ja,
                R.drawable.about_hokkaido_image_1_ko,
                R.drawable.about_hokkaido_image_1_zs,
                R.drawable.about_hokkaido_image_1_zt,
                R.drawable.about_hokkaido_image_1_vi,
                R.drawable.about_hokkaido_image_1_es,
                R.drawable.about_hokkaido_image_1_pt,
                R.drawable.about_hokkaido_image_1_th,
                R.drawable.about_hokkaido_image_1_in,
                R.drawable.about_hokkaido_image_1_tl,
                R.drawable.about_hokkaido_image_1_ne,
                R.drawable.about_hokkaido_image_1_km,
                R.drawable.about_hokkaido_image_1_my,
                R.drawable.about_hokkaido_image_1_mn);

        image.setImageResource(resourceId);
    }
}
