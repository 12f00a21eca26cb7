// Stand-in for the real Google Play Billing Library (com.android.billingclient.api.BillingClient), which can't be had here.
// It has no store and no network: it answers unpaid. A purchase exists only after a test's own call to
// addTestPurchase, and a product's details only after a test's own call to addTestProduct, each only for the
// application it was added for.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BillingClient {
    public interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int ITEM_UNAVAILABLE = 4;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    /** Purchases added by tests, per application. */
    private static final Map<Context, List<Purchase>> purchases = new WeakHashMap<Context, List<Purchase>>();

    /** For tests only: records a completed purchase of sku for the application of context. */
    public static synchronized void addTestPurchase(Context context, String sku) {
        Context app = context.getApplicationContext();
        if (!purchases.containsKey(app)) {
            purchases.put(app, new ArrayList<Purchase>());
        }
        purchases.get(app).add(new Purchase(sku));
    }

    /** Product details added by tests, per application. */
    private static final Map<Context, List<SkuDetails>> products = new WeakHashMap<Context, List<SkuDetails>>();

    /** For tests only: offers sku at price, with description, to the application of context. */
    public static synchronized void addTestProduct(Context context, String sku, String price, String description) {
        Context app = context.getApplicationContext();
        if (!products.containsKey(app)) {
            products.put(app, new ArrayList<SkuDetails>());
        }
        products.get(app).add(new SkuDetails(sku, price, description));
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    private List<Purchase> ownedPurchases() {
        synchronized (BillingClient.class) {
            List<Purchase> list = purchases.get(context);
            return list == null ? new ArrayList<Purchase>() : new ArrayList<Purchase>(list);
        }
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, ownedPurchases());
    }

    /**
     * There is no store to pay in: the flow ends at once, with the purchase if a test added it, else
     * with ITEM_UNAVAILABLE. The result goes to the PurchasesUpdatedListener on the UI thread.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        int code = ready ? BillingResponse.ITEM_UNAVAILABLE : BillingResponse.SERVICE_DISCONNECTED;
        List<Purchase> owned = ready ? ownedPurchases() : null;
        if (owned != null) {
            for (Purchase purchase : owned) {
                if (purchase.getSku().equals(params.getSku())) {
                    code = BillingResponse.OK;
                }
            }
        }
        final int responseCode = code;
        final List<Purchase> purchasesResult = code == BillingResponse.OK ? owned : null;
        handler.post(new Runnable() {
            public void run() {
                listener.onPurchasesUpdated(responseCode, purchasesResult);
            }
        });
        return code;
    }

    /** Answers with the details that a test added for the asked SKUs; without them, with none. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final int code = ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
        final List<SkuDetails> found = new ArrayList<SkuDetails>();
        synchronized (BillingClient.class) {
            List<SkuDetails> list = products.get(context);
            if (list != null) {
                for (SkuDetails details : list) {
                    if (params.getSkusList().contains(details.getSku())) {
                        found.add(details);
                    }
                }
            }
        }
        handler.post(new Runnable() {
            public void run() {
                responseListener.onSkuDetailsResponse(code, code == BillingResponse.OK ? found : null);
            }
        });
    }
}
