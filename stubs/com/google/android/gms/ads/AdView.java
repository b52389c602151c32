// Stand-in for the mobile ads banner view: no ad is served in this build, so every load reports
// a failure to the listener's error path (posted on the main looper), and the app's fallback runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    /** Code of the error every load reports: there is no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public String adUnitId;
    public AdSize adSize;
    public AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads an ad. The failure is posted, so a listener set right after this call still gets it.
     */
    public void loadAd(AdRequest request) {
        // Every load fails with no fill here; the SDK fetches an ad and calls onAdLoaded when one
        // is served.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "ads.standin", "No ad is served in this build."));
                }
            }
        });
    }

    /** Destroys the view. Nothing is held, so nothing to free. */
    public void destroy() {
    }

    /** Pauses the view. Nothing runs, so nothing to pause. */
    public void pause() {
    }
}
