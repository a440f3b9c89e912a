/*
 * Runs the screen shown when a volcanic eruption warning is out. Two buttons lead to the
 * encountering and ash-spewing advice screens, and the warning-level picture is set to the variant
 * for the user's language. The layout must be set before the listeners and the image code run,
 * because both look their views up in it. Analytics are sent from onStart.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

/**
 * 噴火警報発表時のクラス
 */
public class FcEruptionWarningAnnouncedActivity extends BaseFlowchartActivity
{

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fc_eruption_warning_announced);

		// findViewById returns null if the layout lacks this id, so the button ids here must stay
		// in step with the layout.
		findViewById(R.id.fcEruptionWarningAnnouncedEncounteringButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switchActivity(FcEruptionEncounteringActivity.class);
			}
		});

		findViewById(R.id.fcEruptionWarningAnnouncedSpewingButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switchActivity(FcEruptionAshSpewingActivity.class);
			}
		});

		// 言語ごとの画像処理
		setEachLanguageImage();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		sendScreenGoogleAnalytics(getString(R.string.ga_flowchart_volcanic));
	}

	/**
	 * 言語ごとの画像処理
	 */
	private void setEachLanguageImage()
	{
		// 噴火警戒レベルの画像
		ImageView mImageView = (ImageView)findViewById(R.id.ImageView02);
		// Five drawable variants go to getResourceId in a fixed positional order, and the helper's
		// returned id is what the view shows.
		mImageView.setImageResource(
				LocalizedImage.getResourceId(this,
						R.drawable.about_volcanic_warnings_level_en,
						R.drawable.about_volcanic_warnings_level_ja,
						R.drawable.about_volcanic_warnings_level_ko,
						R.drawable.about_volcanic_warnings_level_cn,
						R.drawable.about_volcanic_warnings_level_tw));

		mImageView = (ImageView)findViewById(R.id.ImageView02);
		mImageView.setImageResource(
				LocalizedImage.getResourceId(this,
						R.drawable.about_volcanic_warnings_level_en,
						R.drawable.about_volcanic_warnings_level_ja,
						R.drawable.about_volcanic_warnings_level_ko,
						R.drawable.about_volcanic_warnings_level_cn,
						R.drawable.about_volcanic_warnings_level_tw));
	}
}
