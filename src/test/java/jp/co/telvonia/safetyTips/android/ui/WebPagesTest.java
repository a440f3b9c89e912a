/*
 * Checks pages that open in WebViewActivity or outside the app: each entry of the links screen,
 * the medical tile with its location prompt, the transportation route search and operation status
 * pages, and the error path when an operation status feed is bad. Tests click rows and read the
 * loaded URL through PreparationTest helpers, and read started intents from Robolectric shadows.
 * The operation status page loads only after seven feeds are read, so its tests wait on the URL or
 * on the activity's request counter. Overrides are cleared after each test.
 */
package jp.co.telvonia.safetyTips.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;
import jp.co.telvonia.safetyTips.android.model.AppMenu;
import jp.co.telvonia.safetyTips.android.model.Link;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void setUp() {
        TestSupport.registeredUser("US");
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.server().clearOverrides();
    }

    private static WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void eachLinkOpensItsPageOrScreen() {
        LinksActivity links = Robolectric.buildActivity(LinksActivity.class).setup().get();
        ListView list = links.findViewById(R.id.link_list_view);
        // Twelve rows, and the loop finds each Link's row by its ordinal.
        assertEquals(12, list.getCount());
        for (Link link : Link.values()) {
            View row = list.getAdapter().getView(link.ordinal(), null, list);
            assertEquals(links.getString(link.getTitleId()), ((TextView) row.findViewById(R.id.link_title)).getText().toString());
            // The note holds no literal "<b>", so any bold markup in it is rendered rather than
            // shown as text.
            assertFalse(((TextView) row.findViewById(R.id.link_note)).getText().toString().contains("<b>"));

            Intent intent = PreparationTest.clickRow(links, R.id.link_list_view, link.ordinal());
            String url = link.getUrl(links);
            // This link opens directly as a view intent, with no screen of the app in between.
            if (link == Link.VoiceTra) {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(url, intent.getDataString());
            } else if (link == Link.EmbassyInformation) {
                assertEquals(EmbassyInfoActivity.class.getName(), intent.getComponent().getClassName());
            } else {
                assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
                // The web page is built from the intent the row started.
                WebViewActivity page = open(intent);
                if (link == Link.MLIT || link == Link.LiveJapan) {
                    // these go to a Custom Tab instead of the web view
                    Intent tab = shadowOf(page).getNextStartedActivity();
                    assertEquals(Intent.ACTION_VIEW, tab.getAction());
                    assertEquals(url, tab.getDataString());
                    // After handing the URL on, the page finishes.
                    assertTrue(page.isFinishing());
                } else {
                    // The link's name is the failure message, so a wrong URL names its link.
                    assertEquals(link.name(), url, PreparationTest.loadedUrl(page));
                }
            }
        }
    }

    @Test
    public void medicalTileRouteSearchAndOperationStatusPages() {
        // WorkManager is set up only in this test, the one here that builds MainActivity.
        TestSupport.initWorkManager();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(AppMenu.Iryo.getLayoutId()).performClick();
        WebViewActivity medical = open(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.url_medical_facilities), PreparationTest.loadedUrl(medical));
        // a page that asks for the location gets it only once the user says so
        boolean[] answer = new boolean[2];
        // The callback records that it ran and what it was told; it must not run before the user
        // answers the dialog.
        shadowOf((WebView) medical.findViewById(R.id.webview)).getWebChromeClient().onGeolocationPermissionsShowPrompt(
                "https://maps.example", (origin, allow, retain) -> { answer[0] = true; answer[1] = allow; });
        assertFalse(answer[0]);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the asking origin as its message.
        assertEquals("https://maps.example", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the answer posted by the button, after which the callback has been told
        // allow is false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answer[0]);
        assertFalse(answer[1]);

        TransportationSubMenuActivity menu = Robolectric.buildActivity(TransportationSubMenuActivity.class).setup().get();
        ListView list = menu.findViewById(R.id.transportation_sub_menu_list);
        // The menu holds route search at position 0 and operation status at position 1.
        assertEquals(menu.getString(R.string.title_transportation_route_search), list.getItemAtPosition(0));
        assertEquals(menu.getString(R.string.title_transportation_operation_status), list.getItemAtPosition(1));
        assertEquals(menu.getString(R.string.url_transportation_facilities),
                PreparationTest.loadedUrl(open(PreparationTest.clickRow(menu, R.id.transportation_sub_menu_list, 0))));

        // the status page loads once the seven feeds are read; their companies' links open outside
        WebViewActivity status = open(PreparationTest.clickRow(menu, R.id.transportation_sub_menu_list, 1));
        String statusUrl = menu.getString(R.string.url_transportation_operation_status);
        // The page loads the status URL only after its seven feeds are read.
        TestSupport.waitFor(() -> statusUrl.equals(PreparationTest.loadedUrl(status)));
        WebView webView = status.findViewById(R.id.webview);
        // This is the client the page installed on its web view.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        for (String company : new String[]{"https://skyline-airways.example/flight-status",
                "https://kyushu-rail.example/m/operation", "https://city-subway.example/delays"}) {
            // true means the web view does not load the link itself; each link starts a view
            // intent instead.
            assertTrue(client.shouldOverrideUrlLoading(webView, company));
            Intent browser = shadowOf(status).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(company, browser.getDataString());
        }
        // A link under the status page's own URL stays in the web view and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(webView, statusUrl + "/detail"));
        assertNull(shadowOf(status).getNextStartedActivity());

        // closed at once, before its feeds are read, the status screen stays closed
        ActivityController<WebViewActivity> closed = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(menu, WebViewActivity.class).putExtra("url", statusUrl)).create();
        // Created only, then destroyed at once, before any feed answers.
        closed.destroy();
        // Reads the private counter by reflection and waits until all seven requests have come
        // back after destroy; the (int) cast unboxes the field.
        TestSupport.waitFor(() -> (int) ReflectionHelpers.getField(closed.get(), "completedRequests") == 7);
    }

    @Test
    public void operationStatusShowsTheErrorDialogWhenAFeedFails() {
        // An explicit intent with the status URL extra, so no menu is needed.
        Intent intent = new Intent(TestSupport.context(), WebViewActivity.class)
                .putExtra("url", TestSupport.context().getString(R.string.url_transportation_operation_status));
        // a missing feed, then a feed without its company list
        for (String body : new String[]{null, "{\"area\":\"west\"}"}) {
            // A null body removes the feed; the second body is an object without the company list.
            TestSupport.server().override("transportation_operation_status_west_area_json", body);
            WebViewActivity status = open(intent);
            // The error dialog fragment is added under the "error_dialog" tag once the failure is
            // seen.
            TestSupport.waitFor(() -> status.getFragmentManager().findFragmentByTag("error_dialog") != null);
            DialogFragment dialog = (DialogFragment) status.getFragmentManager().findFragmentByTag("error_dialog");
            assertEquals(status.getString(R.string.error_dialog_message),
                    ((TextView) dialog.getView().findViewById(R.id.dialog_message)).getText().toString());
            // No page is loaded when a feed fails.
            assertNull(PreparationTest.loadedUrl(status));
            dialog.getView().findViewById(R.id.dialog_single_button).performClick();
            // The dialog's single button sends the user back to MainActivity.
            assertEquals(MainActivity.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
