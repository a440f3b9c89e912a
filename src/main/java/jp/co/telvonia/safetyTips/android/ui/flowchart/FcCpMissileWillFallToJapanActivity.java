/*
 * Flowchart screen with three choices. Each choice is a button whose click handler opens the
 * matching outside-building, cannot-find-building or inside-building screen through
 * switchActivity. After wiring the listeners, it adjusts the text size of one button for a single
 * language.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.ui.BaseActivity;

public class FcCpMissileWillFallToJapanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_cp_missile_will_fall_to_japan);

        findViewById(R.id.fcCpOutsideBuildingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchActivity(FcCpOutsideBuildingActivity.class);
            }
        });

        findViewById(R.id.fcCpCanNotFindBuildingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchActivity(FcCpCanNotFindBuildingActivity.class);
            }
        });

        findViewById(R.id.fcCpInsideBuildingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchActivity(FcCpInsideBuildingActivity.class);
            }
        });

        // Same view that got a listener above, fetched again as a Button only to resize it.
        Button cannotFindBuildingButton = (Button)this.findViewById(R.id.fcCpCanNotFindBuildingButton);
        // Only an exact match with Language.Mongolian's code shrinks the text to 15 scaled pixels;
        // every other code keeps the layout's size.
        final String MY_LANG = Language.get(this);
        if (MY_LANG.equals(Language.Mongolian.getLang())) {
            cannotFindBuildingButton.setTextSize(15);
        }
    }
}
