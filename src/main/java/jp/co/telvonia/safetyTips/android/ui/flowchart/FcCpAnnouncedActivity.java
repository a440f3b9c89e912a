/*
 * Menu screen of a flowchart that branches to four follow-up screens and resizes some text per app
 * language. onCreate sets the layout and attaches one click listener per button, each calling
 * switchActivity with the next screen. It then applies text sizes chosen by comparing
 * Language.get(this) with each Language's code. onStart reports a screen view to analytics. The
 * switchActivity override closes this screen only when the target is MainActivity.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.ui.BaseActivity;
import jp.co.telvonia.safetyTips.android.ui.MainActivity;

public class FcCpAnnouncedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_cp_announced);

        // Title and subtitle are found by the generic ids textView1 and textView2 of this layout.
        TextView mTittle =  (TextView)this.findViewById(R.id.textView1);
        findViewById(R.id.fcCpMissileWillFallToJapanButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchActivity(FcCpMissileWillFallToJapanActivity.class);
            }
        });

        TextView  mSubtitle =  (TextView)this.findViewById(R.id.textView2);
        // Same view that got a listener above, fetched again as a Button only to resize it.
        Button mFallToJapanBtn =  (Button)this.findViewById(R.id.fcCpMissileWillFallToJapanButton);

        // Read once and compared with equals; setTextSize(float) works in scaled pixels. Burmese
        // gets title 21, subtitle 15, button 15; Tagalog gets title 22 and button 17 with the
        // subtitle unchanged; any other code only sets the button to 18.
        final String LANG = Language.get(this);
        if (LANG.equals(Language.Burmese.getLang())) {
            mTittle.setTextSize(21);
            mSubtitle.setTextSize(15);
            mFallToJapanBtn.setTextSize(15);
        } else if (LANG.equals(Language.Tagalog.getLang())) {
            mTittle.setTextSize(22);
            mFallToJapanBtn.setTextSize(17);
        } else {
            mFallToJapanBtn.setTextSize(18);
        }

        findViewById(R.id.fcCpMissileFalledToJapanButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchActivity(FcCpMissileFalledToJapanActivity.class);
            }
        });
        Button falledToJapanButton = (Button)this.findViewById(R.id.fcCpMissileFalledToJapanButton);
        // Burmese gives 15; Thai, Tagalog and Nepali give 16; every other code gives 18.
        if (LANG.equals(Language.Burmese.getLang())) {
            falledToJapanButton.setTextSize(15);
        } else if (LANG.equals(Language.Thai.getLang())) {
            falledToJapanButton.setTextSize(16);
        } else if (LANG.equals(Language.Tagalog.getLang())) {
            falledToJapanButton.setTextSize(16);
        } else if (LANG.equals(Language.Nepali.getLang())) {
            falledToJapanButton.setTextSize(16);
        } else {
            falledToJapanButton.setTextSize(18);
        }


        findViewById(R.id.fcCpMissilePassedThroughJapanButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchActivity(FcCpMissilePassedThroughJapanActivity.class);
            }
        });

        Button passedThroughJapanButton = (Button)this.findViewById(R.id.fcCpMissilePassedThroughJapanButton);
        // There is no else branch, so languages other than Tagalog and Burmese keep the size from
        // the layout.
        if (LANG.equals(Language.Tagalog.getLang())) {
            passedThroughJapanButton.setTextSize(15);
        }  else if (LANG.equals(Language.Burmese.getLang())) {
            passedThroughJapanButton.setTextSize(15);
        }

        findViewById(R.id.fcCpOtherButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchActivity(FcCpOtherActivity.class);
            }
        });
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Runs on every start, so returning to this screen from a follow-up screen reports it
        // again.
        sendScreenGoogleAnalytics(getString(R.string.ga_flowchart_civil_protection));
    }


    @Override
    protected void switchActivity(Class<? extends Activity> clazz) {
        // The base switch runs first, then finish closes this screen; none of the buttons here
        // pass MainActivity, so only calls made elsewhere with that class close it.
        super.switchActivity(clazz);
        if (clazz == MainActivity.class) {
            finish();
        }
    }
}
