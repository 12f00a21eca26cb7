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

/** The purchase check that the full version rests on. */
@RunWith(RobolectricTestRunner.class)
public class StateRulesTest {

    private static String checks(Application app) {
        return "" + GameContext.isPurchased(app) + GameContext.isFullVersion(app) + GameContext.isLoggedIn(app)
                + GameContext.isUnlocked(app) + GameContext.isOfferAllowed(app);
    }

    @Test
    public void everyFullVersionCheckRefusesUntilThePurchaseOfItsOwnProductIsConfirmed() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        String no = "falsefalsefalsefalsefalse";
        assertEquals(no, checks(app));
        // another product bought: the purchase screen still offers the game's own
        BillingClient.addTestPurchase(app, "other_product");
        ActivitySub sub = Robolectric.buildActivity(ActivitySub.class).setup().get();
        Career.settle();
        assertEquals(View.VISIBLE, sub.findViewById(R.id.btbprid).getVisibility());
        assertEquals(no, checks(app));
        // its own product, confirmed by the purchase screen
        BillingClient.addTestPurchase(app, "pv1802");
        assertEquals(no, checks(app));
        Robolectric.buildActivity(ActivitySub.class).setup();
        Career.settle();
        assertEquals("truetruetruetruetrue", checks(app));
    }
}
