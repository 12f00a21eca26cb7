/*
 * Robolectric tests that drive the new-career screens through the Career helpers, then check the
 * shared GameContext.GameState and the hub's views. One checks that the chosen club, the manager
 * name, the money, the squad list and the next opponent all reach the hub. The other checks that
 * empty and one-letter names are refused with a toast and start no game.
 */
package com.pelbenor.app;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.league.Match;
import app.league.Team;
import app.state.GameContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CareerTest {

    @Test
    public void newCareerReachesTheHubWithTheChosenClub() {
        ActivityEscolhaTimes choose = Career.chooseClub();
        ((Spinner) choose.findViewById(R.id.spin_time)).setSelection(3);
        // The club is read before the start button is pressed. The test expects spinner row 3 to
        // be index 3 of the first league's team list.
        Team chosen = GameContext.GameState.getNationalCups().get(0).getLeagues().get(0).getTeams().get(3);
        choose.findViewById(R.id.bt_iniciar).performClick();
        ActivityMainTeam hub = Career.next(ActivityMainTeam.class);

        Team team = GameContext.GameState.getUserTeam();
        // The check is by identity (==), so the very same Team object must become the user's team,
        // not a copy of it.
        assertTrue(team == chosen);
        assertEquals(10, GameContext.GameState.getNationalCups().get(0).getLeagues().get(0).getTeams().size());
        assertEquals(chosen.getNome(), text(hub, R.id.nometime));
        assertEquals(Career.MANAGER, text(hub, R.id.txtTec));
        assertEquals(Career.MANAGER, team.getManager().getNome());
        assertTrue(team.getCaixa() > 0);
        // The hub label must equal "$" followed by ClubFinance.formatMoney of the team's cash.
        assertEquals("$" + app.league.ClubFinance.formatMoney(team.getCaixa()), text(hub, R.id.txtMoney));
        assertEquals(team.getJogadores().size(), ((ListView) hub.findViewById(R.id.listaE)).getAdapter().getCount());
        Match fixture = GameContext.GameState.getNextMatch();
        // The opponent is whichever side of the next fixture is not the user's club.
        Team opponent = fixture.getHomeTeam() == team ? fixture.getAwayTeam() : fixture.getHomeTeam();
        assertTrue(text(hub, R.id.txtProx2).contains(opponent.getNome()));
    }

    @Test
    public void anEmptyOrShortManagerNameIsRefused() {
        ActivityEscolhaTimes choose = Career.chooseClub();
        EditText name = choose.findViewById(R.id.id_tecnome);
        name.setText("");
        choose.findViewById(R.id.bt_iniciar).performClick();
        // settle runs the work posted to the main looper, so the toast exists before it is read.
        Career.settle();
        assertEquals(choose.getString(R.string.warning1), ShadowToast.getTextOfLatestToast());
        name.setText("J");
        choose.findViewById(R.id.bt_iniciar).performClick();
        Career.settle();
        assertEquals(choose.getString(R.string.warning2), ShadowToast.getTextOfLatestToast());
        // After both refusals no screen is started, the chooser stays open and no user team is
        // set.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(choose.isFinishing());
        assertNull(GameContext.GameState.getUserTeam());
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
