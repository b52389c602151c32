package com.dalsafen.lockerforinstagramgram;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.dalsafen.lockerforinstagramgram.service.InstaAccessibilityServiceHandler1;
import com.dalsafen.lockerforinstagramgram.ui.ChatAccessAdActivity;
import com.dalsafen.lockerforinstagramgram.ui.PasscodeLockActivityWithBiomatric;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.locker.AppConstants;
import app.locker.AppUtils;
import app.locker.SettingsManager;
import common.BillingManager;

/**
 * Robolectric keeps static fields from one test to the next; every test starts from the values
 * a new process has.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public UILApplication app;

    @Before
    public void resetProcessState() {
        app = (UILApplication) RuntimeEnvironment.getApplication();
        SettingsManager.instance = null;
        BillingManager.instance = null;
        InstaAccessibilityServiceHandler1.canLock = true;
        InstaAccessibilityServiceHandler1.lastCallClass = "";
        InstaAccessibilityServiceHandler1.notIncoming = true;
        InstaAccessibilityServiceHandler1.launchHomeOnConnect = false;
        InstaAccessibilityServiceHandler1.isUnlocked = false;
        AppConstants.isAdsDisabled = false;
        AppConstants.isFeatureDisabled = false;
        AppConstants.isAppUnlocked = false;
        AppUtils.interstitialAd = null;
        AppUtils.dialog = null;
        AppUtils.lastAdShownTime = 0;
        PasscodeLockActivityWithBiomatric.emailDialog = null;
        ChatAccessAdActivity.chatName = "";
        BillingClient.nextLaunchResponseCode = BillingClient.BillingResponseCode.USER_CANCELED;
        BillingClient.ownedPurchases.clear();
        i2.a_2.testReferrer = null;
        FirebaseAnalytics.instance = null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
