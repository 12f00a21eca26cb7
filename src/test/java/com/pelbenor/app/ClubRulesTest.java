/*
 * Robolectric tests of the rules a club lives by, each run in a fresh career from
 * Career.newCareer. They check that card bans count only in their own competition and end once a
 * match is missed, and that an injury keeps a player out until its end date. They also check that
 * gate money goes to the home club's ticket income, and that the transfer screen refuses bids for
 * its own or unlisted players, purchases without enough money, and any signing once the squad has
 * thirty players. Days pass through Career.playDay inside bounded loops, so a match that never
 * gets played fails an assertion instead of hanging the test.
 */
package com.pelbenor.app;

import android.widget.ExpandableListView;
import android.widget.ListView;

import app.dialogs.Division;
import app.league.Match;
import app.league.Player;
import app.league.Season;
import app.league.Team;
import app.state.GameContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules a club lives by: bans and injuries, gate money, what the market refuses. */
@RunWith(RobolectricTestRunner.class)
public class ClubRulesTest {

    /**
     * Starters and bench together make up everyone fillLineup named for the match, which the tests
     * use to see who was left out.
     */
    private static ArrayList<Player> picked(Team team) {
        ArrayList<Player> all = new ArrayList<>(team.getStarters());
        all.addAll(team.getBench());
        return all;
    }

    @Test
    public void cardsBanForTheirOwnCompetitionUntilAMatchIsMissedAndAnInjuryKeepsOutUntilItsDate() {
        Career.newCareer();
        Team me = GameContext.GameState.getUserTeam();
        Division league = GameContext.GameState.getNationalCups().get(0).getLeagues().get(0);
        // The first fixture of a new career serves as the cup match. The gate test treats the same
        // fixture as the first leg of a KnockoutStage round.
        Match cup = GameContext.GameState.getNextMatch();
        Match first = null;
        // Keeps the earliest league match of the user's club in season order; the first == null
        // check stops later matches from replacing it.
        for (Season day : GameContext.GameState.getSeasons())
            for (Match m : day.getMatches())
                if (first == null && m.getStage() == league && (m.getHomeTeam() == me || m.getAwayTeam() == me)) first = m;
        // The lineup is filled first so that starters exist. Slots 0, 5 and 10 then give three
        // different players from the eleven.
        Team.fillLineup(me, first, 0, 7, false);
        Player sent = me.getStarters().get(0), booked = me.getStarters().get(5), hurt = me.getStarters().get(10);

        // Going by the inline comments, code 3 counts as a second yellow and code 2 as a yellow.
        // Two yellows leave booked still available, and the third one bans him.
        sent.applyTraining(3, league, me); // second yellow
        booked.applyTraining(2, league, me);
        booked.applyTraining(2, league, me);
        assertFalse(booked.isSuspendedBy(league));
        booked.applyTraining(2, league, me); // third yellow
        hurt.injure(me);
        // Refilled after the bans and the injury: none of the three may be named for the league
        // match.
        Team.fillLineup(me, first, 0, 7, false);
        ArrayList<Player> out = picked(me);
        assertFalse(out.contains(sent) || out.contains(booked) || out.contains(hurt));
        // the cup is another competition: only the injured one is out
        Team.fillLineup(me, cup, 0, 7, false);
        // The same lineup call made for the cup match names both banned players, because their
        // bans are tied to league.
        assertTrue(picked(me).contains(sent) && picked(me).contains(booked));
        assertFalse(picked(me).contains(hurt));

        // The 30-day limit makes the test fail rather than loop if the league match never gets
        // played.
        for (int day = 0; !first.isPlayed(); day++) {
            assertTrue(day < 30);
            Career.playDay();
        }
        // The user's side of the played match must be non-empty and must not hold either banned
        // player, which shows that both missed it.
        ArrayList<Player> side = first.getHomeTeam() == me ? first.getHomeLineup() : first.getAwayLineup();
        assertFalse(side.isEmpty());
        assertFalse(side.contains(sent) || side.contains(booked));
        // the missed match served the bans: the red card is gone, the three yellows are cleared
        assertArrayEquals(new int[]{1, 0}, sent.findStats(league).getCards());
        assertArrayEquals(new int[]{0, 0}, booked.findStats(league).getCards());
        assertFalse(sent.isSuspendedBy(league) || booked.isSuspendedBy(league));

        // The end time is read before any day passes. The loop runs until the player is healed and
        // a next match exists. Each day it asserts he is unavailable for every listed match of the
        // club.
        long healed = hurt.getInjuryEnd();
        for (int day = 0; hurt.isInjured() || GameContext.GameState.getNextMatch() == null; day++) {
            assertTrue(day < 60);
            for (Match m : GameContext.GameState.getMatches())
                if (m.getHomeTeam() == me || m.getAwayTeam() == me) assertFalse(hurt.isAvailableFor(m, false));
            Career.playDay();
        }
        // The date reached must be at or after the recorded end of the injury.
        assertTrue(GameContext.GameState.getCurrentDate().getTimeInMillis() >= healed);
        // back on his club's first match day from the day his injury ends (he may already have played and been booked then)
        Match next = GameContext.GameState.getNextMatch();
        // Either condition passes, because he may have played and been booked on the day he
        // returned.
        assertTrue(hurt.isAvailableFor(next, false) || hurt.isSuspendedBy(next.getStage()));
    }

