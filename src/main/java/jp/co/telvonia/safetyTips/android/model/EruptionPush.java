/*
 * Push message for an eruption notice: it keeps the received body unchanged and names the activity
 * that opens it and the raw sound that plays.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.app.Activity;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.PushEruptionActivitiy;

public class EruptionPush implements IPushMessage{

	private String message;

	public EruptionPush(String messageBody)
	{
		this.message = messageBody;
	}

	public String getMessage()
	{
		return message;
	}

	public Class<? extends Activity> getActivityClass()
	{
		return PushEruptionActivitiy.class;
	}

	public int getSoundResId()
	{
		return R.raw.bell;
	}
}
