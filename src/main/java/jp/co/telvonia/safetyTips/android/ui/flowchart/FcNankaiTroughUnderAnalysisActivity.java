/*
 * Static Nankai Trough page for the announcement that an earthquake was observed and is being
 * analysed; onCreate only inflates its layout.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;

import jp.co.telvonia.safetyTips.android.R;

/**
 * 地震を観測し、現在情報を分析中の発表
 */
public class FcNankaiTroughUnderAnalysisActivity extends BaseFlowchartActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fc_nankai_trough_under_analysis);
	}

}