    @Test
    public void theHomeClubAloneTakesTheGateMoneyOfItsSeats() {
        Career.newCareer();
        Team me = GameContext.GameState.getUserTeam();
        Match firstLeg = GameContext.GameState.getNextMatch();
        app.dialogs.Round round = ((app.dialogs.KnockoutStage) firstLeg.getCompetition()).getRounds().get(0);
        // The two legs of a tie share an index in the round's first-leg and second-leg lists.
        Match secondLeg = round.getSecondLegs().get(round.getFirstLegs().indexOf(firstLeg));
        for (int day = 0; !secondLeg.isPlayed(); day++) {
            assertTrue(day < 30);
            Career.playDay();
        }
        // Adds up the income of every played home match of the user across all seasons, checking
        // that each attendance fits the stadium's total allocation.
        long gate = 0;
        int home = 0;
        for (Season day : GameContext.GameState.getSeasons())
            for (Match m : day.getMatches())
                if (m.isPlayed() && m.getHomeTeam() == me) {
                    home++;
                    assertTrue(m.getIncome() > 0);
                    assertTrue(m.getAttendance() <= me.getEstadio().getTotalAllocation());
                    gate += m.getIncome();
                }
        // the cup tie was played once at home, once away
        assertTrue(home >= 1);
        // The sum must equal the ticket income exactly, so matches played away add nothing to it.
        assertEquals(gate, me.getFinances().getTicketIncome());
    }

    @Test
    public void theMarketRefusesOwnAndUnlistedPlayersShortMoneyAndAFullSquad() {
        // The clubs screen comes from TransfersTest.clubsScreen.
        ActivityTimes times = TransfersTest.clubsScreen(); // bids need the full version
        Team me = GameContext.GameState.getUserTeam();
        ExpandableListView clubs = times.findViewById(R.id.lvTimes);
        ListView squad = times.findViewById(R.id.lvElenco);

        TransfersTest.tapClub(clubs, me);
        TransfersTest.tapPlayer(squad, me.getJogadores().get(0));
        // no bid on one's own squad: no dialog, no message
        Career.click(times, "Offer");
        // Both values must still be null, because nothing earlier in this test shows a toast or a
        // dialog.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Takes the first player at another club in a division above 0 whose getReady is false;
        // buying him must show str_not_to_sell.
        Player unlisted = null;
        for (Player p : GameContext.GameState.getPlayers())
            if (unlisted == null && p.getClub() != null && p.getClub() != me && p.getClub().getDivisao() > 0 && !p.getReady()) unlisted = p;
        TransfersTest.tapClub(clubs, unlisted.getClub());
        TransfersTest.tapPlayer(squad, unlisted);
        Career.click(times, "Buy");
        assertEquals(times.getString(R.string.str_not_to_sell), ShadowToast.getTextOfLatestToast());

        // a listed player dearer than the money in the till (the club has the money to bid twice his value)
        Player listed = TransfersTest.pick(me, false, (me.getCaixa() - 1000) / 2);
        long money = me.getCaixa();
        // Paying this leaves the club one short. For example, with 5,000,000 in cash and a value
        // of 2,000,000, spent is 3,000,001 and 1,999,999 is left. addMoney then gives it back.
        int spent = (int) (money - listed.getValue() + 1);
        me.payMoney(spent, 0);
        TransfersTest.tapClub(clubs, listed.getClub());
        TransfersTest.tapPlayer(squad, listed);
        Career.click(times, "Buy");
        assertEquals(times.getString(R.string.no_money_to_buy_this_player), ShadowToast.getTextOfLatestToast());
        assertFalse(me.getJogadores().contains(listed));
        me.addMoney(spent, 0);

        // a bid above a listed player's value buys him at his value
        int value = listed.getValue();
        // The typed number is value / 1000 * 2 + 1, so a value of 2,000,000 gives 4001. Even with
        // that bid, the club pays exactly the value.
        Career.click(times, "Offer");
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) offer.findViewById(R.id.editOffer)).setText(Integer.toString(value / 1000 * 2 + 1));
        offer.findViewById(R.id.btyes).performClick();
        Career.settle();
        assertSame(me, listed.getClub());
        assertEquals(money - value, me.getCaixa());

        // thirty in the squad: neither buy nor bid
        for (Player p : new java.util.ArrayList<>(GameContext.GameState.getPlayers()))
            if (me.getJogadores().size() < 30 && p.getClub() != null && p.getClub() != me && !p.getReady()) p.signFor(me);
        // By now the squad has been filled to thirty by signing players from other clubs, so both
        // Buy and Offer must show player_limit_reached.
        Player another = TransfersTest.pick(me, false, me.getCaixa());
        TransfersTest.tapClub(clubs, another.getClub());
        TransfersTest.tapPlayer(squad, another);
        Career.click(times, "Buy");
        assertEquals(times.getString(R.string.player_limit_reached), ShadowToast.getTextOfLatestToast());
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // The reset makes the second toast provably new. The unchanged latest dialog shows that
        // Offer opened no bid dialog.
        ShadowToast.reset();
        Career.click(times, "Offer");
        assertEquals(times.getString(R.string.player_limit_reached), ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(30, me.getJogadores().size());
    }
}
