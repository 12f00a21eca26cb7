package com.pelbenor.app;

import android.widget.ListView;

import app.dialogs.Division;
import app.league.GameFlowController;
import app.league.Match;
import app.league.NationalCup;
import app.league.Team;
import app.state.GameContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The turn loop across the season: job offers, sackings, offers for own players, the end of the year. */
@RunWith(RobolectricTestRunner.class)
public class SeasonTest {

    @Test
    public void theSeasonEndsWithPromotionAndRelegationAndTheNextOneIsPlayed() {
        ActivityMainTeam hub = Career.newCareer();
        NationalCup brazil = GameContext.GameState.getNationalCups().get(0);
        Division league = brazil.getLeagues().get(0);
        ArrayList<Team> members = new ArrayList<>(league.getTeams());
        // the country's forty clubs make four divisions of ten, the second below the first
        assertEquals(4, brazil.getLeagues().size());
        Division below = brazil.getLeagues().get(1);
        for (Team t : below.getTeams()) {
            assertEquals(2, t.getDivisao());
            assertFalse(members.contains(t));
        }

        // the days up to the last one, then the last one through the turn loop's screens
        while (!GameContext.GameState.isSeasonOver()) {
            Career.playDay();
        }
        ActivityResults results = lastDay();
        Team user = GameContext.GameState.getUserTeam();
        long money = user.getCaixa();
        Career.click(results, "Continue");
        String started;
        while ((started = Career.runUntilStarted()).equals(ActivityConvite.class.getName())
                || started.equals(DialogDemissoes.class.getName())) {
            if (started.equals(ActivityConvite.class.getName())) Career.click(Career.next(ActivityConvite.class), "Cancel");
            else Career.click(Career.next(DialogDemissoes.class), "OK");
        }
        ActivityFimAno end = Career.next(ActivityFimAno.class);
        Team champion = league.getStandings().get(0);
        // the turn loop's last day moved the coaches' confidence: first place gives the fans +4
        assertEquals(84, champion.getManager().getCtRating());
        ArrayList<Team> relegated = new ArrayList<>(league.getRelegated());
        assertEquals(2, relegated.size());
        ArrayList<Team> promoted = new ArrayList<>(below.getStandings().subList(0, 2));
        assertEquals(end.getString(R.string.season_end) + " - 2018", CareerTest.text(end, R.id.txtfimano));
        ListView rows = end.findViewById(R.id.lvfimcn);
        assertEquals(league.getLeagueName(), ((android.widget.TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.fainfo1)).getText().toString());
        assertEquals(champion.getNome(), ((android.widget.TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.fainfo1)).getText().toString());
        // the past champions now list the league's champion of 2018
        Career.menu(hub, R.id.tab4_icon, R.id.m2_campeoes);
        ActivityCampeoes champions = Career.next(ActivityCampeoes.class);
        TablesTest.select(champions, R.id.spinrKon, "Brasil - Division 1");
        ListView past = champions.findViewById(R.id.listaCamp);
        assertEquals(1, past.getAdapter().getCount());
        assertEquals("2018", TablesTest.cell(past, 0, R.id.txtCampAno));
        assertEquals(champion.getNome(), TablesTest.cell(past, 0, R.id.txtCampCampeao));

        // the new year makes every player a year older; an outfield player of a club no user runs, neither star nor
        // top-world, always retires past 48 (the oldest age a player is given), and his club gets a replacement
        app.league.Player mine = GameContext.GameState.getUserTeam().getJogadores().get(0), old = null;
        for (app.league.Player p : promoted.get(0).getJogadores()) if (old == null && p.getPosicao() > 0 && !p.isStar() && !p.isTopWorld()) old = p;
        int age = mine.getIdade(), squad = promoted.get(0).getJogadores().size();
        old.setIdade(48);

        // continue: the two last go down to the second division, its two best come up, a new calendar is drawn
        end.findViewById(R.id.fabt3).performClick();
        Career.settle();
        assertEquals(2, GameContext.GameState.getTurn());
        assertEquals(age + 1, mine.getIdade());
        // the ledger starts the new year with the division's yearly income, and the wages and interest of the
        // months up to the new season: all that the money moved since the last day's matches
        app.league.ClubFinance ledger = user.getFinances();
        assertEquals(app.league.DateFormatter.DIVISION_INCOME[user.getDivisao()][0], ledger.getMerchIncome());
        assertTrue(ledger.getSalaryExpense() > 0);
        assertEquals(money + ledger.getNetBalance(), user.getCaixa());
        assertTrue(old.getClub() == null && !promoted.get(0).getJogadores().contains(old));
        assertEquals(squad, promoted.get(0).getJogadores().size());
        ArrayList<Team> expected = new ArrayList<>(members);
        expected.removeAll(relegated);
        expected.addAll(promoted);
        assertEquals(10, league.getTeams().size());
        assertTrue(league.getTeams().containsAll(expected));
        assertTrue(below.getTeams().containsAll(relegated));
        assertFalse(below.getTeams().contains(promoted.get(0)));
        int fixtures = 0;
        for (app.league.Season day : GameContext.GameState.getSeasons()) {
            for (Match m : day.getMatches()) {
                assertFalse(m.isPlayed());
                if (m.getStage() == league) fixtures++;
            }
        }
        assertEquals(90, fixtures);
        assertEquals(0, league.getStandings().get(0).getOrCreateAppearance(league).getPoints());

        // and the new season plays on
        ArrayList<Match> day = new ArrayList<>(GameContext.GameState.getMatches());
        assertTrue(day.size() > 0);
        lastDay();
        for (Match m : day) assertTrue(m.isPlayed());
    }

