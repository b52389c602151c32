package app.locker;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.dalsafen.lockerforinstagram.R;

import f4.l_2;
import app.promo.PromoAdLoader;

public class AdBannerLoader {


    public static AdView loadBanner(final LinearLayout linearLayout, final Activity activity, int loadParent) {

        final AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.admob_banner_id));

        if (loadParent == 0)
            adView.setAdSize(getBannerAdSize(activity));
        else if (loadParent == 2)
            adView.setAdSize(f4.h_2.k);
        else
            adView.setAdSize(f4.h_2.o);

        f4.g_2 adRequest = new f4.g_2.a_2()
                .g();
        linearLayout.removeAllViews();

        adView.b(adRequest);
        adView.setAdListener(new f4.d_2() {
            @Override
            public void d() {
                linearLayout.setVisibility(View.GONE);
            }

            @Override
            public void h() {
                linearLayout.removeAllViews();
                linearLayout.addView(adView);
                linearLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void e(l_2 error) {
                if (AppPaths.isLoggingEnabled)
                    Toast.makeText(activity, "Error Code : " + error, Toast.LENGTH_LONG).show();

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
                    linearLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void o() {
                super.o();
            }
        });
        return adView;
    }

    public static f4.h_2 getBannerAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        // Get the ad size for that width.
        return f4.h_2.a(activity, adWidth);
    }
}
