/*
 * Wraps a Play Billing client for one activity: the constructor builds the client with this object
 * as its purchase listener and starts the connection at once. When setup answers OK, in-app
 * purchases are loaded before the callback hears onBillingSetupFinished; any other code goes to
 * onBillingError instead. The purchase list field is replaced on each successful query or purchase
 * update. Callers can check getConnectionResponseCode before querying or launching flows.
 */
package billing.client;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects to Play Billing for one activity, keeps the purchases last reported and passes setup,
 * purchase updates and errors on to a PurchaseCallback.
 */
public class BillingClientWrapper implements PurchasesUpdatedListener {

    public interface PurchaseCallback {
        void onPurchasesUpdated(List<Purchase> purchases);

        void onBillingError(String msg, int responseCode);

        void onBillingSetupFinished();
    }

    private final Activity activity;
    private final PurchaseCallback callback;
    private final BillingClient billingClient;
    /**
     * Starts empty so getPurchases returns a list before the first successful load; later loads
     * replace it rather than merge into it.
     */
    private List<Purchase> purchases = new ArrayList<Purchase>();

    // -1 (service disconnected) until the setup reports its response code.
    private int connectionResponseCode = BillingClient.BillingResponse.SERVICE_DISCONNECTED;

    public BillingClientWrapper(Activity activity, PurchaseCallback callback) {
        this.activity = activity;
        this.callback = callback;
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Stored before the OK check so a failed setup code also stays readable through
                // getConnectionResponseCode.
                connectionResponseCode = responseCode;
                if (responseCode != BillingClient.BillingResponse.OK) {
                    BillingClientWrapper.this.callback.onBillingError("Billing setup failed", responseCode);
                    return;
                }
                // Loaded before notifying so the callback can read getPurchases at once; a failed
                // load here keeps the old list and is not reported.
                loadPurchases();
                BillingClientWrapper.this.callback.onBillingSetupFinished();
            }
        });
    }

    public int getConnectionResponseCode() {
        return connectionResponseCode;
    }

    public List<Purchase> getPurchases() {
        // Hands out the held list itself, whose reference changes after each successful load or
        // update.
        return purchases;
    }

    /**
     * Returns the response code so queryPurchases can pick the callback; on a non-OK code the
     * previous list is kept.
     */
    private int loadPurchases() {
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() == BillingClient.BillingResponse.OK) {
            purchases = result.getPurchasesList();
        }
        return result.getResponseCode();
    }

    public void queryPurchases() {
        int responseCode = loadPurchases();
        if (responseCode == BillingClient.BillingResponse.OK) {
            callback.onPurchasesUpdated(purchases);
        } else {
            callback.onBillingError("Purchase query failed", responseCode);
        }
    }

    public void launchPurchaseFlow(String sku, String skuType) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(sku).setType(skuType).build();
        // The flow's outcome arrives later through onPurchasesUpdated, not from this call.
        billingClient.launchBillingFlow(activity, params);
    }

    public void querySkuDetailsAsync(String skuType, List<String> skuList,
                                     SkuDetailsResponseListener listener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build();
        billingClient.querySkuDetailsAsync(params, listener);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchasesResult) {
        // An OK code with a null list is reported as a failure too, so the cached list is never
        // set to null here.
        if (responseCode == BillingClient.BillingResponse.OK && purchasesResult != null) {
            purchases = purchasesResult;
            callback.onPurchasesUpdated(purchases);
        } else {
            callback.onBillingError("Purchase failed", responseCode);
        }
    }
}
