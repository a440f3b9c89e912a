/*
 * Shows one evacuation entry received through the launching intent: the target area, then one
 * CustomEvacuationView per detail stacked into the list layout, followed by the reason, the
 * complementary information and the publishing organization.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Evacuations;

public class DetailedEvacuationsActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_evacuations);

        Intent intent = getIntent();
        // Both extras are expected from the caller; the cast assumes the Serializable under this
        // key is an Evacuation.
        Evacuations.Evacuation evacuation = (Evacuations.Evacuation)intent.getExtras().getSerializable(getString(R.string.key_extra_evacuations));
        String targetArea = intent.getStringExtra(getString(R.string.key_extra_evacuations_target_area));
        ((TextView)findViewById(R.id.evacuations_detail_target_area)).setText(targetArea);
        // Detail views are added in the order getDetail returns them, each sized to wrap its
        // content.
        for (Evacuations.Detail detail : evacuation.getDetail()) {
            CustomEvacuationView evacuationsView = new CustomEvacuationView(this, detail);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout = (LinearLayout)findViewById(R.id.evacuations_detail_list);
            linearLayout.addView(evacuationsView, params);
        }

        ((TextView)findViewById(R.id.evacuations_detail_reason)).setText(evacuation.getReason());
        ((TextView)findViewById(R.id.evacuations_detail_complementary_info)).setText(evacuation.getComplementaryInfo());
        ((TextView)findViewById(R.id.evacuations_detail_publishing_office)).setText(evacuation.getOrganizationName());
    }

    /**
     * Sends a screen-view event each time the screen starts, including returns to it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_evacuations_detail));
    }
}
