/*
 * An activity whose only work, once created, is to show one fixed layout resource; it adds no
 * logic beyond the base activity.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.BaseActivity;

public class FcCpMissileFalledToOutsideJapanActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Android requires the superclass onCreate call, and it runs before the layout is set.
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_fc_cp_missle_falled_to_outside_japan);
  }

}
