/*
 * Checks the launch path. launch builds SplashActivity, checks that notification permission is
 * requested, and answers it as granted. It then returns whatever the splash starts next. A first
 * launch with no registered user must lead to the tutorial and create the notification channels. A
 * launch by a registered user must lead to the main menu.
 */
package jp.co.telvonia.safetyTips.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.telvonia.safetyTips.android.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the launcher and answers the notification-permission request as a user would. */
    static Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1000 must match the code SplashActivity expects, or the granted answer is
        // ignored.
        splash.onRequestPermissionsResult(1000, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensTutorialAndMakesChannels() {
        assertEquals(StartTutorialActivity.class.getName(), launch().getComponent().getClassName());
        NotificationManager manager = (NotificationManager) TestSupport.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // On a first launch both notification channels must exist, and each must have a sound.
        assertNotNull(manager.getNotificationChannel("eew_channel").getSound());
        assertNotNull(manager.getNotificationChannel("def_channel").getSound());
    }

    @Test
    public void launchAfterTutorialOpensMainMenu() {
        TestSupport.registeredUser("US");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
