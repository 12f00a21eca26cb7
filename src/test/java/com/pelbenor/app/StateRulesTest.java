/*
 * This test checks GameContext.isFullVersion against purchases registered with
 * BillingClient.addTestPurchase. The check stays false for another product. It also stays false
 * after the game's own product is added, until a purchase screen is built and settled. That
 * screen's confirmation is what turns the check true.
 */
package com.pelbenor.app;

import android.app.Application;
import android.view.View;

import app.state.GameContext;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The purchase check that the full version rests on. */
@RunWith(RobolectricTestRunner.class)
public class StateRulesTest {

    @Test
    public void theFullVersionCheckRefusesUntilThePurchaseOfItsOwnProductIsConfirmed() {
        // Makes AsyncTask work run inline, so settling is enough for the background purchase query
        // to finish.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(GameContext.isFullVersion(app));
        // another product bought: the purchase screen still offers the game's own
        BillingClient.addTestPurchase(app, "other_product");
        ActivitySub sub = Robolectric.buildActivity(ActivitySub.class).setup().get();
        Career.settle();
        // A purchase of some other product leaves the buy button showing.
        assertEquals(View.VISIBLE, sub.findViewById(R.id.btbprid).getVisibility());
        assertFalse(GameContext.isFullVersion(app));
        // its own product, confirmed by the purchase screen
        BillingClient.addTestPurchase(app, "pv1802");
        // Adding the purchase alone does not grant the full version.
        assertFalse(GameContext.isFullVersion(app));
        Robolectric.buildActivity(ActivitySub.class).setup();
        Career.settle();
        assertTrue(GameContext.isFullVersion(app));
    }
}
