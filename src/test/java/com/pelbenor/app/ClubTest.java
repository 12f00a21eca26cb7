/*
 * Drives a new career from the hub screen under Robolectric and checks the club's own screens
 * against the game state in GameContext. It covers a player's card with its sale-list, contract,
 * loan-list and retire buttons, stadium expansion, youth promotion and trials, finances with loans
 * and month-start payments, and friendly booking. Each test starts its own career with
 * Career.newCareer, opens screens with Career.menu and takes the started one with Career.next. It
 * then taps buttons and compares the texts, toasts and model values that result. Confirmations are
 * answered with TransfersTest.yes, and days pass through endTurn or Career.playDay, so
 * date-dependent checks read the current date from GameState.
 */
package com.pelbenor.app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.league.ClubFinance;
import app.league.DateFormatter;
import app.league.Player;
import app.league.Team;
import app.state.GameContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The club's own affairs from the hub: one player, stadium, youth, finances, friendlies. */
@RunWith(RobolectricTestRunner.class)
public class ClubTest {

    /**
     * Reads the text of a TextView on any screen; the cast throws ClassCastException if the id
     * names another kind of view.
     */
    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The player card through the info icon of the player's row in the hub's squad. */
    static DialogIgrokInfo openCard(ActivityMainTeam hub, Player player) {
        // Matches the hub's squad rows by identity (==), so the exact Player object taken from the
        // team must be passed in.
        ListView squad = hub.findViewById(R.id.listaE);
        for (int i = 0; i < squad.getAdapter().getCount(); i++)
            if (squad.getAdapter().getItem(i) == player) {
                // Builds the row's view afresh from the adapter instead of using an on-screen
                // child, so the row need not be laid out or scrolled into view before its info
                // button is clicked.
                squad.getAdapter().getView(i, null, squad).findViewById(R.id.btInfoJ).performClick();
                return Career.next(DialogIgrokInfo.class);
            }
        throw new AssertionError("not in the squad");
    }

