// Stand-in for the mobile ads SDK entry point: there is no SDK to start, so initialisation only
// reports completion (posted on the main looper).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** Starts the SDK. Nothing to start here. */
    public static void initialize(Context context) {
    }

    /**
     * Completion is always reported, with no adapter states; the SDK reports after starting its
     * adapters.
     */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }
}