    @Test
    public void jobOffersAndSackingsComeFromTheTurnLoop() {
        ActivityMainTeam hub = Career.newCareer();
        // show the coach changes (options, saved on Back)
        Career.settingsMenu(hub, R.id.m3_opcoes);
        ActivityPref pref = Career.next(ActivityPref.class);
        ((android.widget.Switch) pref.findViewById(R.id.swJanTec)).setChecked(true);
        pref.onBackPressed();
        Team old = GameContext.GameState.getUserTeam();
        app.league.Coach me = old.getManager();
        Team offered = null;
        int sacked = 0;
        Division league = GameContext.GameState.getNationalCups().get(0).getLeagues().get(0);
        while (offered == null || sacked == 0) {
            // one in ten for each club in the relegation places each league day: ten seasons are enough
            assertTrue("no offer or sacking in ten seasons", GameContext.GameState.getTurn() <= 10);
            // the turn loop only on league days that the user's club ends above the relegation places
            while (!GameContext.GameState.isSeasonOver()
                    && (GameContext.GameState.getRoundType() != 1 || !clearOfTheDrop(league, GameContext.GameState.getUserTeam()))) Career.playDay();
            if (GameContext.GameState.isSeasonOver()) {
                GameContext.GameState.setYearEnded(true);
                GameFlowController.continueNextStep();
                continue;
            }
            Career.click(lastDay(), "Continue");
            String started = Career.runUntilStarted();
            if (started.equals(ActivityConvite.class.getName())) {
                ActivityConvite offers = Career.next(ActivityConvite.class);
                // offers come only from clubs that play: each is in a division of the played league
                for (Team t : GameFlowController.inviteList) assertNotNull(t.getNome(), t.findDivisionGroup());
                if (offered == null) {
                    offered = GameFlowController.inviteList.get(0);
                    assertEquals(offered.getNome(), CareerTest.text(offers, R.id.con_ck1));
                    ((android.widget.RadioButton) offers.findViewById(R.id.con_ck1)).setChecked(true);
                    Career.click(offers, "Accept");
                    // the manager moves: the offered club is now the user's, the old one has another coach
                    assertTrue(offered.getManager() == me && me.getClub() == offered);
                    assertTrue(GameContext.GameState.getUserTeam() == offered);
                    assertFalse(old.isAtivo());
                    assertTrue(old.getManager() != null && old.getManager() != me);
                } else {
                    Career.click(offers, "Cancel");
                }
                started = Career.runUntilStarted();
            }
            if (started.equals(DialogDemissoes.class.getName())) {
                DialogDemissoes list = Career.next(DialogDemissoes.class);
                sacked = GameFlowController.dismissList.size();
                assertEquals(sacked, ((ListView) list.findViewById(R.id.lvdemTec)).getAdapter().getCount());
                ListView rows = list.findViewById(R.id.lvdemTec);
                components.Pairing first = GameFlowController.dismissList.get(0);
                assertEquals(first.getDismissedCoach().getNome(), ((android.widget.TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.deminfo1)).getText().toString());
                assertEquals(first.getTeam().getNome(), ((android.widget.TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.deminfo2)).getText().toString());
                // the sacked coach has lost his club, which is left without a coach
                assertTrue(first.getDismissedCoach().getClub() == null && first.getTeam().getManager() == null);
                Career.click(list, "OK");
                started = Career.runUntilStarted();
            }
            assertTrue(started, started.equals(ActivityMainTeam.class.getName()) || started.equals(ActivityResults.class.getName()));
        }
    }

