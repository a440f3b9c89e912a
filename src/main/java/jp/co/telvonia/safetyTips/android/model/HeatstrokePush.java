/*
 * Push message for heat-stroke notices carrying an int type; as IPushMessage it routes the tap to
 * PushHeatindexActivity and plays the bell sound. The type is stored unchecked.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.app.Activity;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.PushHeatindexActivity;

public class HeatstrokePush implements IPushMessage {
	private int type;

	public HeatstrokePush(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	/**
	 * 当通知を通して開くAcitivtyのクラスを返す
	 * @return Activityクラス
	 */
	@Override
	public Class<? extends Activity> getActivityClass() {
		return PushHeatindexActivity.class;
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
