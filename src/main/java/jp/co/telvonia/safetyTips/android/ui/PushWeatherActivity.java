/*
 * Displays the push weather layout and closes itself whenever it switches to another activity
 * through the base class.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.app.Activity;
import android.os.Bundle;

import jp.co.telvonia.safetyTips.android.R;

public class PushWeatherActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_weather);
        
    }

	@Override
	protected void switchActivity(Class<? extends Activity> cls) {
		super.switchActivity(cls);
		// Finishing after the switch drops this screen from the back stack, so Back never returns
		// here.
		this.finish();
	}
}
