/*
 * Major tsunami warning page; it inflates its own layout and then sets ImageView02 to the
 * localized tsunami warnings image via LocalizedImage.getResourceId.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;
import android.widget.ImageView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

/**
 * 大津波警報
 */
public class FcTsunamiMajorWarningActivity extends BaseFlowchartActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getResourceId takes five ids, far fewer than getResourceIdAllLang's fifteen, and the
		// choice among them is made inside LocalizedImage.
		setContentView(R.layout.activity_fc_tsunami_major_warning);
		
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