    @Test
    public void managePlayerSaleListContractLoanListAndRetire() {
        ActivityMainTeam hub = Career.newCareer();
        Team me = GameContext.GameState.getUserTeam();
        Player player = me.getJogadores().get(0);
        DialogIgrokInfo card = openCard(hub, player);
        assertTrue(text(card, R.id.txtNomeJ).startsWith(player.getNome()));
        // The stats list has one row per record plus one, and a further row when getPairedTeam()
        // is above zero; for example, 3 records and a paired team give 5 rows.
        assertEquals(player.getRecords().size() + 1 + (player.getPairedTeam() > 0 ? 1 : 0),
                ((ListView) card.findViewById(R.id.lvStats)).getAdapter().getCount());
        assertEquals(player.getRatings().size(), ((ListView) card.findViewById(R.id.lvjogos)).getAdapter().getCount());

        // on the sale list at an asking price, then off it
        card.findViewById(R.id.jdbt1).performClick();
        // The sale dialog is taken as the latest dialog shown, so it must be read right after the
        // click, before any other dialog opens.
        Dialog sale = ShadowDialog.getLatestDialog();
        ((EditText) sale.findViewById(R.id.editValorP)).setText("3000");
        // The asking price is typed in thousands: 3000 is shown, and stored, as 3,000,000.
        assertEquals(ClubFinance.formatMoney(3000000), ((TextView) sale.findViewById(R.id.txtinfovalor)).getText().toString());
        sale.findViewById(R.id.btVenderV).performClick();
        assertEquals(card.getString(R.string.player_value_set), ShadowToast.getTextOfLatestToast());
        assertTrue(player.getReady());
        assertEquals(3000000, player.getLastValue());
        // A second tap on the same button, with the player already listed, asks to take the player
        // off the list, and the yes answer confirms it.
        card.findViewById(R.id.jdbt1).performClick();
        TransfersTest.yes();
        assertFalse(player.getReady());

        // contract: above five times the salary is refused, a fair raise is signed
        int salary = player.getSalario();
        card.findViewById(R.id.jdbt2).performClick();
        Dialog contract = ShadowDialog.getLatestDialog();
        ((EditText) contract.findViewById(R.id.editSal)).setText(Integer.toString(salary * 5 + 1));
        contract.findViewById(R.id.btOferecer).performClick();
        assertEquals(card.getString(R.string.salary_limit_warning, salary * 5), ShadowToast.getTextOfLatestToast());
        assertEquals(salary, player.getSalario());
        card.findViewById(R.id.jdbt2).performClick();
        // Each tap opens a new contract dialog, so the latest one is fetched again.
        contract = ShadowDialog.getLatestDialog();
        ((Spinner) contract.findViewById(R.id.spinDur)).setSelection(3);
        ((EditText) contract.findViewById(R.id.editSal)).setText(Integer.toString(salary * 2));
        contract.findViewById(R.id.btOferecer).performClick();
        assertEquals(card.getString(R.string.new_salary_set), ShadowToast.getTextOfLatestToast());
        assertEquals(salary * 2, player.getSalario());
        assertTrue(player.getDaysLeft() > 1000);

        // on the loan list and off it
        card.findViewById(R.id.jdbt4).performClick();
        TransfersTest.yes();
        // Being on the loan list shows up as getSuspended() returning true, and the card's info
        // text changes to match.
        assertTrue(player.getSuspended());
        assertEquals(card.getString(R.string.player_on_loan_list), text(card, R.id.txtJinfo2));
        card.findViewById(R.id.jdbt4).performClick();
        TransfersTest.yes();
        assertFalse(player.getSuspended());

        // an old player retires and leaves the squad
        Player old = null;
        // Keeps the last player in the list older than 32; the assertion that follows requires a
        // new career's squad to have at least one.
        for (Player p : me.getJogadores()) if (p.getIdade() > 32) old = p;
        assertNotNull(old);
        // Closes the first player's card before opening the old player's card.
        card.finish();
        card = openCard(hub, old);
        card.findViewById(R.id.jdbt3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btAposentar).performClick();
        Career.settle();
        assertFalse(me.getJogadores().contains(old));
        assertTrue(card.isFinishing());
    }

    @Test
    public void stadiumExpansionIsPaidAndBuiltByItsDate() {
        ActivityMainTeam hub = Career.newCareer();
        Team me = GameContext.GameState.getUserTeam();
        Career.menu(hub, R.id.tab3_icon, R.id.m1_estadio);
        ActivityEstadio stadium = Career.next(ActivityEstadio.class);
        // Order works stays hidden until Calculate is tapped; a screen reopened while works are
        // under way keeps it hidden, as checked below.
        assertEquals(View.INVISIBLE, stadium.findViewById(R.id.btExpandOrder).getVisibility()); // shown by a Calculate
        // Index 0 of getAllocations() is the seat count shown under the Stadium_poor_seats label,
        // and it is the count that the order grows.
        int seats = me.getEstadio().getAllocations()[0];
        assertEquals(stadium.getString(R.string.Stadium_poor_seats) + ": " + seats, text(stadium, R.id.txtcapgeral));

        ((EditText) stadium.findViewById(R.id.editGeral)).setText("500");
        Career.click(stadium, "Calculate");
        // The quoted cost is read before ordering and later compared with the drop in cash, so the
        // quoted and the charged amounts must match exactly.
        String cost = text(stadium, R.id.txtInfoCon1);
        long money = me.getCaixa();
        Career.click(stadium, "Order works");
        assertEquals(stadium.getString(R.string.stadium_construction_started), ShadowToast.getTextOfLatestToast());
        assertEquals(stadium.getString(R.string.stadium_budget_costs) + ": " + ClubFinance.formatMoney(money - me.getCaixa()), cost);
        assertTrue(money - me.getCaixa() > 100000);
        assertEquals(View.INVISIBLE, stadium.findViewById(R.id.btExpand).getVisibility());
        // The seats are not added when the order is placed; they arrive only once the scheduled
        // date is reached.
        assertEquals(seats, me.getEstadio().getAllocations()[0]);
        // booked as the stadium's cost; a reopened screen offers no order
        Career.menu(hub, R.id.tab3_icon, R.id.m1_financas);
        // The same charge shows as the stadium expense line on the finances screen.
        assertEquals(ClubFinance.formatMoney(money - me.getCaixa()), text(Career.next(ActivityFinancas.class), R.id.out_estadioR));
        Career.menu(hub, R.id.tab3_icon, R.id.m1_estadio);
        assertEquals(View.INVISIBLE, Career.next(ActivityEstadio.class).findViewById(R.id.btExpandOrder).getVisibility());

        // the days go by: 500 seats take 15 days
        java.util.Calendar end = GameContext.GameState.getTrainingSchedules().get(0).getScheduledDate();
        // Each turn before the end date leaves the seat count unchanged; the loop stops on the
        // first date that is not before the end date.
        while (GameContext.GameState.getCurrentDate().before(end)) {
            assertEquals(seats, me.getEstadio().getAllocations()[0]);
            GameContext.GameState.endTurn();
        }
        assertEquals(seats + 500, me.getEstadio().getAllocations()[0]);
        // Completing the works removes their schedule entry, leaving the list empty.
        assertTrue(GameContext.GameState.getTrainingSchedules().isEmpty());
    }

