/*
 * Weather emergency warning page: after inflating its layout, onCreate sets ImageView02 to the
 * localized weather warnings image chosen by LocalizedImage.getResourceId.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;
import android.widget.ImageView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

/**
 * 天気「特別警報」
 */
public class FcWeatherEmergencyWarningActivity extends BaseFlowchartActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// There are no buttons or analytics calls here; apart from the layout, this page is
		// identical to the weather advisory page.
		setContentView(R.layout.activity_fc_weather_emergency_warning);
		
		// 言語毎に画像設定
		this.setEachLanguageImage();
	}
	
	/**
	 * 言語毎に画像設定
	 */
	private void setEachLanguageImage() {
		// 画像
		((ImageView)findViewById(R.id.ImageView02)).setImageResource(LocalizedImage.getResourceId(this, 
				R.drawable.about_weather_warnings_en,
				R.drawable.about_weather_warnings_ja,
				R.drawable.about_weather_warnings_ko,
				R.drawable.about_weather_warnings_cn,
				R.drawable.about_weather_warnings_tw));
	}

}
