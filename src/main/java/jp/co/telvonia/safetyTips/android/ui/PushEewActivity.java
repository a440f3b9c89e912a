/*
 * Shows an explanation of one seismic-intensity level, chosen by an index extra that
 * NotificationActivity puts in for EEW pushes. A valid index places an
 * AboutSeismicIntensityFragment in the layout. A missing or out-of-range index leaves only the
 * bare layout. Leaving through switchActivity also finishes this screen.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.IntensityExplanation;

public class PushEewActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_eew);
		
		// intentから起動元のデータを取得
		Intent intent = getIntent();
		// A missing extra reads as -1, which availableIndex rejects.
		int index = intent.getIntExtra(getString(R.string.key_extra_intensity_index), -1);
		
		if(availableIndex(index)) {
			// The index is an ordinal of IntensityExplanation, so the producer and this reader
			// must agree on the enum order.
			IntensityExplanation intensity = IntensityExplanation.values()[index];
			AboutSeismicIntensityFragment fragment = AboutSeismicIntensityFragment.newInstance(intensity);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.replace(R.id.push_eew_fragment, fragment).commit();
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// googleAnalytics
		sendScreenGoogleAnalytics(getString(R.string.ga_push_earthquake));
	}

	@Override
	protected void switchActivity(Class<? extends Activity> next) {
		super.switchActivity(next);
		finish();
	}

	/**
	 * 渡されたindexが有効か否かを確認する
	 * @param index 確認値
	 * @return 有効であればtrue、そうでなければfalse
	 */
	private boolean availableIndex(int index) {
		// Accepts 0 through values().length - 1; for example, with 10 constants, 9 passes and 10
		// fails.
		if(index >= 0 && index < IntensityExplanation.values().length) {
			return true;
		}else{
			return false;
		}
	}

}
