/*
 * Shows an evacuation-advice menu with three buttons for levels 3, 4 and 5. Each button writes its
 * level into one shared intent and starts FcEvacuationLevelActivity with it.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jp.co.telvonia.safetyTips.android.R;

/**
 * 火山噴火発生時 > 避難勧告発令時、とった行動クラス
 *
 */
public class FcEvacuationsActivity extends BaseFlowchartActivity
{
	/**
	 * Created once in onCreate and reused by every click; putExtra overwrites "Level", so each
	 * launch carries only the value of the button just pressed.
	 */
	private Intent intent;

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fc_evacuations_annnounced);

		// Targets the level detail screen, which reads "Level" with getString, so the values below
		// are Strings.
		intent = new Intent(this, FcEvacuationLevelActivity.class);

		findViewById(R.id.fcEvacuationLevel3).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				intent.putExtra("Level", "3");
				StartEvacuationLevelDetail();
			}
		});

		findViewById(R.id.fcEvacuationLevel4).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				intent.putExtra("Level", "4");
				StartEvacuationLevelDetail();
			}
		});

		findViewById(R.id.fcEvacuationLevel5).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				intent.putExtra("Level", "5");
				StartEvacuationLevelDetail();
			}
		});
	}

	/**
	 * 避難レベルの詳細画面に遷移する
	 */
	private void StartEvacuationLevelDetail()
	{
		startActivity(intent);
	}


	@Override
	protected void onStart()
	{
		// Unlike some sibling screens, this onStart sends no analytics screen.
		super.onStart();
	}

}
