/*
 * Shows a fixed advice screen about material thrown out by an eruption after a warning. It only
 * inflates its layout and has no buttons, extras or analytics.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;

import jp.co.telvonia.safetyTips.android.R;

/**
 * 火山噴火発生時 > 噴火警報発表時、噴出物に関する行動クラス
 *
 */
public class FcEruptionAshSpewingActivity extends BaseFlowchartActivity
{

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fc_eruption_ash_spewing);
	}
}
