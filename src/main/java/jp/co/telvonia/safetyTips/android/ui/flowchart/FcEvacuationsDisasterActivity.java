/*
 * Shows a disaster chooser. Five buttons (flood, landslide, tsunami, storm surge, eruption) each
 * put a disaster code from 1 to 5 as the int extra "Disaster" into one shared intent and open
 * FcEvacuationsDisasterDetailActivity. It extends BaseActivity rather than the flowchart base, so
 * it starts the screen with startActivity directly.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.ui.BaseActivity;

/**
 * 立ち退き時的なクラス
 *
 */
public class FcEvacuationsDisasterActivity extends BaseActivity
{
	/**
	 * Reused across clicks; each putExtra replaces the previous "Disaster" value before the
	 * launch.
	 */
	private Intent intent;

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fc_evacuations_disaster_top);

		intent = new Intent(this, FcEvacuationsDisasterDetailActivity.class);

		// 洪水
		findViewById(R.id.fcEvacuationsFlood).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The codes must match the branches in the detail screen: 1 is flood, 2 landslide,
				// 3 tsunami, 4 storm surge and 5 eruption.
				intent.putExtra("Disaster", 1);
				StartEvacuationsDisasterDetail();
			}
		});

		// 地滑り
		findViewById(R.id.fcEvacuationsLandslide).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				intent.putExtra("Disaster", 2);
				StartEvacuationsDisasterDetail();
			}
		});

		// 津波
		findViewById(R.id.fcEvacuationsTsunami).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				intent.putExtra("Disaster", 3);
				StartEvacuationsDisasterDetail();
			}
		});

		// 高潮
		findViewById(R.id.fcEvacuationsStormSurge).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				intent.putExtra("Disaster", 4);
				StartEvacuationsDisasterDetail();
			}
		});

		// 噴火
		findViewById(R.id.fcEvacuationsEruption).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				intent.putExtra("Disaster", 5);
				StartEvacuationsDisasterDetail();
			}
		});

		// ネパール語に対応する
		String cLang = Language.get(this);
		Button btn = (Button) findViewById(R.id.fcEvacuationsEruption);
		// The eruption button's text is shrunk to 16 only for Nepali; setTextSize(float) takes
		// scaled pixels, and other languages keep the layout's size.
		if (cLang.equals(Language.Nepali.getLang())) {
			btn.setTextSize(16);
		}
	}

	/**
	 *灾害详细信息
	 */
	private void StartEvacuationsDisasterDetail()
	{
		startActivity(intent);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

}
