/*
 * Nankai Trough temporary information (attention) page. onCreate inflates the layout and sets two
 * localized images: ImageView01 gets Nankai image 1 and ImageView02 gets image 4. Each is chosen
 * by LocalizedImage.getResourceIdAllLang from a base drawable plus fourteen language variants.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;
import android.widget.ImageView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

/**
 * 南海トラフ地震臨時情報・注意
 */
public class FcNankaiTroughAttentionActivity extends BaseFlowchartActivity {

	/**
	 * Image 1 is shared with the alert screen, while image 4 is used only here, so the two pages
	 * differ from their second picture on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base setup runs before the layout is inflated.
		super.onCreate(savedInstanceState);
		// setContentView must precede setEachLanguageImage, which looks up ImageView01 and
		// ImageView02 by id and calls setImageResource on them without a null check.
		setContentView(R.layout.activity_fc_nankai_trough_attention);
		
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
				R.drawable.flow_chart_nankai_image_4,
				R.drawable.flow_chart_nankai_image_4_ja,
				R.drawable.flow_chart_nankai_image_4_ko,
				R.drawable.flow_chart_nankai_image_4_zs,
				R.drawable.flow_chart_nankai_image_4_zt,
                R.drawable.flow_chart_nankai_image_4_vi,
                R.drawable.flow_chart_nankai_image_4_es,
                R.drawable.flow_chart_nankai_image_4_pt,
                R.drawable.flow_chart_nankai_image_4_th,
                R.drawable.flow_chart_nankai_image_4_in,
                R.drawable.flow_chart_nankai_image_4_tl,
                R.drawable.flow_chart_nankai_image_4_ne,
                R.drawable.flow_chart_nankai_image_4_km,
				R.drawable.flow_chart_nankai_image_4_my,
				R.drawable.flow_chart_nankai_image_4_mn));
	}

}
