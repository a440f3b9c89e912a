/*
 * Tsunami warning page, reached from the announced-tsunami screen; onCreate inflates its layout,
 * then sets ImageView02 to the tsunami warnings image that LocalizedImage.getResourceId picks.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;
import android.widget.ImageView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

/**
 * 津波警報
 */
public class FcTsunamiWarningActivity extends BaseFlowchartActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain ImageView02, or setEachLanguageImage throws a
		// NullPointerException after findViewById returns null.
		setContentView(R.layout.activity_fc_tsunami_warning);
		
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

}
