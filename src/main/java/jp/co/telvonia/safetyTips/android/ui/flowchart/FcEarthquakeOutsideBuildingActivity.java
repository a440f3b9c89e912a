/*
 * Runs the second step of the earthquake flowchart for someone outdoors. Five buttons, one per
 * kind of place (street, waterfront, sightseeing spot, vehicle, rental car), each open their own
 * advice screen through switchActivity. Unlike the first step, it overrides no onStart, so no
 * analytics screen is sent from here.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;
import android.view.View;

import jp.co.telvonia.safetyTips.android.R;

/**
 * 地震発生時の活動クラス（屋外版）
 *
 */
public class FcEarthquakeOutsideBuildingActivity extends BaseFlowchartActivity
{

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fc_earthquake_outside_building);

		// Each listener only names a target class, and the base class's switchActivity performs
		// the transition, so a change to how screens open belongs there.
		findViewById(R.id.fcEarthquakeOutsideBuildingStreetButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switchActivity(FcEarthquakeInStreetActivity.class);
			}
		});

		findViewById(R.id.fcEarthquakeOutsideBuildingWaterfrontsButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switchActivity(FcEarthquakeInWaterfrontsActivity.class);
			}
		});

		findViewById(R.id.fcEarthquakeOutsideBuildingSightseeingButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switchActivity(FcEarthquakeInSightseeingActivity.class);
			}
		});

		findViewById(R.id.fcEarthquakeOutsideBuildingVehicleButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switchActivity(FcEarthquakeInVehicleActivity.class);
			}
		});

		findViewById(R.id.fcEarthquakeOutsideBuildingRentalCarButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switchActivity(FcEarthquakeInRentalCarActivity.class);
			}
		});
	}
}