    @Test
    public void youthPromoteReleaseAndScout() {
        ActivityMainTeam hub = Career.newCareer();
        Team me = GameContext.GameState.getUserTeam();
        Career.menu(hub, R.id.tab3_icon, R.id.m1_juniores);
        ActivityJuniores youth = Career.next(ActivityJuniores.class);
        ListView list = youth.findViewById(R.id.lvJuniores);
        // getPendencias() has one entry per row of the youth list, as the next assertion checks.
        int n = me.getPendencias().size();
        int squad = me.getJogadores().size();
        assertEquals(n, list.getAdapter().getCount());

        // Selects row 0, which matches getPendencias().get(0), before Promote acts on it.
        Career.row(youth, R.id.lvJuniores, 0);
        String name = me.getPendencias().get(0).getName();
        Career.click(youth, "Promote");
        TransfersTest.yes();
        assertEquals(n - 1, me.getPendencias().size());
        assertEquals(squad + 1, me.getJogadores().size());
        // The promoted youth is appended to the end of the squad list under the same name.
        assertEquals(name, me.getJogadores().get(me.getJogadores().size() - 1).getNome());
        // The header shows the remaining youth count; for example, 7 entries before promotion give
        // "(6 " followed by the localized word for players.
        assertEquals(youth.getString(R.string.youth_squad) + " (" + (n - 1) + " " + youth.getString(R.string.players) + ")", text(youth, R.id.txtjuninfo));

        Career.row(youth, R.id.lvJuniores, 0);
        Career.click(youth, "Release");
        TransfersTest.yes();
        assertEquals(n - 2, me.getPendencias().size());
        // Releasing shrinks only the youth list; the squad keeps the size it had after the
        // promotion.
        assertEquals(squad + 1, me.getJogadores().size());

        long money = me.getCaixa();
        Career.click(youth, "Youth trial");
        TransfersTest.yes();
        // The trial costs youthCosts indexed by the club's division, charged whatever the outcome.
        assertEquals(money - DateFormatter.youthCosts[me.getDivisao()], me.getCaixa());
        // The number found is how much the youth list grew over the n - 2 entries left before the
        // trial.
        int found = me.getPendencias().size() - (n - 2);
        // The toast picks one of three strings by that count: none, exactly one, or the plural
        // formatted with the count; for example, 3 found gives the plural with 3.
        assertEquals(found == 0 ? youth.getString(R.string.youth_selection_bad_result)
                : found == 1 ? youth.getString(R.string.youth_selection_results_singular)
                : youth.getString(R.string.youth_selection_results_plural, found), ShadowToast.getTextOfLatestToast());
        // The adapter picks up the new youth entries without the screen being reopened.
        assertEquals(me.getPendencias().size(), list.getAdapter().getCount());
    }

