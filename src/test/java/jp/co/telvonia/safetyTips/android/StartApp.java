/*
 * Drives one launch under Robolectric and prints the result. It starts the stub server and
 * WorkManager, builds SplashActivity and feeds it a granted notification answer, then builds
 * whatever activity the splash started, using that same intent. After settling the main looper, it
 * prints every visible, non-empty TextView on that screen in layout order, followed by the newest
 * dialog's text if one is showing.
 */
package jp.co.telvonia.safetyTips.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.telvonia.safetyTips.android.ui.SplashActivity;

/**
 * Starts the app as a device would, with the stub server up: the launcher, then the screen it
 * opens, and prints where it went and what the screen shows. Run by the README's start command,
 * not by the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Started before any activity is built, so the server is already running when the screens
        // send requests.
        TestSupport.server();
        TestSupport.initWorkManager();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The user allows notifications.
        splash.onRequestPermissionsResult(1000, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The code 1000 matches SplashActivity's REQUEST_PERMISSION, so that call reaches
        // startNextActivity. Its intent is read here: the tutorial on a fresh install, or
        // MainActivity once the first-boot flag is false.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashActivity went to: " + next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // A condition that is already true still idles the main looper once, which lets posted
        // work settle before printing.
        TestSupport.waitFor(() -> true);
        System.out.println("The screen shows:");
        print(screen.getWindow().getDecorView());
        // The latest dialog may already have been dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Over it, a dialog shows:");
            print(dialog.getWindow().getDecorView());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
