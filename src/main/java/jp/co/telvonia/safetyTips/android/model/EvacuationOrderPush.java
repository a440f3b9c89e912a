/*
 * Wraps the text of an evacuation-order push so the notification layer, through IPushMessage,
 * opens EvacuationsListActivity and plays the bell sound; the message string is stored as given,
 * null included.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.app.Activity;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.EvacuationsListActivity;

public class EvacuationOrderPush implements IPushMessage {
	private String message;
	public EvacuationOrderPush(String message) {
		this.message = message;
	}	
	public String getMessage() {
		return message;
	}
	/**
	 * 当通知を通して開くAcitivtyのクラスを返す
	 * @return Activityクラス
	 */
	@Override
	public Class<? extends Activity> getActivityClass() {
		return EvacuationsListActivity.class;
	}
	/**
	 * 通知音を返す
	 * @return 通知音のリソースIDs
	 */
	@Override
	public int getSoundResId() {
		return R.raw.bell;
	}
}
