/*
 * Push message for a local-government broadcast: it carries the text and reports
 * CivilProtectionListActivity as the screen to open and R.raw.bell as its sound.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.app.Activity;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.CivilProtectionListActivity;

public class CivilProtectionPush implements IPushMessage{

	private String message;

	public CivilProtectionPush(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public Class<? extends Activity> getActivityClass() {
		return CivilProtectionListActivity.class;
	}

	@Override
	public int getSoundResId() {
		return R.raw.bell;
	}
}