    @Test
    public void aLoanRequestForAPlayerOnTheLoanListIsRefusedThenAccepted() {
        ActivityMainTeam hub = Career.newCareer();
        Team me = GameContext.GameState.getUserTeam();
        app.league.Player player = me.getJogadores().get(1);
        DialogIgrokInfo card = ClubTest.openCard(hub, player);
        card.findViewById(R.id.jdbt4).performClick();
        TransfersTest.yes();
        card.finish();
        // each return to the hub after a confirmed lineup asks, one time in two, for a listed player: the hub's own request
        boolean refused = false;
        for (int day = 0; player.getClub() == me; day++) {
            assertTrue("no loan request in 16 tries", day < 16);
            android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            hub.makeRandomOffer(true);
            Career.settle();
            android.app.Dialog offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (offer == before || !offer.isShowing()) continue;
            String text = ((android.widget.TextView) offer.findViewById(R.id.dinfo)).getText().toString();
            long money = me.getCaixa();
            int contracts = GameContext.GameState.getContractOffers().size();
            offer.findViewById(refused ? R.id.btyes : R.id.btno).performClick();
            Career.settle();
            assertFalse(offer.isShowing());
            assertEquals(money, me.getCaixa());
            if (!refused) {
                // refused: nothing changes
                assertTrue(me.getJogadores().contains(player) && player.getSuspended());
                assertEquals(contracts, GameContext.GameState.getContractOffers().size());
                refused = true;
            } else {
                // accepted: the player goes to the asking club for free, his loan is on record
                assertEquals(hub.getString(R.string.str_ask_for_borrow_player, player.getClub().getNome(), player.getNome()), text);
                assertFalse(me.getJogadores().contains(player));
                assertTrue(player.getClub().getJogadores().contains(player));
                components.ContractOffer loan = GameContext.GameState.getContractOffers().get(contracts);
                assertTrue(loan.getPlayer() == player && loan.getClub() == me);
            }
        }
        assertTrue(refused);
    }

    /** Whatever today's results, the club ends the day above the relegation places: enough clubs trail it by four points. */
    static boolean clearOfTheDrop(Division league, Team club) {
        if (!league.getTeams().contains(club)) return true;
        int points = club.getOrCreateAppearance(league).getPoints(), behind = 0;
        for (Team t : league.getTeams()) if (t.getOrCreateAppearance(league).getPoints() <= points - 4) behind++;
        return behind >= league.getRelegated().size();
    }

    @Test
    public void resignFromTheClubAndBackToTheMainMenu() {
        ActivityMainTeam hub = Career.newCareer();
        Career.settingsMenu(hub, R.id.m3_voltar);
        TransfersTest.yes();
        android.content.Intent menu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue((menu.getFlags() & android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        Team old = GameContext.GameState.getUserTeam();
        app.league.Coach me = old.getManager();
        Career.settingsMenu(hub, R.id.m3_demissao);
        TransfersTest.yes();
        assertEquals(hub.getString(R.string.new_coach), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(me.getClub() == null);
        assertTrue(old.getManager() != me && old.getManager() != null);
        assertFalse(old.isAtivo());
        assertEquals(0, GameContext.GameState.getJobStatus());
        // the day is played without the user's club: straight to the results
        Career.next(ActivityResults.class);
    }

    /** Today's matches played as in Career.playDay, then the turn is closed by the turn loop: its results screen. */
    static ActivityResults lastDay() {
        Career.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Career.playMatches();
        GameFlowController.finishTurn();
        return Career.next(ActivityResults.class);
    }
}
