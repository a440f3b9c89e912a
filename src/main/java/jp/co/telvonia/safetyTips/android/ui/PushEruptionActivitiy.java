/*
 * Push-opened screen that shows a fixed volcanic-eruption layout, reports a screen view on each
 * start, and finishes itself after switching screens.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.app.Activity;
import android.os.Bundle;

import jp.co.telvonia.safetyTips.android.R;

public class PushEruptionActivitiy extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_eruption);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// googleAnalytics
		sendScreenGoogleAnalytics(getString(R.string.ga_push_volcanic));
	}

	@Override
	protected void switchActivity(Class<? extends Activity> next) {
		super.switchActivity(next);
		finish();
	}
}
