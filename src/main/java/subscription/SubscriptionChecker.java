/*
 * Both checks read values stored for the whole app; hasActiveSubscription() needs the token and
 * the paid flag, which BillingManager.processPurchases() writes together.
 */
package subscription;

import android.content.Context;

import app.locker.AppPrefs;
import common.Preferences;

/**
 * Subscription state, read from the stored purchase (BillingManager.processPurchases stores it).
 */
public class SubscriptionChecker {

    /** A subscription purchase token is stored. */
    public static boolean isSubscribed(Context context) {
        return AppPrefs.hasPurchaseToken();
    }

    /** A subscription is stored and the user is marked paid. */
    public static boolean hasActiveSubscription(Context context) {
        return isSubscribed(context) && Preferences.isPaidUser();
    }
}
