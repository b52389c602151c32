// Stand-in for the mobile ads SDK entry point: there is no SDK to start, so initialisation only
// reports completion (posted on the main looper).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import initialization.InitializationListener;
import initialization.InitializationStatus;

public class MobileAds {

    /** Starts the SDK. Nothing to start here. */
    public static void a(Context context) {
    }

    public static void initialize(Context context, final InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }
}
