/*
 * Heat stroke alert screen that sends the user to indoor or outdoor guidance through two buttons,
 * each calling switchActivity with the target screen class, and logs a screen view on every
 * onStart.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;

import jp.co.telvonia.safetyTips.android.R;

/**
 * 熱中症警戒アラートが発表されたとき
 */
public class FcHeatStrokeWarningAnnouncedActivity extends BaseFlowchartActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fc_heat_stroke_warning_announced);

		// ボタン
        findViewById(R.id.fcHeatStrokeWarningAnnouncedInsideButton).setOnClickListener(
                _view -> switchActivity(FcHeatStrokeInsideBuildingActivity.class));
        findViewById(R.id.fcHeatStrokeWarningAnnouncedOutsideButton).setOnClickListener(
                _view -> switchActivity(FcHeatStrokeOutsideBuildingActivity.class));

		// Here the base onCreate runs last, after the layout and listeners are set, whereas the
		// other flowchart screens call it first.
		super.onCreate(savedInstanceState);
	}

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_flowchart_heatstroke));
    }

}
