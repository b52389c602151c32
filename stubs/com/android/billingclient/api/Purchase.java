// Stand-in for a Play Billing purchase: the product bought and its purchase token.
package com.android.billingclient.api;

public class Purchase {

    public String productId;
    public String purchaseToken;

    public Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
