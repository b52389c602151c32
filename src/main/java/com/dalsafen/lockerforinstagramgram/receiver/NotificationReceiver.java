/*
 * Broadcast receiver for the two notification actions, matched by exact action string; any other
 * action is ignored.
 */
package com.dalsafen.lockerforinstagramgram.receiver;

import app.locker.AppConstants;
import app.locker.AppUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the Allow and Deny buttons of the accessibility notification. Allow opens the
 * accessibility settings; both cancel the notification.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction may be null; calling equals on the constant keeps that from throwing.
        String action = intent.getAction();
        if (AppConstants.ACTION_ALLOW.equals(action)) {
            AppUtils.openAccessibilitySettings(context, false);
            AppUtils.cancelNotification(context);
        } else if (AppConstants.ACTION_DENY.equals(action)) {
            AppUtils.cancelNotification(context);
        }
    }
}
