/*
 * Push-opened tsunami screen that shows a fixed layout and replaces its warning image with one
 * picked by language. A screen view is reported on each start. Switching to another screen through
 * switchActivity finishes this one.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

public class PushTsunamiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_tsunami);
		// Runs after setContentView, because the image view it looks up belongs to that layout.
		setEachLanguageImage();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// googleAnalytics
		sendScreenGoogleAnalytics(getString(R.string.ga_push_tsunami));
	}

	@Override
	protected void switchActivity(Class<? extends Activity> next) {
		super.switchActivity(next);
		finish();
	}

	/**
	 * Passes five language variants of the tsunami-warning drawable (en, ja, ko, cn, tw) to
	 * LocalizedImage.getResourceId, which returns the one to show.
	 */
	private void setEachLanguageImage(){
	    ImageView alertImg = (ImageView) findViewById(R.id.push_tsunami_alart_img3);
	    alertImg.setImageResource(LocalizedImage.getResourceId(this, R.drawable.about_tsunami_warnings_en, R.drawable.about_tsunami_warnings_ja, R.drawable.about_tsunami_warnings_ko, R.drawable.about_tsunami_warnings_cn, R.drawable.about_tsunami_warnings_tw));
	    alertImg = (ImageView) findViewById(R.id.push_tsunami_alart_img3);
	    alertImg.setImageResource(LocalizedImage.getResourceId(this, R.drawable.about_tsunami_warnings_en, R.drawable.about_tsunami_warnings_ja, R.drawable.about_tsunami_warnings_ko, R.drawable.about_tsunami_warnings_cn, R.drawable.about_tsunami_warnings_tw));
	}
}
