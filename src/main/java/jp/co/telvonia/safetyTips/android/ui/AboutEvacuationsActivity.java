/*
 * Shows the evacuation explanation with a table image chosen for the app language, and links to
 * the evacuation flowchart. onCreate passes fifteen language-specific drawables to
 * LocalizedImage.getResourceIdAllLang and sets the returned one on the image view. It then wires
 * the flowchart link.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcEvacuationsActivity;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

public class AboutEvacuationsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_evacuations);

        ImageView image = (ImageView) findViewById(R.id.ImageView01);

        // The drawables must stay in the slot order getResourceIdAllLang expects. The Hokkaido and
        // Nankai screens pass their fifteen images in the same sequence, so a language added later
        // must take the same position in every call.
        int resourceId = LocalizedImage.getResourceIdAllLang(this,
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
                R.drawable.mn_table);

        image.setImageResource(resourceId);

        findViewById(R.id.toEvacuationFlowchartText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchActivity(FcEvacuationsActivity.class);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
