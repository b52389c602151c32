// Stand-in for the mobile ads banner view: no ad is served in this build, so every load reports
// a failure to the listener's error path (posted on the main looper), and the app's fallback runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import f4.d_2;
import f4.g_2;
import f4.h_2;
import f4.l_2;

public class AdView extends FrameLayout {

    /** Code of the error every load reports: there is no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public String adUnitId;
    public h_2 adSize;
    public d_2 adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(h_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(d_2 adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads an ad. The failure is posted, so a listener set right after this call still gets it.
     */
    public void b(g_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.e(new l_2(ERROR_CODE_NO_FILL, "ads.standin", "No ad is served in this build."));
                }
            }
        });
    }

    /** Destroys the view. Nothing is held, so nothing to free. */
    public void a() {
    }

    /** Pauses the view. Nothing runs, so nothing to pause. */
    public void c() {
    }
}
