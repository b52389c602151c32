/*
 * Decides whether ads are hidden: either the stored paid flag or an active subscription is enough.
 */
package adfree;

import android.content.Context;

import common.Preferences;
import subscription.SubscriptionChecker;

public class AdFreeChecker {

    /** No ads for a paid or subscribed user. */
    public static boolean isAdFree(Context context) {
        return Preferences.isPaidUser() || SubscriptionChecker.isSubscribed(context);
    }
}
