/*
 * Runs the first step of the earthquake flowchart. The user says whether they were indoors or
 * outdoors, and each button opens the matching next screen through switchActivity from the base
 * flowchart class.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;
import android.view.View;

import jp.co.telvonia.safetyTips.android.R;

/**
 * 地震発生時の活動クラス
 *
 */
public class FcEarthquakeOccurredActivity extends BaseFlowchartActivity
{

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fc_earthquake_occurred);

		// 屋内だった場合の処理
		findViewById(R.id.fcEarthquakeOccurredInsideButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switchActivity(FcEarthquakeInsideBuildingActivity.class);
			}
		});


		// 屋外だった場合の処理
		findViewById(R.id.fcEarthquakeOccurredOutsideButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switchActivity(FcEarthquakeOutsideBuildingActivity.class);
			}
		});
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Reports the screen to analytics on every start, not only on creation, so it is counted
		// again when the user comes back to this step from a later screen.
		sendScreenGoogleAnalytics(getString(R.string.ga_flowchart_earthquake));
	}
}
