/*
 * Shows the detail screen for one evacuation level, chosen by the String extra "Level". For "3",
 * "4" or "5" it fills the first two text views with that level's strings, shows the localized
 * table image, and places a red arrow over it at an offset set per level. Level 5 shows the third
 * text view; the other levels show the fourth, with a shared text, instead. With no extras the
 * layout stays as inflated.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

public class FcEvacuationLevelActivity extends BaseFlowchartActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fc_evacuation_level);

		// 対象のイメージの1にあたるテキストビューを取得
		TextView[] mTextViews = new TextView[4];
		// These ids line up by index with mTextViews (textViewIds[i] fills mTextViews[i]), so the
		// lookup loop relies on both having four entries.
		int[] textViewIds = new int[]{
				R.id.textView1,
				R.id.textView2,
				R.id.textView3,
				R.id.textView4};

		// イメージビュー
		ImageView mImageView_1 = (ImageView)findViewById(R.id.imageView1);
		ImageView mImageView_2 = (ImageView)findViewById(R.id.imageView2);

		Bundle b = getIntent().getExtras();

		// Without extras nothing is set, and the text views are not even looked up.
		if (b != null)
		{
			// Level is compared as a string with equals, so the extra must be put as a String such
			// as "3". Any other value takes the else branch, which hides the third view and shows
			// the fourth, but sets no level text, table or arrow.
			String level = b.getString("Level");

			// テキストビューを設定
			for (int i = 0; i < 4; i++)
			{
				mTextViews[i] = (TextView)findViewById(textViewIds[i]);
			}

			if (level.equals("5"))
			{
				mTextViews[0].setText(R.string.evacuation_level5_text_01);
				mTextViews[1].setText(R.string.evacuation_level5_text_02);
				mTextViews[2].setVisibility( View.VISIBLE );
				mTextViews[2].setText(R.string.evacuation_level5_text_03);
				mTextViews[3].setVisibility( View.GONE );

				mImageView_1.setImageResource(
						LocalizedImage.getResourceIdAllLang( this,
								R.drawable.en_table,
								R.drawable.jp_table,
								R.drawable.kr_table,
								R.drawable.cn_table,
								R.drawable.tw_table,
								R.drawable.vn_table,
								R.drawable.es_table,
								R.drawable.pt_table,
								R.drawable.th_table,
								R.drawable.id_table_0719,
								R.drawable.ph_table,
								R.drawable.np_table,
								R.drawable.kh_table,
								R.drawable.mm_table,
								R.drawable.mn_table));

				mImageView_2.setVisibility(View.VISIBLE);
				mImageView_2.setImageResource(R.drawable.red_arrow);
				// The arrow's vertical position is the table's top minus an offset set per level:
				// 550 for level 5, 350 for level 4 and 210 for level 3, so level 5's arrow sits
				// highest.
				mImageView_2.setY(mImageView_1.getTop() - 550);
			}
			else
			{
				mTextViews[2].setVisibility( View.GONE );
				mTextViews[3].setVisibility( View.VISIBLE );
				mTextViews[3].setText(R.string.evacuation_level_text_03);

				if (level.equals("3"))
				{
					mTextViews[0].setText(R.string.evacuation_level3_text_01);
					mTextViews[1].setText(R.string.evacuation_level3_text_02);

					mImageView_1.setImageResource(
							LocalizedImage.getResourceIdAllLang(this,
									R.drawable.en_table,
									R.drawable.jp_table,
									R.drawable.kr_table,
									R.drawable.cn_table,
									R.drawable.tw_table,
									R.drawable.vn_table,
									R.drawable.es_table,
									R.drawable.pt_table,
									R.drawable.th_table,
									R.drawable.id_table_0719,
									R.drawable.ph_table,
									R.drawable.np_table,
									R.drawable.kh_table,
									R.drawable.mm_table,
									R.drawable.mn_table));

					mImageView_2.setVisibility(View.VISIBLE);
					mImageView_2.setImageResource(R.drawable.red_arrow);
					mImageView_2.setY(mImageView_1.getTop() - 210);
				}
				else if (level.equals("4"))
				{
					mImageView_1.setImageResource(
							LocalizedImage.getResourceIdAllLang(this,
									R.drawable.en_table,
									R.drawable.jp_table,
									R.drawable.kr_table,
									R.drawable.cn_table,
									R.drawable.tw_table,
									R.drawable.vn_table,
									R.drawable.es_table,
									R.drawable.pt_table,
									R.drawable.th_table,
									R.drawable.id_table_0719,
									R.drawable.ph_table,
									R.drawable.np_table,
									R.drawable.kh_table,
									R.drawable.mm_table,
									R.drawable.mn_table));

					mImageView_2.setVisibility(View.VISIBLE);
					mImageView_2.setImageResource(R.drawable.red_arrow);
					mImageView_2.setY(mImageView_1.getTop() - 350);

					mTextViews[0].setText(R.string.evacuation_level4_text_01);
					mTextViews[1].setText(R.string.evacuation_level4_text_02);
				}
			}
		}
	}
}
