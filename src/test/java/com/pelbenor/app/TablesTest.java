/*
 * These tests first play a league round with Career.afterLeagueRound. They then check the screens
 * built from the model against the model itself: the table screen's standings, rounds and cup
 * bracket, the club calendar, and the team of the round and of the year. Expected values come
 * straight from GameContext.GameState. The shown text comes from each adapter's getView, read
 * through cell(). select() picks spinner rows by their visible label, searching nested layouts
 * with contains(), and settles after each change so the screen has caught up before anything is
 * read.
 */
package com.pelbenor.app;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.dialogs.Division;
import app.league.Match;
import app.league.Player;
import app.league.Season;
import app.league.Team;
import app.state.GameContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.pelbenor.app.CareerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tables, fixtures and brackets (ActivityClass), the club calendar and the team of the round / year. */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {

    @Test
    public void tablesShowTheStandingsTheRoundsAndTheCupBracket() {
        ActivityMainTeam hub = Career.afterLeagueRound();
        Division league = GameContext.GameState.getNationalCups().get(0).getLeagues().get(0);
        ArrayList<String> played = new ArrayList<>();
        int points = 0;
        // Each played match adds the points it hands out: 3 for a win and 2 for a draw (1 each).
        // With 3 wins and 2 draws that is 3*3 + 2*2 = 13, which must equal the sum of the table's
        // points column.
        for (Match m : matches(league)) {
            if (m.isPlayed()) {
                played.add(m.getHomeTeam().getNome() + " " + m.getHomeGoals() + " x " + m.getAwayGoals() + " " + m.getAwayTeam().getNome());
                points += m.getHomeGoals() == m.getAwayGoals() ? 2 : 3;
            }
        }
        // One round of ten clubs is five matches.
        assertEquals(5, played.size());

        Career.menu(hub, R.id.tab2_icon, R.id.m0_class);
        ActivityClass screen = Career.next(ActivityClass.class);
        select(screen, R.id.spinKonsClass, "Brasil - Division 1");
        ListView table = screen.findViewById(R.id.listaClass);
        // The table has eleven rows and the clubs start at row 1, hence the i + 1 when comparing
        // with getStandings().
        assertEquals(11, table.getAdapter().getCount());
        int shown = 0;
        for (int i = 0; i < 10; i++) {
            assertEquals(league.getStandings().get(i).getNome(), cell(table, i + 1, R.id.nome_c));
            shown += Integer.parseInt(cell(table, i + 1, R.id.pg_c));
        }
        assertEquals(points, shown);

        // the next round shows, one back shows the played one, and forward again
        Spinner round = screen.findViewById(R.id.spinRodada);
        // The round spinner opens on the next round at position 1; "<" goes back to the played
        // round at 0.
        assertEquals(1, round.getSelectedItemPosition());
        Career.click(screen, "<");
        assertEquals(0, round.getSelectedItemPosition());
        ListView games = screen.findViewById(R.id.listaJogos);
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < games.getAdapter().getCount(); i++) {
            rows.add(cell(games, i, R.id.team1) + " " + cell(games, i, R.id.placar) + " " + cell(games, i, R.id.team2));
        }
        // Checking containment both ways asserts the same set of rows, whatever their order.
        assertTrue(rows.containsAll(played) && played.containsAll(rows));
        Career.click(screen, ">");
        assertEquals(1, round.getSelectedItemPosition());
        assertEquals(5, games.getAdapter().getCount());
        // An unplayed match shows no goals. Collapsing double spaces turns "  x  " into " x ".
        assertEquals(" x ", cell(games, 0, R.id.placar).replace("  ", " "));

        // the national cup shows its bracket, with the played first legs
        select(screen, R.id.spinKonsClass, "National Cup (Brasil)");
        // Picking the cup flips the screen to its second child, the bracket list.
        assertEquals(1, ((ViewFlipper) screen.findViewById(R.id.flipperListas)).getDisplayedChild());
        ListView bracket = screen.findViewById(R.id.listaMM);
        int ties = 0;
        String first = null;
        for (int i = 0; i < bracket.getAdapter().getCount(); i++) {
            // Rows with a team1 view are ties; any other row is a stage heading, and each heading
            // overwrites first, so it ends as the last heading's text.
            if (bracket.getAdapter().getView(i, null, bracket).findViewById(R.id.team1) != null) {
                // Only scores like "2 x 1" count as played first legs.
                if (cell(bracket, i, R.id.placar).matches("\\d+ x \\d+")) ties++;
            } else {
                first = cell(bracket, i, R.id.info);
            }
        }
        // at least the sixteen first legs of the first round were played; the 32 clubs' first round is the round of 32
        assertTrue(ties >= 16);
        assertEquals(screen.getString(R.string.stage_pre_roundof16), first);
    }

    @Test
    public void theCalendarListsEveryMatchOfTheClub() {
        // own keeps the club's matches in day order, and the calendar rows are compared at the
        // same index, so the calendar must list them in that order.
        ActivityMainTeam hub = Career.afterLeagueRound();
        Team user = GameContext.GameState.getUserTeam();
        ArrayList<Match> own = new ArrayList<>();
        for (Season day : GameContext.GameState.getSeasons()) {
            for (Match m : day.getMatches()) {
                if (m.getHomeTeam() == user || m.getAwayTeam() == user) own.add(m);
            }
        }
        Career.menu(hub, R.id.tab2_icon, R.id.m0_calendario);
        ActivityCalendario screen = Career.next(ActivityCalendario.class);
        assertEquals(screen.getString(R.string.team_calendar) + " - " + user.getNome(), text(screen, R.id.textView9));
        ListView list = screen.findViewById(R.id.listCalendario);
        assertEquals(own.size(), list.getAdapter().getCount());
        int played = 0;
        for (int i = 0; i < own.size(); i++) {
            Match m = own.get(i);
            assertEquals(m.getHomeTeam().getNome(), cell(list, i, R.id.team1));
            assertEquals(m.getCompetition().getNome(), cell(list, i, R.id.camp));
            if (m.isPlayed()) {
                played++;
                assertEquals(m.getHomeGoals() + " x " + m.getAwayGoals(), cell(list, i, R.id.placar));
            }
        }
        // At least two of the club's matches already have a score.
        assertTrue(played >= 2);
    }

    @Test
    public void theTeamOfTheRoundAndOfTheYearShow() {
        ActivityMainTeam hub = Career.afterLeagueRound();
        Division league = GameContext.GameState.getNationalCups().get(0).getLeagues().get(0);
        Career.menu(hub, R.id.tab4_icon, R.id.m2_timeRO);
        DialogTimeRodada round = Career.next(DialogTimeRodada.class);
        assertEquals(round.getString(R.string.team_of_the_round), text(round, R.id.textView11));
        // one round played: one label, and it shows
        Spinner rounds = round.findViewById(R.id.spinRodada);
        // With one round played the spinner has a single entry, already selected.
        assertEquals(1, rounds.getAdapter().getCount());
        assertEquals(0, rounds.getSelectedItemPosition());
        ListView list = round.findViewById(R.id.listaTime);
        // The first round's squad must match the eleven rows by name, and every player must belong
        // to a league club.
        ArrayList<Player> best = league.getRoundSquads().get(0).getPlayers();
        assertEquals(11, list.getAdapter().getCount());
        for (int i = 0; i < 11; i++) {
            assertEquals(best.get(i).getNome(), cell(list, i, R.id.jogador));
            assertTrue(league.getTeams().contains(best.get(i).getClub()));
        }
        assertEquals(View.GONE, round.findViewById(R.id.txtTRinfo).getVisibility());
        Career.click(round, "Close");
        assertTrue(round.isFinishing());

        Career.menu(hub, R.id.tab4_icon, R.id.m2_time_ano);
        DialogTimeRodada year = Career.next(DialogTimeRodada.class);
        assertEquals(year.getString(R.string.team_of_the_year), text(year, R.id.textView11));
        Spinner years = year.findViewById(R.id.spinRodada);
        // The year spinner has a single entry, labelled 2018.
        assertEquals(1, years.getAdapter().getCount());
        assertEquals("2018", ((TextView) years.getAdapter().getView(0, null, years).findViewById(R.id.nome)).getText().toString());
    }

    /**
     * Collects the league's matches from every day, matching the competition by identity.
     */
    static ArrayList<Match> matches(Division league) {
        ArrayList<Match> all = new ArrayList<>();
        for (Season day : GameContext.GameState.getSeasons()) {
            for (Match m : day.getMatches()) {
                if (m.getCompetition() == league) all.add(m);
            }
        }
        return all;
    }

    /** Text of one view of row n of a list, as the list draws it. */
    static String cell(ListView list, int n, int id) {
        // Passing null as the recycled view makes the adapter build a fresh row on each call.
        return ((TextView) list.getAdapter().getView(n, null, list).findViewById(id)).getText().toString();
    }

    /** Picks the spinner row whose label shows this text, as a user does. */
    static void select(android.app.Activity screen, int spinnerId, String label) {
        Spinner spinner = screen.findViewById(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            View row = spinner.getAdapter().getView(i, null, spinner);
            // A row that is a plain TextView is compared directly; any other row is searched with
            // contains.
            if (row instanceof TextView ? ((TextView) row).getText().toString().equals(label) : contains(row, label)) {
                spinner.setSelection(i);
                // Settles after the selection so the screen has handled it before the caller reads
                // the lists.
                Career.settle();
                return;
            }
        }
        // A label that no row shows fails the test.
        throw new AssertionError("no row " + label);
    }

    /**
     * Depth-first search; true only when some TextView's text equals the label exactly.
     */
    static boolean contains(View v, String label) {
        if (v instanceof TextView) return ((TextView) v).getText().toString().equals(label);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (contains(((android.view.ViewGroup) v).getChildAt(i), label)) return true;
            }
        }
        return false;
    }
}
