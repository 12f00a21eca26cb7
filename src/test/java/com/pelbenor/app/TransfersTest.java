/*
 * Drives the clubs screen (ActivityTimes) and the market search screen (ActivityProcura) under
 * Robolectric by clicking real views, then checks the user's team in GameContext.GameState: its
 * squad (getJogadores) and its cash (getCaixa). buyFullVersion unlocks the game through the
 * billing stub before any career starts, and clubsScreen builds on it. tapClub and tapPlayer find
 * rows by object identity in the adapters, yes confirms the latest dialog, and pick chooses a
 * player of another club by his market flags. Within one test the steps share one game state, so
 * each step reads the cash again before it compares.
 */
package com.pelbenor.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import app.league.ClubFinance;
import app.league.Player;
import app.league.Team;
import app.league.TransferMarket;
import app.state.GameContext;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing clubs (ActivityTimes) and searching the market (ActivityProcura): buy, loan, bid. */
@RunWith(RobolectricTestRunner.class)
public class TransfersTest {

    /** The purchase through the billing stand-in's test call, confirmed by ActivitySub from the main menu. */
    static void buyFullVersion() {
        // Runs AsyncTask work at once on the calling thread, so the purchase check has finished
        // before the assertion at the end.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        // Must come before MainActivity is built: the stub's launchBillingFlow answers OK only for
        // a SKU already added for this application, and otherwise ITEM_UNAVAILABLE.
        BillingClient.addTestPurchase(app, "pv1802");
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Career.settle();
        // Drops the activities recorded during setup, so the next started activity is the one
        // opened by the button below.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.bt_PR).performClick();
        Career.next(ActivitySub.class);
        // Fails if the game did not take the stubbed purchase as the full version.
        assertTrue(GameContext.isFullVersion(app));
    }

    /** The full version bought, a new career, then the clubs screen from the hub's menu. */
    static ActivityTimes clubsScreen() {
        buyFullVersion();
        ActivityMainTeam hub = Career.newCareer();
        Career.menu(hub, R.id.tab3_icon, R.id.m1_times);
        return Career.next(ActivityTimes.class);
    }

