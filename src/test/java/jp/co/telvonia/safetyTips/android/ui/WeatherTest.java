/*
 * Checks the weather warning list and the forecast screen with native graphics, so that sizes come
 * from real text layout. savePlace stores places through Settings, and the tests then open
 * WeatherWarningListActivity from the weather submenu or WeatherForecastActivity by an explicit
 * intent. Rows and cells are flattened into strings for comparison. Stub-server overrides change
 * or remove a city's codes file and a weekly feed to exercise the merge, failure and refetch
 * paths, and tearDown clears them. savePlace and text are package-level, so the volcano and
 * warning list tests reuse them.
 */
package jp.co.telvonia.safetyTips.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;
import jp.co.telvonia.safetyTips.android.model.LocationAddress;
import jp.co.telvonia.safetyTips.android.model.Settings;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;

/** Natively drawn, so that the layout checks measure real text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherTest {

    /** Saves a city as SelectLocationActivity does: registration first, then the point ids. */
    static void savePlace(int slot, int region, int pref, String prefName, int city, String cityName) {
        // The address carries the region, prefecture and city ids and names that the saved place
        // is shown with.
        LocationAddress address = new LocationAddress();
        address.setRegionId(region);
        address.getPref().setId(pref);
        address.getPref().setName(prefName);
        address.getCity().setId(city);
        address.getCity().setName(cityName);
        TestSupport.server();
        Settings settings = new Settings(TestSupport.context());
        // The flag lives in an array because the anonymous callback can capture only effectively
        // final locals; it is set only after both saves.
        boolean[] saved = {false};
        // Point ids are saved only from onLoad, so they follow a successful registration; onError
        // raises an AssertionError instead.
        settings.saveLocation(slot, address, new IAsyncCommunicationCallback() {
            @Override
            public void onLoad(String result) {
                // Uses the address-list setting method, matching how the place was picked.
                settings.savePointIds(slot, TestSupport.context().getString(R.string.setting_method_address_list), address);
                saved[0] = true;
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        // Blocks until onLoad has run, so the place is fully saved before any screen reads it.
        TestSupport.waitFor(() -> saved[0]);
    }

    static String text(View parent, int id) {
        // Casts the found view, so the id must name a TextView inside parent; a missing id throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() {
        TestSupport.registeredUser("US");
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.server().clearOverrides();
    }

    private WeatherWarningListActivity openWarnings() {
        WeatherInfoSubMenuActivity menu = Robolectric.buildActivity(WeatherInfoSubMenuActivity.class).setup().get();
        // Item 0 of the weather submenu is the warnings entry; the next line confirms it by the
        // started class.
        shadowOf((ListView) menu.findViewById(R.id.weather_or_typhoon_list)).performItemClick(0);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(WeatherWarningListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WeatherWarningListActivity.class, intent).setup().get();
    }

    /** Each saved place's row: label, place name, then its chips (emergency warnings first). */
    private List<String> rows(WeatherWarningListActivity activity, int count) {
        ListView list = activity.findViewById(R.id.weatherwarning_list_view);
        // Waits for the adapter and for exactly count rows, since rows fill in as each place
        // loads.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row reads "Location N place:" followed by one bracketed chip for each child of
            // the linear layout, in child order.
            StringBuilder b = new StringBuilder(text(row, R.id.warning_list_location_num) + " " + text(row, R.id.warning_list_location_name) + ":");
            ViewGroup chips = row.findViewById(R.id.linear);
            for (int c = 0; c < chips.getChildCount(); c++) {
                b.append(" [").append(((TextView) chips.getChildAt(c)).getText()).append("]");
            }
            rows.add(b.toString());
        }
        return rows;
    }

    @Test
    public void weatherWarningsShowTheChipsOfEachSavedPlace() {
        savePlace(1, 3, 13, "Tokyo", 101, "Chiyoda-ku");
        savePlace(2, 3, 13, "Tokyo", 104, "Shinjuku-ku");
        savePlace(3, 3, 14, "Kanagawa", 100, "Yokohama-shi");
        savePlace(4, 5, 27, "Osaka", 100, "Osaka-shi");
        // The none string is the single chip shown for a place with no warnings.
        String none = TestSupport.context().getString(R.string.weatherwarninglist_none);
        WeatherWarningListActivity warnings = openWarnings();
        assertEquals(List.of("Location 1 Chiyoda-ku, Tokyo: [Heavy Rain Warning]",
                "Location 2 Shinjuku-ku, Tokyo: [Heavy Rain Emergency Warning] [Heavy Rain Warning]",
                "Location 3 Yokohama-shi, Kanagawa: [Storm Warning] [High Wave Warning]",
                "Location 4 Osaka-shi, Osaka: [" + none + "]"), rows(warnings, 4));
        // a place's warnings stack, one under another
        ListView list = warnings.findViewById(R.id.weatherwarning_list_view);
        // Row 1, Shinjuku-ku, is the row with two chips.
        View row = list.getAdapter().getView(1, null, list);
        // An exact list width with an unspecified height lets the row take its natural height;
        // layout then gives the chips real positions.
        row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        ViewGroup chips = row.findViewById(R.id.linear);
        // The second chip's top lies at or below the first chip's bottom, so the chips stack
        // vertically rather than side by side.
        assertTrue(chips.getChildAt(1).getTop() >= chips.getChildAt(0).getBottom());
        // a row recycled for another place shows that place alone
        View recycled = list.getAdapter().getView(2, row, list);
        assertEquals("Location 3", text(recycled, R.id.warning_list_location_num));
        assertEquals("Storm Warning", ((TextView) chips.getChildAt(0)).getText().toString());
        assertEquals(2, chips.getChildCount());

        // a second row for the same city with no codes adds nothing
        TestSupport.server().override("main_weather/WSCS_46106.dat", "2024/01/01 10:00:00,CityID,codes\n0,1410000,5,7,15\n0,1410000\n");
        assertEquals("Location 3 Yokohama-shi, Kanagawa: [Storm Warning] [High Wave Warning]", rows(openWarnings(), 4).get(2));
        // A null body makes this city's feed fail, and the row shows the load-failed text as its
        // only chip.
        TestSupport.server().override("main_weather/WSCS_46106.dat", null);
        assertEquals("Location 3 Yokohama-shi, Kanagawa: [" + TestSupport.context().getString(R.string.weatherwarninglist_load_failed) + "]",
                rows(openWarnings(), 4).get(2));
    }

    /** Nothing starts the forecast screen: it is opened by an explicit intent. */
    @Test
    public void forecastShowsEachPlacesWeekAndTheNationalMap() {
        savePlace(1, 3, 13, "Tokyo", 101, "Chiyoda-ku");
        savePlace(2, 5, 27, "Osaka", 100, "Osaka-shi");
        WeatherForecastActivity activity = Robolectric.buildActivity(WeatherForecastActivity.class,
                new Intent(TestSupport.context(), WeatherForecastActivity.class)).setup().get();
        // The rows container exists only after loading; two saved places give three children here.
        TestSupport.waitFor(() -> activity.findViewById(R.id.weekly_forecast_rows) != null
                && ((ViewGroup) activity.findViewById(R.id.weekly_forecast_rows)).getChildCount() == 3);
        ViewGroup rows = activity.findViewById(R.id.weekly_forecast_rows);
        View tokyo = rows.getChildAt(0);
        assertEquals("Chiyoda-ku, Tokyo", text(tokyo, R.id.weather_forecast_weekly_point_name));
        assertEquals("Osaka-shi, Osaka", text(rows.getChildAt(1), R.id.weather_forecast_weekly_point_name));
        ViewGroup days = tokyo.findViewById(R.id.weather_forecast_weekly_contents);
        // Seven day cells for the week.
        assertEquals(7, days.getChildCount());
        View first = days.getChildAt(0);
        assertEquals("Jul 02", text(first, R.id.weather_forecast_oneday_date));
        assertEquals("31", text(first, R.id.weather_forecast_oneday_high_cel));
        assertEquals("87", text(first, R.id.weather_forecast_oneday_high_deg));
        // no data (-9999) shows a dash in both units
        assertEquals("-", text(first, R.id.weather_forecast_oneday_low_cel));
        assertEquals("-", text(first, R.id.weather_forecast_oneday_low_deg));
        // the six values fit the cell
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the cells out
        assertShownWhole(first, R.id.weather_forecast_oneday_date, R.id.weather_forecast_oneday_image, R.id.weather_forecast_oneday_high_cel, R.id.weather_forecast_oneday_low_cel,
                R.id.weather_forecast_oneday_high_deg, R.id.weather_forecast_oneday_low_deg);
        // The icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.s_100, shadowOf(((ImageView) first.findViewById(R.id.weather_forecast_oneday_image)).getDrawable()).getCreatedFromResId());

        // The national button swaps the weekly rows for the national map.
        activity.findViewById(R.id.national_button).performClick();
        ViewGroup map = activity.findViewById(R.id.nationalMapFrame);
        // 14 children: the map image at index 0 and 13 point cells, so index 5 is the fifth cell.
        TestSupport.waitFor(() -> map.getChildCount() == 14);
        View tokyoCell = map.getChildAt(5); // after the map image, cells follow WeatherForecasts' order
        assertEquals(activity.getString(R.string.national_weather_forecast_point_name_tokyo),
                text(tokyoCell, R.id.weatherForecastPointName));
        assertEquals("31", text(tokyoCell, R.id.weatherForecastPointHighCel));
        assertEquals("-", text(tokyoCell, R.id.weatherForecastPointLowCel));
        assertEquals("-", text(tokyoCell, R.id.weatherForecastPointLowDeg));
        // the six values fit each cell
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Starts at 1 to skip the map image, which has none of these ids.
        for (int i = 1; i < map.getChildCount(); i++) {
            assertShownWhole(map.getChildAt(i), R.id.weatherForecastPointImage, R.id.weatherForecastPointName, R.id.weatherForecastPointHighCel,
                    R.id.weatherForecastPointLowCel, R.id.weatherForecastPointHighDeg, R.id.weatherForecastPointLowDeg);
        }
    }

    /** A place whose week failed is fetched again from the weekly tab and drawn in one weekly view. */
    @Test
    public void weeklyTabFetchesAgainAfterAFailedPlace() {
        savePlace(1, 3, 13, "Tokyo", 101, "Chiyoda-ku");
        savePlace(2, 5, 27, "Osaka", 100, "Osaka-shi");
        // A null body for one weekly feed makes Osaka's week fail, which brings up the error
        // dialog.
        TestSupport.server().override("weather_weekly/270000", null);
        WeatherForecastActivity activity = Robolectric.buildActivity(WeatherForecastActivity.class,
                new Intent(TestSupport.context(), WeatherForecastActivity.class)).setup().get();
        TestSupport.waitFor(() -> EarthquakeTest.dialogMessage(activity, "error_dialog") != null);
        // Clearing the overrides lets the refetch from the weekly tab succeed.
        TestSupport.server().clearOverrides();
        activity.findViewById(R.id.national_button).performClick();
        // Lets a frame pass on the national view before switching back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.findViewById(R.id.weekly_button).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.weekly_forecast_rows) != null
                && ((ViewGroup) activity.findViewById(R.id.weekly_forecast_rows)).getChildCount() == 3);
        // The switching layout holds one child, so the weekly view is replaced rather than added a
        // second time.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.weather_switching_layout)).getChildCount());
        ViewGroup rows = activity.findViewById(R.id.weekly_forecast_rows);
        assertEquals("Chiyoda-ku, Tokyo", text(rows.getChildAt(0), R.id.weather_forecast_weekly_point_name));
        assertEquals("Osaka-shi, Osaka", text(rows.getChildAt(1), R.id.weather_forecast_weekly_point_name));
    }

    /** Each view is laid out with a size and lies wholly inside its cell. */
    private static void assertShownWhole(View cell, int... ids) {
        // The cell's bounds in its own coordinates, with the origin at its top-left corner.
        Rect bounds = new Rect(0, 0, cell.getWidth(), cell.getHeight());
        for (int id : ids) {
            View value = cell.findViewById(id);
            Rect shown = new Rect(0, 0, value.getWidth(), value.getHeight());
            ((ViewGroup) cell).offsetDescendantRectToMyCoords(value, shown);
            // Fails if the view has no size or sticks out of the cell; the failure message prints
            // both rectangles.
            assertTrue(shown + " in " + bounds, !shown.isEmpty() && bounds.contains(shown));
        }
    }
}
