// Stand-in for the mobile ads SDK's ad size: a width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /** Standard banner, 320 x 50 dp. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** Medium rectangle, 300 x 250 dp. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    public int width;
    public int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner size for the given width in dp, with the standard banner height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Height is fixed at 50 here; the SDK derives the adaptive height from width and screen.
        return new AdSize(width, 50);
    }
}
