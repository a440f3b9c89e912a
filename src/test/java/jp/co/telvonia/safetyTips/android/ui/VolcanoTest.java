/*
 * Drives the volcano screens under Robolectric against the stub server. MainActivity's volcano
 * tile opens the list, and a tapped row opens the detail screen. Each test then checks the shown
 * text, the map markers, the camera and the info link. Before every test, setUp prepares a
 * registered user, WorkManager and the stub server through TestSupport. The helpers run in order:
 * openList, then tap, then map and field to read the opened detail screen.
 */
package jp.co.telvonia.safetyTips.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;
import jp.co.telvonia.safetyTips.android.model.AppMenu;

@RunWith(RobolectricTestRunner.class)
public class VolcanoTest {

    @Before
    public void setUp() {
        TestSupport.registeredUser("US");
        TestSupport.initWorkManager();
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // Drops every response override set during the test, so a changed feed never reaches the
        // next test.
        TestSupport.server().clearOverrides();
    }

    /**
     * Opens the list the way a user does and returns it once its rows are in; every test starts
     * here.
     */
    private ListView openList() {
        // MainActivity is fully set up so that its menu tile exists and can be clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(AppMenu.VolcanicwarningList.getLayoutId()).performClick();
        // Robolectric only records the intent the click starts, so the list screen is built from
        // that recorded intent by hand.
        VolcanicListActivity list = Robolectric.buildActivity(VolcanicListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView view = list.findViewById(R.id.volcano_list_view);
        // The adapter is only set once the feed has been read, so the row count is checked after
        // waiting for it.
        TestSupport.waitFor(() -> view.getAdapter() != null);
        // The stub feed holds three volcanoes, and the tests below read rows 0 and 2.
        assertEquals(3, view.getAdapter().getCount());
        return view;
    }

    private static String row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row for the position.
        View row = list.getAdapter().getView(position, null, list);
        // The four fields are joined with " | ", so an empty keyword shows as two spaces between
        // bars, as in row 2.
        return WeatherTest.text(row, R.id.volcano_list_volcano) + " | " + WeatherTest.text(row, R.id.volcano_list_abbreviation)
                + " | " + WeatherTest.text(row, R.id.volcano_list_keyword) + " | " + WeatherTest.text(row, R.id.volcano_list_datetime);
    }

    /** Taps a row and opens the detail screen it starts, once its map has loaded. */
    private static DetailedVolcanoActivity tap(ListView list, int position) {
        // The info links come in their own answer: tap again, as a user would, until they are in.
        Intent[] started = new Intent[1];
        // Each pass clicks again and keeps only the newest started intent; the one-element array
        // lets the lambda store it, because a lambda can capture only effectively final locals.
        TestSupport.waitFor(() -> {
            shadowOf(list).performItemClick(position);
            started[0] = shadowOf((Activity) list.getContext()).getNextStartedActivity();
            // The wait ends once that intent carries the volcano info extra; earlier intents that
            // lack it are discarded.
            return started[0].getSerializableExtra(list.getContext().getString(R.string.key_extra_volcano_info)) != null;
        });
        Intent intent = started[0];
        DetailedVolcanoActivity detail = Robolectric.buildActivity(DetailedVolcanoActivity.class, intent).setup().get();
        // Waits until the map has a camera with bounds, which the marker and bounds checks need.
        TestSupport.waitFor(() -> map(detail).getCamera() != null && map(detail).getCamera().getBounds() != null);
        return detail;
    }

