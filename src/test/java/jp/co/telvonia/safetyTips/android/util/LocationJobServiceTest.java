/*
 * Runs LocationJobService through WorkManager against the stub server and a shadowed location
 * service, with a fixed address answer set in setUp, and checks what a GPS fix does to address
 * slot 6. A fix in another city than the saved slot re-registers slot 6 and rewrites its
 * preferences. A fix in the saved city sends nothing and leaves the label as it was. Two sending
 * runs in a row must leave no new non-daemon thread behind.
 */
package jp.co.telvonia.safetyTips.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.telvonia.safetyTips.android.DeviceLocation;
import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.TestSupport;

/** The background job as WorkManager runs it, with the GPS provider alone giving the fix. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class)
public class LocationJobServiceTest {
    private final Context mContext = TestSupport.context();
    /** A device of its own, so registrations kept by the server for other tests do not count. */
    private final String mToken = "job-" + System.nanoTime();

    @Before
    public void setUp() {
        // Called for its setup before any job is scheduled; the returned server is not used here.
        TestSupport.server();
        TestSupport.registeredUser("US");
        // The job registers under whatever registration id is stored, so storing mToken makes
        // slot6Registration find this test's record.
        TestSupport.prefs().edit().putString(mContext.getString(R.string.key_registration_id), mToken).commit();
        TestSupport.initWorkManager();
        DeviceLocation.grant();
        DeviceLocation.turnOn(mContext);
        DeviceLocation.manager(mContext).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        DeviceLocation.answer("東京都", "千代田区", "丸の内");
    }

    /** Slot 6 as an earlier run left it. */
    private void savedSlot6(String city, String town, String label) {
        // Region "3" and pref "13" are fixed; only city, town and the displayed label vary between
        // tests.
        TestSupport.prefs().edit()
                .putString(mContext.getString(R.string.key_address_region6), "3")
                .putString(mContext.getString(R.string.key_address_pref6), "13")
                .putString(mContext.getString(R.string.key_address_city6), city)
                .putString(mContext.getString(R.string.key_address_town6), town)
                .putString(mContext.getString(R.string.key_displayed_location_6), label)
                .commit();
    }

    private Map<String, String> slot6Registration() {
        return TestSupport.server().registration(mToken, "RSW010110/6");
    }

    private String pref(int key) {
        return TestSupport.prefs().getString(mContext.getString(key), null);
    }

    /** A run of the job, with both providers listening, that finds the device away from slot 6 and registers it. */
    private void runSendingJob(String device) {
        // The saved slot is city "104", town "1", so the fix resolved from the address set in
        // setUp counts as a different place and gets registered.
        savedSlot6("104", "1", "Nishishinjuku, Shinjuku-ku, Tokyo");
        // Each run stores its own registration id, so the wait below can only be satisfied by this
        // run's record.
        TestSupport.prefs().edit().putString(mContext.getString(R.string.key_registration_id), device).commit();
        LocationJobService.scheduleJob(mContext);
        // Waiting for a network-provider listener ensures the job is already listening before the
        // GPS fix is delivered.
        TestSupport.waitFor(() -> !DeviceLocation.manager(mContext).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
        DeviceLocation.fix(mContext, LocationManager.GPS_PROVIDER);
        TestSupport.waitFor(() -> TestSupport.server().registration(device, "RSW010110/6") != null);
    }

    /** The threads that keep the process alive. */
    private static Set<Thread> liveThreads() {
        Set<Thread> threads = new HashSet<>();
        // Only non-daemon threads keep the process alive, so daemon threads are left out of the
        // set.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!thread.isDaemon()) threads.add(thread);
        }
        return threads;
    }

    @Test
    public void fixInAnotherCityRegistersSlot6() {
        savedSlot6("104", "1", "Nishishinjuku, Shinjuku-ku, Tokyo");
        LocationJobService.scheduleJob(mContext);
        DeviceLocation.fix(mContext, LocationManager.GPS_PROVIDER);
        // The registration is sent asynchronously, so the asserts below wait until slot 6 appears
        // on the server.
        TestSupport.waitFor(() -> slot6Registration() != null);
        // The town becomes "-1" after the fix, so location carries no town part, and the display
        // point is the location prefixed with "gps:".
        assertEquals("3,13,101", slot6Registration().get("location"));
        assertEquals("1310100", slot6Registration().get("location_id"));
        assertEquals("Chiyoda-ku, Tokyo", pref(R.string.key_displayed_location_6));
        assertEquals("-1", pref(R.string.key_address_town6));
        assertEquals("gps:3,13,101", pref(R.string.key_display_point6));
        assertEquals("true", pref(R.string.key_gps_auto));
    }

    @Test
    public void fixInTheSavedPlaceIsNotSentAgain() {
        // The saved slot already matches what the fix resolves to (city "101", town "-1"), so the
        // job should find nothing new to send.
        savedSlot6("101", "-1", "千代田区, 東京都");
        // The job's address lookup runs where the fix arrives, so it is over once the job stops listening.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LocationJobService.scheduleJob(mContext);
        DeviceLocation.fix(mContext, LocationManager.GPS_PROVIDER);
        // An empty listener list shows the job has finished; idling the main looper then runs any
        // posted work before the test asserts that nothing was sent.
        TestSupport.waitFor(() -> DeviceLocation.manager(mContext).getLocationUpdateListeners().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(slot6Registration());
        // The saved Japanese label is unchanged, showing slot 6's preferences were not rewritten.
        assertEquals("千代田区, 東京都", pref(R.string.key_displayed_location_6));
    }

    @Test
    public void aSecondRunLeavesNoThreadRunning() throws InterruptedException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DeviceLocation.turnOn(mContext);
        runSendingJob(mToken);
        // The snapshot is taken after the first run, so threads the first run created once and
        // keeps are not counted; only threads new in the second run are checked.
        Set<Thread> afterFirst = liveThreads();
        runSendingJob(mToken + "-2");
        List<String> running = new ArrayList<>();
        for (Thread thread : liveThreads()) {
            if (afterFirst.contains(thread)) continue;
            // A thread that is ending gets the time to end.
            thread.join(2000);
            // The thread's name and class are recorded so a failure identifies which threads were
            // still running.
            if (thread.isAlive()) running.add(thread.getName() + " (" + thread.getClass().getSimpleName() + ")");
        }
        // Comparing against an empty list makes a failure print the list of threads still running.
        assertEquals(Collections.emptyList(), running);
    }
}
