/*
 * Hands each received broadcast to TrackingService by wrapping the whole Intent as the "intent"
 * extra, which onHandleIntent unpacks under that same key. A failure to start the service is only
 * printed.
 */
package com.dalsafen.lockerforinstagramgram.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalsafen.lockerforinstagramgram.service.TrackingService;

/**
 * Custom receiver to receive APK referral info
 */
public class CustomReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        try {
            Intent serviceIntent = new Intent(context, TrackingService.class);
            serviceIntent.putExtra("intent", intent);
            context.startService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