    private static GoogleMap map(DetailedVolcanoActivity detail) {
        // The detail layout holds a MapFragment with the id map; its map is the one whose markers
        // and camera the tests read.
        return ((MapFragment) detail.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static String field(DetailedVolcanoActivity detail, int id) {
        // Searches from the window's decor view, so any TextView on the detail screen can be read
        // by id.
        return WeatherTest.text(detail.getWindow().getDecorView(), id);
    }

    @Test
    public void volcanoListOpensTheDetailWithLevelMarkerAndLink() {
        ListView list = openList();
        assertEquals("Sakurajima | Sakurajima | Level 3 (Do not approach the volcano) | 2024/07/01 10:00", row(list, 0));
        // a keyword without a level is not shown in the list
        assertEquals("Fukutoku-Okanoba | Fukutoku-Okanoba |  | 2024/06/30 15:00", row(list, 2));

        // Row 0 is the volcano whose level and coordinates are known from the stub feed.
        DetailedVolcanoActivity detail = tap(list, 0);
        assertEquals("Sakurajima", field(detail, R.id.detail_volcano_field));
        // The keyword field puts the m039 phrase on a second line, after the platform line
        // separator.
        assertEquals("Level 3 (Do not approach the volcano)" + System.lineSeparator()
                + detail.getString(R.string.volcanic_warnings_m039), field(detail, R.id.detail_keyword_field));
        // Exactly one marker, placed at the volcano's own coordinates.
        assertEquals(1, map(detail).getMarkers().size());
        assertEquals(new LatLng(31.593, 130.657), map(detail).getMarkers().get(0).getPosition());

        View info = detail.findViewById(R.id.detail_information_button);
        assertEquals(View.VISIBLE, info.getVisibility());
        // The info button leaves the app as a view intent for the volcano's page.
        info.performClick();
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.data.jma.go.jp/vois/data/tokyo/STOCK/activity_info/506.html", link.getDataString());
    }

    /** Vietnamese (and the other languages without their own list) read the detail feed. */
    @Test
    public void otherLanguagesOpenTheDetailFeedsEntry() {
        // commit writes synchronously, unlike apply, so the list built next already reads "vi" as
        // the language.
        TestSupport.prefs().edit().putString(TestSupport.context().getString(R.string.key_language), "vi").commit();
        ListView list = openList();
        assertEquals("Fukutoku-Okanoba | Fukutoku-Okanoba |  | 2024/06/30 15:00", row(list, 2));

        // Row 2 is the volcano without a level.
        DetailedVolcanoActivity detail = tap(list, 2);
        // The detail's abbreviation field adds the area in parentheses, which the list row leaves
        // out.
        assertEquals("Fukutoku-Okanoba (Ogasawara Islands)", field(detail, R.id.detail_abbreviation_field));
        // no level: the keyword's fixed phrase, and no info link for a volcano without one
        assertEquals(detail.getString(R.string.volcanic_warnings_m063), field(detail, R.id.detail_keyword_field));
        // The keyword title is the m026 string followed by a colon.
        assertEquals(detail.getString(R.string.volcanic_warnings_m026) + ":", field(detail, R.id.detail_keyword_title));
        assertEquals(View.GONE, detail.findViewById(R.id.detail_information_button).getVisibility());
    }

    @Test
    @Config(shadows = EarthquakeTest.ShinjukuGeocoder.class)
    public void volcanoWithoutCoordinatesFramesTheSavedPlaceAlone() throws Exception {
        // Blanks the quoted latitude that the first test's marker uses, in the stub file read from
        // the working directory, so row 0's volcano has no coordinates.
        TestSupport.server().override("main_volcano", Files.readString(Path.of("stubs/server/data/main_volcano"))
                .replace("\"31.593\"", "\"\""));
        // Saved place slot 6 is set to a ward that the ShinjukuGeocoder shadow resolves.
        TestSupport.prefs().edit().putString(TestSupport.context().getString(R.string.key_displayed_location_6), "Shinjuku-ku").commit();
        GoogleMap map = map(tap(openList(), 0));
        // The single marker is now the saved place, since the volcano has no point of its own.
        assertEquals(1, map.getMarkers().size());
        LatLngBounds bounds = map.getCamera().getBounds();
        // With one point framed, the midpoint of the bounds must equal 35.69, 139.70 within 1e-9,
        // so the camera is centred on the saved place.
        assertEquals(35.69, (bounds.southwest.latitude + bounds.northeast.latitude) / 2, 1e-9);
        assertEquals(139.70, (bounds.southwest.longitude + bounds.northeast.longitude) / 2, 1e-9);
    }
}
