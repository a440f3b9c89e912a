/*
 * Shows the disclaimer screen; all of its text lives in the activity_disclaimer layout, so this
 * only inflates that layout.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;

import jp.co.telvonia.safetyTips.android.R;

/**
 * 免責事項（文はレイアウトに）
 */
public class DisclaimerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
    }
}
