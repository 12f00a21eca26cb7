/*
 * Starts a fresh career, plays its first matchday and checks that the results screen lists every
 * match of that day with the user's match in the detail pane. It then continues through further
 * results screens and hub matchdays until the user's next match belongs to a Division, plays that
 * day, and checks that the league's table points add up from its results. Every check reads
 * GameContext.GameState before and after each Career.playMatchday call.
 */
package com.pelbenor.app;

import android.widget.ListView;

import app.dialogs.Division;
import app.league.Match;
import app.league.Team;
import app.state.GameContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.pelbenor.app.CareerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MatchdayTest {

    @Test
    public void aMatchdayIsPlayedToTheResultsAndTheTablesMove() {
        ActivityMainTeam hub = Career.newCareer();
        Team user = GameContext.GameState.getUserTeam();
        // Copied so that the matches checked later are the ones that were due, whatever the game's
        // own list holds once the day is played.
        ArrayList<Match> day = new ArrayList<>(GameContext.GameState.getMatches());
        // the user's match listed last, so that it is never the first row of the results by chance
        Match own = GameContext.GameState.getNextMatch();
        GameContext.GameState.getMatches().remove(own);
        GameContext.GameState.getMatches().add(own);
        // Read before playing: the check below needs this fixture text to end with a dash and the
        // round that the results screen shows.
        String fixture = text(hub, R.id.txtProx1);
        ActivityResults results = Career.playMatchday(hub);

        // the results open on the user's match, headed by the round the hub announced
        assertEquals(own.getHomeTeam().getNome(), text(results, R.id.nomeTeam1));
        assertTrue(fixture, fixture.endsWith(" - " + text(results, R.id.txtinforodada)));
        // Every match of the day must be played, not only the user's.
        for (Match m : day) {
            assertTrue(m.isPlayed());
        }
        ListView list = results.findViewById(R.id.listjogos);
        assertEquals(day.size(), list.getAdapter().getCount());
        // Finds the row whose home team is the user's match home team, checks its score column,
        // then taps it; the detail pane must still show that match after the loop.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (((android.widget.TextView) row.findViewById(R.id.team1)).getText().toString().equals(own.getHomeTeam().getNome())) {
                assertEquals(own.getScoreText(), ((android.widget.TextView) row.findViewById(R.id.placar)).getText().toString());
                Career.row(results, R.id.listjogos, i);
            }
        }
        assertEquals(own.getScoreText(), text(results, R.id.labPlacar));
        assertEquals(own.getHomeTeam().getNome(), text(results, R.id.nomeTeam1));
        // Each goal must give at least one event, and other events may add more, so the check is a
        // minimum: a 2-1 needs at least 3 rows.
        int goals = own.getHomeGoals() + own.getAwayGoals();
        assertTrue(((ListView) results.findViewById(R.id.listaEventos)).getAdapter().getCount() >= goals);
        // On the results screen this id names a ListView of players, which must hold at least
        // eleven, a full side.
        assertTrue(((ListView) results.findViewById(R.id.team1)).getAdapter().getCount() >= 11);

        // on to the first league day of the user's club: its table counts the results
        Career.click(results, "Continue");
        // Results screens that open on the way are continued past; at the hub, the loop stops once
        // the next match is a league match, and otherwise plays that day.
        while (true) {
            if (Career.runUntilStarted().equals(ActivityResults.class.getName())) {
                Career.click(Career.next(ActivityResults.class), "Continue");
                continue;
            }
            hub = Career.next(ActivityMainTeam.class);
            if (GameContext.GameState.getNextMatch().getStage() instanceof Division) break;
            Career.click(Career.playMatchday(hub), "Continue");
        }
        Division league = (Division) GameContext.GameState.getNextMatch().getStage();
        // Snapshot again, now of the league day about to be played.
        day = new ArrayList<>(GameContext.GameState.getMatches());
        Career.playMatchday(hub);
        int points = 0;
        for (Team t : league.getTeams()) {
            points += t.getOrCreateAppearance(league).getPoints();
        }
        // A win hands out 3 points in all and a draw 1 + 1, so a day of a 2-1 and a 0-0 in this
        // league gives 5; this is the league's first day, so the table total must equal it.
        int expected = 0;
        for (Match m : day) {
            if (m.getStage() == league) {
                expected += m.getHomeGoals() == m.getAwayGoals() ? 2 : 3;
            }
        }
        // Fails if the day held no match of this league, since 0 = 0 would prove nothing.
        assertTrue(expected > 0);
        assertEquals(expected, points);
        Team top = league.getStandings().get(0);
        assertTrue(top.getOrCreateAppearance(league).getPoints() >= user.getOrCreateAppearance(league).getPoints());
    }
}
