/*
 * Checks what the app shows when ads are not served. A failed banner is replaced by a promotion
 * for the first listed app that is not yet installed. A purchase token or the paid flag stops the
 * banner entirely. An interstitial with nothing loaded leaves the ad state untouched. Package
 * installs accumulate within a test, so each new install moves the promotion one entry further
 * down the list.
 */
package app.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalsafen.lockerforinstagram.R;
import com.dalsafen.lockerforinstagramgram.AppTestBase;
import com.dalsafen.lockerforinstagramgram.ui.ChatAccessAdActivity;
import com.dalsafen.systweakapppromotionlib.DalsafenAdView;

import org.junit.Test;
import org.robolectric.Robolectric;

import common.Preferences;

public class AdFallbackTest extends AppTestBase {

    /** The banner holder of a screen whose banner ad has failed (no ad is served here). */
    private LinearLayout failedBannerHolder() {
        // setup runs the screen up to resumed; idle then runs the queued banner load and its
        // failure.
        Activity screen = Robolectric.buildActivity(ChatAccessAdActivity.class).setup().get();
        idle();
        return screen.findViewById(R.id.ad_holder);
    }

    /**
     * Registers a bare package with Robolectric's package manager so that installed-app checks
     * find it.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Fails unless exactly one promotion view is shown, then returns that view's title.
     */
    private static String promotedTitle(LinearLayout holder) {
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals(1, holder.getChildCount());
        return ((DalsafenAdView) holder.getChildAt(0)).titleText.getText().toString();
    }

    @Test
    public void failedBannerPromotesFirstAppNotInstalledOrHidesHolder() {
        // The first entry is this app; with Instagram present it is offered only if not installed.
        install("com.instagram.android");
        assertEquals("Photo Vault", promotedTitle(failedBannerHolder()));

        // Each install removes the entry it matches, so the title moves down the list; once every
        // entry is installed, the holder is hidden and left empty.
        install("com.dalsafen.photovault");
        assertEquals("File Cleaner", promotedTitle(failedBannerHolder()));

        install("com.dalsafen.filecleaner");
        LinearLayout holder = failedBannerHolder();
        assertEquals(View.GONE, holder.getVisibility());
        assertEquals(0, holder.getChildCount());
    }

    @Test
    public void purchaseTokenOrAdFreeStateShowsNoBanner() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(screen);

        // A stored purchase token alone suppresses the banner while the paid flag is still false.
        app.getPreferences().edit().putString(AppConstants.KEY_PURCHASE_TOKEN, "token-1").apply();
        AdBannerHelper.showBanner(container, screen, 0);
        assertEquals(0, container.getChildCount());

        app.getPreferences().edit().remove(AppConstants.KEY_PURCHASE_TOKEN).apply();
        // With the token gone, the paid flag alone suppresses the banner.
        Preferences.setPaidUser(true);
        AdBannerHelper.showBanner(container, screen, 0);
        assertEquals(0, container.getChildCount());

        // An unpaid user gets a banner, hidden once its load fails.
        Preferences.setPaidUser(false);
        AdBannerHelper.showBanner(container, screen, 0);
        assertEquals(1, container.getChildCount());
        // The banner view is added at once; only after idle does its failed load hide the
        // container.
        idle();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void interstitialShowsNothingWhenNoneLoaded() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Nothing has loaded an interstitial, so the call shows none and the last-shown time stays
        // 0.
        AppUtils.showInterstitialIfDue(screen, true);
        idle();
        assertNull(AppUtils.interstitialAd);
        assertEquals(0, AppUtils.lastAdShownTime);
    }
}
