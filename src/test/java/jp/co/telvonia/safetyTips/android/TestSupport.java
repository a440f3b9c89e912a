package jp.co.telvonia.safetyTips.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the tests share: the stub server, the app's preferences, and waiting for answers that
 * arrive on other threads (Volley, AsyncTask) as the main looper runs.
 */
public final class TestSupport {
    public static final String TOKEN = "test-device-token";

    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static StubServer server() {
        try {
            return StubServer.ensureStarted();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SharedPreferences prefs() {
        Context context = context();
        return context.getSharedPreferences(context.getString(R.string.key_shared_pref), Context.MODE_PRIVATE);
    }

    /** A device that finished the tutorial: token, English, and the given country. */
    public static void registeredUser(String countryId) {
        Context c = context();
        prefs().edit()
                .putString(c.getString(R.string.key_registration_id), TOKEN)
                .putString(c.getString(R.string.key_language), "en")
                .putString(c.getString(R.string.key_country_id), countryId)
                .putBoolean(c.getString(R.string.key_first_booted), false)
                .commit();
    }

    /**
     * Sets WorkManager up as a device's start-up provider would (Robolectric creates no providers),
     * with a fresh in-memory database for each test.
     */
    public static void initWorkManager() {
        Configuration config = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context(), config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
    }

    /** Scrolled to its end, the screen's last shown view lies wholly above the floating TOP button. */
    public static void assertEndClearOfTopButton(Activity activity) {
        View page = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (page instanceof ScrollView) {
            page.scrollTo(0, Integer.MAX_VALUE);
            page = ((ScrollView) page).getChildAt(0);
        }
        ViewGroup group = (ViewGroup) page;
        int last = group.getChildCount() - 1;
        while (group.getChildAt(last).getVisibility() == View.GONE) {
            last--;
        }
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        group.getChildAt(last).getLocationInWindow(at);
        int end = at[1] + group.getChildAt(last).getHeight();
        activity.findViewById(R.id.returnTopButton).getLocationInWindow(at);
        if (end > at[1]) {
            throw new AssertionError(activity.getClass().getSimpleName() + " ends at " + end + ", under the TOP button at " + at[1]);
        }
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
