/*
 * Lists the entries of the main menu, each tying a title string resource, a content view id and
 * the screen it leads to. Entries made with the Activity-class constructors open an in-app screen,
 * and Iryo also carries one extra whose value is a string resource that getIntentExtra resolves
 * only when given a Context. The four-int constructor instead marks an entry as another app's
 * screen, named by package and activity string resources. The order of values() is the order the
 * constants are declared, not the order of their content ids: content8 comes fourth.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.CivilProtectionListActivity;
import jp.co.telvonia.safetyTips.android.ui.CommunicationCardListActivity;
import jp.co.telvonia.safetyTips.android.ui.EarthquakeListActivity;
import jp.co.telvonia.safetyTips.android.ui.EmergencyContactListActivity;
import jp.co.telvonia.safetyTips.android.ui.EvacuationsListActivity;
import jp.co.telvonia.safetyTips.android.ui.HeatStrokeListActivity;
import jp.co.telvonia.safetyTips.android.ui.LinksActivity;
import jp.co.telvonia.safetyTips.android.ui.PreparationListActivity;
import jp.co.telvonia.safetyTips.android.ui.TransportationSubMenuActivity;
import jp.co.telvonia.safetyTips.android.ui.VolcanicListActivity;
import jp.co.telvonia.safetyTips.android.ui.WeatherInfoSubMenuActivity;
import jp.co.telvonia.safetyTips.android.ui.WebViewActivity;

/**
 * This class defines enum of the main menu.
 */
public enum AppMenu {
    /** 地震・津波リスト */
    EarthquakeList(R.string.title_earthquake_list, R.id.content1, EarthquakeListActivity.class),
    /** 気象情報 / 台風 */
    WeatherOrTyphoon(R.string.title_weather_info_sub_menu, R.id.content2, WeatherInfoSubMenuActivity.class),
    /** 噴火情報 */
    VolcanicwarningList(R.string.title_volcanicwarning_list, R.id.content3, VolcanicListActivity.class),
    /** 準備 */
    Jizen(R.string.title_jizen, R.id.content8, PreparationListActivity.class),
    /** コミュニケーションカード */
    CommunicationCard(R.string.title_communication_card, R.id.content9, CommunicationCardListActivity.class),
    /** 交通 */
    Koutu(R.string.title_koutu, R.id.content6, TransportationSubMenuActivity.class),
    /** 医療機関 */
    Iryo(R.string.title_iryo, R.id.content5, WebViewActivity.class, Pair.create("url", R.string.url_medical_facilities)),
    /** 緊急連絡先 */
    Kinkyu(R.string.title_kinkyu, R.id.content10, EmergencyContactListActivity.class),
    /** 避難所 */
    Evacuations(R.string.title_evacuations, R.id.content7, EvacuationsListActivity.class),
    /** リンク */
    Links(R.string.title_links, R.id.content11, LinksActivity.class),
    /** 熱中症指数 */
    Nettyu(R.string.title_nettyu, R.id.content4, HeatStrokeListActivity.class),
    /** 自治体からの配信 */
    CivilProtection(R.string.title_civil_protection, R.id.content12, CivilProtectionListActivity.class);

    /**
     * String resource for the entry's label.
     */
    private int titleResId;
    /**
     * Holds an R.id view id (contentN), not a layout resource.
     */
    private int layoutId;
    private Class<? extends Activity> activityClass;
    /**
     * Key plus the string resource id of the value; set only by the four-argument Activity
     * constructor, so null for every other entry.
     */
    private Pair<String, Integer> intentExtra;
    /**
     * True only for entries built with the package/activity constructor. For those, activityClass
     * and intentExtra stay null, so callers should check isOtherApp before getActivityClass.
     */
    private boolean otherApp;
    /**
     * Both ids stay 0 for in-app entries.
     */
    private int packageNameId;
    private int activityNameId;

    /**
     * Leaves intentExtra null, so getIntentExtra returns null for these entries.
     */
    AppMenu(int titleResId, int layoutId, Class<? extends Activity> activityClass) {
        this.titleResId = titleResId;
        this.layoutId = layoutId;
        this.activityClass = activityClass;
        otherApp = false;
    }

    AppMenu(int titleResId, int layoutId, Class<? extends Activity> activityClass, Pair<String, Integer> intentExtra) {
        this.titleResId = titleResId;
        this.layoutId = layoutId;
        this.activityClass = activityClass;
        this.intentExtra = intentExtra;
        otherApp = false;
    }

    /**
     * Sets no activityClass, so getActivityClass returns null for such an entry.
     */
    AppMenu(int titleResId, int layoutId, int packageNameId, int activityNameId) {
        this.titleResId = titleResId;
        this.layoutId = layoutId;
        this.packageNameId = packageNameId;
        this.activityNameId = activityNameId;
        otherApp = true;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    /**
     * Resolves the value's string resource at call time. For example, Iryo yields ("url", text of
     * url_medical_facilities), while an entry without an extra yields null.
     */
    public Pair<String, String> getIntentExtra(Context context) {
        if (intentExtra != null) {
            return Pair.create(intentExtra.first, context.getString(intentExtra.second));
        }
        return null;
    }

    public boolean isOtherApp() {
        return otherApp;
    }

    public int getPackageNameId() {
        return packageNameId;
    }

    public int getActivityNameId() {
        return activityNameId;
    }
}
