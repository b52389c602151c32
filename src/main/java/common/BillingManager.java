/*
 * Keeps one manager per process in instance, built from the application context. getInstance()
 * asks for the plans again on every call while productDetails is still null. Purchases come back
 * through the PurchasesUpdatedListener given to the client and pass through processPurchases(),
 * which keeps only SUBSCRIPTION_IDS. The result is written to preferences as the paid flag and the
 * purchase token, and then announced through onUpgradeComplete(). There is one listener field, so
 * whichever screen set it last gets the loaded plans, the billing-flow requests and the upgrade
 * notices.
 */
package common;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.dalsafen.lockerforinstagramgram.UILApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.locker.AppConstants;

/**
 * The subscription purchases: loads the plans from the billing client, starts a purchase through
 * the listener, and applies owned subscriptions.
 */
public class BillingManager {

    /**
     * The ids asked for when loading plans, and the only ones processPurchases() accepts.
     */
    public static final List<String> SUBSCRIPTION_IDS = Arrays.asList(
            "loci_subs_monthly", "loci_subs_halfyearly", "loci_subs_yearly");

    public static BillingManager instance;

    public BillingClient billingClient;
    public BillingListener listener;
    /** Null until the product details are loaded. */
    public List<ProductDetails> productDetails;

    public interface BillingListener {
        void startBillingFlow(BillingClient billingClient, BillingFlowParams billingFlowParams);

        void onUpgradeComplete(String purchaseType);

        void onProductsLoaded(List<ProductDetails> productDetails);
    }

    /** The one manager; it asks for the product details again while they have not loaded. */
    public static BillingManager getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the long-lived manager does not hold on to the
            // calling activity.
            instance = new BillingManager(context.getApplicationContext());
        }
        // A failed query leaves productDetails null, so the next getInstance() call asks again;
        // once the plans are loaded, no further queries are made here.
        if (instance.productDetails == null) {
            instance.queryProductDetails();
        }
        return instance;
    }

    public BillingManager(Context context) {
        billingClient = new BillingClient(context, new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // Failed or cancelled purchases, and an OK response with a null list, are ignored.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    processPurchases(purchases);
                }
            }
        });
    }

    /** Asks the client for the plans; once they arrive they are kept and the listener is told. */
    public void queryProductDetails() {
        billingClient.queryProductDetailsAsync(SUBSCRIPTION_IDS, new BillingClient.ProductDetailsListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                // On a response that is not OK, productDetails keeps its old value and the
                // listener is not told.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                productDetails = productDetailsList;
                // With no listener set the list is still kept, and getProductDetails() returns it
                // later.
                if (listener != null) {
                    listener.onProductsLoaded(productDetailsList);
                }
            }
        });
    }

    public void setListener(BillingListener listener) {
        this.listener = listener;
    }

    public List<ProductDetails> getProductDetails() {
        return productDetails;
    }

    /**
     * Hands the purchase of the product to the listener. inApp tells a one-time product from a
     * subscription; every plan here is a subscription, and the params are the same either way.
     * Nothing happens for a null product (the plans have not loaded yet).
     */
    public void launchPurchaseFlow(boolean inApp, ProductDetails product) {
        if (product == null || listener == null) {
            return;
        }
        // This does not start the flow itself: it builds the params from the product and passes
        // them with the client to the listener.
        listener.startBillingFlow(billingClient, new BillingFlowParams(product));
    }

    /**
     * The purchases the user owns: subscriptions, or one-time products when inApp is true (the app
     * sells none, so that list is empty).
     */
    public List<Purchase> queryOwnedPurchases(boolean inApp) {
        if (inApp) {
            return new ArrayList<>();
        }
        // Subscriptions come straight from the client's list.
        return billingClient.queryPurchases();
    }

    /**
     * Applies owned subscriptions: marks the user paid, stores the purchase token and tells the
     * listener the upgrade is complete.
     */
    public void processPurchases(List<Purchase> purchases) {
        // If several subscriptions match, the last one in list order is the one reported, and its
        // token is the one left stored, because each match writes over the one before.
        String upgradedProductId = null;
        for (Purchase purchase : purchases) {
            if (SUBSCRIPTION_IDS.contains(purchase.getProductId())) {
                // The paid flag and the token are written for every matching purchase; ids outside
                // SUBSCRIPTION_IDS change nothing.
                Preferences.setPaidUser(true);
                UILApplication.getInstance().getPreferences().edit()
                        .putString(AppConstants.KEY_PURCHASE_TOKEN, purchase.getPurchaseToken()).apply();
                upgradedProductId = purchase.getProductId();
            }
        }
        // The listener is told at most once per call, and only when some purchase matched.
        if (upgradedProductId != null && listener != null) {
            listener.onUpgradeComplete(upgradedProductId);
        }
    }
}
