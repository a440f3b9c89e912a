/*
 * Exercises the earthquake list, the detail screen a row opens, and the tsunami map. Each is
 * reached through the intent the previous screen starts, beginning at the main menu tile. setUp
 * calls TestSupport.server() first, then registers a US user and prepares the work manager. A test
 * replaces single responses with override, and tearDown clears them. Loading finishes after
 * setup() returns, so the helpers and tests wait with TestSupport.waitFor on the adapter, a dialog
 * fragment, the map's markers or its polylines before they assert.
 */
package jp.co.telvonia.safetyTips.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;
import jp.co.telvonia.safetyTips.android.model.AppMenu;

/** The earthquake list, one quake's detail and the tsunami map, fed by the stub server's files. */
@RunWith(RobolectricTestRunner.class)
public class EarthquakeTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.registeredUser("US");
        TestSupport.initWorkManager();
    }

    @After
    public void tearDown() {
        TestSupport.server().clearOverrides();
    }

    /** Opens the earthquake list from the main menu tile and waits for its rows or its dialog. */
    static EarthquakeListActivity openList() {
        // Going through the main menu builds the list from the intent the tile starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(AppMenu.EarthquakeList.getLayoutId()).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        EarthquakeListActivity list = Robolectric.buildActivity(EarthquakeListActivity.class, intent).setup().get();
        // The wait ends once the adapter is set or an error_dialog exists. In the empty-feed case
        // the adapter can be set before its dialog shows, so that test waits again for the dialog.
        TestSupport.waitFor(() -> listView(list).getAdapter() != null || dialogMessage(list, "error_dialog") != null);
        return list;
    }

    static ListView listView(Activity list) {
        return list.findViewById(R.id.earthquake_list_view);
    }

    static String dialogMessage(Activity activity, String tag) {
        // Pending fragment transactions run first, so a dialog just shown can be found by its tag.
        // A null result means there is no dialog with that tag.
        activity.getFragmentManager().executePendingTransactions();
        Fragment dialog = activity.getFragmentManager().findFragmentByTag(tag);
        return dialog == null ? null : ((TextView) dialog.getView().findViewById(R.id.dialog_message)).getText().toString();
    }

    private static String rowText(ListView listView, int position, int id) {
        // The row view is built fresh from the adapter with no recycled view, so any position can
        // be read, not only the visible ones.
        View row = listView.getAdapter().getView(position, null, listView);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> epicentres(ListView listView) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            names.add(rowText(listView, i, R.id.quake_list_epicenter_name));
        }
        return names;
    }

    private static GoogleMap map(Activity activity) {
        // Reads the markers, polylines and camera through the GoogleMap of the platform
        // MapFragment with the id map.
        return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row of the list and opens the detail screen it asks for, waiting for its markers. */
    private static DetailedEarthquakeActivity openDetail(EarthquakeListActivity list, int position, int markers) {
        ListView listView = listView(list);
        // The row view, the position and an id equal to the position are passed, as a real tap
        // would pass them.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailedEarthquakeActivity.class.getName(), intent.getComponent().getClassName());
        DetailedEarthquakeActivity detail = Robolectric.buildActivity(DetailedEarthquakeActivity.class, intent).setup().get();
        // Callers pass the marker count the screen must reach. Waiting for that count, instead of
        // for a fixed time, marks the point where the map has been drawn.
        TestSupport.waitFor(() -> map(detail).getMarkers().size() == markers);
        return detail;
    }

    @Test
    public void listShowsKeptQuakesNewestFirstWithTsunamiIcons() {
        ListView listView = listView(openList());
        // The intensity-2 quake is left out; the corrected Chiba telegram (intensity 3) wins over
        // its first one (2); the Kii quake comes from the EEW feed's final report.
        assertEquals(List.of("Off Fukushima Prefecture", "Off the Kii Peninsula",
                "Northwestern Chiba Prefecture", "Noto Region, Ishikawa Prefecture"), epicentres(listView));
        // Row 0 is shown to the minute, while row 1, the Kii quake, keeps its seconds.
        assertEquals("2024/01/04 21:15", rowText(listView, 0, R.id.quake_list_occurrence_time));
        assertEquals("2024/01/03 12:00:10", rowText(listView, 1, R.id.quake_list_occurrence_time));
        String max = listView.getContext().getString(R.string.quakelist_max_intensity) + " ";
        String[] intensities = {"5-", "4", "3", "7"};
        // 0 means no icon: the view must then be GONE. Otherwise it must be VISIBLE and show that
        // drawable.
        int[] icons = {0, R.drawable.icon_tsunami_warning, 0, R.drawable.icon_major_tsunami_warning};
        for (int i = 0; i < 4; i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            assertEquals(max + intensities[i], ((TextView) row.findViewById(R.id.quake_list_max_intensity)).getText().toString());
            ImageView icon = row.findViewById(R.id.quake_list_tsunami_icon);
            assertEquals(icons[i] == 0 ? View.GONE : View.VISIBLE, icon.getVisibility());
            if (icons[i] != 0) {
                assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void rowOpensDetailWithFieldsMapMarkersCoastLinesAndIntensityLink() {
        // Row 1 is the Kii quake. It has 1 + 3 markers: the homepin2 marker at 33.0, 135.0, then
        // three intensity markers from level 4 down to 2.
        DetailedEarthquakeActivity detail = openDetail(openList(), 1, 1 + 3);
        assertEquals("Off the Kii Peninsula", text(detail, R.id.detail_epicenter_field));
        assertEquals("2024/01/03 12:00:10", text(detail, R.id.detail_occurrence_time_field));
        assertEquals("4", text(detail, R.id.detail_max_intensity_field));
        assertEquals("6.1", text(detail, R.id.detail_magnitude_field));
        assertEquals("30km", text(detail, R.id.detail_depth_field));
        assertEquals("Wakayama Prefecture", text(detail, R.id.detail_tsunami_warning_message));
        assertEquals("Osaka Prefecture", text(detail, R.id.detail_tsunami_advisory_message));

        GoogleMap map = map(detail);
        List<Marker> markers = map.getMarkers();
        assertEquals(new LatLng(33.0, 135.0), markers.get(0).getPosition());
        assertEquals(R.drawable.homepin2, markers.get(0).getIcon().getResourceId());
        assertEquals(new LatLng(33.73, 135.37), markers.get(1).getPosition());
        assertEquals(R.drawable.levels04_jma, markers.get(1).getIcon().getResourceId());
        assertEquals(R.drawable.levels03_jma, markers.get(2).getIcon().getResourceId());
        assertEquals(R.drawable.levels02_jma, markers.get(3).getIcon().getResourceId());
        // Wakayama's coast (6 points) in the warning colour, Osaka's (5 points) in the advisory one.
        List<Polyline> lines = map.getPolylines();
        // One line for each area under a warning or advisory, in the order of the two messages
        // above.
        assertEquals(2, lines.size());
        assertEquals(6, lines.get(0).getPoints().size());
        assertEquals(detail.getColor(R.color.tsunami_warning), lines.get(0).getColor());
        assertEquals(5, lines.get(1).getPoints().size());
        assertEquals(detail.getColor(R.color.tsunami_advisory), lines.get(1).getColor());

        // Tapping the max intensity field opens the about screen. The index extra picks the
        // section, which here must hold the intensity 4 text.
        detail.findViewById(R.id.detail_max_intensity_field).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(AboutSeismicIntensityActivity.class.getName(), intent.getComponent().getClassName());
        AboutSeismicIntensityActivity about = Robolectric.buildActivity(AboutSeismicIntensityActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> true);
        int index = intent.getIntExtra(about.getString(R.string.key_extra_intensity_index), -1);
        // The index selects a child directly, so it must follow the about screen's order,
        // strongest first.
        ViewGroup section = (ViewGroup) ((ViewGroup) about.findViewById(R.id.about_seismic_intensity_linearlayout)).getChildAt(index);
        assertEquals(about.getString(R.string.about_intensity_4),
                ((TextView) section.findViewById(R.id.about_intensity_text)).getText().toString());
    }

    @Test
    public void intensityLinkIndexMatchesEachIntensityAndMajorWarningLineIsDrawn() {
        EarthquakeListActivity list = openList();
        // Rows: 5 Lower, 4, 3, 7; the about screen lists 7 first and 3 last.
        int[] markers = {4, 4, 3, 5};
        // Worked values: 3 is last at 6, 4 is just above it at 5, 5 Lower is at 4, and 7 is first
        // at 0.
        int[] expected = {4, 5, 6, 0};
        for (int row = 0; row < 4; row++) {
            DetailedEarthquakeActivity detail = openDetail(list, row, markers[row]);
            detail.findViewById(R.id.detail_max_intensity_field).performClick();
            assertEquals(expected[row], shadowOf(detail).getNextStartedActivity()
                    .getIntExtra(detail.getString(R.string.key_extra_intensity_index), -1));
            // The intensity 3 quake's depth is shown as a word, not in kilometres.
            if (row == 2) {
                assertEquals("Very shallow", text(detail, R.id.detail_depth_field));
            }
            // The intensity 7 quake carries the major tsunami warning: one 9-point line in that
            // colour.
            if (row == 3) {
                List<Polyline> lines = map(detail).getPolylines();
                assertEquals(1, lines.size());
                assertEquals(9, lines.get(0).getPoints().size());
                assertEquals(detail.getColor(R.color.major_tsunami_warning), lines.get(0).getColor());
            }
        }
    }

    @Test
    public void japaneseKeepsJapaneseNamesAndStillFindsTheCoast() {
        // The language is stored before the list is built. The Noto names then stay in Japanese,
        // yet the major warning area still gets its one coast line.
        TestSupport.prefs().edit().putString(TestSupport.context().getString(R.string.key_language), "ja").commit();
        EarthquakeListActivity list = openList();
        assertEquals("石川県能登地方", epicentres(listView(list)).get(3));
        // Row 3 is the Noto quake, with 1 + 4 markers as in the English run.
        DetailedEarthquakeActivity detail = openDetail(list, 3, 1 + 4);
        assertEquals("石川県能登", text(detail, R.id.detail_major_tsunami_warning_message));
        assertEquals(1, map(detail).getPolylines().size());
    }

    /** A device geocoder that finds every named place in Shinjuku. */
    @Implements(Geocoder.class)
    public static class ShinjukuGeocoder {
        /**
         * Under Robolectric this replaces Geocoder.getFromLocationName. Any non-null name gives
         * one Japan-locale address at 35.69, 139.70, whatever max is, and a null name throws.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            if (name == null) throw new IllegalArgumentException("locationName must not be null");
            Address address = new Address(Locale.JAPAN);
            address.setLatitude(35.69);
            address.setLongitude(139.70);
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = ShinjukuGeocoder.class)
    public void unknownEpicentreGivesNoEpicentreMarkerWithOrWithoutASavedPlace() {
        // This telegram gives latitude, longitude, depth and magnitude as unknown, so the detail
        // has no epicentre position. Its iD matches the quake_detail path overridden next.
        TestSupport.server().override("main_tsunami", "[{\"text\":\"[JISHIN] iD：20240106070000 発表：2024/01/06 07:03:00 形態：発表 震源地：東京都２３区 "
                + "緯度：不明 経度：不明 深さ：不明 発生：2024/01/06 07:00:00 マグニチュード：不明 最大：３\"}]");
        // One intensity 3 point near Shinjuku. It is the only marker the first detail waits for.
        TestSupport.server().override("quake_detail/20240106070000", "{\"quakepoints\":[{\"lat\":35.69,\"lon\":139.69,\"scale\":\"3\"}]}");
        // The camera step after the map loads runs at once, so a fault in it fails this test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EarthquakeListActivity list = openList();
        DetailedEarthquakeActivity detail = openDetail(list, 0, 1);
        assertEquals("Tokyo 23 Wards", text(detail, R.id.detail_epicenter_field));
        assertEquals("Unknown", text(detail, R.id.detail_magnitude_field));
        assertEquals("Unknown", text(detail, R.id.detail_depth_field));
        assertEquals(R.drawable.levels03_jma, map(detail).getMarkers().get(0).getIcon().getResourceId());

        // With a saved displayed location the detail adds a preplace marker at the place
        // ShinjukuGeocoder returns, so the second detail waits for 2 markers.
        TestSupport.prefs().edit().putString(detail.getString(R.string.key_displayed_location_6), "Shinjuku-ku").commit();
        GoogleMap map = map(openDetail(list, 0, 2));
        assertTrue(map.getMarkers().stream().anyMatch(m -> m.getIcon().getResourceId() == R.drawable.icon_map_preplace
                && m.getPosition().equals(new LatLng(35.69, 139.70))));
        // The camera must be centred on the saved place: the midpoint of the bounds must equal
        // 35.69, 139.70 within 1e-9, not the quake point at 139.69.
        LatLngBounds bounds = map.getCamera().getBounds();
        assertEquals(35.69, (bounds.southwest.latitude + bounds.northeast.latitude) / 2, 1e-9);
        assertEquals(139.70, (bounds.southwest.longitude + bounds.northeast.longitude) / 2, 1e-9);
    }

    @Test
    public void listKeepsTenRowsSortedAndFallsBackWhenTheEewFeedFails() {
        // Twelve quakes on days 10 to 21 at 10:00, with intensity 3 on even days and 4 on odd
        // days. No comma is written before the first item.
        StringBuilder feed = new StringBuilder("[");
        for (int day = 10; day <= 21; day++) {
            feed.append(day == 10 ? "" : ",").append("{\"text\":\"[JISHIN] iD：202401").append(day)
                    .append("100000 発表：2024/01/").append(day).append(" 10:03:00 形態：発表 震源地：日向灘 緯度：32.0 経度：132.0 深さ：20km 発生：2024/01/")
                    .append(day).append(" 10:00:00 マグニチュード：4.0 最大：").append(day % 2 == 0 ? "３" : "４").append("\"}");
        }
        TestSupport.server().override("main_tsunami", feed.append("]").toString());
        ListView listView = listView(openList());
        // Only the ten newest remain: day 21 comes first and day 12 last, so days 10 and 11 are
        // cut.
        assertEquals(10, listView.getAdapter().getCount());
        assertEquals("2024/01/21 10:00", rowText(listView, 0, R.id.quake_list_occurrence_time));
        assertEquals("2024/01/12 10:00", rowText(listView, 9, R.id.quake_list_occurrence_time));

        // The default data comes back first, then only main_eew fails. The list still loads, minus
        // the Kii quake, which came from that feed.
        TestSupport.server().clearOverrides();
        TestSupport.server().override("main_eew", null);
        assertEquals(List.of("Off Fukushima Prefecture", "Northwestern Chiba Prefecture",
                "Noto Region, Ishikawa Prefecture"), epicentres(listView(openList())));
    }

    @Test
    public void emptyFeedShowsEmptyMessageAndFailedRequestShowsLoadFailed() {
        // An empty array sets an adapter with no rows and then shows the empty message. That is
        // why this test waits for the dialog beyond what openList waited for.
        TestSupport.server().override("main_tsunami", "[]");
        EarthquakeListActivity list = openList();
        TestSupport.waitFor(() -> dialogMessage(list, "error_dialog") != null);
        assertEquals(list.getString(R.string.quakelist_message_empty), dialogMessage(list, "error_dialog"));
        assertEquals(0, listView(list).getAdapter().getCount());

        // A failed request leaves the adapter null. openList's wait ends on the error dialog
        // instead.
        TestSupport.server().override("main_tsunami", null);
        EarthquakeListActivity failed = openList();
        assertEquals(failed.getString(R.string.quakelist_load_failed), dialogMessage(failed, "error_dialog"));
        assertNull(listView(failed).getAdapter());
    }

    /** Opens the tsunami map from the list's link and waits until the feed has been handled. */
    private static DetailedTsunamiActivity openTsunami() {
        // The map is reached through the list's detailed_tsunami link. The activity is returned
        // right after setup(), and callers wait for polylines or a dialog themselves.
        EarthquakeListActivity list = openList();
        list.findViewById(R.id.detailed_tsunami).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailedTsunamiActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DetailedTsunamiActivity.class, intent).setup().get();
    }

    @Test
    public void tsunamiMapDrawsCoastsColouredByLevel() {
        DetailedTsunamiActivity tsunami = openTsunami();
        GoogleMap map = map(tsunami);
        // Three polylines means all three areas have been drawn.
        TestSupport.waitFor(() -> map.getPolylines().size() == 3);
        // Advisory (Osaka, 5 points), warning (Wakayama, 6), then major warning (Noto, 9).
        int[] sizes = {5, 6, 9};
        int[] colours = {R.color.tsunami_advisory, R.color.tsunami_warning, R.color.major_tsunami_warning};
        for (int i = 0; i < 3; i++) {
            Polyline line = map.getPolylines().get(i);
            assertEquals(sizes[i], line.getPoints().size());
            assertEquals(tsunami.getColor(colours[i]), line.getColor());
            // Every coast line must be exactly 18 pixels wide.
            assertEquals(18f, line.getWidth(), 0f);
        }
        ImageView legend = tsunami.findViewById(R.id.tsunami_legend);
        // With no language stored in this test the English legend is shown. No message dialog
        // appears when warnings exist.
        assertEquals(R.drawable.tsunami_detail_legend_en, shadowOf(legend.getDrawable()).getCreatedFromResId());
        assertNull(dialogMessage(tsunami, "message_dialog"));
    }

    @Test
    public void tsunamiMapWithoutWarningsShowsItsDialog() {
        // A lifted tsunami ("解除") counts as none.
        TestSupport.server().override("only_tsunami", "{\"createdtime\":\"2024/01/03 18:00:00\",\"quakelist\":["
                + "{\"quake\":{\"ID\":\"20240103120000\",\"info\":{\"TUNAMI\":{\"type\":\"解除\",\"advisory\":[\"大阪府\"]}}}}]}");
        DetailedTsunamiActivity tsunami = openTsunami();
        TestSupport.waitFor(() -> dialogMessage(tsunami, "message_dialog") != null);
        assertEquals(tsunami.getString(R.string.detail_no_tsunami_warning), dialogMessage(tsunami, "message_dialog"));
        // The dialog comes with no lines drawn at all.
        assertTrue(map(tsunami).getPolylines().isEmpty());

        // an empty feed, no tsunami information at all, counts as none too
        TestSupport.server().override("only_tsunami", "");
        // An empty body must lead to the same dialog as a feed whose tsunami has been lifted.
        DetailedTsunamiActivity empty = openTsunami();
        TestSupport.waitFor(() -> dialogMessage(empty, "message_dialog") != null);
        assertEquals(empty.getString(R.string.detail_no_tsunami_warning), dialogMessage(empty, "message_dialog"));
    }
}
