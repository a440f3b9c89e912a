/*
 * Shows the civil-protection explanation and links to its flowchart. onCreate inflates the layout
 * and turns the flowchart text into a link. The link logs an analytics event, then switches
 * screens. onStart reports a screen view every time the screen becomes visible.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.view.View;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcCpAnnouncedActivity;

public class AboutCivilProtectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_civil_protection);

        findViewById(R.id.toCivilProtectionFlowChartText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The event is recorded under this screen's label, with the user's country in
                // English and the civil-protection flowchart label as the other two fields.
                sendEventGoogleAnalytics(getString(R.string.ga_about_civil_protection), settings.loadCountryEn(), getString(R.string.ga_flowchart_civil_protection));
                switchActivity(FcCpAnnouncedActivity.class);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_about_civil_protection));
    }
}
