/*
 * Drives each about screen under Robolectric, first in English and then in Japanese. For every
 * screen it checks that each listed image comes from the drawable for the current language, and
 * that tapping each listed link starts the expected activity or a WebViewActivity with the
 * expected URL. The SCREENS table supplies all of this, and the language is written to preferences
 * before any screen of that pass is built. A second test goes from the seismic intensity
 * introduction to the intensity list and then to the detail screen. It uses the intents the
 * screens start themselves, and checks the row order, the index extra and the detail's scroll
 * position.
 */
package jp.co.telvonia.safetyTips.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;
import jp.co.telvonia.safetyTips.android.model.IntensityExplanation;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcCpAnnouncedActivity;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcEarthquakeOccurredActivity;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcEruptionWarningAnnouncedActivity;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcEvacuationsActivity;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcHeatStrokeWarningAnnouncedActivity;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcHokkaidoSanrikuEarthquakeActivity;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcNankaiTroughEarthquakeActivity;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcTsunamiWarningAnnouncedActivity;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcWeatherWarningAnnouncedActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {

    /**
     * Per screen: its class; its images as (view, English drawable, Japanese drawable) triples;
     * then its links as (view, target class, or the url a web view gets).
     */
    private static final Object[][] SCREENS = {
            {AboutSeismicIntensityIntroductionActivity.class, new int[0],
                    R.id.toAboutSeismicIntensityButton, AboutSeismicIntensityListActivity.class,
                    R.id.toEvacuationFlowchartText, FcEarthquakeOccurredActivity.class},
            {AboutNankaiTroughEarthquakeActivity.class,
                    new int[]{R.id.ImageView01, R.drawable.about_nankai_image_1, R.drawable.about_nankai_image_1_ja},
                    R.id.toEvacuationFlowchartText, FcNankaiTroughEarthquakeActivity.class},
            {AboutHokkaidoSanrikuEarthquakeActivity.class,
                    new int[]{R.id.ImageView01, R.drawable.about_hokkaido_image_1, R.drawable.about_hokkaido_image_1_ja},
                    R.id.toEvacuationFlowchartText, FcHokkaidoSanrikuEarthquakeActivity.class},
            {AboutTsunamiWarningsActivity.class,
                    new int[]{R.id.ImageView02, R.drawable.about_tsunami_warnings_en, R.drawable.about_tsunami_warnings_ja},
                    R.id.toTsunamiWarningsFlowchartText, FcTsunamiWarningAnnouncedActivity.class},
            {AboutCivilProtectionActivity.class, new int[0],
                    R.id.toCivilProtectionFlowChartText, FcCpAnnouncedActivity.class},
            {AboutEvacuationsActivity.class,
                    new int[]{R.id.ImageView01, R.drawable.en_table, R.drawable.jp_table},
                    R.id.toEvacuationFlowchartText, FcEvacuationsActivity.class},
            {AboutWeatherWarningsActivity.class,
                    new int[]{R.id.ImageView01, R.drawable.about_weather_warnings_en, R.drawable.about_weather_warnings_ja},
                    R.id.toWeatherWarningsFlowchartText, FcWeatherWarningAnnouncedActivity.class},
            {AboutVolcanicWarningsActivity.class,
                    new int[]{R.id.ImageView01, R.drawable.about_volcanic_warnings_17_eruption_en, R.drawable.about_volcanic_warnings_17_eruption,
                            R.id.ImageView02, R.drawable.about_volcanic_warnings_level_en, R.drawable.about_volcanic_warnings_level_ja,
                            R.id.ImageView03, R.drawable.about_volcanic_warnings_countermeasures_en, R.drawable.about_volcanic_warnings_countermeasures_ja},
                    R.id.toJmaWebPageText, R.string.url_jma_eruption_warning,
                    R.id.toVolcanicWarningsFlowchartText, FcEruptionWarningAnnouncedActivity.class},
            {AboutHeatIllnessActivity.class, new int[0],
                    R.id.toHeatIllnessFirstAidText, FaHeatstrokeActivity.class,
                    R.id.toHeatIllnessFlowChartText, FcHeatStrokeWarningAnnouncedActivity.class},
            {AboutHeatIndexActivity.class,
                    new int[]{R.id.ImageView01, R.drawable.about_heat_stroke_en, R.drawable.about_heat_stroke_ja},
                    R.id.toHeatStrokeFlowChartText, FcHeatStrokeWarningAnnouncedActivity.class},
            {AboutLargeFireActivity.class, new int[0],
                    R.id.toEmergencyPhoneNumberListText, EmergencyContactListActivity.class,
                    R.id.toEvacuationText, AboutEvacuationsActivity.class,
                    R.id.toShelterLogoInfo, ShelterLogoInfoActivity.class},
            {ShelterLogoInfoActivity.class,
                    new int[]{R.id.shelter_logo_info_ja_img1, R.drawable.shelter_logo_info_list_35_01_e, R.drawable.shelter_logo_info_list_ja,
                            R.id.shelter_logo_info_ja_img2, R.drawable.shelter_logo_info_35_02_e, R.drawable.shelter_logo_info_35_02_j}},
    };

    /**
     * Index 0 of every SCREENS row is cast unchecked to an Activity class, which is why the
     * warning is suppressed. The whole table is walked once per language, so each screen is built
     * twice.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void eachScreenShowsTheImagesOfTheLanguageAndItsLinksOpenTheirScreens() {
        // A registered user with country US exists before any screen is built, so the screens open
        // without going through registration.
        TestSupport.registeredUser("US");
        for (String language : new String[]{"en", "ja"}) {
            // commit() writes the language synchronously, so every activity built after it in this
            // pass sees it. English runs first, then Japanese.
            TestSupport.prefs().edit().putString(TestSupport.context().getString(R.string.key_language), language).commit();
            for (Object[] screen : SCREENS) {
                // setup() takes the activity through create, start and resume, so its views and
                // click listeners exist before they are looked up.
                Activity about = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
                TestSupport.assertEndClearOfTopButton(about);
                int[] images = (int[]) screen[1];
                // The array holds triples, so i steps by 3: i is the view id, i + 1 the English
                // drawable and i + 2 the Japanese one. For the volcanic warnings screen the array
                // has 9 entries and i takes the values 0, 3 and 6. Rows with new int[0] skip this
                // loop.
                for (int i = 0; i < images.length; i += 3) {
                    ImageView image = about.findViewById(images[i]);
                    // The message names the class and the language, so a failure shows which pair
                    // broke. getCreatedFromResId gives the resource the shown drawable was loaded
                    // from.
                    assertEquals(screen[0] + " " + language, images[language.equals("en") ? i + 1 : i + 2],
                            shadowOf(image.getDrawable()).getCreatedFromResId());
                }
                // Links start at index 2 and come in pairs of view id and target. A row of length
                // 2 (ShelterLogoInfoActivity) checks no links; the large fire row, of length 8,
                // checks three.
                for (int i = 2; i < screen.length; i += 2) {
                    about.findViewById((Integer) screen[i]).performClick();
                    // getNextStartedActivity removes the intent the click just started, so each
                    // link is checked against its own intent and not an earlier one.
                    Intent intent = shadowOf(about).getNextStartedActivity();
                    // An Integer target is a string resource holding a URL, so the link must open
                    // WebViewActivity with that text in the url extra. A Class target is the
                    // activity the link must start directly.
                    if (screen[i + 1] instanceof Integer) {
                        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
                        assertEquals(about.getString((Integer) screen[i + 1]), intent.getStringExtra("url"));
                    } else {
                        assertEquals(((Class<?>) screen[i + 1]).getName(), intent.getComponent().getClassName());
                    }
                }
            }
        }
    }

    /**
     * Each screen is built from the intent the previous one started, so the extras passed between
     * the three screens are the ones the app sets.
     */
    @Test
    public void intensityListOpensTheDetailScrolledToTheChosenIntensity() {
        TestSupport.registeredUser("US");
        AboutSeismicIntensityIntroductionActivity intro =
                Robolectric.buildActivity(AboutSeismicIntensityIntroductionActivity.class).setup().get();
        intro.findViewById(R.id.toAboutSeismicIntensityButton).performClick();
        AboutSeismicIntensityListActivity list = Robolectric.buildActivity(AboutSeismicIntensityListActivity.class,
                shadowOf(intro).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.select_intensity_list_view);
        IntensityExplanation[] values = IntensityExplanation.values();
        // The list has exactly one row per IntensityExplanation constant, with no headers or extra
        // rows.
        assertEquals(values.length, rows.getCount());
        // Row i maps to constant length - 1 - i. With n constants, row 0 shows values[n - 1] and
        // row n - 1 shows values[0].
        for (int i = 0; i < values.length; i++) {
            // strongest first
            assertEquals(list.getString(values[values.length - 1 - i].getTitleId()), rows.getItemAtPosition(i));
        }
        // Tapping row 2 must pass 2, the row position and not the enum ordinal, under
        // key_extra_intensity_index. The -1 default shows up if the extra is missing.
        Intent intent = PreparationTest.clickRow(list, R.id.select_intensity_list_view, 2);
        assertEquals(2, intent.getIntExtra(list.getString(R.string.key_extra_intensity_index), -1));

        AboutSeismicIntensityActivity detail = Robolectric.buildActivity(AboutSeismicIntensityActivity.class, intent).setup().get();
        LinearLayout children = detail.findViewById(R.id.about_seismic_intensity_linearlayout);
        // The detail has one child per constant, in the same order as the list, so child 2 belongs
        // to the row tapped above.
        for (int i = 0; i < values.length; i++) {
            TextView text = children.getChildAt(i).findViewById(R.id.about_intensity_text);
            assertEquals(detail.getString(values[values.length - 1 - i].getTextId()), text.getText().toString());
        }
        // The third child must lie below the top, and the scroll view must be scrolled exactly to
        // it. With a top of 0 the scroll check would pass even if no scrolling happened.
        int top = children.getChildAt(2).getTop();
        assertTrue(top > 0);
        assertEquals(top, ((ScrollView) detail.findViewById(R.id.about_seismic_intensity_scrollview)).getScrollY());
    }
}
