/*
 * Shows every seismic intensity's explanation stacked in one scroll view, and scrolls to the one
 * picked on the list screen. onCreate puts an AboutSeismicIntensityFragment for each
 * IntensityExplanation into a fragment container. onStart reads the chosen index from the intent
 * extra. If the index is valid, it posts a scroll to that child of the linear layout, then logs
 * the screen view.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.IntensityExplanation;

/**
 * "本アプリにおける震度について" トップで選択された震度の詳細画面
 *
 */
public class AboutSeismicIntensityActivity extends BaseActivity {

    /**
     * Parallel to IntensityExplanation.values(): container i gets explanation i. The array needs
     * at least as many entries as the enum has values, or onCreate throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] fragmentIdList = {
            R.id.about_seismic_intensity_3_fragment,
            R.id.about_seismic_intensity_4_fragment,
            R.id.about_seismic_intensity_5m_fragment,
            R.id.about_seismic_intensity_5p_fragment,
            R.id.about_seismic_intensity_6m_fragment,
            R.id.about_seismic_intensity_6p_fragment,
            R.id.about_seismic_intensity_7_fragment };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_seismic_intensity);

        // Walks from the last enum value down to the first, and commits each replace as its own
        // transaction.
        for (int index = IntensityExplanation.values().length-1; 0 <= index; index--) {
            AboutSeismicIntensityFragment fragment = AboutSeismicIntensityFragment.newInstance(IntensityExplanation.values()[index]);
            getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(fragmentIdList[index], fragment).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // リストビューから選択された震度に対応するインデックスの取得
        int intensityIndex = getIntent().getIntExtra(getString(R.string.key_extra_intensity_index), -1);

        // 有効なインデックスの場合は、選択された震度の詳細にスクロールさせる
        if (availableIndex(intensityIndex)) {
            // The index is the row position sent by the list screen, or -1 when the extra is
            // missing. It is used below as a child index of the linear layout, so those children
            // must line up with the list rows.
            final ScrollView scrollview = ((ScrollView) findViewById(R.id.about_seismic_intensity_scrollview));

            // HACK レイアウト確定後にスクロールさせる
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // UIスレッド上でスクロール
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // The Handler is created on the main thread, so this runs on that thread after
                    // onStart returns. getChildAt returns null for an index the layout has no
                    // child for, so the layout needs a child at every valid index.
                    LinearLayout linearLayout = ((LinearLayout) findViewById(R.id.about_seismic_intensity_linearlayout));
                    View childView = linearLayout.getChildAt(intensityIndex);
                    // Scrolls vertically to the child's top offset within the linear layout. For
                    // example, a child whose top is 1200 px ends up at the top of the viewport.
                    scrollview.smoothScrollTo(0, childView.getTop());
                }
            });
        }

        sendScreenGoogleAnalytics(getString(R.string.ga_each_intensity));
    }

    private boolean availableIndex(int index) {
        // Valid indices run from 0 to values().length - 1. The -1 default for a missing extra
        // fails the first check, so no scroll happens.
        return index >= 0 && index < IntensityExplanation.values().length;
    }

}
