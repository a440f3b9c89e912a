/*
 * Shows the heatstroke first-aid page with two tappable texts. One logs an analytics event and
 * switches to the emergency contact list. The other switches to WebViewActivity, passing the
 * medical facilities URL under the key "url". The screen name is sent on each start.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;

import jp.co.telvonia.safetyTips.android.R;

public class FaHeatstrokeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fa_heatstroke);

		findViewById(R.id.toEmergencyPhoneNumberListText).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Google Analytics
						sendEventGoogleAnalytics(getString(R.string.ga_first_aid_heat_illness), settings.loadCountryEn(),
								getString(R.string.ga_emergency_contacts));
						// Only this link logs an analytics event before switching; the medical
						// institutions link switches without one.
						switchActivity(EmergencyContactListActivity.class);
					}
				});

		findViewById(R.id.toMedicalInstitutionsText).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						Pair<String, String> param = Pair.create("url",
								getString(R.string.url_medical_facilities));
						switchActivity(WebViewActivity.class, param);
					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Google Analytics
		sendScreenGoogleAnalytics(getString(R.string.ga_heatstroke));
	}
}
