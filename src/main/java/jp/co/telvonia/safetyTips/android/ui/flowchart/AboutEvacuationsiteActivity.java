/*
 * Activity whose onCreate only runs the base setup; it sets no layout or listeners of its own.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;

import jp.co.telvonia.safetyTips.android.ui.BaseActivity;

public class AboutEvacuationsiteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
