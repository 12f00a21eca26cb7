package com.pelbenor.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import app.dialogs.BracketChampionship;
import app.dialogs.CupStage;
import app.dialogs.Division;
import app.dialogs.EliteStage;
import app.dialogs.EuropeanSupercup;
import app.dialogs.KnockoutStage;
import app.dialogs.LeagueStage;
import app.dialogs.SouthAmericanSupercup;
import app.dialogs.Swiss;
import app.league.GameFlowController;
import app.league.Match;
import app.league.Season;
import app.league.Stage;
import app.league.Team;
import app.state.GameContext;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InternationalCupTest {

    /** A full-version career with 10 rounds and the international cups on, in Brasil and the countries of these rows ticked too. */
    private static ActivityMainTeam start(int... rows) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        BillingClient.addTestPurchase(app, "pv1802");
        Robolectric.buildActivity(ActivitySub.class).setup();
        Career.settle();
        assertTrue(GameContext.isFullVersion(app));

        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Career.settle();
        shadowOf(app).clearNextStartedActivities();
        Career.click(main, "New game");
        StartOptions options = Career.next(StartOptions.class);
        ((CheckBox) options.findViewById(R.id.ckInter)).setChecked(true);
        Career.click(options, "10 rounds");
        ListView countries = options.findViewById(R.id.paises);
        for (int row : rows) countries.getAdapter().getView(row, null, countries).findViewById(R.id.Lista_checkBox).performClick();
        Career.click(options, "OK");
        ActivityEscolhaTimes choose = Career.next(ActivityEscolhaTimes.class);
        ((EditText) choose.findViewById(R.id.id_tecnome)).setText(Career.MANAGER);
        choose.findViewById(R.id.bt_iniciar).performClick();
        return Career.next(ActivityMainTeam.class);
    }

    /**
     * Liga E. and Liga S. are built with 32 clubs; each club is entered once in one continental cup at most; the European
     * cups hold European clubs (the user's club is in a division, so no place moves to an unlisted country); no club
     * plays two matches on one day.
     */
    private static void assertOneCupADay() {
        GameContext g = GameContext.GameState;
        assertEquals(32, g.getSecondLeagueTournament().getLeague().getTeams().size());
        assertEquals(32, g.getSecondCupTournament().getLeague().getTeams().size());
        LeagueStage europe = g.getChampionsLeague();
        CupStage america = g.getLibertadores();
        List<ArrayList<Team>> entrants = Arrays.asList(europe.getTeams(), europe.getReserveTeams(), g.getSecondLeagueTournament().getLeague().getTeams(),
                america.getTeams(), america.getReserveTeams(), g.getSecondCupTournament().getLeague().getTeams());
        int[] cupOfList = {0, 0, 1, 2, 2, 3};
        HashMap<Team, Integer> cupOf = new HashMap<>();
        for (int i = 0; i < entrants.size(); i++) {
            for (Team t : entrants.get(i)) {
                assertNull(t.getNome() + " is entered twice in the continental cups", cupOf.put(t, cupOfList[i]));
                assertTrue(t.getNome() + " is in a European cup", cupOfList[i] > 1 || t.getCountryCode() == 0);
            }
        }
        HashSet<List<Object>> busy = new HashSet<>();
        for (int day = 0; day < g.getSeasons().size(); day++) {
            for (Match m : g.getSeasons().get(day).getMatches()) {
                for (Team t : new Team[] {m.getHomeTeam(), m.getAwayTeam()}) assertTrue(t.getNome() + " plays twice on " + g.getSeasons().get(day).getDateText(), busy.add(Arrays.asList(day, t)));
            }
        }
    }

    @Test
    public void inThreeCountriesTheEuropeanCupsHoldEuropeanClubsAndNoClubPlaysTwoCupsOnADay() {
        start(1, 3); // Argentina and Espanha beside Brasil
        assertEquals(3, GameContext.GameState.getNationalCups().size());
        assertOneCupADay();
    }

    @Test
    public void theClubCupsGoFromThePreliminariesThroughTheGroupsToAChampion() {
        // The tables list the Champions League from the first day, with its preliminaries.
        ActivityMainTeam hub = start();
        assertOneCupADay();
        Career.menu(hub, R.id.tab2_icon, R.id.m0_class);
        ActivityClass tables = Career.next(ActivityClass.class);
        TablesTest.select(tables, R.id.spinKonsClass, "Champions League");
        assertEquals(1, ((android.widget.ViewFlipper) tables.findViewById(R.id.flipperListas)).getDisplayedChild());

        LeagueStage europe = GameContext.GameState.getChampionsLeague();
        KnockoutStage prelims = europe.getBracket();
        assertEquals(40, prelims.getTeamCount());
        assertNull(europe.getLeague());
        CupStage america = GameContext.GameState.getLibertadores();
        assertEquals(28, america.getTeams().size());
        EliteStage second = GameContext.GameState.getSecondLeagueTournament();
        Swiss southSecond = GameContext.GameState.getSecondCupTournament();

        // The season's days, as the turn loop plays them (with 10 rounds the cups' last rounds follow the leagues' last
        // day, each drawn once the round before is played).
        for (int day = 0; (europe.getCurrentTeam() == null || america.getCurrentTeam() == null || second.getCurrentTeam() == null || southSecond.getCurrentTeam() == null) && !GameContext.GameState.getMatches().isEmpty() && day < 150; day++) {
            Career.playDay();
        }

        ArrayList<Team> winners = prelims.getRounds().get(prelims.getLastRound()).getWinners();
        assertEquals(10, winners.size());
        Division groups = europe.getLeague();
        assertNotNull(groups);
        assertEquals(32, groups.getTeams().size());
        assertEquals(8, groups.getGroups().size());
        assertTrue(groups.getTeams().containsAll(winners));
        assertTrue(groups.getTeams().containsAll(europe.getTeams()));
        Team champion = europe.getCurrentTeam();
        assertNotNull(champion);
        assertTrue(groups.getKnockoutStage().getRounds().get(groups.getKnockoutStage().getLastRound()).getWinners().contains(champion));

        ArrayList<Team> southWinners = america.getBracket().getRounds().get(america.getBracket().getLastRound()).getWinners();
        assertEquals(4, southWinners.size());
        assertEquals(8, america.getLeague().getGroups().size());
        assertTrue(america.getLeague().getTeams().containsAll(southWinners));
        assertTrue(america.getLeague().getTeams().containsAll(america.getTeams()));
        assertNotNull(america.getCurrentTeam());
        assertTrue(second.getLeague().getTeams().contains(second.getCurrentTeam()));
        assertTrue(southSecond.getLeague().getTeams().contains(southSecond.getCurrentTeam()));

        // Next season (as the end-of-year screen goes on): the holders enter the cups, each continent's cup winners meet
        // in its supercup, and the cups' finalists in the playoff.
        Team southChampion = america.getCurrentTeam(), secondChampion = second.getCurrentTeam(), southSecondChampion = southSecond.getCurrentTeam();
        while (!GameContext.GameState.isSeasonOver()) {
            Career.playDay();
        }
        assertOneCupADay();
        // Liga S.'s groups are home and away: 8 groups of four, each club at home to each of its three group rivals
        HashSet<List<Team>> legs = new HashSet<>();
        for (Season day : GameContext.GameState.getSeasons())
            for (Match m : day.getMatches()) if (m.getCompetition() == southSecond.getLeague()) legs.add(Arrays.asList(m.getHomeTeam(), m.getAwayTeam()));
        assertEquals(8 * 4 * 3, legs.size());
        GameContext.GameState.setYearEnded(true);
        GameFlowController.continueNextStep();
        assertOneCupADay();
        assertTrue(europe.getTeams().contains(champion));
        assertTrue(america.getTeams().contains(southChampion));
        HashMap<String, Stage> listed = new HashMap<>();
        for (Stage cup : Stage.findEligibleStages(1, false, 0)) listed.put(cup.getNome(), cup);
        assertEquals(Arrays.asList(secondChampion, champion), ((EuropeanSupercup) listed.get("Recopa E.")).getStage().getRounds().get(0).getTeams());
        assertEquals(Arrays.asList(southSecondChampion, southChampion), ((SouthAmericanSupercup) listed.get("Recopa S.")).getStage().getRounds().get(0).getTeams());
        BracketChampionship playoff = GameContext.GameState.getPlayoffTournament();
        assertEquals(playoff, listed.get(playoff.getNome()));
        assertEquals(4, playoff.getQualifyingStage().getRounds().get(0).getTeams().size());

        // The whole season, its last days through the turn loop's screens to the end-of-year screen.
        while (!GameContext.GameState.isSeasonOver()) {
            Career.playDay();
        }
        Career.click(SeasonTest.lastDay(), "Continue");
        String started;
        while (!(started = Career.runUntilStarted()).equals(ActivityFimAno.class.getName())) {
            if (started.equals(ActivityConvite.class.getName())) Career.click(Career.next(ActivityConvite.class), "Cancel");
            else if (started.equals(DialogDemissoes.class.getName())) Career.click(Career.next(DialogDemissoes.class), "OK");
            else if (started.equals(ActivityResults.class.getName())) Career.click(Career.next(ActivityResults.class), "Continue");
            else Career.click(Career.playMatchday(Career.next(ActivityMainTeam.class)), "Continue");
        }
        ActivityFimAno end = Career.next(ActivityFimAno.class);
        // the champion of the Champions League and the two qualifiers met in the semi-finals, then the final and the
        // third-place match
        ArrayList<Team> semis = playoff.getFinalStage().getRounds().get(0).getTeams();
        assertTrue(semis.contains(champion) && semis.containsAll(playoff.getQualifyingStage().getRounds().get(0).getWinners()));
        assertEquals(2, playoff.getFinalStage().getRounds().get(1).getFirstLegs().size());
        assertTrue(shows(end.findViewById(R.id.lvfimci), playoff.getNome(), playoff.getCurrentTeam().getNome()));

        // Each of these cups has its champion, shown in its tie or bracket on the tables and first in past champions.
        Career.menu(hub, R.id.tab2_icon, R.id.m0_class);
        tables = Career.next(ActivityClass.class);
        Career.menu(hub, R.id.tab4_icon, R.id.m2_campeoes);
        ActivityCampeoes past = Career.next(ActivityCampeoes.class);
        for (String name : new String[] {"Liga E.", "Liga S.", "Recopa E.", "Recopa S.", playoff.getNome()}) {
            Team winner = listed.get(name).getCurrentTeam();
            assertNotNull(name + " has no champion", winner);
            TablesTest.select(tables, R.id.spinKonsClass, name);
            assertEquals(1, ((android.widget.ViewFlipper) tables.findViewById(R.id.flipperListas)).getDisplayedChild());
            assertTrue(name, shows(tables.findViewById(R.id.listaMM), winner.getNome()));
            TablesTest.select(past, R.id.spinrKon, name);
            assertEquals(winner.getNome(), TablesTest.cell(past.findViewById(R.id.listaCamp), 0, R.id.txtCampCampeao));
        }
    }

    /** The list shows these texts, in rows one after the other. */
    private static boolean shows(ListView list, String... texts) {
        for (int i = 0; i + texts.length <= list.getAdapter().getCount(); i++) {
            boolean all = true;
            for (int k = 0; k < texts.length; k++) all &= TablesTest.contains(list.getAdapter().getView(i + k, null, list), texts[k]);
            if (all) return true;
        }
        return false;
    }
}
