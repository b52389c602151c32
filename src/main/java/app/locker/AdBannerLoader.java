/*
 * Loads a banner into a LinearLayout, and if the network ad fails, falls back to a promo view from
 * PromoAdLoader. The container is cleared at the start and filled only from listener callbacks. A
 * loaded ad replaces the contents and is shown, and a closed ad hides the layout. A failed ad
 * tries the promo view and hides the layout if that yields nothing or throws. The returned AdView
 * is the caller's handle to the ad.
 */
package app.locker;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.dalsafen.lockerforinstagram.R;

import app.promo.PromoAdLoader;

public class AdBannerLoader {


    /**
     * loadParent picks the size: 0 uses the full-width adaptive size from getBannerAdSize, 2 uses
     * the fixed standard banner, and any other value, for example 1, uses a medium rectangle.
     */
    public static AdView loadBanner(final LinearLayout linearLayout, final Activity activity, int loadParent) {

        final AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.admob_banner_id));

        if (loadParent == 0)
            adView.setAdSize(getBannerAdSize(activity));
        else if (loadParent == 2)
            adView.setAdSize(AdSize.BANNER);
        else
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Clearing here means the layout shows nothing left over from an earlier load while this
        // request runs. The AdView itself is added only in onAdLoaded.
        linearLayout.removeAllViews();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                linearLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                linearLayout.removeAllViews();
                linearLayout.addView(adView);
                linearLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (AppPaths.isLoggingEnabled)
                    Toast.makeText(activity, "Error Code : " + error, Toast.LENGTH_LONG).show();

                // Removes whatever the layout holds before the promo fallback is tried.
                linearLayout.removeAllViews();

                try {
                    PromoAdLoader promoAdLoader = new PromoAdLoader(activity, "&referrer=utm_source%3Dandroid_SAC_bottom_ads%26utm_medium%3Dinside_android_app%26utm_term%3DSAC%26utm_content%3DSAC_data%26utm_campaign%3Dandroid_SAC_install_nag_bottom_ads%26anid%3Dadmob");
                    View adView = promoAdLoader.createAdView();
                    if (adView != null) {
                        linearLayout.removeAllViews();
                        linearLayout.addView(adView);
                        linearLayout.setVisibility(View.VISIBLE);
                    } else
                        linearLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    // Any exception while building the promo view hides the layout, and the
                    // exception does not leave the ad callback.
                    linearLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        return adView;
    }

    public static AdSize getBannerAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The width in dp, with no margin subtracted. For example, 1440 px at density 3.5 gives
        // 411 dp.
        int adWidth = (int) (widthPixels / density);
        // Get the ad size for that width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
}
