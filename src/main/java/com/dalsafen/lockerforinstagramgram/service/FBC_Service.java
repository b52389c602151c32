/*
 * Handles Firebase Cloud Messaging callbacks. A message with a notification part becomes a local
 * notification that opens HomeActivity, a data payload only reaches an empty hook, and a new
 * registration token is only logged. showNotification uses the platform builder and a channel on
 * Android O and later, or NotificationCompat below that. It posts the result under an id taken
 * from the current time.
 */
package com.dalsafen.lockerforinstagramgram.service;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalsafen.lockerforinstagram.R;
import com.dalsafen.lockerforinstagramgram.ui.HomeActivity;

import java.util.Date;

public class FBC_Service extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {



        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Any non-empty data map triggers the hook, which does nothing; the data itself is not
            // passed on.
            onDataPayload();
        }

        if (remoteMessage.getNotification() != null) {
            // This is checked independently of the data branch, so a message carrying both parts
            // runs both.
            showNotification(remoteMessage.getNotification());
        }
    }

    @Override
    public void onNewToken(String token) {
        sendRegistrationToServer(token);
    }

    public final void onDataPayload() {
    }



    public final void sendRegistrationToServer(String token) {
        // The token is only written to the error log.
        Log.e("token","sendRegistrationToServer token"+token);
    }

    public final void showNotification(RemoteMessage.Notification notification) {
        PendingIntent pendingIntent;
        Notification builtNotification;
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK replaces any existing task, so a tap starts
        // HomeActivity fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);


        // The cast keeps the low 32 bits of the millisecond clock. The same value is the
        // PendingIntent request code and the notification id, so messages in different
        // milliseconds neither replace each other's notification nor share a PendingIntent.
        int notificationId = (int) new Date().getTime();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 and later require an explicit mutability flag on a PendingIntent.
            pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // The app name doubles as the channel id on both branches.
        String channelId = getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Reminder", NotificationManager.IMPORTANCE_LOW);
            Notification.Builder builder = new Notification.Builder(this, channelId);
            builder.setAutoCancel(true);
            builder.setOngoing(false);
            builder.setContentIntent(pendingIntent);
            builder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
            builder.setContentTitle(notification.getTitle()).setContentText(notification.getBody()).setSmallIcon(R.drawable.lfi_notification).setWhen(System.currentTimeMillis()).setStyle(new Notification.BigTextStyle());
            notificationManager.createNotificationChannel(notificationChannel);
            builtNotification = builder.build();
            builtNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(this, channelId);
            compatBuilder.setAutoCancel(true);
            compatBuilder.setOngoing(false);
            compatBuilder.setWhen(System.currentTimeMillis());
            compatBuilder.setContentIntent(pendingIntent);
            compatBuilder.setContentTitle(notification.getTitle()).setContentText(notification.getBody()).setSmallIcon(R.drawable.lfi_notification);
            compatBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
            builtNotification = compatBuilder.build();
        }
        notificationManager.notify(notificationId, builtNotification);

    }
}
