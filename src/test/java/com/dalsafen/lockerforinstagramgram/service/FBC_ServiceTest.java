/*
 * Drives the Firebase messaging service under Robolectric with hand-built RemoteMessage objects
 * and checks its three outcomes. A message with a notification part posts one system notification,
 * and a tap on it opens HomeActivity in a fresh task. A data-only message posts nothing. A new
 * token ends up in a log line under the "token" tag. Each test creates its own service with
 * setupService, so no service state carries from one test to the next.
 */
package com.dalsafen.lockerforinstagramgram.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.dalsafen.lockerforinstagramgram.AppTestBase;
import com.dalsafen.lockerforinstagramgram.ui.HomeActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Collections;

public class FBC_ServiceTest extends AppTestBase {

    @Test
    public void pushWithNotificationPartPostsNotificationThatOpensHome() {
        FBC_Service service = Robolectric.setupService(FBC_Service.class);
        // The message is built from an empty data map plus a title and body pair, so only the
        // notification part can lead to anything being posted.
        service.onMessageReceived(new RemoteMessage(Collections.<String, String>emptyMap(),
                new RemoteMessage.Notification("Offer", "Lock more chats")));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Offer", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Lock more chats", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The PendingIntent shadow exposes the intent it saved, which shows where a tap would lead
        // without starting anything.
        ShadowPendingIntent pending = shadowOf(notification.contentIntent);
        assertTrue(pending.isActivityIntent());
        Intent opened = pending.getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        // The flags must match exactly: NEW_TASK together with CLEAR_TASK means a tap replaces any
        // existing task with HomeActivity, and any extra flag would fail this assertEquals.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, opened.getFlags());
    }

    @Test
    public void dataOnlyPushPostsNothing() {
        Robolectric.setupService(FBC_Service.class).onMessageReceived(
                new RemoteMessage(Collections.singletonMap("k", "v"), null));

        // size() counts every posted notification, so zero shows that a data map on its own never
        // produces one.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void newTokenIsHandedToRegistration() {
        Robolectric.setupService(FBC_Service.class).onNewToken("tok-42");

        // Only the first entry under the tag is compared, so the registration line must be the
        // first one logged with that tag. The token follows the word "token" with no separator.
        assertEquals("sendRegistrationToServer tokentok-42", ShadowLog.getLogsForTag("token").get(0).msg);
    }
}
