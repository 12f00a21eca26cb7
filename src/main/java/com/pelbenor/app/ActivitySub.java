/*
 * Offers a single in-app product, "pv1802", and switches to a purchased view once it is owned.
 * onCreate binds the views and creates a BillingClientWrapper whose listener runs
 * checkPurchasedState when billing setup finishes or purchases change. That check looks for the
 * SKU in the wrapper's purchases: if it is owned, the purchased view is shown on the UI thread;
 * otherwise querySkuDetails fetches the product details asynchronously and showSkuDetails fills in
 * the description and price. cBInfo starts the purchase flow.
 */
package com.pelbenor.app;

import app.league.Labels;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.state.GameContext;

import billing.client.BillingClientWrapper;
import billing.client.BillingHelper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class ActivitySub extends Activity {
    private BillingClientWrapper billing;

    private BillingHelper billingHelper;
    private BillingListener billingListener = null;

    TextView infoText;
    TextView price1Text;
    TextView price2Text;
    Button buyButton;
    ProgressBar progressBar;
    TextView purchasedText;

    private void postShowPurchasedState() {
        runOnUiThread(new Thread(new Runnable() {
            public void run() {
                showPurchasedState();
            }
        }));
    }

    private void showPurchasedState() {
        // Stores 1920 under the "screenPreference" key via Labels.saveInt, then hides all offer
        // views and shows only the purchased text.
        Labels.saveInt(this, "screenPreference", 1920);
        infoText.setVisibility(View.GONE);
        price1Text.setVisibility(View.GONE);
        price2Text.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        buyButton.setVisibility(View.GONE);
        purchasedText.setVisibility(View.VISIBLE);
    }

    /**
     * Buy button handler; nothing happens until a wrapper exists and its connection response code
     * is zero or more.
     */
    public void cBInfo(View v) {
        if (billing != null && billing.getConnectionResponseCode() > -1) {
            billing.launchPurchaseFlow(inappSku, "inapp");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);
        infoText = (TextView) findViewById(R.id.txtinfobuy);
        price1Text = (TextView) findViewById(R.id.txtpri1);
        price2Text = (TextView) findViewById(R.id.txtpri2);
        buyButton = (Button) findViewById(R.id.btbprid);
        progressBar = (ProgressBar) findViewById(R.id.prog_ps);
        purchasedText = (TextView) findViewById(R.id.txtpact);

        billingListener = new BillingListener();
        billing = new BillingClientWrapper(this, billingListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Purchases are queried again here only once billing is connected (code 0); before that,
        // onBillingSetupFinished does the first check.
        if((billing != null) && (billing.getConnectionResponseCode() == 0)) {
            billing.queryPurchases();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    List<SkuDetails> skuDetails = new ArrayList<SkuDetails>();

    String priceText = "";
    String descriptionText = "";

    String productId = "pv1802";

    String inappSku = "pv1802";

    /**
     * Both success callbacks rerun the full ownership check; billing errors are ignored and leave
     * the screen as it is.
     */
    private class BillingListener
            implements BillingClientWrapper.PurchaseCallback {
        @Override
        public void onPurchasesUpdated(List<Purchase> purchasesResult) {
            checkPurchasedState();
        }
        @Override
        public void onBillingError(String msg, int responseCode) {
        }
        @Override
        public void onBillingSetupFinished() {
            checkPurchasedState();
        }
    }

    public void runCheckPurchases() {
        // run() is called directly, so the check runs on the calling thread, not on a new one.
        new Runnable() {
            public void run() {
                checkPurchasedState();
            }
        }.run();
    }

    public void checkPurchasedState() {
        if (inappSku.equals("android.test.purchased")) {
            String inappBase = "inapp:" + getPackageName() + ":android.test.purchased";
        }
        boolean state = false;

        // Ownership is true on the first purchase whose SKU equals inappSku; a null or empty list
        // counts as not owned and leads to the price lookup.
        List<Purchase> purchasesResult = billing.getPurchases();
        if((purchasesResult != null) && (purchasesResult.size() > 0)) {
            for (int i = 0; i < purchasesResult.size(); i++) {
                if (purchasesResult.get(i).getSku().equals(inappSku)) {
                    state = true;
                    break;
                }
            }
        }

        if (!state) {
            querySkuDetails();
        }
        else {
            onAlreadyPurchased();
        }
    }

    public void onAlreadyPurchased() {
        postShowPurchasedState();
    }

    public void querySkuDetails() {
        List<String> skuList = new ArrayList<String>();

        skuList.add(productId);
        SkuDetailsParams.newBuilder().setSkusList(skuList).setType("inapp");

        billing.querySkuDetailsAsync("inapp", skuList,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsResult) {

                        // A null result keeps the earlier details and leaves the screen unchanged.
                        if(skuDetailsResult != null) {
                            skuDetails = skuDetailsResult;
                            showSkuDetails();
                        }
                    }
                });
    }

    /**
     * Takes the description and price of the entry whose SKU equals productId; if none matches,
     * the earlier texts, empty at first, are shown. The progress bar is hidden in every case, and
     * the price and buy button are revealed only when GameContext does not report the full
     * version.
     */
    public void showSkuDetails() {
        for (SkuDetails details : skuDetails) {
            String title = details.getSku();
            String result = details.getPrice();
            if (productId.equals(title)) {
                priceText = result;
                descriptionText = details.getDescription();
            }
        }
        price1Text.setText(descriptionText);
        price2Text.setText(priceText);
        if(!GameContext.isFullVersion(this)) {
            price2Text.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
    }
}