    /** Taps the club in the expandable list of all clubs, as a user does. */
    static void tapClub(ExpandableListView clubs, Team team) {
        // Matches by identity (==), not equals, over every group and child; the first match wins.
        ExpandableListAdapter adapter = clubs.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++)
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                if (adapter.getChild(g, c) == team) {
                    // The group is expanded first so that the child has a visible row in the flat
                    // list to click.
                    clubs.expandGroup(g);
                    // The flat position counts visible group headers and child rows: with only
                    // group 0 expanded, child 2 of group 0 is flat row 3, after the header at row
                    // 0.
                    int flat = clubs.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    clubs.performItemClick(null, flat, adapter.getChildId(g, c));
                    Career.settle();
                    return;
                }
        // Reached only when no child of any group is this very Team object.
        throw new AssertionError("club not listed: " + team.getNome());
    }

    /** Taps the list row that shows this player. */
    static void tapPlayer(ListView list, Player player) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) == player) {
                // A fresh row view is built from the adapter for the click, and the position
                // doubles as the item id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                Career.settle();
                return;
            }
        throw new AssertionError("player not listed: " + player.getNome());
    }

    /**
     * Clicks btyes on the most recent dialog; asserting it is showing first makes a missing
     * confirmation fail here instead of clicking a stale dialog.
     */
    static void yes() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btyes).performClick();
        Career.settle();
    }

    /** A player of another club, by the list flags: for sale (ready) or on the loan list (suspended). */
    static Player pick(Team me, boolean loan, long money) {
        // Skips free players and the user's own, and keeps clubs with a division above 0 or
        // without the division limit. The flag is ready for the sale list and suspended for the
        // loan list. The value must be strictly below money, with compatible reputation. The first
        // match in GameState order is returned.
        for (Player p : GameContext.GameState.getPlayers())
            if (p.getClub() != null && p.getClub() != me && (p.getClub().getDivisao() > 0 || !p.getClub().isUsaLimiteDivisao())
                    && (loan ? p.getSuspended() : p.getReady()) && p.getValue() < money
                    && TransferMarket.isReputationCompatible(p, me))
                return p;
        throw new AssertionError("no player listed");
    }

    @Test
    public void browseClubsThenBuyLoanAndBid() {
        ActivityTimes times = clubsScreen();
        Team me = GameContext.GameState.getUserTeam();

        ExpandableListView clubs = times.findViewById(R.id.lvTimes);
        ListView squad = times.findViewById(R.id.lvElenco);
        // One group per national cup, plus a last group for the clubs without the division limit.
        assertEquals(GameContext.GameState.getNationalCups().size() + 1, clubs.getExpandableListAdapter().getGroupCount());
        ExpandableListAdapter groups = clubs.getExpandableListAdapter();
        assertEquals(GameContext.GameState.getNationalCups().get(0).getCountryName(), groups.getGroup(0));
        assertEquals(GameContext.GameState.getNationalCups().get(0).getLeagues().get(0).getTeams().get(0), groups.getChild(0, 0));
        int world = 0;
        // Counts the clubs outside the division limit, which must all be children of the last
        // group.
        for (Team t : GameContext.GameState.getTeams()) if (!t.isUsaLimiteDivisao()) world++;
        assertEquals(world, groups.getChildrenCount(groups.getGroupCount() - 1));

        // bid for a player: more than the club's money is refused, then a high bid buys him
        Player target = null;
        // Keeps the last match, not the first: a player not for sale with a nonzero value. The 3L
        // makes the product long, and three times his value must stay below the cash so that the
        // later bid is affordable.
        for (Player p : GameContext.GameState.getPlayers())
            if (p.getClub() != null && p.getClub() != me && p.getClub().getDivisao() > 0 && !p.getReady()
                    && p.getValue() > 0 && p.getValue() * 3L < me.getCaixa()) target = p;
        Team club = target.getClub();
        tapClub(clubs, club);
        tapPlayer(squad, target);
        Career.click(times, "Offer");
        Dialog offer = ShadowDialog.getLatestDialog();
        EditText amount = offer.findViewById(R.id.editOffer);
        // The field is in thousands: with 5,000,000 in cash the text is 5001, meaning 5,001,000,
        // more than the cash, so a toast refuses it and the dialog stays open.
        amount.setText(Long.toString(me.getCaixa() / 1000 + 1));
        offer.findViewById(R.id.btyes).performClick();
        assertEquals(times.getString(R.string.offer_bigger_than_money), ShadowToast.getTextOfLatestToast());
        assertTrue(offer.isShowing());
        long money = me.getCaixa();
        // Integer division in thousands: a value of 1,234,567 gives 3,703,701 / 1000 = 3703, that
        // is 3,703,000 paid.
        int bid = target.getValue() * 3 / 1000;
        amount.setText(Integer.toString(bid));
        // The preview label follows the typed text and shows it multiplied by 1000.
        assertEquals(ClubFinance.formatMoney(bid * 1000), ((TextView) offer.findViewById(R.id.txtFormatado)).getText().toString());
        offer.findViewById(R.id.btyes).performClick();
        Career.settle();
        assertEquals(times.getString(R.string.str_player_bought), ShadowToast.getTextOfLatestToast());
        assertTrue(me.getJogadores().contains(target));
        // 1000L keeps the subtraction in long arithmetic.
        assertEquals(money - bid * 1000L, me.getCaixa());

        // buy a player on the sale list at his value
        money = me.getCaixa();
        Player bought = pick(me, false, money);
        Team seller = bought.getClub();
        tapClub(clubs, seller);
        assertEquals(seller.getNome(), ((TextView) times.findViewById(R.id.txtNomeTime)).getText().toString());
        // After the tap the squad list holds exactly the seller's players.
        assertEquals(seller.getJogadores().size(), squad.getAdapter().getCount());
        tapPlayer(squad, bought);
        Career.click(times, "Buy");
        yes();
        assertEquals(times.getString(R.string.str_player_bought), ShadowToast.getTextOfLatestToast());
        assertTrue(me.getJogadores().contains(bought));
        assertFalse(seller.getJogadores().contains(bought));
        // The amount paid is compared with getLastValue, read after the purchase.
        assertEquals(money - bought.getLastValue(), me.getCaixa());
        assertEquals(times.getString(R.string.your_money) + ": " + ClubFinance.formatMoney(me.getCaixa()),
                ((TextView) times.findViewById(R.id.txtMoney)).getText().toString());

        // take a player on loan: he joins for free
        money = me.getCaixa();
        // Long.MAX_VALUE lifts the value cap, since the loan checked below costs nothing.
        Player loaned = pick(me, true, Long.MAX_VALUE);
        Team lender = loaned.getClub();
        tapClub(clubs, lender);
        tapPlayer(squad, loaned);
        Career.click(times, "Loan");
        yes();
        assertEquals(times.getString(R.string.str_player_taken_loan), ShadowToast.getTextOfLatestToast());
        assertTrue(me.getJogadores().contains(loaned));
        assertFalse(lender.getJogadores().contains(loaned));
        // After the loan the player is marked as wanting a transfer.
        assertTrue(loaned.getWantsTransfer());
        assertEquals(money, me.getCaixa());

    }

    @Test
    public void searchTheMarketThenBuyLoanAndBidFromTheResults() {
        buyFullVersion();
        ActivityMainTeam hub = Career.newCareer();
        Team me = GameContext.GameState.getUserTeam();
        Career.menu(hub, R.id.tab3_icon, R.id.m1_procura);
        ActivityProcura search = Career.next(ActivityProcura.class);
        ListView results = search.findViewById(R.id.lvProcura);

        // midfielders on the sale list
        ((android.widget.Spinner) search.findViewById(R.id.spinpPos)).setSelection(4);
        ((android.widget.CheckBox) search.findViewById(R.id.ckpVenda)).setChecked(true);
        // The assertions below show spinner item 4 selecting position code 3, and the sale box
        // keeping ready players only.
        search.findViewById(R.id.btProcurar).performClick();
        Career.settle();
        int found = 0;
        // Counts every such player in the whole game, not just the listed ones.
        for (Player p : GameContext.GameState.getPlayers()) if (p.getPosicao() == 3 && p.getReady()) found++;
        assertTrue(found > 1);
        // The list is capped at 200 rows: with 350 found it shows 200 and uses the limit wording.
        assertEquals(Math.min(found, 200), results.getAdapter().getCount());
        assertEquals(search.getString(found < 200 ? R.string.search_result_plural : R.string.search_result_plural_limit, found), ((TextView) search.findViewById(R.id.txtpInfo)).getText().toString());
        Player bought = null;
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            Player p = (Player) results.getAdapter().getItem(i);
            assertEquals(3, p.getPosicao());
            assertTrue(p.getReady());
            // The first affordable player of another club with compatible reputation; here the
            // value may equal the cash, unlike pick's strict test.
            if (bought == null && p.getClub() != me && p.getValue() <= me.getCaixa() && TransferMarket.isReputationCompatible(p, me)) bought = p;
        }
        long money = me.getCaixa();
        Team seller = bought.getClub();
        tapPlayer(results, bought);
        search.findViewById(R.id.btCompra).performClick();
        yes();
        assertEquals(search.getString(R.string.str_player_bought), ShadowToast.getTextOfLatestToast());
        assertTrue(me.getJogadores().contains(bought));
        assertFalse(seller.getJogadores().contains(bought));
        assertEquals(money - bought.getLastValue(), me.getCaixa());

        // players on the loan list, by name: the search keeps only that name
        search.findViewById(R.id.btReset).performClick();
        ((android.widget.CheckBox) search.findViewById(R.id.ckpEmp)).setChecked(true);
        // Chosen from the whole game before the search, so the name filter has to bring him up;
        // tapPlayer throws if it does not.
        Player loaned = pick(me, true, Long.MAX_VALUE);
        ((EditText) search.findViewById(R.id.editpNome)).setText(loaned.getNome());
        search.findViewById(R.id.btProcurar).performClick();
        Career.settle();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            Player p = (Player) results.getAdapter().getItem(i);
            assertTrue(p.getSuspended());
            // Each name must start with the searched name, after both pass through
            // GameContext.normalize and lower-casing.
            assertTrue(GameContext.normalize(p.getNome()).toLowerCase().startsWith(GameContext.normalize(loaned.getNome()).toLowerCase()));
        }
        Team lender = loaned.getClub();
        money = me.getCaixa();
        tapPlayer(results, loaned);
        search.findViewById(R.id.btEmp).performClick();
        yes();
        assertEquals(search.getString(R.string.str_player_taken_loan), ShadowToast.getTextOfLatestToast());
        assertTrue(me.getJogadores().contains(loaned));
        assertFalse(lender.getJogadores().contains(loaned));
        assertEquals(money, me.getCaixa());

        // a low bid for the dearest strong attacker is refused
        search.findViewById(R.id.btReset).performClick();
        ((android.widget.Spinner) search.findViewById(R.id.spinpPos)).setSelection(5);
        ((android.widget.Spinner) search.findViewById(R.id.spinpFor)).setSelection(5);
        // The assertions show spinner items 5 selecting position code 4 and strength 71 or more.
        search.findViewById(R.id.btProcurar).performClick();
        Career.settle();
        Player target = null;
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            Player p = (Player) results.getAdapter().getItem(i);
            assertEquals(4, p.getPosicao());
            assertTrue(p.getForca() >= 71);
            // The dearest player in the results who is not for sale and not the user's.
            if (p.getClub() != me && !p.getReady() && (target == null || p.getValue() > target.getValue())) target = p;
        }
        tapPlayer(results, target);
        search.findViewById(R.id.btOfer).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        ((EditText) offer.findViewById(R.id.editOffer)).setText("1");
        offer.findViewById(R.id.btyes).performClick();
        Career.settle();
        assertEquals(search.getString(R.string.Offer_refused), ShadowToast.getTextOfLatestToast());
        assertFalse(me.getJogadores().contains(target));

        // the players of the clubs of the first country listed (Brasil)
        search.findViewById(R.id.btReset).performClick();
        ((android.widget.Spinner) search.findViewById(R.id.spinpAtua)).setSelection(1);
        search.findViewById(R.id.btProcurar).performClick();
        Career.settle();
        // Required so that the club check below runs on at least one row.
        assertTrue(results.getAdapter().getCount() > 0);
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            Team club = ((Player) results.getAdapter().getItem(i)).getClub();
            // Free players (null club) are accepted; every other row must be of the user's
            // country.
            assertTrue(club == null || club.getPais() == me.getPais());
        }
    }
}
