// Stand-in for the Play Billing client. There is no store here, so it answers unpaid: a purchase
// flow never completes (it answers USER_CANCELED) and nothing is owned, unless a test's own call
// sets it (nextLaunchResponseCode, ownedPurchases). A flow that answers OK hands the owned
// purchases to the PurchasesUpdatedListener. Product details carry the prices in PRICES.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public interface ProductDetailsListener {
        void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
    }

    /** The formatted price of each product this stand-in knows, keyed by product id. */
    public static final Map<String, String> PRICES = new HashMap<>();

    static {
        // Prices are fixed here, so an id outside these three gets no details; the library reads
        // products and prices from the store.
        PRICES.put("loci_subs_monthly", "$1.99");
        PRICES.put("loci_subs_halfyearly", "$8.99");
        PRICES.put("loci_subs_yearly", "$14.99");
    }

    /** Test hook: the response code of the next launchBillingFlow; it falls back to USER_CANCELED after one use. */
    public static int nextLaunchResponseCode = BillingResponseCode.USER_CANCELED;

    /** Test hook: the purchases the user owns. Empty: nothing is owned. */
    public static final List<Purchase> ownedPurchases = new ArrayList<>();

    public PurchasesUpdatedListener purchasesUpdatedListener;

    /**
     * Only the listener is kept and the context is ignored, and no connection is ever started; the
     * library builds its client with BillingClient.newBuilder and needs startConnection before any
     * call.
     */
    public BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** Details of the known products among the ids, delivered on the main looper. */
    public void queryProductDetailsAsync(List<String> productIds, final ProductDetailsListener listener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (String productId : productIds) {
            if (PRICES.containsKey(productId)) {
                details.add(new ProductDetails(productId, PRICES.get(productId)));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /** Starts the purchase flow. No purchase is made here: a completed flow delivers the owned ones. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int responseCode = nextLaunchResponseCode;
        nextLaunchResponseCode = BillingResponseCode.USER_CANCELED;
        // Only an OK code reaches the listener. In Play Billing, launchBillingFlow returns OK once
        // the purchase screen opens, and a cancel arrives later through onPurchasesUpdated; here
        // USER_CANCELED is only returned.
        if (responseCode == BillingResponseCode.OK) {
            final List<Purchase> purchases = queryPurchases();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
                }
            });
        }
        return new BillingResult(responseCode, responseCode == BillingResponseCode.USER_CANCELED
                ? "The purchase was not completed." : "");
    }

    /** The purchases the user owns. */
    public List<Purchase> queryPurchases() {
        return new ArrayList<>(ownedPurchases);
    }
}
