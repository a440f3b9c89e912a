/*
 * Lists the entries of the preparation menu. Each entry pairs a title string resource with the
 * activity that opens it, and the Introduction entry also carries an intent extra. That extra is
 * stored as a key and a string resource ID, and it becomes text only when getIntentExtra is given
 * a Context, so the enum holds no locale-dependent text. Declaration order is the order that
 * values() returns.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.content.Context;
import android.util.Pair;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.AboutCivilProtectionActivity;
import jp.co.telvonia.safetyTips.android.ui.AboutEvacuationsActivity;
import jp.co.telvonia.safetyTips.android.ui.AboutHeatIllnessActivity;
import jp.co.telvonia.safetyTips.android.ui.AboutHeatIndexActivity;
import jp.co.telvonia.safetyTips.android.ui.AboutHokkaidoSanrikuEarthquakeActivity;
import jp.co.telvonia.safetyTips.android.ui.AboutLargeFireActivity;
import jp.co.telvonia.safetyTips.android.ui.AboutNankaiTroughEarthquakeActivity;
import jp.co.telvonia.safetyTips.android.ui.AboutSeismicIntensityIntroductionActivity;
import jp.co.telvonia.safetyTips.android.ui.AboutTsunamiWarningsActivity;
import jp.co.telvonia.safetyTips.android.ui.AboutVolcanicWarningsActivity;
import jp.co.telvonia.safetyTips.android.ui.AboutWeatherWarningsActivity;
import jp.co.telvonia.safetyTips.android.ui.BaseActivity;
import jp.co.telvonia.safetyTips.android.ui.FirstAidListActivity;
import jp.co.telvonia.safetyTips.android.ui.FlowchartMenuActivity;
import jp.co.telvonia.safetyTips.android.ui.ShelterLogoInfoActivity;
import jp.co.telvonia.safetyTips.android.ui.WebViewActivity;

public enum Preparation {
    /**
     * The only entry with an extra: WebViewActivity receives the key "url" together with the
     * resource ID of url_preparation_introduction.
     */
    Introduction(R.string.preparation_menu_list_introduction,
            WebViewActivity.class, Pair.create("url",
            R.string.url_preparation_introduction)),
    AboutSeismicIntensity(R.string.preparation_menu_list_about_seismic_intensity,
            AboutSeismicIntensityIntroductionActivity.class),
    AboutNankaiTroughEarthquake(R.string.preparation_menu_list_about_nankai_trough_information,
            AboutNankaiTroughEarthquakeActivity.class),
    AboutHokkaidoSanrikuEarthquake(R.string.preparation_menu_list_about_hokkaido_sanriku_information,
            AboutHokkaidoSanrikuEarthquakeActivity.class),
    AboutTsunamiWarnings(R.string.preparation_menu_list_about_tsunami_warning,
            AboutTsunamiWarningsActivity.class),
    AboutCivilProtection(R.string.preparation_menu_list_about_civil_protection,
            AboutCivilProtectionActivity.class),
    AboutEvacuations(R.string.preparation_menu_list_about_evacuations,
            AboutEvacuationsActivity.class),
    AboutWeatherWarnings(R.string.preparation_menu_list_about_weather_warning,
            AboutWeatherWarningsActivity.class),
    /**
     * Its title comes from title_about_volcanic_warning rather than from a preparation_menu_list
     * string.
     */
    AboutVolcanicWarnings(R.string.title_about_volcanic_warning,
            AboutVolcanicWarningsActivity.class),
    HeatIllness(R.string.preparation_menu_list_about_heat_illness,
            AboutHeatIllnessActivity.class),
    HeatIndex(R.string.preparation_menu_list_about_heat_index,
            AboutHeatIndexActivity.class),
    AboutLargeFire(R.string.preparation_menu_list_about_large_fire,
            AboutLargeFireActivity.class),
    AboutFirstAid(R.string.preparation_menu_list_about_first_aid,
            FirstAidListActivity.class),
    FlowchartMenu(R.string.preparation_menu_list_flowchart,
            FlowchartMenuActivity.class),
    /**
     * Its title comes from shelter_logo_info_about_display_title, and it opens
     * ShelterLogoInfoActivity.
     */
    EvacuationSite(R.string.shelter_logo_info_about_display_title,
            ShelterLogoInfoActivity.class);

    /**
     * Leaves intentExtra null, so getIntentExtra returns null for every entry built with this
     * constructor.
     */
    Preparation(int titleId, Class<? extends BaseActivity> activityClass) {
        this.titleId = titleId;
        this.activityClass = activityClass;
    }

    /**
     * intentExtra.second must be a string resource ID, because getIntentExtra passes it to
     * Context.getString.
     */
    Preparation(int titleId, Class<? extends BaseActivity> activityClass,
                Pair<String, Integer> intentExtra) {
        this.titleId = titleId;
        this.activityClass = activityClass;
        this.intentExtra = intentExtra;
    }

    /**
     * Set only by the constructors; no method changes these fields afterwards.
     */
    private int titleId;
    private Class<? extends BaseActivity> activityClass;
    private Pair<String, Integer> intentExtra;

    public int getTitleId() {
        return titleId;
    }

    public Class<? extends BaseActivity> getActivityClass() {
        return activityClass;
    }

    /**
     * Resolves the resource ID on each call through the given context, so the text follows that
     * context's current locale, while the key is passed through unchanged.
     */
    public Pair<String, String> getIntentExtra(Context context) {
        return intentExtra != null ?
                Pair.create(intentExtra.first, context.getString(intentExtra.second)) :
                null;
    }

}