    @Test
    public void financesShowTheLinesLoansStayWithinTheLimitAndWagesAndInterestArePaidMonthly() {
        ActivityMainTeam hub = Career.newCareer();
        Team me = GameContext.GameState.getUserTeam();
        Career.menu(hub, R.id.tab3_icon, R.id.m1_financas);
        ActivityFinancas fin = Career.next(ActivityFinancas.class);
        long money = me.getCaixa();
        // The money line joins the label and the amount with a colon and no space.
        assertEquals(fin.getString(R.string.finances_money) + ":" + ClubFinance.formatMoney(money), text(fin, R.id.totalmoney));
        assertEquals(ClubFinance.formatMoney(me.getFinances().getTotalIncome()), text(fin, R.id.in_totalR));
        // a new club's only income is its division's yearly money
        assertEquals(ClubFinance.formatMoney(DateFormatter.DIVISION_INCOME[me.getDivisao()][0]), text(fin, R.id.in_patroR));
        assertEquals(ClubFinance.formatMoney(me.getFinances().getTotalExpense()), text(fin, R.id.out_totalR));

        // division 1 may borrow 5,000,000 in steps of 500,000
        int limit = new int[]{1000000, 5000000, 3000000, 2000000, 1500000}[me.getDivisao()];
        for (int i = 0; i < limit / 500000; i++) {
            Career.click(fin, "Borrow");
            // The info text stays gone while each loan step succeeds.
            assertEquals(View.GONE, fin.findViewById(R.id.infotxt).getVisibility());
        }
        // The eleventh tap would pass the limit: the info text shows the limit message, and cash
        // stays at money + limit.
        Career.click(fin, "Borrow");
        assertEquals(fin.getString(R.string.finances_barrow_limit), text(fin, R.id.infotxt));
        assertEquals(money + limit, me.getCaixa());
        assertEquals(fin.getString(R.string.borrowed_value) + ":" + ClubFinance.formatMoney(limit), text(fin, R.id.infoemprestimo));

        Career.click(fin, "Repay");
        // Repay takes back one 500,000 step from both the cash and the loan.
        assertEquals(money + limit - 500000, me.getCaixa());
        assertEquals(fin.getString(R.string.borrowed_value) + ":" + ClubFinance.formatMoney(limit - 500000), text(fin, R.id.infoemprestimo));

        // as a month begins every club pays its wages, and its loan's interest; a foreign club plays no match, so pays nothing else
        Team idle = null;
        // Keeps the last team whose country differs from the user's; the lines after it rely on at
        // least one such team existing.
        for (Team t : GameContext.GameState.getTeams()) if (t.getPais() != me.getPais()) idle = t;
        long idleMoney = idle.getCaixa();
        // Wages and interest are read before the month turns, as the amounts the new month should
        // charge; calculateSquadValue serves as the wage bill here.
        int wages = me.calculateSquadValue(), interest = me.getFinances().getInterest();
        Career.menu(hub, R.id.tab3_icon, R.id.m1_financas);
        assertEquals(ClubFinance.formatMoney(0), text(Career.next(ActivityFinancas.class), R.id.out_jurosoR)); // none paid yet
        // Days are played until the calendar month changes, so the month-start payments fall
        // exactly once.
        int month = GameContext.GameState.getCurrentDate().get(java.util.Calendar.MONTH);
        while (GameContext.GameState.getCurrentDate().get(java.util.Calendar.MONTH) == month) Career.playDay();
        // The foreign club's cash drops by exactly its wage bill.
        assertEquals(idleMoney - idle.calculateSquadValue(), idle.getCaixa());
        Career.menu(hub, R.id.tab3_icon, R.id.m1_financas);
        fin = Career.next(ActivityFinancas.class);
        assertEquals(ClubFinance.formatMoney(wages), text(fin, R.id.out_salarioR));
        assertEquals(ClubFinance.formatMoney(interest), text(fin, R.id.out_jurosoR));
        // For example, wages of 2,000,000 and interest of 50,000 give a total of 2,550,000.
        assertEquals(ClubFinance.formatMoney(500000L + wages + interest), text(fin, R.id.out_totalR)); // the repaid 500,000 is other
        // the division's budget keeps every club out of the red to the season's end
        while (!GameContext.GameState.isSeasonOver()) Career.playDay();
        // The team's name labels the assertion, so a failure shows which club went below zero.
        for (Team t : GameContext.GameState.getTeams()) assertTrue(t.getNome(), t.getCaixa() >= 0);
    }

