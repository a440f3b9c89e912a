/*
 * Shows up to seven lines of evacuation advice for one disaster, picked by the int extra
 * "Disaster". Each string array lines up by index with ids, so entry i goes into the view found by
 * ids[i]. Codes 1 to 4 fill all seven views, while code 5 fills six and hides the seventh.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.BaseActivity;

/**
 * 立ち退き時的なクラス
 *
 */
public class FcEvacuationsDisasterDetailActivity extends BaseActivity
{
	TextView[] textViews;
	/**
	 * These are seven view ids, and every seven-entry array below must keep the same order, so
	 * line i lands in textView(i+1).
	 */
	int[] ids = new int[] {
			R.id.textView1,
			R.id.textView2,
			R.id.textView3,
			R.id.textView4,
			R.id.textView5,
			R.id.textView6,
			R.id.textView7 };

	/**
	 *洪水
	 */
	int[] flood = new int[] {
		R.string.evacuations_flood_text_01,
		R.string.evacuations_flood_text_02,
		R.string.evacuations_flood_text_03,
		R.string.evacuations_flood_text_04,
		R.string.evacuations_flood_text_05,
		R.string.evacuations_flood_text_06,
		R.string.evacuations_flood_text_07,
	};

	/**
	 * 地滑
	 */
	int[] landslide = new int[] {
		R.string.evacuations_landslide_text_01,
		R.string.evacuations_landslide_text_02,
		R.string.evacuations_landslide_text_03,
		R.string.evacuations_landslide_text_04,
		R.string.evacuations_landslide_text_05,
		R.string.evacuations_landslide_text_06,
		R.string.evacuations_landslide_text_07,
	};

	/**
	 * 津波
	 */
	int[] tsunami = new int[] {
		R.string.evacuations_tsunami_text_01,
		R.string.evacuations_tsunami_text_02,
		R.string.evacuations_tsunami_text_03,
		R.string.evacuations_tsunami_text_04,
		R.string.evacuations_tsunami_text_05,
		R.string.evacuations_tsunami_text_06,
		R.string.evacuations_tsunami_text_07,
	};

	/**
	 * 高潮
	 */
	int[] stormsurge = new int[] {
		R.string.evacuations_stormsurge_text_01,
		R.string.evacuations_stormsurge_text_02,
		R.string.evacuations_stormsurge_text_03,
		R.string.evacuations_stormsurge_text_04,
		R.string.evacuations_stormsurge_text_05,
		R.string.evacuations_stormsurge_text_06,
		R.string.evacuations_stormsurge_text_07,
	};


	/**
	 * 噴火
	 */
	int[] volcano = new int[] {
		R.string.evacuations_volcanic_text_01,
		R.string.evacuations_volcanic_text_02,
		R.string.evacuations_volcanic_text_03,
		R.string.evacuations_volcanic_text_04,
		R.string.evacuations_volcanic_text_05,
		R.string.evacuations_volcanic_text_06,
	};

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fc_evacuations_disaster_detail);

        Bundle b = getIntent().getExtras();

        if(b!=null){

        	// getInt returns 0 when the key is missing, which matches no branch, so the views keep
        	// their layout text.
        	int disaster = b.getInt("Disaster");

        	textViews = new TextView[7];

            // The views are looked up once here, after setContentView, and shared by whichever
            // branch runs.
            for(int i=0;i<7;i++){
				textViews[i] = (TextView)findViewById(ids[i]);
			}

            // 洪水
            if(disaster == 1){
            	// Each branch copies its array element by element; the separate ifs never overlap,
            	// because disaster holds a single value.
            	for(int i=0;i<7;i++){
    				textViews[i].setText(flood[i]);
    			}
            }
            // 地滑り
            if(disaster == 2){
            	for(int i=0;i<7;i++){
    				textViews[i].setText(landslide[i]);
    			}
            }
            // 津波
            if(disaster == 3){
            	for(int i=0;i<7;i++){
    				textViews[i].setText(tsunami[i]);
    			}
            }
            // 高潮
            if(disaster == 4){
            	for(int i=0;i<7;i++){
    				textViews[i].setText(stormsurge[i]);
    			}
            }

            // 噴火
            if(disaster == 5){
            	// The volcano array has only six entries, so this loop stops at 6 and the unused
            	// seventh view is hidden rather than left showing its layout text.
            	for(int i=0;i<6;i++){
    				textViews[i].setText(volcano[i]);
    			}
            	textViews[6].setVisibility( View.GONE );
            }
        }
	}
}
