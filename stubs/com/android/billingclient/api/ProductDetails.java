// Stand-in for the Play Billing product details of a subscription: its id and one offer with one
// pricing phase, whose formatted price is what the purchase screen shows.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class ProductDetails {

    public String productId;
    public List<SubscriptionOfferDetails> subscriptionOfferDetails = new ArrayList<>();

    public ProductDetails(String productId, String formattedPrice) {
        this.productId = productId;
        // Every product gets exactly one offer with one phase here; the library may list several,
        // and none for one-time products.
        subscriptionOfferDetails.add(new SubscriptionOfferDetails(formattedPrice));
    }

    public String getProductId() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static class SubscriptionOfferDetails {
        public PricingPhases pricingPhases;

        public SubscriptionOfferDetails(String formattedPrice) {
            pricingPhases = new PricingPhases(formattedPrice);
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        public List<PricingPhase> pricingPhaseList = new ArrayList<>();

        public PricingPhases(String formattedPrice) {
            pricingPhaseList.add(new PricingPhase(formattedPrice));
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static class PricingPhase {
        public String formattedPrice;

        public PricingPhase(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
