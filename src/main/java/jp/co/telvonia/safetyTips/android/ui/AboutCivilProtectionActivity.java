package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.view.View;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcCpAnnouncedActivity;

/**
 * Explanation screen for civil protection. Its only link leads to the announcement flowchart.
 */
public class AboutCivilProtectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_civil_protection);

        findViewById(R.id.toCivilProtectionFlowChartText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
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
