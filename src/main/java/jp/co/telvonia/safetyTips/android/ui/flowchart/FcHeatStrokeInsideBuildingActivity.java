/*
 * Shows fixed heat-stroke advice for someone indoors. It only inflates its layout and has no
 * buttons, extras or analytics.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;

import jp.co.telvonia.safetyTips.android.R;

/**
 * 熱中症発生時的なクラス（屋内）
 *
 */
public class FcHeatStrokeInsideBuildingActivity extends BaseFlowchartActivity {

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fc_heat_stroke_inside_building);
	}
}