    @Test
    public void friendliesNeedTheFullVersion() {
        ActivityMainTeam hub = Career.newCareer();
        Career.menu(hub, R.id.tab2_icon, R.id.m0_amistosos);
        // Without the full version, the friendlies menu only shows the info5 toast, and no
        // activity is started.
        assertEquals(hub.getString(R.string.info5), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aFriendlyIsBookedOnAnOpenDateOfTheSeason() {
        // The full version is bought before the career starts, which unlocks the friendlies
        // screen.
        TransfersTest.buyFullVersion();
        ActivityMainTeam hub = Career.newCareer();
        Team me = GameContext.GameState.getUserTeam();
        Career.menu(hub, R.id.tab2_icon, R.id.m0_amistosos);
        ActivityAmistosos friendlies = Career.next(ActivityAmistosos.class);
        Spinner dates = friendlies.findViewById(R.id.spData);
        // Four open dates are offered at first; booking one leaves three.
        assertEquals(4, dates.getAdapter().getCount());
        Team opponent = null;
        for (Team t : GameContext.GameState.getTeams())
            if (t.getPais() == me.getPais() && t != me && t.getReputacao() >= 2) opponent = t;
        // The fee below is indexed by this club's reputation; for example, reputation 3 costs
        // 50,000 unless one of the top-club rules applies.
        assertNotNull(opponent);
        // at home, a club of the same country: its fee by reputation, a fixed one for the top clubs
        int fee = opponent.getReputacao() == 5 && me.getReputacao() < 4 ? 300000
                : opponent.getReputacao() == 4 && me.getReputacao() < 2 ? 200000
                : new int[]{0, 0, 10000, 50000, 150000, 250000}[opponent.getReputacao()];
        // The booked day is the first entry of FriendlyMatch.findOpponents(me), used below as an
        // index into getSeasons().
        int day = app.dialogs.FriendlyMatch.findOpponents(me).get(0);
        long money = me.getCaixa();
        // Selects the opponent in the club list before booking.
        TransfersTest.tapClub(friendlies.findViewById(R.id.lvAmisto), opponent);
        Career.click(friendlies, "Book friendly");
        TransfersTest.yes();
        assertEquals(friendlies.getString(R.string.str_schedulled_friendly), ShadowToast.getTextOfLatestToast());
        // The user's club pays the fee at booking time, not on the match day.
        assertEquals(money - fee, me.getCaixa());
        assertEquals(3, dates.getAdapter().getCount());
        // Searches the booked day's matches for the one where the opponent hosts the user's club.
        app.league.Match friendly = null;
        for (app.league.Match m : GameContext.GameState.getSeasons().get(day).getMatches())
            if (m.getHomeTeam() == opponent && m.getAwayTeam() == me) friendly = m; // with 0 the opponent hosts (FriendlyMatch.createTransfer)
        assertNotNull(friendly);
        // The booked day lies after the current date.
        assertTrue(GameContext.GameState.getSeasons().get(day).getDate().after(GameContext.GameState.getCurrentDate()));
    }
}
