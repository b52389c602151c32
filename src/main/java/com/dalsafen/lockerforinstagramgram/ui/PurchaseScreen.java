/*
 * Shows the subscription paywall. It loads monthly, six-month and yearly plans from the shared
 * BillingManager, writes their prices into the plan rows, and starts a purchase when a row or the
 * upgrade button is tapped. onCreate binds the views, runs the trial check, picks the description
 * by trial state and registers this screen as the billing listener. onProductsLoaded refills the
 * prices when products arrive later. Each plan row keeps its ProductDetails as its view tag, and
 * purchaseSelectedPlan reads that tag back. The awaitingBillingResult flag is set in
 * startBillingFlow and cleared in onResume, so onResume can tell a pause caused by the billing
 * sheet from leaving the app.
 */
package com.dalsafen.lockerforinstagramgram.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import common.BillingManager;
import common.IntentExtras;
import common.Preferences;
import common.TrialUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalsafen.lockerforinstagram.R;

import java.util.List;

import subscription.SubscriptionChecker;

/**
 * Handles clicks for every tappable view and receives the callbacks that BillingManager sends to
 * its listener.
 */
public class PurchaseScreen extends AppCompatActivity implements BillingManager.BillingListener, View.OnClickListener {

    public TextView monthPriceText, yearlyPriceText, sixMonthPriceText,
            skipText, buyForMonthText, buyForYearText, buyForSixMonthsText, descriptionText;

    public Button upgradeButton;

    public LinearLayout monthlyLayout, halfYearlyLayout, yearlyLayout;
    public FrameLayout imageBackgroundFrame;
    public BillingManager billingManager;
    /**
     * True from the moment a billing flow is launched until the next onResume. While it is true,
     * onResume does not set the upgrade-on-resume flag.
     */
    public boolean awaitingBillingResult;

    /**
     * Checks the rows in order (monthly, then six-month, then yearly) and buys the first one
     * selected. onClick keeps the rows mutually exclusive, and onCreate preselects yearly. If no
     * row is selected, nothing is launched.
     */
    public final void purchaseSelectedPlan() {
        if (monthlyLayout.isSelected()) {
            billingManager.launchPurchaseFlow(false, (ProductDetails) monthlyLayout.getTag());
        } else if (halfYearlyLayout.isSelected()) {
            billingManager.launchPurchaseFlow(false, (ProductDetails) halfYearlyLayout.getTag());
        } else if (yearlyLayout.isSelected()) {
            billingManager.launchPurchaseFlow(false, (ProductDetails) yearlyLayout.getTag());
        }
    }

