/*
 * Static Nankai Trough page for the announcement that the investigation ended with nothing notable
 * observed; onCreate only inflates its layout.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;

import jp.co.telvonia.safetyTips.android.R;

/**
 * 調査を終了して、特段観測なしの発表
 */
public class FcNankaiTroughAnalysisCompleteActivity extends BaseFlowchartActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fc_nankai_trough_analysis_complete);
	}

}
