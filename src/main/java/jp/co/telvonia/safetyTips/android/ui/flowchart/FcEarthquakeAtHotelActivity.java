/*
 * Sets only its layout; as a BaseFlowchartActivity, known link views in
 * activity_fc_earthquake_at_hotel get click routing on start.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;

import jp.co.telvonia.safetyTips.android.R;

public class FcEarthquakeAtHotelActivity extends BaseFlowchartActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_earthquake_at_hotel);
    }
}
