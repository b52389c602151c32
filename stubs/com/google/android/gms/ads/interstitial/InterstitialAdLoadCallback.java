// Stand-in for the mobile ads SDK's interstitial load callback: callers subclass it and override
// both methods; they do nothing by default.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    /** The interstitial failed to load. */
    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** The interstitial loaded. */
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
