// Stand-in for the real Google Play Billing Library (com.android.billingclient.api.BillingClientStateListener), which can't be had here.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);
}
