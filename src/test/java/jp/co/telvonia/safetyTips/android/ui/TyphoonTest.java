/*
 * Tests the typhoon list and detail screens against the stub server. openList goes through row 1
 * of the weather submenu and builds the list from the started intent. names reads each row's name
 * label. dialogMessage reads the message of a fragment dialog by its tag. The detail test checks
 * what is drawn on the Google map from the default data. The list test overrides "main_typhoon"
 * with JSON built by report to check dropping, ordering and capping of reports, and how empty,
 * null and blank answers are handled.
 */
package jp.co.telvonia.safetyTips.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;
import jp.co.telvonia.safetyTips.android.util.AnalyticsApp;

@RunWith(RobolectricTestRunner.class)
public class TyphoonTest {

    /** The message of the dialog shown under tag ("message_dialog" or "error_dialog"), or null. */
    static String dialogMessage(Activity activity, String tag) {
        // Pending transactions are executed first, so a dialog just committed can be found.
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return dialog == null ? null : ((TextView) dialog.getView().findViewById(R.id.dialog_message)).getText().toString();
    }

    static String screenName() {
        // The application context is an AnalyticsApp, and this reads the screen name last set on
        // its app tracker.
        return ((AnalyticsApp) TestSupport.context()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER).getScreenName();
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

    private TyphoonListActivity openList() {
        WeatherInfoSubMenuActivity menu = Robolectric.buildActivity(WeatherInfoSubMenuActivity.class).setup().get();
        // Row 1 of the weather submenu opens the typhoon list.
        shadowOf((ListView) menu.findViewById(R.id.weather_or_typhoon_list)).performItemClick(1);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(TyphoonListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TyphoonListActivity.class, intent).setup().get();
    }

    private List<String> names(TyphoonListActivity list, int count) {
        ListView view = list.findViewById(R.id.typhoon_list_view);
        // The adapter is only set once loading finishes, so the count cannot be checked before
        // that.
        TestSupport.waitFor(() -> view.getAdapter() != null);
        assertEquals(count, view.getAdapter().getCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // A null convertView inflates each row afresh, so the label is read from a real row
            // view.
            names.add(WeatherTest.text(view.getAdapter().getView(i, null, view), R.id.typhoon_list_name));
        }
        return names;
    }

    @Test
    public void typhoonListOpensTheDetailWithItsTrackDrawn() {
        TyphoonListActivity list = openList();
        // Named storms show as "NAME (Tnumber)", and an unnamed depression shows as "Tropical
        // Depression" plus a letter.
        assertEquals(List.of("SHANSHAN (T2410)", "Tropical Depression a"), names(list, 2));

        shadowOf((ListView) list.findViewById(R.id.typhoon_list_view)).performItemClick(0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        DetailedTyphoonActivity detail = Robolectric.buildActivity(DetailedTyphoonActivity.class, intent).setup().get();
        // Idling lets the map callbacks draw before anything is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SHANSHAN (T2410)", WeatherTest.text(detail.getWindow().getDecorView(), R.id.detail_typhoon_name));
        assertEquals("935hPa", WeatherTest.text(detail.getWindow().getDecorView(), R.id.detail_typhoon_pressure_field));
        assertEquals("typhoon_detail", screenName());

        GoogleMap map = ((MapFragment) detail.getFragmentManager().findFragmentById(R.id.map)).getMap();
        assertNotNull(map.getMapStyle());
        // storm and gale areas around the current position, forecast circles (radii in km -> m)
        List<String> circles = new ArrayList<>();
        // Each circle becomes "lat,lng radius" with the radius in metres, so 150 km appears as
        // 150000.0.
        map.getCircles().forEach(c -> circles.add(c.getCenter().latitude + "," + c.getCenter().longitude + " " + c.getRadius()));
        assertTrue(circles.containsAll(List.of("30.0,131.0 150000.0", "30.0,131.0 400000.0", "32.0,132.5 120000.0", "35.0,135.0 200000.0")));
        // the storm area, drawn after the gale area of the same time, lies on top of it
        assertTrue(circles.indexOf("30.0,131.0 400000.0") < circles.indexOf("30.0,131.0 150000.0"));
        // the track from the current position through each forecast centre
        assertEquals(2, map.getPolylines().size());
        // There is one polyline per segment: the current position to the first forecast centre,
        // then that centre to the next.
        assertEquals(List.of(new LatLng(30.0, 131.0), new LatLng(32.0, 132.5)), map.getPolylines().get(0).getPoints());
        assertEquals(List.of(new LatLng(32.0, 132.5), new LatLng(35.0, 135.0)), map.getPolylines().get(1).getPoints());
        // the forecast cone and the storm-warning area, and a time label per forecast circle
        assertEquals(2, map.getPolygons().size());
        assertEquals(2, map.getGroundOverlays().size());
        // The camera has bounds, which means it was fitted to the drawing.
        assertNotNull(map.getCamera().getBounds());
    }

    /**
     * typhoonClassName is derived from the class code: "TD" gives "Tropical Depression" and any
     * other code gives "Typhoon". For example, report(now, "A", "2405", "TY", "05") gives a
     * typhoon named "A" with number "2405".
     */
    private static String report(String reportDateTime, String name, String number, String cls, String fileNumber) {
        return String.format("{\"reportDateTime\":\"%s\",\"name\":\"%s\",\"number\":\"%s\",\"typhoonClass\":\"%s\","
                + "\"typhoonClassName\":\"%s\",\"fileNumber\":\"%s\"}", reportDateTime, name, number, cls,
                cls.equals("TD") ? "Tropical Depression" : "Typhoon", fileNumber);
    }

    @Test
    public void listDropsOldReportsPutsTyphoonsFirstAndKeepsSix() {
        // A far-future time keeps these reports current whenever the test runs, while "2000/01/01
        // 09:00" marks a report as old.
        String now = "2099/01/01 09:00";
        TestSupport.server().override("main_typhoon", "{\"reports\":["
                + String.join(",", report(now, "A", "2405", "TY", "05"), report("2000/01/01 09:00", "OLD", "2401", "STS", "01"),
                report(now, "", "", "TD", "62"), report(now, "B", "2412", "TS", "12"), report(now, "", "", "TD", "60"),
                report(now, "", "", "TD", "64"), report(now, "", "", "TD", "61"), report(now, "", "", "TD", "63"))
                + "]}");
        // Of eight reports, the old one is dropped and seven remain, yet only six are listed. The
        // two named storms come first, B then A, followed by depressions lettered a to d.
        assertEquals(List.of("B (T2412)", "A (T2405)", "Tropical Depression a", "Tropical Depression b",
                "Tropical Depression c", "Tropical Depression d"), names(openList(), 6));

        TestSupport.server().override("main_typhoon", "{\"reports\":[" + report("2000/01/01 09:00", "OLD", "2401", "TY", "01") + "]}");
        TyphoonListActivity none = openList();
        names(none, 0);
        // With only an old report the list is empty, and a message dialog says no typhoon has been
        // announced.
        assertEquals(none.getString(R.string.typhoon_not_announced), dialogMessage(none, "message_dialog"));

        // A null answer must show the load-failed error.
        TestSupport.server().override("main_typhoon", null);
        TyphoonListActivity failed = openList();
        TestSupport.waitFor(() -> dialogMessage(failed, "error_dialog") != null);
        assertEquals(failed.getString(R.string.typhoon_load_failed), dialogMessage(failed, "error_dialog"));

        // An empty body must show the same load-failed error.
        TestSupport.server().override("main_typhoon", "");
        TyphoonListActivity empty = openList();
        TestSupport.waitFor(() -> dialogMessage(empty, "error_dialog") != null);
        assertEquals(empty.getString(R.string.typhoon_load_failed), dialogMessage(empty, "error_dialog"));
    }
}
