/*
 * Shows the heat-illness explanation with two links: one to heatstroke first aid and one to the
 * heatstroke-warning flowchart. Each link logs an analytics event under this screen's label, with
 * the user's country and a destination label, then switches screens. onStart logs the screen view.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.view.View;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcHeatStrokeWarningAnnouncedActivity;

public class AboutHeatIllnessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_heat_illness);

        findViewById(R.id.toHeatIllnessFirstAidText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sendEventGoogleAnalytics(getString(R.string.ga_about_heat_illness), settings.loadCountryEn(), getString(R.string.ga_first_aid_heat_illness));
                switchActivity(FaHeatstrokeActivity.class);
            }
        });

        findViewById(R.id.toHeatIllnessFlowChartText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The destination label and target screen are the same as the heat-index screen's
                // link. Both entries are therefore counted under one flowchart event label and
                // differ only by the screen label.
                sendEventGoogleAnalytics(getString(R.string.ga_about_heat_illness), settings.loadCountryEn(), getString(R.string.ga_flowchart_heatstroke));
                switchActivity(FcHeatStrokeWarningAnnouncedActivity.class);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_about_heat_illness));
    }
}
