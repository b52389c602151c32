/*
 * Makes the same check as BootReceiver: if the accessibility service is not enabled or not
 * running, a notification asks for it. Unlike BootReceiver, nothing here catches exceptions from
 * the checks.
 */
package com.dalsafen.lockerforinstagramgram.receiver;

import app.locker.AppUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalsafen.lockerforinstagramgram.service.InstaAccessibilityServiceHandler1;

public class OnPowerChanged extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!InstaAccessibilityServiceHandler1.isServiceEnabled(context)
                || !InstaAccessibilityServiceHandler1.isServiceRunning(context)) {
            AppUtils.showAccessibilityNotification(context);

        }

    }
}
