/*
 * Checks the notification that asks the user to turn on the app's accessibility service. Boot and
 * power broadcasts are sent to the app, and the looper is idled so the receivers run. The posted
 * notification is then read back. Its Allow and Deny actions are fired to check what each one
 * starts and that both clear the notification.
 */
package com.dalsafen.lockerforinstagramgram.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.dalsafen.lockerforinstagramgram.AppTestBase;
import com.dalsafen.lockerforinstagramgram.service.InstaAccessibilityServiceHandler1;
import com.dalsafen.lockerforinstagramgram.ui.HomeActivity;
import com.dalsafen.lockerforinstagramgram.ui.ShowViewTransparent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

public class AccessibilityNotificationTest extends AppTestBase {

    ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    Notification broadcastAndGetNotification(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
        // The receiver posts under android.R.attr.id, so that id is looked up; null means nothing
        // was posted.
        return notifications().getNotification(android.R.attr.id);
    }

    @Test
    public void bootAndPowerChangesPostTheNotificationOnlyWhileTheServiceIsOff() throws Exception {
        // The enabled-services setting lists this service in package/class form, which counts as
        // turned on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + InstaAccessibilityServiceHandler1.class.getName());
        assertNull(broadcastAndGetNotification(Intent.ACTION_BOOT_COMPLETED));
        assertNull(broadcastAndGetNotification(Intent.ACTION_POWER_CONNECTED));

        // An empty list means the service is off, so the same broadcasts now post the
        // notification.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
        Notification boot = broadcastAndGetNotification(Intent.ACTION_BOOT_COMPLETED);
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("my_channel_01"));
        assertEquals("Allow", boot.actions[0].title.toString());
        assertEquals("Deny", boot.actions[1].title.toString());
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        Notification power = broadcastAndGetNotification(Intent.ACTION_POWER_DISCONNECTED);
        assertEquals(2, power.actions.length);
    }

    @Test
    public void allowOpensAccessibilitySettingsAndDenyOnlyCancels() throws Exception {
        // Nothing in this test lists the service as enabled, so the boot broadcast posts the
        // notification.
        Notification.Action[] actions = broadcastAndGetNotification(Intent.ACTION_BOOT_COMPLETED).actions;
        // Deny is index 1; it clears the notification and starts no activity.
        actions[1].actionIntent.send();
        idle();
        assertEquals(0, notifications().size());
        assertNull(shadowOf(app).getNextStartedActivity());

        actions = broadcastAndGetNotification(Intent.ACTION_BOOT_COMPLETED).actions;
        actions[0].actionIntent.send();
        idle();
        assertEquals(0, notifications().size());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The transparent screen starts only after a delay, reached by moving the looper clock 700
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(ShowViewTransparent.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The user turns the service on: it brings the app's home screen back.
        Robolectric.setupService(InstaAccessibilityServiceHandler1.class).onServiceConnected();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
