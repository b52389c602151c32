// Stand-in for the analytics campaign receiver: nothing is sent anywhere; it logs the campaign
// referrer of the broadcast it is handed.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("CampaignTracking", "referrer " + intent.getStringExtra("referrer"));
    }
}
