/*
 * Flowchart branch screen that, after setting its layout, wires four buttons to the hotel,
 * sightseeing, underground and elevator screens through switchActivity. As a BaseFlowchartActivity
 * it also gets the shared link routing in onStart for any matching link views in its layout.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;
import android.view.View;

import jp.co.telvonia.safetyTips.android.R;

public class FcEarthquakeInsideBuildingActivity extends BaseFlowchartActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fc_earthquake_inside_building);

        // Registered after setContentView because findViewById needs the inflated layout; these
        // button ids are not VIEW_ID entries, so the inherited onStart never replaces these
        // listeners.
        findViewById(R.id.fcEarthquakeInsideBuildingHotelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchActivity(FcEarthquakeAtHotelActivity.class);
            }
        });

        findViewById(R.id.fcEarthquakeInsideBuildingSightseeingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchActivity(FcEarthquakeAtSightseeingActivity.class);
            }
        });

        findViewById(R.id.fcEarthquakeInsideBuildingUndergroundButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchActivity(FcEarthquakeAtUndergroundActivity.class);
            }
        });

        findViewById(R.id.fcEarthquakeInsideBuildingElevatorsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchActivity(FcEarthquakeAtElevatorActivity.class);
            }
        });
    }
}
