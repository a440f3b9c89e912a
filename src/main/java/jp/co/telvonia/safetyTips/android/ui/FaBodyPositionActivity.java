/*
 * Shows the body position first-aid page from a fixed layout and sends its screen name to Google
 * Analytics each time the activity starts.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;

import jp.co.telvonia.safetyTips.android.R;

public class FaBodyPositionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fa_body_position);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Google Analytics
		sendScreenGoogleAnalytics(getString(R.string.ga_body_position));
	}
}
