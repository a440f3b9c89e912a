/*
 * Robolectric tests that feed a push text to FCMListenerService and follow what it does: it posts
 * one notification, starts the NotificationActivity relay, the relay shows a dialog, and the
 * dialog's right button starts the screen for that kind. The helpers build on each other: receive
 * hands the text to the service, deliver checks the notification and builds the relay, dialog
 * finds the relay's fragment, clickView presses "view", and confirmKind runs the whole path for
 * kinds shown in the plain dialog. setUp runs before each test, so each one starts with a
 * registered user, a splash-made channel set and an empty queue of started activities. Some tests
 * also read WarningList before and after the push, to show that the push was stored.
 */
package jp.co.telvonia.safetyTips.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;
import jp.co.telvonia.safetyTips.android.model.WarningList;
import jp.co.telvonia.safetyTips.android.ui.CivilProtectionListActivity;
import jp.co.telvonia.safetyTips.android.ui.EvacuationsListActivity;
import jp.co.telvonia.safetyTips.android.ui.HugeEarthquakeListActivity;
import jp.co.telvonia.safetyTips.android.ui.NoticePushDialogFragment;
import jp.co.telvonia.safetyTips.android.ui.NotificationActivity;
import jp.co.telvonia.safetyTips.android.ui.PushEewActivity;
import jp.co.telvonia.safetyTips.android.ui.PushEruptionActivitiy;
import jp.co.telvonia.safetyTips.android.ui.PushHeatindexActivity;
import jp.co.telvonia.safetyTips.android.ui.PushTsunamiActivity;
import jp.co.telvonia.safetyTips.android.ui.PushWeatherActivity;
import jp.co.telvonia.safetyTips.android.ui.SplashActivity;
import jp.co.telvonia.safetyTips.android.ui.TyphoonListActivity;
import jp.co.telvonia.safetyTips.android.ui.YurekuruPushDialogFragment;