    @SuppressLint("StringFormatInvalid")
    public final void updatePriceLabels() {
        List<ProductDetails> availableProducts = billingManager.getProductDetails();
        // If the manager has no product list yet, the labels keep their layout text.
        // onProductsLoaded runs this fill again once products arrive.
        if (availableProducts == null) return;
        for (ProductDetails productDetail : availableProducts) {
            // Products are matched by ID. Any other ID is ignored, and a row whose product never
            // arrives gets no tag.
            switch (productDetail.getProductId()) {
                case "loci_subs_monthly":
                    monthlyLayout.setTag(productDetail);
                    // The price shown is the formatted price of the first pricing phase of the
                    // first offer. The same string goes into the buy-for label on the next line.
                    monthPriceText.setText(productDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                    buyForMonthText.setText(getString(R.string.buyfor, productDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice()));
                    break;
                case "loci_subs_yearly":
                    yearlyLayout.setTag(productDetail);
                    yearlyPriceText.setText(productDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                    buyForYearText.setText(getString(R.string.buyforyear, productDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice()));
                    break;
                case "loci_subs_halfyearly":
                    halfYearlyLayout.setTag(productDetail);
                    sixMonthPriceText.setText(productDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                    buyForSixMonthsText.setText(getString(R.string.buyforsixmonths, productDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice()));
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Stores the back-press time, set 500 ms earlier when the delay preference is on. For
        // example, a press at 20,000 ms is recorded as 19,500.
        long last = Preferences.isBackPressDelayed() ? System.currentTimeMillis() - 500 : System.currentTimeMillis();
        Preferences.setLastBackPressTime(last);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // Tapping a row selects it, clears the other two and starts its purchase at once. The
            // upgrade button then only repeats the current choice.
            case R.id.yealyLayout:
                monthlyLayout.setSelected(false);
                halfYearlyLayout.setSelected(false);
                yearlyLayout.setSelected(true);
                purchaseSelectedPlan();
                break;

            case R.id.monthlyLayout:
                monthlyLayout.setSelected(true);
                halfYearlyLayout.setSelected(false);
                yearlyLayout.setSelected(false);
                purchaseSelectedPlan();
                break;

            case R.id.halfyearlyLayout:
                monthlyLayout.setSelected(false);
                halfYearlyLayout.setSelected(true);
                yearlyLayout.setSelected(false);
                purchaseSelectedPlan();
                break;

            case R.id.upgrade_btn:
                purchaseSelectedPlan();
                break;

            case R.id.skipTxt:
                // Runs the trial check for users with no payment or subscription on record. The
                // second condition repeats it for trial users, so for a trial user with no
                // subscription, checkTrialStatus runs twice in a row.
                if (!Preferences.isPaidUser() && !SubscriptionChecker.isSubscribed(PurchaseScreen.this)
                        && !SubscriptionChecker.hasActiveSubscription(PurchaseScreen.this)) {
                    TrialUtils.checkTrialStatus(this, false);
                } else {
                    System.out.println("Paid User");
                }
                if (!(Preferences.isPaidUser()) && Preferences.isTrialUser()
                        && !SubscriptionChecker.hasActiveSubscription(PurchaseScreen.this)
                        && !SubscriptionChecker.isSubscribed(PurchaseScreen.this)) {
                    TrialUtils.checkTrialStatus(this, false);
                }
                // Skipping records the back-press time the same way onBackPressed does. It then
                // returns RESULT_OK and closes with a fade.
                long last = Preferences.isBackPressDelayed() ?
                        System.currentTimeMillis() - 500 : System.currentTimeMillis();
                Preferences.setLastBackPressTime(last);
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.purchase_screen);
            // The same two trial checks as the skip path, run before any view is bound.
            if (!Preferences.isPaidUser() &&
                    !SubscriptionChecker.isSubscribed(PurchaseScreen.this) &&
                    !SubscriptionChecker.hasActiveSubscription(PurchaseScreen.this)) {
                TrialUtils.checkTrialStatus(this, false);
            } else {
                System.out.println("Paid User");
            }
            if (!(Preferences.isPaidUser()) && Preferences.isTrialUser() &&
                    !SubscriptionChecker.hasActiveSubscription(PurchaseScreen.this) &&
                    !SubscriptionChecker.isSubscribed(PurchaseScreen.this)) {
                TrialUtils.checkTrialStatus(this, false);
            }
            // Registers this screen as the listener on the shared BillingManager so its callbacks
            // arrive here. This has to happen before updatePriceLabels or any purchase.
            billingManager = BillingManager.getInstance(this);
            billingManager.setListener(this);
            monthlyLayout = (LinearLayout) findViewById(R.id.monthlyLayout);
            halfYearlyLayout = (LinearLayout) findViewById(R.id.halfyearlyLayout);
            yearlyLayout = (LinearLayout) findViewById(R.id.yealyLayout);
            monthPriceText = (TextView) findViewById(R.id.month_price);
            sixMonthPriceText = (TextView) findViewById(R.id.six_month_price);
            yearlyPriceText = (TextView) findViewById(R.id.yearly_price);
            skipText = findViewById(R.id.skipTxt);
            imageBackgroundFrame = (FrameLayout) findViewById(R.id.img_bg_frame);
            buyForMonthText = (TextView) findViewById(R.id.buy_for_month);
            buyForYearText = (TextView) findViewById(R.id.buy_for_year);
            buyForSixMonthsText = (TextView) findViewById(R.id.buyforsixmonths);
            upgradeButton = (Button) findViewById(R.id.upgrade_btn);
            descriptionText = (TextView) findViewById(R.id.txt_des);
            findViewById(R.id.back).setOnClickListener(this);
            skipText.setText(Html.fromHtml(getString(R.string.skip_underline)));
            upgradeButton.setOnClickListener(this);
            monthlyLayout.setOnClickListener(this);
            halfYearlyLayout.setOnClickListener(this);
            yearlyLayout.setOnClickListener(this);
            skipText.setOnClickListener(this);
            imageBackgroundFrame.setBackground(ResourcesCompat.getDrawable(this.getResources(), R.drawable.bg_top,
                    this.getTheme()));
            // The description has three cases. While a trial is running it shows the days left:
            // with 3 days remaining, it appends 3 and the plural form of days. After the trial
            // expires it shows the expiry message, and with no trial yet it shows the new-user
            // text.
            if (Preferences.isTrialStarted()) {
                if (!Preferences.isTrialExpired()) {
                    // Cast to int for the plurals lookup, which chooses singular or plural wording
                    // from the count.
                    long daysLeftForTrial = TrialUtils.getRemainingTrialDays();
                    // user whose trial is still running
                    String upgradeDescriptionStr = getString(R.string.upgrade_des_old_user) + daysLeftForTrial
                            + getResources().getQuantityString(R.plurals.days, (int) daysLeftForTrial);
                    descriptionText.setText(Html.fromHtml(upgradeDescriptionStr));
                } else {
                    descriptionText.setText(Html.fromHtml(getString(R.string.trialexpired_payment_msg)));
                    // trial expired user
                }
            } else {
                descriptionText.setText(Html.fromHtml(getString(R.string.upgrade_des_new_user)));
                // completely new user
            }
            // Yearly is the default, so the upgrade button buys the yearly plan until another row
            // is tapped.
            yearlyLayout.setSelected(true);


            updatePriceLabels();
            Bundle bundle = new Bundle();
            // The launch source from the intent names the analytics event and is also stored as a
            // parameter. Appending an empty string turns a missing extra into the text null for
            // the parameter.
            bundle.putString("PurchaseScreenOpenAt", getIntent().getStringExtra(IntentExtras.SOURCE) + "");
            FirebaseAnalytics.getInstance(this).logEvent(getIntent().getStringExtra(IntentExtras.SOURCE), bundle);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the pause time that onResume compares against.
        Preferences.setLastPauseTime(System.currentTimeMillis());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!awaitingBillingResult) {
            // A resume more than 500 ms after the last pause sets the upgrade-on-resume flag. For
            // a pause at 10,000, a resume at 10,400 leaves it unset, while a resume at 11,000 sets
            // it.
            if (Preferences.getLastPauseTime() + 500 < System.currentTimeMillis()) {
                Preferences.setShowUpgradeOnResume(true);
            }
        }
        // Cleared on every resume, so only the first resume after a billing flow is exempt.
        awaitingBillingResult = false;
    }

    @Override
    public void startBillingFlow(BillingClient result, BillingFlowParams billingFlowParams) {
        try {
            // Set before launching, so the pause caused by the billing sheet does not set the
            // upgrade-on-resume flag.
            awaitingBillingResult = true;
            BillingResult billingResult = result.launchBillingFlow(this, billingFlowParams);
            Log.w("responseCode1", "responseCode1 " + billingResult);
            System.out.println("Robin responseCode1 " + billingResult.getResponseCode());
            System.out.println("Robin responseCode2 " + billingResult.toString());
            System.out.println("Robin responseCode3 " + billingResult.getDebugMessage());
            int responseCode = billingResult.getResponseCode();
            // When Play reports the item as already owned, the owned purchases are queried and
            // passed through the same processing as a new purchase.
            if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                billingManager.processPurchases(billingManager.queryOwnedPurchases(false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgradeComplete(String purchaseType) {
        // The money-upgrade analytics event is logged only once, guarded by a stored flag that is
        // set right after.
        if (!Preferences.isUpgradedByMoney()) {
            Bundle bundle = new Bundle();
            bundle.putString("UPGRADE_BY_MONEY", "UPGRADE BY MONEY");
            FirebaseAnalytics.getInstance(this).logEvent("UPGRADE_BY_MONEY", bundle);
            Preferences.setUpgradedByMoney(true);
        }
        // Clears the resume flag and resets the pause time, so returning does not set that flag
        // right away. Then it opens HomeActivity and closes this screen.
        Preferences.setShowUpgradeOnResume(false);
        Preferences.setLastPauseTime(System.currentTimeMillis());
        setResult(RESULT_OK);

        startActivity(new Intent(PurchaseScreen.this, HomeActivity.class));
        finish();
    }

    @Override
    public void onProductsLoaded(List<ProductDetails> productsForSale) {
        // Called when products arrive after onCreate, so prices and tags that load late still
        // reach the rows.
        updatePriceLabels();
    }
}
