// Stand-in for the Play Billing purchase flow parameters: the product to buy.
package com.android.billingclient.api;

public class BillingFlowParams {

    public ProductDetails productDetails;

    /**
     * Built directly here; the library uses newBuilder and setProductDetailsParamsList.
     */
    public BillingFlowParams(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    public ProductDetails getProductDetails() {
        return productDetails;
    }
}
