/*
 * Shows the tsunami warning explanation screen. onCreate inflates the layout, wires a text link
 * and fills the image with a language-specific drawable. The link logs an analytics event and then
 * opens the tsunami flowchart activity. onStart logs a screen view each time the screen becomes
 * visible, so returning from the flowchart logs it again.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcTsunamiWarningAnnouncedActivity;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

public class AboutTsunamiWarningsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_tsunami_warnings);

        // The view is used only as a click target, so no cast to a concrete widget type is needed.
        View textView = findViewById(R.id.toTsunamiWarningsFlowchartText);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arguments are label, category, action: this screen's name is the label and the
                // country from settings is the category.
                sendEventGoogleAnalytics(getString(R.string.ga_about_tsunami), settings.loadCountryEn(), getString(R.string.ga_flowchart_tsunami));
                AboutTsunamiWarningsActivity.this.switchActivity(FcTsunamiWarningAnnouncedActivity.class);
            }
        });

        setEachLanguageImage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_about_tsunami));
    }

    private void setEachLanguageImage() {
        ImageView imageView;
        imageView = (ImageView) findViewById(R.id.ImageView02);
        // Drawables go in the slot order en, ja, ko, cn, tw, the same order the other About
        // screens use.
        imageView.setImageResource(LocalizedImage.getResourceId(this,
                R.drawable.about_tsunami_warnings_en,
                R.drawable.about_tsunami_warnings_ja,
                R.drawable.about_tsunami_warnings_ko,
                R.drawable.about_tsunami_warnings_cn,
                R.drawable.about_tsunami_warnings_tw
        ));
    }
}
