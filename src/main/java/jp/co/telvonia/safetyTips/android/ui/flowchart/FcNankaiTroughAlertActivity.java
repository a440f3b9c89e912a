/*
 * Nankai Trough temporary information (warning) page. onCreate inflates the layout and then fills
 * three image views, ImageView01 to ImageView03, with Nankai flowchart images 1, 2 and 3. For each
 * view, LocalizedImage.getResourceIdAllLang receives the base drawable followed by fourteen
 * language-suffixed variants and returns the one to show for the current language. Image 1 is the
 * same set the attention screen uses, so editing those drawables changes both screens.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;
import android.widget.ImageView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

/**
 * 南海トラフ地震臨時情報・警告
 */
public class FcNankaiTroughAlertActivity extends BaseFlowchartActivity {

	/**
	 * There are no buttons or analytics calls here; the page is static once the images are set,
	 * and it is reached from the Nankai Trough earthquake screen's alert button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate runs first, then the layout is inflated, then the images are set; this
		// order matches the other Nankai screens.
		super.onCreate(savedInstanceState);
		// The layout has to supply ImageView01, ImageView02 and ImageView03; if any id is absent,
		// findViewById returns null and setEachLanguageImage throws a NullPointerException when it
		// sets the image.
		setContentView(R.layout.activity_fc_nankai_trough_alert);
		
		// 言語毎に画像設定
		this.setEachLanguageImage();
	}
	
	/**
	 * 言語毎に画像設定
	 */
	private void setEachLanguageImage() {
		// 画像
		((ImageView)findViewById(R.id.ImageView01)).setImageResource(LocalizedImage.getResourceIdAllLang(this, 
				R.drawable.flow_chart_nankai_image_1,
				R.drawable.flow_chart_nankai_image_1_ja,
				R.drawable.flow_chart_nankai_image_1_ko,
				R.drawable.flow_chart_nankai_image_1_zs,
				R.drawable.flow_chart_nankai_image_1_zt,
                R.drawable.flow_chart_nankai_image_1_vi,
                R.drawable.flow_chart_nankai_image_1_es,
                R.drawable.flow_chart_nankai_image_1_pt,
                R.drawable.flow_chart_nankai_image_1_th,
                R.drawable.flow_chart_nankai_image_1_in,
                R.drawable.flow_chart_nankai_image_1_tl,
                R.drawable.flow_chart_nankai_image_1_ne,
                R.drawable.flow_chart_nankai_image_1_km,
				R.drawable.flow_chart_nankai_image_1_my,
				R.drawable.flow_chart_nankai_image_1_mn));
		((ImageView)findViewById(R.id.ImageView02)).setImageResource(LocalizedImage.getResourceIdAllLang(this, 
				R.drawable.flow_chart_nankai_image_2,
				R.drawable.flow_chart_nankai_image_2_ja,
				R.drawable.flow_chart_nankai_image_2_ko,
				R.drawable.flow_chart_nankai_image_2_zs,
				R.drawable.flow_chart_nankai_image_2_zt,
                R.drawable.flow_chart_nankai_image_2_vi,
                R.drawable.flow_chart_nankai_image_2_es,
                R.drawable.flow_chart_nankai_image_2_pt,
                R.drawable.flow_chart_nankai_image_2_th,
                R.drawable.flow_chart_nankai_image_2_in,
                R.drawable.flow_chart_nankai_image_2_tl,
                R.drawable.flow_chart_nankai_image_2_ne,
                R.drawable.flow_chart_nankai_image_2_km,
				R.drawable.flow_chart_nankai_image_2_my,
				R.drawable.flow_chart_nankai_image_2_mn));
		((ImageView)findViewById(R.id.ImageView03)).setImageResource(LocalizedImage.getResourceIdAllLang(this, 
				R.drawable.flow_chart_nankai_image_3,
				R.drawable.flow_chart_nankai_image_3_ja,
				R.drawable.flow_chart_nankai_image_3_ko,
				R.drawable.flow_chart_nankai_image_3_zs,
				R.drawable.flow_chart_nankai_image_3_zt,
                R.drawable.flow_chart_nankai_image_3_vi,
                R.drawable.flow_chart_nankai_image_3_es,
                R.drawable.flow_chart_nankai_image_3_pt,
                R.drawable.flow_chart_nankai_image_3_th,
                R.drawable.flow_chart_nankai_image_3_in,
                R.drawable.flow_chart_nankai_image_3_tl,
                R.drawable.flow_chart_nankai_image_3_ne,
                R.drawable.flow_chart_nankai_image_3_km,
				R.drawable.flow_chart_nankai_image_3_my,
				R.drawable.flow_chart_nankai_image_3_mn));
	}

}
