/*
 * On any broadcast it receives, this receiver checks whether the accessibility service is both
 * enabled and running. If either check fails, it posts a prompt through
 * AppUtils.showAccessibilityNotification, and any exception is swallowed.
 */
package com.dalsafen.lockerforinstagramgram.receiver;

import app.locker.AppUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalsafen.lockerforinstagramgram.service.InstaAccessibilityServiceHandler1;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (!InstaAccessibilityServiceHandler1.isServiceEnabled(context)
                    || !InstaAccessibilityServiceHandler1.isServiceRunning(context)) {
                AppUtils.showAccessibilityNotification(context);
            }
        } catch (Exception e) {
        }
    }
}
