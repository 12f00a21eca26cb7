package com.pelbenor.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import app.dialogs.CupStage;
import app.dialogs.Division;
import app.dialogs.EliteStage;
import app.dialogs.KnockoutStage;
import app.dialogs.LeagueStage;
import app.league.GameFlowController;
import app.league.Match;
import app.league.Team;
import app.state.GameContext;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InternationalCupTest {

    @Test
    public void theClubCupsGoFromThePreliminariesThroughTheGroupsToAChampion() {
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
        Career.click(options, "OK");
        ActivityEscolhaTimes choose = Career.next(ActivityEscolhaTimes.class);
        ((EditText) choose.findViewById(R.id.id_tecnome)).setText(Career.MANAGER);
        choose.findViewById(R.id.bt_iniciar).performClick();
        // The tables list the Champions League from the first day, with its preliminaries.
        Career.menu(Career.next(ActivityMainTeam.class), R.id.tab2_icon, R.id.m0_class);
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
        assertEquals(32, second.getLeague().getTeams().size());
        for (Team t : second.getLeague().getTeams()) {
            assertFalse(europe.getTeams().contains(t) || europe.getReserveTeams().contains(t));
        }

        // The season's days, as the turn loop plays them.
        for (int day = 0; (europe.getCurrentTeam() == null || america.getCurrentTeam() == null || second.getCurrentTeam() == null) && !GameContext.GameState.isSeasonOver() && day < 150; day++) {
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

        // Next season (as the end-of-year screen goes on): the holders enter the cups and the two European ones meet.
        Team southChampion = america.getCurrentTeam(), secondChampion = second.getCurrentTeam();
        while (!GameContext.GameState.isSeasonOver()) {
            Career.playDay();
        }
        GameContext.GameState.setYearEnded(true);
        GameFlowController.continueNextStep();
        assertTrue(europe.getTeams().contains(champion));
        assertTrue(america.getTeams().contains(southChampion));
        KnockoutStage supercup = null;
        for (int day = 0; supercup == null || supercup.getParent().getCurrentTeam() == null; day++) {
            assertTrue("supercup not played", day < 10);
            for (Match m : GameContext.GameState.getMatches()) {
                if (m.getStage().getType() == 8) supercup = (KnockoutStage) m.getStage();
            }
            Career.playDay();
        }
        assertEquals(java.util.Arrays.asList(secondChampion, champion), supercup.getRounds().get(0).getTeams());
    }
}
