// Stand-in for the real Google Play Billing Library (com.android.billingclient.api.SkuDetails), which can't be had here.
// The stand-in reaches no catalogue: only a test's own call to BillingClient.addTestProduct makes these.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;
    private final String description;

    SkuDetails(String sku, String price, String description) {
        this.sku = sku;
        this.price = price;
        this.description = description;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
