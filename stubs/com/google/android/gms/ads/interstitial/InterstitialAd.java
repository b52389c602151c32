// Stand-in for the mobile ads SDK's interstitial ad: no ad is served in this build, so a load
// always reports a failure to the callback, and no interstitial is ever handed out.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    public FullScreenContentCallback fullScreenCallback;

    /** Loads an interstitial; reports the failure to the callback at once. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Fails before load returns; the SDK reports load results asynchronously, so callback
        // order differs here.
        callback.onAdFailedToLoad(new LoadAdError(AdView.ERROR_CODE_NO_FILL, "ads.standin", "No ad is served in this build."));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenCallback = callback;
    }

    /** Shows the ad. There is none to show. */
    public void show(Activity activity) {
    }
}
