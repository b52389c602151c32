/*
 * Builds an adaptive anchored banner ad inside a FrameLayout, but only for users with no stored
 * purchase token who are also not ad-free by AdFreeChecker. showBanner sizes the ad with
 * getAdSize, attaches it, and registers a listener that shows the container after a successful
 * load and hides it on failure. It then initializes the Mobile Ads SDK and requests an ad through
 * loadAd.
 */
package app.locker;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.dalsafen.lockerforinstagram.R;

import adfree.AdFreeChecker;

public class AdBannerHelper {
    /**
     * Converts the screen width from pixels to dp and subtracts marginDp. For example, 1080 px at
     * density 2.75 gives 392 dp after truncation, and a 16 dp margin then asks for a 376 dp
     * banner.
     */
    public static AdSize getAdSize(Context context, int marginDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, ((int) (displayMetrics.widthPixels / displayMetrics.density)) - marginDp);
    }

    public static void loadAd(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void showBanner(FrameLayout frameLayout, Context context, int marginDp) {
        if (!AppPrefs.hasPurchaseToken() && !AdFreeChecker.isAdFree(context)) {
            AdView adView = new AdView(context);
            adView.setAdUnitId(context.getString(R.string.admob_banner_id));
            adView.setAdSize(getAdSize(context, marginDp));
            frameLayout.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    frameLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    if (AppConstants.isDebugMode) {
                        Toast.makeText(context, "" + adError.getCode(), Toast.LENGTH_SHORT).show();
                    }
                    frameLayout.setVisibility(View.GONE);
                }
            });
            MobileAds.initialize(context);
            loadAd(adView);
        }
    }
}
