/*
 * Shows a fixed advice screen for meeting an eruption after a warning is issued. It only inflates
 * its layout and has no buttons, extras or analytics.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;

import jp.co.telvonia.safetyTips.android.R;

/**
 * 火山噴火発生時 > 噴火警報発表時、噴火に遭遇した時の行動クラス
 *
 */
public class FcEruptionEncounteringActivity extends BaseFlowchartActivity
{

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fc_eruption_encountering);
	}
}
