/*
 * Nankai Trough hub page that routes to four announcement screens (under analysis, warning,
 * attention, analysis complete) through buttons. It resizes three button labels for Burmese and
 * links to a detail page after logging an analytics event; onStart records a screen view.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.ui.AboutNankaiTroughEarthquakeActivity;

/**
 * 南海トラフ地震に関連する情報が発表されたとき
 */
public class FcNankaiTroughEarthquakeActivity extends BaseFlowchartActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fc_nankai_trough_earthquake);

		// レイアウト設定
		this.setLayout();

		findViewById(R.id.fcNankaiTroughUnderAnalysisButton).setOnClickListener(
		        _view -> switchActivity(FcNankaiTroughUnderAnalysisActivity.class));
		findViewById(R.id.fcNankaiTroughAlertButton).setOnClickListener(
		        _view -> switchActivity(FcNankaiTroughAlertActivity.class));
		findViewById(R.id.fcNankaiTroughAttentionButton).setOnClickListener(
		        _view -> switchActivity(FcNankaiTroughAttentionActivity.class));
		findViewById(R.id.fcNankaiTroughAnalysisCompleteButton).setOnClickListener(
		        _view -> switchActivity(FcNankaiTroughAnalysisCompleteActivity.class));

		// ビルマ語の場合のみ、ボタンの文字サイズを変更する
		Button alertButton = findViewById(R.id.fcNankaiTroughAlertButton);
		// The under-analysis button is not among these, so its size never changes.
		Button attentionButton = findViewById(R.id.fcNankaiTroughAttentionButton);
		Button analysisCompleteButton = findViewById(R.id.fcNankaiTroughAnalysisCompleteButton);
		// Language.get(this) is compared with Burmese's getLang() value; for any other language
		// the layout's own sizes stay. setTextSize(float) uses sp, so, for example, the alert
		// label becomes 15sp and still scales with the system font.
		if (Language.get(this).equals(Language.Burmese.getLang())) {
			alertButton.setTextSize(15f);
			attentionButton.setTextSize(14f);
			analysisCompleteButton.setTextSize(17f);
		}

		// 詳しく見る
        findViewById(R.id.toAboutNankaiTroughLinkText).setOnClickListener(view -> {
            // Logs this screen's analytics name, the country text from the inherited settings and
            // the detail page label before switching.
            sendEventGoogleAnalytics(getString(R.string.ga_flowchart_nankai_trough), settings.loadCountryEn(), getString(R.string.ga_about_nankai_Earthquake));
            switchActivity(AboutNankaiTroughEarthquakeActivity.class);
        });
	}
	
	/**
	 * リンク文字のサイズ設定
	 */
	private void setLayout() {
		((TextView)findViewById(R.id.toAboutNankaiTroughLinkText)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	}

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_flowchart_nankai_trough));
    }

}