/** Pushes as FCM delivers them: the notification, the dialog, and the screen "view" opens. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Context context;
    private NotificationManager manager;

    @Before
    public void setUp() {
        TestSupport.registeredUser("US");
        context = TestSupport.context();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The app's start makes the notification channels.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen may start other screens. Clearing them here means deliver's
        // getNextStartedActivity gets the relay, and the assertNull in droppedMessagesPostNothing
        // only sees starts made by the pushes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private void receive(String text) {
        // A new service for each text, built with create() so its onCreate has run before the
        // message arrives.
        FCMListenerService service = Robolectric.buildService(FCMListenerService.class).create().get();
        // The push text is the only data, under the key "message".
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", text)));
    }

    /** Delivers the text; checks the one notification posted; returns the started relay screen. */
    private NotificationActivity deliver(String text, String channel, String notificationText) {
        receive(text);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // The push text is the failure message, so a push that posts no notification, or more than
        // one, is named in the report.
        assertEquals(text, 1, posted.size());
        Notification n = posted.get(0);
        assertEquals(channel, n.getChannelId());
        // Every kind tested here gets the app name as its title. Only the body text differs.
        assertEquals(context.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(notificationText, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A tap on the notification reopens the relay screen with the same text.
        assertEquals(text, shadowOf(n.contentIntent).getSavedIntent().getStringExtra(context.getString(R.string.key_push_msg)));
        // Empties the shade so the next deliver in the same test counts only its own notification.
        // Without this, the second confirmKind call in a test would see two notifications and fail
        // the size check.
        manager.cancelAll();
        // The service starts the relay as soon as the push arrives, without a tap. This call takes
        // that intent off the queue, so clickView later sees only starts made by the relay.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so the relay has queued its dialog by the time
        // dialog() looks for it.
        return Robolectric.buildActivity(NotificationActivity.class, started).setup().get();
    }

    private static DialogFragment dialog(Activity relay) {
        // A fragment added by commit is only pending until its transaction runs. Without this
        // step, findFragmentByTag can still return null.
        relay.getFragmentManager().executePendingTransactions();
        return (DialogFragment) relay.getFragmentManager().findFragmentByTag("push_dialog");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks "view", checks the screen it starts and opens it. */
    private Activity clickView(Activity relay, Class<? extends Activity> screen) {
        dialog(relay).getView().findViewById(R.id.dialog_right_button).performClick();
        Intent next = shadowOf(relay).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The relay closes itself once it has handed over to the kind's screen.
        assertTrue(relay.isFinishing());
        // Opening the screen with the relay's intent checks that the extras it passed are enough
        // for the screen to build without failing.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** A kind shown in the plain confirm dialog: notification, dialog message, screen. */
    private void confirmKind(String text, String notificationText, String dialogText, Class<? extends Activity> screen) {
        // Every kind that goes through here uses "def_channel". In these tests only the EEW push
        // is posted on "eew_channel".
        NotificationActivity relay = deliver(text, "def_channel", notificationText);
        View view = dialog(relay).getView();
        assertEquals(context.getString(R.string.app_name), text(view, R.id.dialog_title));
        assertEquals(dialogText, text(view, R.id.dialog_message));
        assertEquals(context.getString(R.string.button_view), text(view, R.id.dialog_right_button));
        clickView(relay, screen);
    }

    @Test
    public void weatherWarningOpensWeatherScreen() {
        // For this tag the area and the warning are joined in two ways. The notification gets
        // "東京都千代田区: 大雨警報" (joined by ": "), and the dialog gets "東京都千代田区\n大雨警報" (joined by a line
        // break).
        confirmKind("[気象警報][東京都千代田区][大雨警報]", "東京都千代田区: 大雨警報", "東京都千代田区\n大雨警報",
                PushWeatherActivity.class);
    }

    @Test
    public void earthquakeEarlyWarningUsesEewChannelOpensComingIntensityAndIsStored() {
        // Checked before the push, so the WARNING at the end can only come from this push.
        assertEquals(WarningList.WarningLevel.NO_WARNING, WarningList.getEarthquakeWarning(context, new Date()));
        // The notification does not show the push text; it uses the generic push_message string.
        // The dialog takes the fields apart: ５弱 as the coming intensity, 10秒後 as the seconds, the
        // date and time after 発生日時, the place after 震源地 and ７ after 最大震度.
        NotificationActivity relay = deliver("[EEW]震度５弱がおよそ10秒後（発生日時：2024/01/01 16:10:22 震源地：石川県能登地方 最大震度：７）",
                "eew_channel", context.getString(R.string.push_message));
        DialogFragment dialog = dialog(relay);
        assertTrue(dialog instanceof YurekuruPushDialogFragment);
        View view = dialog.getView();
        assertEquals("５弱", text(view, R.id.dialog_yurekuru_coming_intensity));
        // The seconds come from 10秒後 and are shown as an English phrase.
        assertEquals("in about 10 seconds", text(view, R.id.dialog_yurekuru_coming_sec));
        assertEquals("2024/01/01 16:10:22", text(view, R.id.dialog_yurekuru_occurred_time));
        assertEquals("石川県能登地方", text(view, R.id.dialog_yurekuru_epicenter_name));
        assertEquals("７", text(view, R.id.dialog_yurekuru_max_intensity));
        // a turn of the device rebuilds the shown dialog with its push
        Activity turned = Robolectric.buildActivity(NotificationActivity.class, relay.getIntent()).setup().recreate().get();
        assertEquals("５弱", text(dialog(turned).getView(), R.id.dialog_yurekuru_coming_intensity));
        Activity eew = clickView(relay, PushEewActivity.class);
        // The EEW screen explains the coming intensity, here the text for intensity 5 lower.
        assertEquals(context.getString(R.string.about_intensity_5l), text(eew.getWindow().getDecorView(), R.id.about_intensity_text));
        // The warning list reads the stored push: intensity 5 lower within 12 hours is a warning.
        assertEquals(WarningList.WarningLevel.WARNING, WarningList.getEarthquakeWarning(context, new Date()));
    }

    @Test
    public void eruptionOpensEruptionScreenAndIsStored() {
        assertEquals(WarningList.WarningLevel.NO_WARNING, WarningList.getVolcanicWarning(context, new Date()));
        confirmKind("[噴火速報]Eruption at Mt. Asama. Keep away.", "Eruption at Mt. Asama. Keep away.",
                "Eruption at Mt. Asama. Keep away.", PushEruptionActivitiy.class);
        // One eruption push raises the volcanic level straight from NO_WARNING to
        // EMERGENCY_WARNING.
        assertEquals(WarningList.WarningLevel.EMERGENCY_WARNING, WarningList.getVolcanicWarning(context, new Date()));
    }

    @Test
    public void heatStrokeTextsOpenHeatIndexScreen() {
        String alert = context.getString(R.string.push_heat_stroke_alert_notification);
        String special = context.getString(R.string.push_special_heat_stroke_alert_notification);
        // These pushes are bare keys with no bracketed tag. Both the notification and the dialog
        // show the matching string resource, not the key.
        confirmKind("HEAT_STROKE_CAUTION_FORMAT", alert, alert, PushHeatindexActivity.class);
        confirmKind("SPECIAL_HEAT_STROKE_ALERT", special, special, PushHeatindexActivity.class);
    }

    @Test
    public void listKindsOpenTheirScreensAndLiftedTsunamiHidesView() {
        // For the list kinds the leading tag is removed, and the rest of the text is used as-is
        // for both the notification and the dialog.
        confirmKind("[CIVIL_PROTECTION]Missile launch. Take shelter.", "Missile launch. Take shelter.",
                "Missile launch. Take shelter.", CivilProtectionListActivity.class);
        confirmKind("[EVACUATION_ORDER]Evacuation order for Chiyoda-ku.", "Evacuation order for Chiyoda-ku.",
                "Evacuation order for Chiyoda-ku.", EvacuationsListActivity.class);
        confirmKind("[TYPHOON]Typhoon No.7 is approaching.", "Typhoon No.7 is approaching.",
                "Typhoon No.7 is approaching.", TyphoonListActivity.class);
        confirmKind("[TSUNAMI]Tsunami warning for Pacific coast.", "Tsunami warning for Pacific coast.",
                "Tsunami warning for Pacific coast.", PushTsunamiActivity.class);

        NotificationActivity relay = deliver("[TSUNAMI]津波警報解除", "def_channel", "津波警報解除");
        View view = dialog(relay).getView();
        // When a tsunami warning is lifted (解除) there is nothing to open, so "view" is hidden and
        // only the left button remains.
        assertEquals(View.GONE, view.findViewById(R.id.dialog_right_button).getVisibility());
        view.findViewById(R.id.dialog_left_button).performClick();
        // Runs the work the left-button click posted, so that isFinishing reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(relay.isFinishing());
    }

    @Test
    public void noticeShowsTitleAndLink() {
        NotificationActivity relay = deliver(
                "[NOTICE][Maintenance]Service stops tonight. Details: <URL=\"https://example.com/a\"> thanks",
                "def_channel", context.getString(R.string.push_notice_message_notification));
        DialogFragment dialog = dialog(relay);
        assertTrue(dialog instanceof NoticePushDialogFragment);
        View view = dialog.getView();
        assertEquals("Maintenance", text(view, R.id.dialog_message_title));
        TextView message = view.findViewById(R.id.dialog_message);
        assertEquals("Service stops tonight. Details: https://example.com/a thanks", message.getText().toString());
        Spanned spanned = (Spanned) message.getText();
        ClickableSpan link = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
        assertEquals("https://example.com/a",
                spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
        // Clicking the link span starts an ACTION_VIEW intent for the address from the relay, not
        // a screen of the app.
        link.onClick(message);
        Intent opened = shadowOf(relay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/a", opened.getDataString());

        // without a bracketed title the dialog gives its own
        View untitled = dialog(deliver("[NOTICE]Service resumed.", "def_channel",
                context.getString(R.string.push_notice_message_notification))).getView();
        assertEquals(context.getString(R.string.push_notice_message_title), text(untitled, R.id.dialog_message_title));
        assertEquals("Service resumed.", text(untitled, R.id.dialog_message));
        // nor with brackets only later in the text
        View later = dialog(deliver("[NOTICE]Service resumes at 10:00 [JST].", "def_channel",
                context.getString(R.string.push_notice_message_notification))).getView();
        assertEquals(context.getString(R.string.push_notice_message_title), text(later, R.id.dialog_message_title));
        assertEquals("Service resumes at 10:00 [JST].", text(later, R.id.dialog_message));
    }

    @Test
    public void hugeEarthquakeTextsOpenListScreen() {
        String[][] kinds = {
                {"NANKAI_TROUGH_EARTHQUAKE_EXTRA_INFORMATION_ALERT_FORMAT", context.getString(R.string.push_nankai_earthquake_alert)},
                {"NANKAI_TROUGH_EARTHQUAKE_EXTRA_INFORMATION_ATTENTION_FORMAT", context.getString(R.string.push_nankai_earthquake_attention)},
                {"OFF_THE_COAST_OF_HOKKAIDO_AND_SANRIKU_SUBSEQUENT_EARTHQUAKE_ADVISORY_FORMAT", context.getString(R.string.push_hokkaido_sanriku_advisory)},
        };
        for (String[] kind : kinds) {
            // The cancelAll in deliver is what lets these three pushes run one after another in
            // one test.
            confirmKind(kind[0], kind[1], kind[1], HugeEarthquakeListActivity.class);
        }
    }

    @Test
    public void messageIsNotifiedAndViewOpensItsUrl() {
        // A comma-separated push: tag, text, address. The text is used for the notification and
        // the dialog, and "view" opens the address with ACTION_VIEW instead of one of the app's
        // screens.
        String text = "[メッセージ],Maintenance tonight,https://example.com/info";
        NotificationActivity relay = deliver(text, "def_channel", "Maintenance tonight");
        View view = dialog(relay).getView();
        assertEquals("Maintenance tonight", text(view, R.id.dialog_message));
        view.findViewById(R.id.dialog_right_button).performClick();
        Intent opened = shadowOf(relay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/info", opened.getDataString());
    }

    @Test
    public void droppedMessagesPostNothing() {
        // Neither a text with an unknown tag nor one with no tag posts a notification or starts a
        // screen.
        receive("[Safety tips]Welcome");
        receive("Hello, unknown kind");
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
