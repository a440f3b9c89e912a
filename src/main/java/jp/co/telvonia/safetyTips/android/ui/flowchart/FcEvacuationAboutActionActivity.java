/*
 * Shows six evacuation posters, each chosen for the user's language. Each poster view is filled
 * the same way: look the view up in the newly set layout, then give it the drawable that
 * getResourceIdAllLang picks from fifteen language variants. The screen has no buttons or
 * analytics.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;
import android.widget.ImageView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

/**
 * (通知された)立ち退き勧告、指示時的なクラス
 *
 */
public class FcEvacuationAboutActionActivity extends BaseFlowchartActivity
{

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls below, which search this layout; looked up
		// earlier, the views would be null and setImageResource would crash.
		setContentView(R.layout.activity_fc_about_evacuation_action);

		// ポスター画像の設定
		ImageView mImageView = (ImageView)findViewById(R.id.poster01);
		// The fifteen ids are passed by position, so the order here (en, jp, kr, cn, tw, vn, es,
		// pt, th, id, ph, np, kh, mm, mn) must match the helper's parameters. A wrong slot quietly
		// shows another language's poster.
		mImageView.setImageResource(
				LocalizedImage.getResourceIdAllLang(this,
						R.drawable.en_poster01,
						R.drawable.jp_poster01,
						R.drawable.kr_poster01,
						R.drawable.cn_poster01,
						R.drawable.tw_poster01,
						R.drawable.vn_poster01,
						R.drawable.es_poster01,
						R.drawable.pt_poster01,
						R.drawable.th_poster01,
						R.drawable.id_poster01,
						R.drawable.ph_poster01,
						R.drawable.np_poster01,
						R.drawable.kh_poster01,
						R.drawable.mm_poster01,
						R.drawable.mn_poster01));

		// The single local variable is reused for each poster; only the view id and the poster
		// number in the drawable names change from call to call.
		mImageView = (ImageView)findViewById(R.id.poster02);
		mImageView.setImageResource(
				LocalizedImage.getResourceIdAllLang(this,
						R.drawable.en_poster02,
						R.drawable.jp_poster02,
						R.drawable.kr_poster02,
						R.drawable.cn_poster02,
						R.drawable.tw_poster02,
						R.drawable.vn_poster02,
						R.drawable.es_poster02,
						R.drawable.pt_poster02,
						R.drawable.th_poster02,
						R.drawable.id_poster02,
						R.drawable.ph_poster02,
						R.drawable.np_poster02,
						R.drawable.kh_poster02,
						R.drawable.mm_poster02,
						R.drawable.mn_poster02));

		// Poster 3 keeps the same language order as posters 1 and 2.
		mImageView = (ImageView)findViewById(R.id.poster03);
		mImageView.setImageResource(
				LocalizedImage.getResourceIdAllLang(this,
						R.drawable.en_poster03,
						R.drawable.jp_poster03,
						R.drawable.kr_poster03,
						R.drawable.cn_poster03,
						R.drawable.tw_poster03,
						R.drawable.vn_poster03,
						R.drawable.es_poster03,
						R.drawable.pt_poster03,
						R.drawable.th_poster03,
						R.drawable.id_poster03,
						R.drawable.ph_poster03,
						R.drawable.np_poster03,
						R.drawable.kh_poster03,
						R.drawable.mm_poster03,
						R.drawable.mn_poster03));

		// A new language must be added to all six calls at the same position, or the posters will
		// disagree.
		mImageView = (ImageView)findViewById(R.id.poster04);
		mImageView.setImageResource(
				LocalizedImage.getResourceIdAllLang(this,
						R.drawable.en_poster04,
						R.drawable.jp_poster04,
						R.drawable.kr_poster04,
						R.drawable.cn_poster04,
						R.drawable.tw_poster04,
						R.drawable.vn_poster04,
						R.drawable.es_poster04,
						R.drawable.pt_poster04,
						R.drawable.th_poster04,
						R.drawable.id_poster04,
						R.drawable.ph_poster04,
						R.drawable.np_poster04,
						R.drawable.kh_poster04,
						R.drawable.mm_poster04,
						R.drawable.mn_poster04));

		mImageView = (ImageView)findViewById(R.id.poster05);
		mImageView.setImageResource(
				LocalizedImage.getResourceIdAllLang(this,
						R.drawable.en_poster05,
						R.drawable.jp_poster05,
						R.drawable.kr_poster05,
						R.drawable.cn_poster05,
						R.drawable.tw_poster05,
						R.drawable.vn_poster05,
						R.drawable.es_poster05,
						R.drawable.pt_poster05,
						R.drawable.th_poster05,
						R.drawable.id_poster05,
						R.drawable.ph_poster05,
						R.drawable.np_poster05,
						R.drawable.kh_poster05,
						R.drawable.mm_poster05,
						R.drawable.mn_poster05));

		// This is the last poster; the layout must provide poster01 through poster06 for all six
		// lookups to succeed.
		mImageView = (ImageView)findViewById(R.id.poster06);
		mImageView.setImageResource(
				LocalizedImage.getResourceIdAllLang(this,
						R.drawable.en_poster06,
						R.drawable.jp_poster06,
						R.drawable.kr_poster06,
						R.drawable.cn_poster06,
						R.drawable.tw_poster06,
						R.drawable.vn_poster06,
						R.drawable.es_poster06,
						R.drawable.pt_poster06,
						R.drawable.th_poster06,
						R.drawable.id_poster06,
						R.drawable.ph_poster06,
						R.drawable.np_poster06,
						R.drawable.kh_poster06,
						R.drawable.mm_poster06,
						R.drawable.mn_poster06));

	}

}
