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
            // Forwards the whole received intent under the "intent" extra, the key TrackingService
            // reads it back with.
            Intent service = new Intent(context, TrackingService.class);
            service.putExtra("intent", intent);
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
