/*
 * Weather advisory page; onCreate inflates the layout and sets ImageView02 to the weather warnings
 * image that LocalizedImage.getResourceId picks from five drawables.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;
import android.widget.ImageView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

/**
 * 天気注意報
 */
public class FcWeatherAdvisoryActivity extends BaseFlowchartActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The emergency warning page uses the same five drawables, so edits to them show on both.
		setContentView(R.layout.activity_fc_weather_advisory);
		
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
