package app.promo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.dalsafen.systweakapppromotionlib.DalsafenAdView;

import app.adconfig.AdConfig;
import app.adconfig.AdEntry;
import app.locker.AppConstants;

/**
 * Picks the first app from AdConfig that is not installed yet and builds a promotion view for it.
 */
public class PromoAdLoader {

    public Context context;

    public PromoAdLoader(Context context, String appIdOrNull) {
        this.context = context;
        // AdConfig.appId is static, so this replaces the value for every loader. A null argument
        // is stored as an empty string.
        if (appIdOrNull != null) {
            AdConfig.appId = appIdOrNull;
        } else {
            AdConfig.appId = "";
        }
        AdConfig.load();
    }

    /**
     * Returns the promotion view for the first app that is not installed yet, or null if there is none.
     */
    public View createAdView() {
        AdEntry entry = findPromotedApp();
        if (entry == null) {
            return null;
        }

        String adTitle = entry.getTitle();
        String packageName = entry.getPackageName();
        String appDescription = entry.getDescription();

        return new DalsafenAdView(context,adTitle, packageName, appDescription);
    }

    public final AdEntry findPromotedApp() {
        PackageManager pm = context.getPackageManager();

        // Entries are checked in list order, so an earlier entry wins. An empty list yields null.
        for (AdEntry ad : AdConfig.entries) {
            String packageName = ad.getPackageName();

            // The Instagram locker is only offered when Instagram itself is installed
            if ("com.dalsafen.lockerforinstagram".equals(packageName)) {
                if (!isPackageInstalled(AppConstants.INSTAGRAM_PACKAGE, pm)) {
                    continue;
                }
            }

            // The gated entry reaches this point only when the other package is present. An entry
            // that is already installed is never offered.
            if (isPackageInstalled(packageName, pm)) {
                continue;
            }

            return ad;
        }

        return null;
    }

    public final boolean isPackageInstalled(String packageName, PackageManager pm) {
        try {
            // Flags 0 request no extra details. Only NameNotFoundException maps to false; any
            // other exception propagates to the caller.
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
