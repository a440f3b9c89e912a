/*
 * Shows evacuation-site sign images chosen by the current language setting, and reports the screen
 * to analytics on each start. Both helper methods look up ImageViews in the inflated layout. Each
 * passes five drawable ids to LocalizedImage.getResourceId, which returns the one to display, so
 * setContentView must run before the helpers.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

/**
 * 避難場所の標識について、言語設定に応じた画像を表示します。
 */
public class ShelterLogoInfoActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set first, because both helpers call findViewById on it.
		super.onCreate(savedInstanceState);
		// レイアウト設定
		setContentView(R.layout.activity_shelter_logo_info);

		// レイアウトにViewを追加する
		setEachLanguageImage();
		setEachLanguageImageView2();


	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every onStart, so returning to this screen from another one logs the screen
		// again, not only on first creation.
		sendScreenGoogleAnalytics(getString(R.string.ga_evacuation_area_signs));
	}

	/**
	 * 各言語別に表を表示する。
	 */
	private void setEachLanguageImage() {
		{
			ImageView imageView = (ImageView) findViewById(R.id.shelter_logo_info_ja_img1); // ImageViewを取得
			// 言語設定に応じて画面イメージを変更する
			imageView.setImageResource(LocalizedImage.getResourceId(this, R.drawable.shelter_logo_info_list_35_01_e, R.drawable.shelter_logo_info_list_ja, R.drawable.shelter_logo_info_list_35_01_k,R.drawable.shelter_logo_info_list_35_01_c_01,R.drawable.shelter_logo_info_list_35_01_c_02));
			// Forces this view to draw with a software layer instead of hardware acceleration. The
			// next lookup finds the same view id, so this layer setting still applies to the image
			// set there.
			imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			ImageView shelterLogoInfoJaImg1 = (ImageView)findViewById(R.id.shelter_logo_info_ja_img1);
			shelterLogoInfoJaImg1.setImageResource(LocalizedImage.getResourceId(this, R.drawable.shelter_logo_info_list_35_01_e, R.drawable.shelter_logo_info_list_ja, R.drawable.shelter_logo_info_list_35_01_k, R.drawable.shelter_logo_info_list_35_01_c_01, R.drawable.shelter_logo_info_list_35_01_c_02));
		}
	}

	/**
	 * 各言語別の避難場所標識画像2の表を表示する
	 */
	private void setEachLanguageImageView2() {
		// 言語設定に応じて画面イメージを変更する
		ImageView shelterLogoInfoJaImg2 = (ImageView) findViewById(R.id.shelter_logo_info_ja_img2); // ImageViewを取得
		// The five candidates are passed in the same order as in setEachLanguageImage;
		// LocalizedImage picks one of them by the language setting.
		shelterLogoInfoJaImg2.setImageResource(LocalizedImage.getResourceId(this, R.drawable.shelter_logo_info_35_02_e, R.drawable.shelter_logo_info_35_02_j, R.drawable.shelter_logo_info_35_02_k, R.drawable.shelter_logo_info_35_02_c_01, R.drawable.shelter_logo_info_35_02_c_02));
		// This looks up the same view id as shelterLogoInfoJaImg2, so both lines set the same
		// ImageView.
		ImageView shelterLogoInfoJaImg2Touch = (ImageView) findViewById(R.id.shelter_logo_info_ja_img2);
		shelterLogoInfoJaImg2Touch.setImageResource(LocalizedImage.getResourceId(this, R.drawable.shelter_logo_info_35_02_e, R.drawable.shelter_logo_info_35_02_j, R.drawable.shelter_logo_info_35_02_k, R.drawable.shelter_logo_info_35_02_c_01, R.drawable.shelter_logo_info_35_02_c_02));
	}

}
