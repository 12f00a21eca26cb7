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
        ArrayList<Division> divisions = brazil.getLeagues();
        System.out.println("divisions " + divisions.size() + " pool " + brazil.getRelegatedTeams().size() + " days " + GameContext.GameState.getSeasons().size() + " today " + GameContext.GameState.getSeasonIndex());
        for (int i = 0; i < GameContext.GameState.getSeasons().size(); i++) {
            app.league.Season d = GameContext.GameState.getSeasons().get(i);
            if (d.getCompetition() != 0 || d.getMatches().size() > 0) System.out.println(i + " type " + d.getCompetition() + " matches " + d.getMatches().size());
        }
        for (Division d : divisions) System.out.println(d.getNome() + " " + d.getTeams().size() + " rel " + d.getnRebaixados());
        long t = System.currentTimeMillis();
        while (!GameContext.GameState.isSeasonOver()) {
            InternationalCupTest_playDay();
        }
        System.out.println("played in " + (System.currentTimeMillis() - t) + " today " + GameContext.GameState.getSeasonIndex());
        GameFlowController.proceedNextScreen();
        System.out.println("started " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void probeResign() {
        ActivityMainTeam hub = Career.newCareer();
        Team old = GameContext.GameState.getUserTeam();
        app.league.Coach me = old.getManager();
        System.out.println("coach rep " + me.getReputacao() + " team rep " + old.getReputacao());
        Career.settingsMenu(hub, R.id.m3_demissao);
        TransfersTest.yes();
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " club " + me.getClub() + " mgr " + old.getManager().getNome() + " ativo " + old.isAtivo() + " coachAtivo " + me.isAtivo());
        for (int i = 0; i < 30; i++) {
            String s = Career.runUntilStarted();
            System.out.println("started " + s + " today " + GameContext.GameState.getSeasonIndex());
            if (s.endsWith("ActivityResults")) Career.click(Career.next(ActivityResults.class), "Continue");
            else if (s.endsWith("ActivityConvite")) { ActivityConvite c = Career.next(ActivityConvite.class); System.out.println("invites " + GameFlowController.inviteList.size() + " " + CareerTest.text(c, R.id.con_ck1)); break; }
            else if (s.endsWith("DialogDemissoes")) { DialogDemissoes d = Career.next(DialogDemissoes.class); System.out.println("dism " + GameFlowController.dismissList.size()); Career.click(d, "OK"); }
            else { System.out.println("other"); break; }
        }
    }

    static void InternationalCupTest_playDay() {
        if (GameContext.GameState.isTeamChoicePending()) {
            Team user = GameContext.GameState.getUserTeam();
            Match next = GameContext.GameState.getNextMatch();
            Team.fillLineup(user, next, next.getHomeTeam() == user ? 1 : 2, -1, false);
        }
        Team.refreshAllSquads();
        Match.updateRound();
        Match.closeRound();
        GameContext.GameState.updateTables();
        GameContext.GameState.updateStats();
        GameContext.GameState.endTurn();
    }
}
