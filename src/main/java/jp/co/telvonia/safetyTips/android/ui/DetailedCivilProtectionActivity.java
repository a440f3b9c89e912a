/*
 * Shows one CivilProtection passed in the starting Intent under the key_extra_civil_protection
 * extra. It displays the announced datetime, the message, and the municipality names one per line,
 * with "-" when there are none. Each start of the screen also sends a screen-view analytics event.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.CivilProtection;

public class DetailedCivilProtectionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detailed_civil_protection);

		Intent intent = getIntent();
		String key = getString(R.string.key_extra_civil_protection);
		CivilProtection target = (CivilProtection) intent.getExtras()
				.getSerializable(key);

		TextView datetime = (TextView) findViewById(R.id.detail_volcano_field);
		TextView message = (TextView) findViewById(R.id.detail_abbreviation_field);
		TextView municipalities = (TextView) findViewById(R.id.detail_keyword_field);
		datetime.setText(target.getAnnouncedDatetime());
		message.setText(target.getMessage());

		StringBuilder builder = new StringBuilder();
		for (String name : target.getMunicipalityNameList(this)) {
			// The separator depends on whether the builder is still empty, so ["A","B"] becomes
			// "A\nB" with no leading newline.
			builder.append(builder.toString().equals("") ? name : ("\n" + name));
		}
		municipalities.setText(builder.toString().isEmpty() ? "-" : builder.toString());
	}

	@Override
	protected void onStart() {
		super.onStart();

		sendScreenGoogleAnalytics(getString(R.string.ga_civil_protection_detail));
	}
}
