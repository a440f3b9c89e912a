/*
 * Shows the Nankai Trough earthquake explanation: a four-row table whose font sizes depend on the
 * stored language, a language-specific illustration and a link to its evacuation flowchart.
 * onCreate calls setLayout, then setEachLanguageImage, then wires the link. setLayout calls
 * setContentView itself, which replaces every view found before it, so the image and link lookups
 * must come after it. All table sizes are in dip and depend on the code from
 * settings.loadLanguage().
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcNankaiTroughEarthquakeActivity;
import jp.co.telvonia.safetyTips.android.util.LocalizedImage;

public class AboutNankaiTroughEarthquakeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_nankai_trough);

        setLayout();
        setEachLanguageImage();

        findViewById(R.id.toEvacuationFlowchartText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same intensity screen label and earthquake flowchart label as the
                // Hokkaido and intensity-introduction links. Only the target activity differs.
                sendEventGoogleAnalytics(getString(R.string.ga_about_intensity), settings.loadCountryEn(), getString(R.string.ga_flowchart_earthquake));
                switchActivity(FcNankaiTroughEarthquakeActivity.class);
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        sendScreenGoogleAnalytics(getString(R.string.ga_about_nankai_Earthquake));
    }

    private void setLayout() {
        // The lists below are built with List.of, which throws NullPointerException on a null
        // element. Every one of the eight cell ids must therefore exist in this layout.
        setContentView(R.layout.activity_about_nankai_trough);

        // 情報種別セルの文字サイズ設定
        List<TextView> typeCellList = List.of(
                findViewById(R.id.info_type_cell1),
                findViewById(R.id.info_type_cell2),
                findViewById(R.id.info_type_cell3),
                findViewById(R.id.info_type_cell4));

        // Type cells get 12 dip for Burmese and 13 dip for every other language, including codes
        // that match no Language value.
        float typeCellTextSize = settings.loadLanguage().equals(Language.Burmese.getLang()) ? 12.0f : 13.0f;
        typeCellList.forEach(cell -> cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, typeCellTextSize));

        // メインセルの文字サイズ設定
        List<TextView> mainCellList = List.of(
                findViewById(R.id.main_cell1),
                findViewById(R.id.main_cell2),
                findViewById(R.id.main_cell3),
                findViewById(R.id.main_cell4));

        float mainCellTextSize = getMainCellTextSize();
        mainCellList.forEach(cell -> cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mainCellTextSize));
    }

    /**
     * Maps the stored language to a main-cell size: 13 dip for Japanese and Portuguese; 12 dip for
     * English, Tagalog, Mongolian, Vietnamese, Indonesian, Khmer and Spanish; 10 dip for Burmese.
     * Any other code falls to 14 dip; for example, Thai matches no set and gets 14. Map.of has no
     * fixed iteration order, so findFirst is only well defined while each language is in one set.
     * Map.of and Set.of also throw IllegalArgumentException on duplicate keys or elements, so
     * listing a language twice fails at runtime.
     */
    private float getMainCellTextSize() {
        String language = settings.loadLanguage();
        Map<Float, Set<String>> textSet = Map.of(
                13.0f, Set.of(Language.Japanese.getLang(), Language.Portuguese.getLang()),
                12.0f, Set.of(Language.English.getLang(), Language.Tagalog.getLang(), Language.Mongolian.getLang(), Language.Vietnamese.getLang(), Language.Indonesian.getLang(), Language.Khmer.getLang(), Language.Spanish.getLang()),
                10.0f, Set.of(Language.Burmese.getLang())
        );

        // 言語に対応した文字サイズを返す。対応するものなければ標準サイズを返す.
        return textSet.entrySet().stream()
                .filter(entry -> entry.getValue().contains(language))
                .map(Map.Entry::getKey)
                .findFirst()
                .orElse(14.0f);
    }


    /**
     * Uses the same fifteen-slot language order as the Hokkaido screen's image call.
     */
    private void setEachLanguageImage() {
        ImageView image = (ImageView) findViewById(R.id.ImageView01);

        int resourceId = LocalizedImage.getResourceIdAllLang(this,
                R.drawable.about_nankai_image_1,
                R.drawable.about_nankai_image_1_ja,
                R.drawable.about_nankai_image_1_ko,
                R.drawable.about_nankai_image_1_zs,
                R.drawable.about_nankai_image_1_zt,
                R.drawable.about_nankai_image_1_vi,
                R.drawable.about_nankai_image_1_es,
                R.drawable.about_nankai_image_1_pt,
                R.drawable.about_nankai_image_1_th,
                R.drawable.about_nankai_image_1_in,
                R.drawable.about_nankai_image_1_tl,
                R.drawable.about_nankai_image_1_ne,
                R.drawable.about_nankai_image_1_km,
                R.drawable.about_nankai_image_1_my,
                R.drawable.about_nankai_image_1_mn);

        image.setImageResource(resourceId);
    }
}
