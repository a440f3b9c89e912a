/*
 * Shows the weather-warnings-announced step of the flowchart. Three buttons lead to the advisory,
 * warning and emergency-warning screens through the base class's switchActivity. The same
 * language-chosen weather-warnings picture as the warning screen goes into ImageView02. The layout
 * must be set before the buttons and image are looked up, and each onStart reports the screen to
 * analytics.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

public class FcWeatherWarningAnnouncedActivity extends BaseFlowchartActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_weather_warning_announced);

        // Each listener only names the next screen class and keeps no state of its own.
        this.findViewById(R.id.fcWeatherWarningAnnouncedAdvisoryButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switchActivity(FcWeatherAdvisoryActivity.class);
                    }
                });

        this.findViewById(R.id.fcWeatherWarningAnnouncedWarningButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switchActivity(FcWeatherWarningActivity.class);
                    }
                });

        this.findViewById(R.id.fcWeatherWarningAnnouncedEmergencyWarningButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switchActivity(FcWeatherEmergencyWarningActivity.class);
                    }
                });

        // The image is set after the listeners; both need the layout inflated by setContentView.
        setEachLanguageImage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, such as on return from a later
        // flowchart screen, so the screen is reported once per visit rather than once per
        // creation.
        sendScreenGoogleAnalytics(getString(R.string.ga_flowchart_weather_warnings));
    }

    // 言語毎の画像を設定
    private void setEachLanguageImage() {
        // Picks among five drawables by language; any other language gets the English one.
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
