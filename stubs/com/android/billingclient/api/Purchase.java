// Stand-in for the real Google Play Billing Library (com.android.billingclient.api.Purchase), which can't be had here.
package com.android.billingclient.api;

import java.util.List;

/**
 * Holds only a SKU, whereas the library's Purchase is built from the purchase JSON and its
 * signature and also gives the order id, token and purchase time.
 */
public class Purchase {
    private final String sku;

    /**
     * Package-private, so tests get purchases only through BillingClient.addTestPurchase.
     */
    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
