/*
 * Checks the purchase screen and the hub against the billing client's test data, first with a
 * product only listed and then with it bought. Unpaid, the screen shows the product's price and
 * title and keeps Buy, a tap on Buy unlocks nothing, friendlies are refused with a toast, and the
 * About popup holds an extra item. After a test purchase of the same product id, the screen shows
 * it as bought, and the main menu, start options, friendlies and About switch to their
 * full-version state. Both tests reach the screen through openPurchaseScreen from a new
 * MainActivity.
 */
package com.pelbenor.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.state.GameContext;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main menu's purchase screen and the hub's About, unpaid and after a purchase. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static ActivitySub openPurchaseScreen() {
        // Async tasks run at once on the calling thread, so the product query is done before the
        // screen is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Career.click(main, "Pro");
        return Career.next(ActivitySub.class);
    }

    @Test
    public void unpaidShowsThePriceAndBuyButtonAndUnlocksNothing() {
        // The title and price given here are the strings the screen must copy into its two labels.
        BillingClient.addTestProduct(RuntimeEnvironment.getApplication(), "pv1802", "R$ 4,99", "Full version");
        ActivitySub sub = openPurchaseScreen();
        assertEquals("R$ 4,99", ((TextView) sub.findViewById(R.id.txtpri2)).getText().toString());
        assertEquals("Full version", ((TextView) sub.findViewById(R.id.txtpri1)).getText().toString());
        assertEquals(View.VISIBLE, sub.findViewById(R.id.btbprid).getVisibility());
        assertEquals(View.VISIBLE, sub.findViewById(R.id.txtpri2).getVisibility());
        assertEquals(View.GONE, sub.findViewById(R.id.txtpact).getVisibility());
        // With no purchase recorded, tapping Buy must leave the button shown and the bought label
        // hidden.
        Career.click(sub, "Buy");
        assertEquals(View.VISIBLE, sub.findViewById(R.id.btbprid).getVisibility());
        assertEquals(View.GONE, sub.findViewById(R.id.txtpact).getVisibility());
        assertFalse(GameContext.isFullVersion(sub));

        ActivityMainTeam hub = Career.newCareer();
        Career.menu(hub, R.id.tab2_icon, R.id.m0_amistosos);
        // Unpaid, the friendlies item only raises this toast; the null below shows no screen was
        // started.
        assertEquals(hub.getString(R.string.info5), ShadowToast.getTextOfLatestToast());
        assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Career.settingsMenu(hub, R.id.m3_sobre);
        // The update item is offered only in the unpaid game; the paid test checks that it is
        // absent.
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.m3_atualizar));
        DialogA about = Career.next(DialogA.class);
        // The About dialog shows infov2 unpaid and infov1 once bought.
        assertEquals(about.getString(R.string.infov2), ((TextView) about.findViewById(R.id.dainfov)).getText().toString());
    }

    @Test
    public void aPurchaseShowsAsBoughtAndOpensTheFullVersion() {
        // Registered before the screen opens, so the screen finds it bought straight away.
        BillingClient.addTestPurchase(RuntimeEnvironment.getApplication(), "pv1802");
        ActivitySub sub = openPurchaseScreen();
        assertEquals(View.VISIBLE, sub.findViewById(R.id.txtpact).getVisibility());
        assertEquals(View.GONE, sub.findViewById(R.id.btbprid).getVisibility());
        assertTrue(GameContext.isFullVersion(sub));

        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // INVISIBLE, not GONE: the Pro button keeps its place in the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.bt_PR).getVisibility());
        Career.click(main, "New game");
        StartOptions options = Career.next(StartOptions.class);
        // Both options are enabled and the notice about them hidden once the full version is
        // owned.
        assertTrue(options.findViewById(R.id.rd2).isEnabled());
        assertTrue(options.findViewById(R.id.ckInter).isEnabled());
        assertEquals(View.GONE, options.findViewById(R.id.txtPrInfo).getVisibility());

        ActivityMainTeam hub = Career.newCareer();
        Career.menu(hub, R.id.tab2_icon, R.id.m0_amistosos);
        // Bought, the same menu item opens the friendlies screen instead of the toast.
        Career.next(ActivityAmistosos.class);
        Career.settingsMenu(hub, R.id.m3_sobre);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNull(popup.getMenu().findItem(R.id.m3_atualizar));
        assertNotNull(popup.getMenu().findItem(R.id.m3_sobre));
        DialogA about = Career.next(DialogA.class);
        assertEquals(about.getString(R.string.infov1), ((TextView) about.findViewById(R.id.dainfov)).getText().toString());
    }
}
