/*
 * Tsunami entry page with three buttons leading to the advisory, warning and major warning pages,
 * each via switchActivity; it also localizes ImageView02 and logs a screen view in onStart.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;
import android.widget.ImageView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

/**
 * 津波警報が発表されたとき
 */
public class FcTsunamiWarningAnnouncedActivity extends BaseFlowchartActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated before the buttons and image are looked up, since findViewById
		// returns null until then.
		setContentView(R.layout.activity_fc_tsunami_warning_announced);
		
		// ボタン
        findViewById(R.id.fc_tsunami_warning_announced_advisory_button).setOnClickListener(
                _view -> switchActivity(FcTsunamiAdvisoryActivity.class));
        findViewById(R.id.fc_tsunami_warning_announced_warning_button).setOnClickListener(
                _view -> switchActivity(FcTsunamiWarningActivity.class));
        findViewById(R.id.fc_tsunami_warning_announced_major_warning_button).setOnClickListener(
                _view -> switchActivity(FcTsunamiMajorWarningActivity.class));
		
		// 言語毎に画像設定
		this.setEachLanguageImage();
	}
	
	/**
	 * 言語毎に画像設定
	 */
	private void setEachLanguageImage() {
		// 画像
		((ImageView)findViewById(R.id.ImageView02)).setImageResource(LocalizedImage.getResourceId(this, 
				R.drawable.about_tsunami_warnings_en,
				R.drawable.about_tsunami_warnings_ja,
				R.drawable.about_tsunami_warnings_ko,
				R.drawable.about_tsunami_warnings_cn,
				R.drawable.about_tsunami_warnings_tw));
	}

    /**
     * onStart runs each time the page becomes visible, including on return from a child page, so
     * the screen view can be logged more than once per instance.
     */
    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_flowchart_tsunami));
    }
}
