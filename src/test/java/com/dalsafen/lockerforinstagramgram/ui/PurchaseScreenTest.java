/*
 * Checks PurchaseScreen against the trial and billing state: the description for each trial stage,
 * the prices and buy texts of the three plans, the skip action, and the two billing answers that
 * upgrade the user. open() launches the screen with a Home source and idles so posted work is
 * finished before anything is asserted. Trial and payment state live in Preferences and AppPrefs;
 * the tests set these directly before each open().
 */
package com.dalsafen.lockerforinstagramgram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dalsafen.lockerforinstagram.R;
import com.dalsafen.lockerforinstagramgram.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.locker.AppPrefs;
import common.IntentExtras;
import common.Preferences;
import common.TrialUtils;

public class PurchaseScreenTest extends AppTestBase {

    private PurchaseScreen open() {
        Intent intent = new Intent(app, PurchaseScreen.class).putExtra(IntentExtras.SOURCE, "Home");
        PurchaseScreen screen = Robolectric.buildActivity(PurchaseScreen.class, intent).setup().get();
        idle();
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void descriptionFollowsTrialState() {
        // A user without a trial: opening the screen starts one.
        assertEquals("Your free trial ends in 7 days", text(open(), R.id.txt_des));
        assertTrue(Preferences.isTrialStarted());

        // Six days and one second ago leaves just under one day of trial, which the text shows as
        // 1 day.
        Preferences.setTrialStartTime(System.currentTimeMillis() - 6 * TrialUtils.DAY_MILLIS - 1000);
        assertEquals("Your free trial ends in 1 day", text(open(), R.id.txt_des));

        // Eight days ago is past the seven-day trial, so the expired message shows and the expired
        // flag is saved.
        Preferences.setTrialStartTime(System.currentTimeMillis() - 8 * TrialUtils.DAY_MILLIS);
        assertEquals(app.getString(R.string.trialexpired_payment_msg), text(open(), R.id.txt_des));
        assertTrue(Preferences.isTrialExpired());

        // Only a paid user skips the trial checks, so only they can see the new-user text.
        Preferences.setTrialStartTime(0);
        // Start time 0 and expired false undo the earlier stages before the user is marked as
        // paid.
        Preferences.setTrialExpired(false);
        Preferences.setPaidUser(true);
        assertEquals(app.getString(R.string.upgrade_des_new_user), text(open(), R.id.txt_des));
    }

    @Test
    public void plansShowPricesAndChoosingOneLeavesUserUnpaid() {
        PurchaseScreen screen = open();
        assertEquals("$1.99", text(screen, R.id.month_price));
        assertEquals("$8.99", text(screen, R.id.six_month_price));
        assertEquals("$14.99", text(screen, R.id.yearly_price));
        assertEquals(app.getString(R.string.buyfor, "$1.99"), text(screen, R.id.buy_for_month));
        assertEquals(app.getString(R.string.buyforsixmonths, "$8.99"), text(screen, R.id.buyforsixmonths));
        assertEquals(app.getString(R.string.buyforyear, "$14.99"), text(screen, R.id.buy_for_year));

        // Choosing a plan only starts billing: the screen waits for a result, marks the monthly
        // card selected, and saves no token and no paid flag.
        screen.findViewById(R.id.monthlyLayout).performClick();
        idle();
        assertTrue(screen.awaitingBillingResult);
        assertTrue(screen.findViewById(R.id.monthlyLayout).isSelected());
        assertFalse(screen.findViewById(R.id.yealyLayout).isSelected());
        assertFalse(AppPrefs.hasPurchaseToken());
        assertFalse(Preferences.isPaidUser());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void skipLeavesWithResultOk() {
        PurchaseScreen screen = open();
        screen.findViewById(R.id.skipTxt).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void completedPurchaseFlowIsAppliedAndOpensHome() {
        buyAndAssertUpgraded(R.id.monthlyLayout, BillingClient.BillingResponseCode.OK, "token-2");
    }

    @Test
    public void alreadyOwnedAnswerAppliesOwnedPurchase() {
        buyAndAssertUpgraded(R.id.upgrade_btn, BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, "token-1");
    }

    /** The billing client answers the purchase with responseCode while the user owns a yearly plan. */
    private void buyAndAssertUpgraded(int button, int responseCode, String token) {
        PurchaseScreen screen = open();
        // The owned purchase and the next launch answer are set on BillingClient before the click,
        // so the purchase flow started by the click meets them.
        BillingClient.ownedPurchases.add(new Purchase("loci_subs_yearly", token));
        BillingClient.nextLaunchResponseCode = responseCode;

        screen.findViewById(button).performClick();
        idle();

        // In both cases the saved token is that of the seeded owned purchase. The user becomes
        // paid, and the screen opens HomeActivity and finishes with RESULT_OK.
        assertEquals(token, AppPrefs.getPurchaseToken());
        assertTrue(Preferences.isPaidUser());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
