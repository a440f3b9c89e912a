/*
 * Hokkaido and Sanriku earthquake flowchart page. onCreate inflates the layout, then fills two
 * image views with the drawable that LocalizedImage.getResourceIdAllLang picks for the current
 * language from fifteen ids. It sets the link text to a fixed size and wires the link to log an
 * analytics event and open the detail screen. The helpers only work after setContentView, because
 * they look views up by id and call methods on the results.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.AboutHokkaidoSanrikuEarthquakeActivity;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

/**
 * 北海道・三陸地震
 */
public class FcHokkaidoSanrikuEarthquakeActivity extends BaseFlowchartActivity {

	/**
	 * setLayout sizes the link in dip units, so 15 stays fixed regardless of the system font
	 * scale, unlike sizes given in sp.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must stay ahead of setEachLanguageImage and setLayout: before a content view exists
		// findViewById returns null and the method calls on the cast results would throw
		// NullPointerException.
		setContentView(R.layout.activity_fc_hokkaido_sanriku_earthquake);
		
		// 言語毎に画像準備
		this.setEachLanguageImage();
		// レイアウト設定
		this.setLayout();

		// 詳しく見る
        findViewById(R.id.toAboutHokkaidoSanrikuLinkText).setOnClickListener(view -> {
            // The event carries this screen's analytics name, the country text loaded from the
            // inherited settings, and the target page's label, and it is sent before the switch so
            // the tap is recorded first.
            sendEventGoogleAnalytics(getString(R.string.ga_flowchart_hokkaido_sanriku), settings.loadCountryEn(), getString(R.string.ga_about_hokkaido_sanriku_Earthquake));
            switchActivity(AboutHokkaidoSanrikuEarthquakeActivity.class);
        });
	}
	
	/**
	 * リンク文字のサイズ設定
	 */
	private void setLayout() {
		((TextView)findViewById(R.id.toAboutHokkaidoSanrikuLinkText)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	}
	
	/**
	 * 言語毎に画像設定
	 */
	private void setEachLanguageImage() {
		// 画像
		((ImageView)findViewById(R.id.ImageView01)).setImageResource(LocalizedImage.getResourceIdAllLang(this, 
				R.drawable.flow_chart_hokkaido_image_1,
				R.drawable.flow_chart_hokkaido_image_1_ja,
				R.drawable.flow_chart_hokkaido_image_1_ko,
				R.drawable.flow_chart_hokkaido_image_1_zs,
				R.drawable.flow_chart_hokkaido_image_1_zt,
                R.drawable.flow_chart_hokkaido_image_1_vi,
                R.drawable.flow_chart_hokkaido_image_1_es,
                R.drawable.flow_chart_hokkaido_image_1_pt,
                R.drawable.flow_chart_hokkaido_image_1_th,
                R.drawable.flow_chart_hokkaido_image_1_in,
                R.drawable.flow_chart_hokkaido_image_1_tl,
                R.drawable.flow_chart_hokkaido_image_1_ne,
                R.drawable.flow_chart_hokkaido_image_1_km,
				R.drawable.flow_chart_hokkaido_image_1_my,
				R.drawable.flow_chart_hokkaido_image_1_mn));
		((ImageView)findViewById(R.id.ImageView02)).setImageResource(LocalizedImage.getResourceIdAllLang(this, 
				R.drawable.flow_chart_hokkaido_image_2,
				R.drawable.flow_chart_hokkaido_image_2_ja,
				R.drawable.flow_chart_hokkaido_image_2_ko,
				R.drawable.flow_chart_hokkaido_image_2_zs,
				R.drawable.flow_chart_hokkaido_image_2_zt,
                R.drawable.flow_chart_hokkaido_image_2_vi,
                R.drawable.flow_chart_hokkaido_image_2_es,
                R.drawable.flow_chart_hokkaido_image_2_pt,
                R.drawable.flow_chart_hokkaido_image_2_th,
                R.drawable.flow_chart_hokkaido_image_2_in,
                R.drawable.flow_chart_hokkaido_image_2_tl,
                R.drawable.flow_chart_hokkaido_image_2_ne,
                R.drawable.flow_chart_hokkaido_image_2_km,
				R.drawable.flow_chart_hokkaido_image_2_my,
				R.drawable.flow_chart_hokkaido_image_2_mn));
	}

}
