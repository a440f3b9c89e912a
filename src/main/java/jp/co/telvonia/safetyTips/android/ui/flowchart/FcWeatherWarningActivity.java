/*
 * Shows the weather-warning explanation screen of the flowchart. It inflates its layout, then puts
 * into ImageView02 the about-weather-warnings picture for the app's selected language, or the
 * English one for any other language.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;
import android.widget.ImageView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

public class FcWeatherWarningActivity extends BaseFlowchartActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_weather_warning);
        // Must run after setContentView, since ImageView02 only exists once the layout is
        // inflated.
        setEachLanguageImage();
    }

    // 言語毎の画像を設定
    private void setEachLanguageImage() {
        ImageView image = this.findViewById(R.id.ImageView02);
        image.setImageResource(LocalizedImage.getResourceId(
                this,
                R.drawable.about_weather_warnings_en,
                R.drawable.about_weather_warnings_ja,
                R.drawable.about_weather_warnings_ko,
                R.drawable.about_weather_warnings_cn,
                R.drawable.about_weather_warnings_tw
        ));
    }
}
