package app.locker;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dalsafen.lockerforinstagram.R;

import adfree.AdFreeChecker;
import f4.l_2;

public class AdBannerHelper {
    public static f4.h_2 getAdSize(Context context, int i) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return f4.h_2.a(context, ((int) (((float) displayMetrics.widthPixels) / displayMetrics.density)) - i);
    }

    public static void loadAd(AdView adView) {
        adView.b(new f4.g_2.a_2().g());
    }

    public static void showBanner(FrameLayout frameLayout, Context context, int i) {
        if (!AppPrefs.hasPurchaseToken() && !AdFreeChecker.isAdFree(context)) {
            AdView adView = new AdView(context);
            adView.setAdUnitId(context.getString(R.string.admob_banner_id));
            adView.setAdSize(getAdSize(context, i));
            frameLayout.addView(adView);
            adView.setAdListener(new f4.d_2() {
                @Override
                public void h() {
                    frameLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void e(l_2 adError) {
                    if (AppConstants.isDebugMode) {
                        Toast.makeText(context, "" + adError.a(), Toast.LENGTH_SHORT).show();
                    }
                    frameLayout.setVisibility(View.GONE);
                }
            });
            MobileAds.a(context);
            loadAd(adView);
        }
    }
}
