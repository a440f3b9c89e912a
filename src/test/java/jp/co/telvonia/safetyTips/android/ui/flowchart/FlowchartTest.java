/*
 * Drives the flowchart screens under Robolectric: it opens the preparation list, clicks its
 * flowchart row, then clicks each button and starts every captured intent as a real activity. Each
 * screen it starts goes through start, which checks the activity class, that the first text is the
 * expected title, that no visible text is blank, and the shared link handlers. Link ids go into a
 * static set once clicked, and a link already in the set is skipped on later screens. Each test
 * sets a different language before building the menu, and screens with localized images are
 * checked against that language's drawables.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.model.Preparation;
import jp.co.telvonia.safetyTips.android.ui.AboutHeatIllnessActivity;
import jp.co.telvonia.safetyTips.android.ui.AboutHokkaidoSanrikuEarthquakeActivity;
import jp.co.telvonia.safetyTips.android.ui.AboutNankaiTroughEarthquakeActivity;
import jp.co.telvonia.safetyTips.android.ui.AboutTsunamiWarningsActivity;
import jp.co.telvonia.safetyTips.android.ui.AboutVolcanicWarningsActivity;
import jp.co.telvonia.safetyTips.android.ui.AboutWeatherWarningsActivity;
import jp.co.telvonia.safetyTips.android.ui.CommunicationCardListActivity;
import jp.co.telvonia.safetyTips.android.ui.EmergencyContactListActivity;
import jp.co.telvonia.safetyTips.android.ui.FaHeatstrokeActivity;
import jp.co.telvonia.safetyTips.android.ui.FlowchartMenuActivity;
import jp.co.telvonia.safetyTips.android.ui.PreparationListActivity;
import jp.co.telvonia.safetyTips.android.ui.ShelterLogoInfoActivity;
import jp.co.telvonia.safetyTips.android.ui.WebViewActivity;

/**
 * Walks each flowchart from the menu (opened from the preparation list) to its last screens:
 * buttons and links open the right screens with the right extras, and each screen shows its
 * texts and the images for the chosen language.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowchartTest {

    /** The 13 links BaseFlowchartActivity wires: id, screen, "url" extra (0 = none). */
    private static final Object[][] LINKS = {
            {R.id.toAboutEruptionWarningLinkText, AboutVolcanicWarningsActivity.class, 0},
            {R.id.toAboutFirstAidHeatIllnessText, FaHeatstrokeActivity.class, 0},
            {R.id.toAboutHeatIllnessLinkText, AboutHeatIllnessActivity.class, 0},
            {R.id.toAboutTsunamiWarningLinkText, AboutTsunamiWarningsActivity.class, 0},
            {R.id.toAboutWeatherWarningLinkText, AboutWeatherWarningsActivity.class, 0},
            {R.id.toAboutEvacuationActionLinkText, FcEvacuationAboutActionActivity.class, 0},
            {R.id.toAboutDisasterLinkText, FcEvacuationsDisasterActivity.class, 0},
            {R.id.toCommunicationCardLinkText, CommunicationCardListActivity.class, 0},
            {R.id.toTransportationInfoLinkText, WebViewActivity.class, R.string.url_transportation_facilities},
            {R.id.toShelterInfoLinkText, null, 0},
            {R.id.toWarningMarkInfoLinkText, ShelterLogoInfoActivity.class, 0},
            {R.id.toEmergensyPhoneNumberLinkText, EmergencyContactListActivity.class, 0},
            {R.id.toJntoWebsiteLinkText, WebViewActivity.class, R.string.url_flow_chart_link},
    };

    /**
     * The language code is stored before any activity is built, so the screens read it when set
     * up. The row index and item id passed to performItemClick are both the FlowchartMenu ordinal,
     * so this relies on the list showing its rows in Preparation's declared order.
     */
    private Activity menu(Language language) {
        TestSupport.registeredUser("US");
        // commit writes synchronously, so the value is in place before PreparationListActivity is
        // created on the next line.
        TestSupport.prefs().edit().putString(TestSupport.context().getString(R.string.key_language),
                language.getLang()).commit();
        Activity prep = Robolectric.buildActivity(PreparationListActivity.class).setup().get();
        int row = Preparation.FlowchartMenu.ordinal();
        ((ListView) prep.findViewById(R.id.select_preparation_list_view)).performItemClick(null, row, row);
        // getNextStartedActivity takes the intent the click recorded on the preparation screen's
        // shadow; start then checks that it targets the flowchart menu and that the menu shows its
        // title.
        return start(shadowOf(prep).getNextStartedActivity(), FlowchartMenuActivity.class,
                R.string.preparation_menu_list_flowchart);
    }

    /** Clicks the view and starts the screen it opens, which must be cls showing the title. */
    private Activity open(Activity from, int id, Class<? extends Activity> cls, int title) {
        // The class is asserted twice, once on the clicked intent and once more inside start; the
        // second check is harmless because both compare the same intent.
        return start(click(from, id, cls), cls, title);
    }

    /**
     * Clicks the view and returns the intent it started after checking its target class by name,
     * since the component holds only a class name string. Callers that only need the target, such
     * as the About links, stop here without starting the screen.
     */
    private Intent click(Activity from, int id, Class<?> cls) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens each row {button id, screen, title} from the same screen. */
    private void openAll(Activity from, Object[][] rows) {
        // Rows are untyped, so each must be {Integer id, Class, Integer title string}; a row of
        // another shape fails with ClassCastException.
        for (Object[] r : rows) {
            open(from, (Integer) r[0], (Class<? extends Activity>) r[1], (Integer) r[2]);
        }
    }

    private Activity start(Intent intent, Class<? extends Activity> cls, int title) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The intent is passed to buildActivity so the started screen sees the same extras the
        // click put on it, and setup runs the lifecycle through resume before any view is read.
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        View content = a.findViewById(android.R.id.content);
        // The title is the first TextView found depth first under the content view, so a layout
        // that puts any other TextView, or a Button, ahead of the title fails this check.
        assertEquals(a.getString(title), firstText(content));
        checkTexts(content);
        checkLinks(a);
        TestSupport.assertEndClearOfTopButton(a);
        return a;
    }

    /**
     * Pre-order depth-first search that returns the text of the first TextView, whatever its
     * visibility, or null when the subtree has none. For content > LinearLayout > [ImageView,
     * TextView "Title"], the ImageView yields null and the search returns "Title".
     */
    private static String firstText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = firstText(((ViewGroup) v).getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    /** Every text, button and link the screen shows has words. */
    private static void checkTexts(View v) {
        // Visibility is checked on each TextView itself, not inherited, so a VISIBLE TextView
        // inside a hidden container is still checked. Buttons are TextView subclasses and are
        // checked too.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            // trim makes whitespace-only text fail just like empty text.
            assertFalse(((TextView) v).getText().toString().trim().isEmpty());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                checkTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Link ids already checked: the handlers are BaseFlowchartActivity's, the same on every screen. */
    private static final Set<Integer> CHECKED_LINKS = new HashSet<>();

    /**
     * The handlers are shared, so each LINKS row is clicked only on the first screen that both
     * contains the view and has not already recorded the id; later screens skip it.
     */
    private static void checkLinks(Activity a) {
        for (Object[] link : LINKS) {
            View v = a.findViewById((Integer) link[0]);
            // HashSet.add returns false for an id already present, and the id is recorded before
            // the click is checked.
            if (v == null || !CHECKED_LINKS.add((Integer) link[0])) {
                continue;
            }
            v.performClick();
            Intent intent = shadowOf(a).getNextStartedActivity();
            // A null class marks the shelter link, which must fire ACTION_VIEW with an explicit
            // component built from two string resources. With package "p" and activity "A", the
            // expected component is ("p", "p.A").
            if (link[1] == null) {
                String pkg = a.getString(R.string.shelter_guid_app_package_name);
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(new ComponentName(pkg, pkg + "." + a.getString(R.string.shelter_guid_app_activity_name)),
                        intent.getComponent());
                continue;
            }
            assertEquals(((Class<?>) link[1]).getName(), intent.getComponent().getClassName());
            // A 0 in the url column means the intent must carry no "url" extra, so getStringExtra
            // must return null; otherwise the extra must equal the resolved string.
            int url = (Integer) link[2];
            assertEquals(url == 0 ? null : a.getString(url), intent.getStringExtra("url"));
        }
    }

    private static void assertImage(Activity a, int id, int drawable) {
        ImageView image = a.findViewById(id);
        // Compares the resource id Robolectric's drawable shadow recorded at creation, so a
        // drawable from the wrong language suffix fails even if it looks alike.
        assertEquals(drawable, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /**
     * Returns null for a view that is not VISIBLE, so a hidden view matches an expected 0 once str
     * turns that 0 into null.
     */
    private static String shown(Activity a, int id) {
        TextView t = a.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    /**
     * Maps the 0 used in the tables for "hidden" to null, the same value shown returns for a
     * hidden view.
     */
    private static String str(int res) {
        return res == 0 ? null : TestSupport.context().getString(res);
    }

    @Test
    public void earthquake() {
        // The occurred screen is clicked twice, once per branch. Each click records a new intent,
        // and getNextStartedActivity returns them in turn, so each branch screen is started from
        // its own intent.
        Activity occurred = open(menu(Language.English), R.id.flowchartMenuEarthQuakeButton,
                FcEarthquakeOccurredActivity.class, R.string.fc_earthquake_occurred_title);
        openAll(open(occurred, R.id.fcEarthquakeOccurredInsideButton, FcEarthquakeInsideBuildingActivity.class,
                R.string.fc_earthquake_inside), new Object[][]{
                {R.id.fcEarthquakeInsideBuildingHotelButton, FcEarthquakeAtHotelActivity.class, R.string.fc_earthquake_at_hotel_title},
                {R.id.fcEarthquakeInsideBuildingSightseeingButton, FcEarthquakeAtSightseeingActivity.class, R.string.fc_earthquake_at_sightseeing_title},
                {R.id.fcEarthquakeInsideBuildingUndergroundButton, FcEarthquakeAtUndergroundActivity.class, R.string.fc_earthquake_at_underground_title},
                {R.id.fcEarthquakeInsideBuildingElevatorsButton, FcEarthquakeAtElevatorActivity.class, R.string.fc_earthquake_at_elevator_title},
        });
        openAll(open(occurred, R.id.fcEarthquakeOccurredOutsideButton, FcEarthquakeOutsideBuildingActivity.class,
                R.string.fc_earthquake_outside), new Object[][]{
                {R.id.fcEarthquakeOutsideBuildingStreetButton, FcEarthquakeInStreetActivity.class, R.string.fc_earthquake_in_street_title},
                {R.id.fcEarthquakeOutsideBuildingWaterfrontsButton, FcEarthquakeInWaterfrontsActivity.class, R.string.fc_earthquake_in_waterfronts_title},
                {R.id.fcEarthquakeOutsideBuildingSightseeingButton, FcEarthquakeInSightseeingActivity.class, R.string.fc_earthquake_in_sightseeing_title},
                {R.id.fcEarthquakeOutsideBuildingVehicleButton, FcEarthquakeInVehicleActivity.class, R.string.fc_earthquake_in_vehicle_title},
                {R.id.fcEarthquakeOutsideBuildingRentalCarButton, FcEarthquakeInRentalCarActivity.class, R.string.fc_earthquake_in_rental_car_title},
        });
    }

    @Test
    public void nankaiTrough() {
        // Vietnamese, so the alert and attention screens must show the _vi drawables. The two
        // screens share image 1 but differ in image 2: 2 and 3 on the alert screen, 4 on the
        // attention screen.
        Activity top = open(menu(Language.Vietnamese), R.id.flowchartMenuNankaiTroughButton,
                FcNankaiTroughEarthquakeActivity.class, R.string.fc_nankai_title);
        // Only the About link's target class is checked; that screen itself is not started.
        click(top, R.id.toAboutNankaiTroughLinkText, AboutNankaiTroughEarthquakeActivity.class);
        Activity alert = open(top, R.id.fcNankaiTroughAlertButton, FcNankaiTroughAlertActivity.class, R.string.fc_nankai_alert);
        assertImage(alert, R.id.ImageView01, R.drawable.flow_chart_nankai_image_1_vi);
        assertImage(alert, R.id.ImageView02, R.drawable.flow_chart_nankai_image_2_vi);
        assertImage(alert, R.id.ImageView03, R.drawable.flow_chart_nankai_image_3_vi);
        Activity attention = open(top, R.id.fcNankaiTroughAttentionButton, FcNankaiTroughAttentionActivity.class,
                R.string.fc_nankai_attention);
        assertImage(attention, R.id.ImageView01, R.drawable.flow_chart_nankai_image_1_vi);
        assertImage(attention, R.id.ImageView02, R.drawable.flow_chart_nankai_image_4_vi);
        openAll(top, new Object[][]{
                {R.id.fcNankaiTroughUnderAnalysisButton, FcNankaiTroughUnderAnalysisActivity.class, R.string.fc_nankai_under_analysis},
                {R.id.fcNankaiTroughAnalysisCompleteButton, FcNankaiTroughAnalysisCompleteActivity.class, R.string.fc_nankai_analysis_complete},
        });
    }

    @Test
    public void hokkaidoSanriku() {
        // Spanish, so the two images must be the _es drawables.
        Activity a = open(menu(Language.Spanish), R.id.flowchartMenuHokkaidoSanrikuButton,
                FcHokkaidoSanrikuEarthquakeActivity.class, R.string.fc_menu_hokkaido_sanriku);
        assertImage(a, R.id.ImageView01, R.drawable.flow_chart_hokkaido_image_1_es);
        assertImage(a, R.id.ImageView02, R.drawable.flow_chart_hokkaido_image_2_es);
        click(a, R.id.toAboutHokkaidoSanrikuLinkText, AboutHokkaidoSanrikuEarthquakeActivity.class);
    }

    @Test
    public void tsunami() {
        // Korean. The announced screen and all three levels reached from it must show the same _ko
        // warnings image in ImageView02.
        Activity top = open(menu(Language.Korean), R.id.flowchartMenuTsunamiButton,
                FcTsunamiWarningAnnouncedActivity.class, R.string.fc_tsunami_announced_title);
        Object[][] rows = {
                {R.id.fc_tsunami_warning_announced_advisory_button, FcTsunamiAdvisoryActivity.class, R.string.fc_tsunami_advisory_title},
                {R.id.fc_tsunami_warning_announced_warning_button, FcTsunamiWarningActivity.class, R.string.fc_tsunami_warning_title},
                {R.id.fc_tsunami_warning_announced_major_warning_button, FcTsunamiMajorWarningActivity.class, R.string.fc_tsunami_major_warning_title},
        };
        assertImage(top, R.id.ImageView02, R.drawable.about_tsunami_warnings_ko);
        for (Object[] r : rows) {
            Activity a = open(top, (Integer) r[0], (Class<? extends Activity>) r[1], (Integer) r[2]);
            assertImage(a, R.id.ImageView02, R.drawable.about_tsunami_warnings_ko);
        }
    }

    @Test
    public void weather() {
        // Simplified Chinese maps to the _cn weather image, which the announced screen and all
        // three level screens must show.
        Activity top = open(menu(Language.Chinese_simplified), R.id.flowchartMenuWeatherWarningButton,
                FcWeatherWarningAnnouncedActivity.class, R.string.fc_weather_announced_title);
        Object[][] rows = {
                {R.id.fcWeatherWarningAnnouncedAdvisoryButton, FcWeatherAdvisoryActivity.class, R.string.fc_weather_advisory_title},
                {R.id.fcWeatherWarningAnnouncedWarningButton, FcWeatherWarningActivity.class, R.string.fc_weather_warning_title},
                {R.id.fcWeatherWarningAnnouncedEmergencyWarningButton, FcWeatherEmergencyWarningActivity.class, R.string.fc_weather_emergency_warning_title},
        };
        assertImage(top, R.id.ImageView02, R.drawable.about_weather_warnings_cn);
        for (Object[] r : rows) {
            Activity a = open(top, (Integer) r[0], (Class<? extends Activity>) r[1], (Integer) r[2]);
            assertImage(a, R.id.ImageView02, R.drawable.about_weather_warnings_cn);
        }
    }

    @Test
    public void eruption() {
        // Traditional Chinese maps to the _tw volcanic-level image on the announced screen.
        Activity top = open(menu(Language.Chinese_traditional), R.id.flowchartMenuEruptionWarningButton,
                FcEruptionWarningAnnouncedActivity.class, R.string.fc_eruption_announced_title);
        assertImage(top, R.id.ImageView02, R.drawable.about_volcanic_warnings_level_tw);
        openAll(top, new Object[][]{
                {R.id.fcEruptionWarningAnnouncedEncounteringButton, FcEruptionEncounteringActivity.class, R.string.fc_eruption_encountering_title},
                {R.id.fcEruptionWarningAnnouncedSpewingButton, FcEruptionAshSpewingActivity.class, R.string.fc_eruption_ash_spewing_title},
        });
    }

    @Test
    public void heatStroke() {
        openAll(open(menu(Language.English), R.id.flowchartMenuHeatStrokeButton,
                FcHeatStrokeWarningAnnouncedActivity.class, R.string.fc_heat_stroke_announced_title), new Object[][]{
                {R.id.fcHeatStrokeWarningAnnouncedInsideButton, FcHeatStrokeInsideBuildingActivity.class, R.string.fc_heat_stroke_inside_title},
                {R.id.fcHeatStrokeWarningAnnouncedOutsideButton, FcHeatStrokeOutsideBuildingActivity.class, R.string.fc_heat_stroke_outside_title},
        });
    }

    @Test
    public void civilProtection() throws Exception {
        // Burmese. The will-fall branch has three follow-up screens of its own; the other three
        // outcomes are opened directly from the top screen.
        Activity top = open(menu(Language.Burmese), R.id.flowchartMenuCivilProtectionButton,
                FcCpAnnouncedActivity.class, R.string.fc_cp_announced_title);
        openAll(open(top, R.id.fcCpMissileWillFallToJapanButton, FcCpMissileWillFallToJapanActivity.class,
                R.string.fc_cp_will_fall_title), new Object[][]{
                {R.id.fcCpOutsideBuildingButton, FcCpOutsideBuildingActivity.class, R.string.fc_cp_outside_title},
                {R.id.fcCpCanNotFindBuildingButton, FcCpCanNotFindBuildingActivity.class, R.string.fc_cp_no_building_title},
                {R.id.fcCpInsideBuildingButton, FcCpInsideBuildingActivity.class, R.string.fc_cp_inside_title},
        });
        openAll(top, new Object[][]{
                {R.id.fcCpMissileFalledToJapanButton, FcCpMissileFalledToJapanActivity.class, R.string.fc_cp_falled_title},
                {R.id.fcCpMissilePassedThroughJapanButton, FcCpMissilePassedThroughJapanActivity.class, R.string.fc_cp_passed_title},
                {R.id.fcCpOtherButton, FcCpOtherActivity.class, R.string.fc_cp_other_title},
        });
        // nothing starts this one; it stays in the manifest, reachable by an explicit intent
        ComponentName outside = new ComponentName(top, FcCpMissileFalledToOutsideJapanActivity.class);
        // getActivityInfo throws NameNotFoundException when the activity is not declared in the
        // manifest, which is why the test declares throws Exception; the returned info is not
        // used.
        top.getPackageManager().getActivityInfo(outside, 0);
        // Started from a bare explicit intent with no extras, and put through the same title, text
        // and link checks as the clicked screens.
        start(new Intent().setComponent(outside), FcCpMissileFalledToOutsideJapanActivity.class,
                R.string.fc_cp_falled_outside_title);
    }

    @Test
    public void evacuation() {
        // Thai, so the level table, the posters and the arrow use Thai or shared drawables.
        Activity top = open(menu(Language.Thai), R.id.flowchartMenuEvacuationsButton,
                FcEvacuationsActivity.class, R.string.fc_evacuations_title);
        // {button, Level, textView1..4 (0 = hidden), arrow offset}
        int[][] levels = {
                {R.id.fcEvacuationLevel3, 3, R.string.evacuation_level3_text_01, R.string.evacuation_level3_text_02, 0, R.string.evacuation_level_text_03, 210},
                {R.id.fcEvacuationLevel4, 4, R.string.evacuation_level4_text_01, R.string.evacuation_level4_text_02, 0, R.string.evacuation_level_text_03, 350},
                {R.id.fcEvacuationLevel5, 5, R.string.evacuation_level5_text_01, R.string.evacuation_level5_text_02, R.string.evacuation_level5_text_03, 0, 550},
        };
        for (int[] l : levels) {
            // Every level opens the same activity, and the row's textView1 string is passed as the
            // title because it is the first text on the screen.
            Activity a = open(top, l[0], FcEvacuationLevelActivity.class, l[2]);
            // Level travels as a String extra, so level 3 must arrive as "3".
            assertEquals(String.valueOf(l[1]), a.getIntent().getStringExtra("Level"));
            // Levels 3 and 4 hide textView3 and show the shared level_text_03 in textView4; level
            // 5 does the opposite. A 0 in a row means the view must be hidden.
            assertEquals(str(l[3]), shown(a, R.id.textView2));
            assertEquals(str(l[4]), shown(a, R.id.textView3));
            assertEquals(str(l[5]), shown(a, R.id.textView4));
            assertImage(a, R.id.imageView1, R.drawable.th_table);
            assertImage(a, R.id.imageView2, R.drawable.red_arrow);
            // The arrow is raised by the row's offset: translationY must be -210 for level 3, -350
            // for level 4 and -550 for level 5, within half a unit.
            assertEquals(-l[6], a.findViewById(R.id.imageView2).getTranslationY(), 0.5f);
        }

        // The evacuation-action link is clicked again here and its screen is started;
        // CHECKED_LINKS only limits checkLinks, not this direct open.
        Activity posters = open(top, R.id.toAboutEvacuationActionLinkText, FcEvacuationAboutActionActivity.class,
                R.string.fc_link_evacuation_action);
        int[] ids = {R.id.poster01, R.id.poster02, R.id.poster03, R.id.poster04, R.id.poster05, R.id.poster06};
        int[] thai = {R.drawable.th_poster01, R.drawable.th_poster02, R.drawable.th_poster03,
                R.drawable.th_poster04, R.drawable.th_poster05, R.drawable.th_poster06};
        // Pairs each poster view with the Thai drawable at the same index, so both arrays must
        // stay in the same order.
        for (int i = 0; i < ids.length; i++) {
            assertImage(posters, ids[i], thai[i]);
        }

        Activity disasters = open(top, R.id.toAboutDisasterLinkText, FcEvacuationsDisasterActivity.class,
                R.string.fc_link_disaster);
        // {button, Disaster, textView1, textView6, textView7 (0 = hidden)}
        int[][] details = {
                {R.id.fcEvacuationsFlood, 1, R.string.evacuations_flood_text_01, R.string.evacuations_flood_text_06, R.string.evacuations_flood_text_07},
                {R.id.fcEvacuationsLandslide, 2, R.string.evacuations_landslide_text_01, R.string.evacuations_landslide_text_06, R.string.evacuations_landslide_text_07},
                {R.id.fcEvacuationsTsunami, 3, R.string.evacuations_tsunami_text_01, R.string.evacuations_tsunami_text_06, R.string.evacuations_tsunami_text_07},
                {R.id.fcEvacuationsStormSurge, 4, R.string.evacuations_stormsurge_text_01, R.string.evacuations_stormsurge_text_06, R.string.evacuations_stormsurge_text_07},
                {R.id.fcEvacuationsEruption, 5, R.string.evacuations_volcanic_text_01, R.string.evacuations_volcanic_text_06, 0},
        };
        for (int[] d : details) {
            // All five disasters open one detail activity, and textView1's string is the title
            // that start expects.
            Activity a = open(disasters, d[0], FcEvacuationsDisasterDetailActivity.class, d[2]);
            // getIntExtra returns the default 0 when the extra is missing, which can never match
            // the expected values 1 to 5.
            assertEquals(d[1], a.getIntent().getIntExtra("Disaster", 0));
            assertEquals(str(d[3]), shown(a, R.id.textView6));
            // The eruption row expects textView7 hidden; the other four expect their text_07
            // string.
            assertEquals(str(d[4]), shown(a, R.id.textView7));
        }
    }
}
