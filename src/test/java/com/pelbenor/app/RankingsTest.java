/*
 * Plays one matchday, opens the ranking screens from the hub's fourth tab and checks them against
 * GameContext.GameState. Team rankings are checked in their three sort modes, with a country
 * filter, and through a row to a club's history; coach rankings with the same filter and through a
 * row to a profile. The tests also check the champions and top scorers lists, and the club and
 * coach names on the hub. played gathers every played match of every season, and the tests compare
 * sums over those matches with what the lists show, read back through cell and text.
 */
package com.pelbenor.app;

import android.widget.ListView;
import android.widget.Spinner;

import app.league.Coach;
import app.league.Match;
import app.league.NationalCup;
import app.league.Player;
import app.league.Team;
import app.state.GameContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.pelbenor.app.CareerTest.text;
import static com.pelbenor.app.TablesTest.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Team and coach rankings, past champions, top scorers, club history and coach profile. */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

    @Test
    public void teamRankingsSortByTheThreeButtonsAndOpenAClubsHistory() {
        ActivityMainTeam hub = Career.afterMatchday();
        Career.menu(hub, R.id.tab4_icon, R.id.m2_rankingsTeams);
        ActivityRankings screen = Career.next(ActivityRankings.class);
        ListView list = screen.findViewById(R.id.lvrTimes);
        ArrayList<Team> all = GameContext.GameState.getTeams();
        // Unfiltered, every team has a row.
        assertEquals(all.size(), list.getAdapter().getCount());

        // opens on points / goals scored / goals against, best first
        assertEquals(screen.getString(R.string.abr_points) + "/" + screen.getString(R.string.abr_goals_scored) + "/"
                + screen.getString(R.string.abr_goals_against), text(screen, R.id.rankingInfoh));
        // The first entry of each team's detailed points is its points; at least 3 means some team
        // won.
        int best = 0;
        for (Team t : all) best = Math.max(best, t.sumDetailedPoints()[0]);
        assertTrue(best >= 3);
        // The top row shows the best points first, as "(best/" and then the goal figures.
        assertTrue(cell(list, 0, R.id.rankingInfo).startsWith("(" + best + "/"));
        assertEquals("1", cell(list, 0, R.id.rankingC));

        // The next sort shows a single figure, the category points.
        screen.findViewById(R.id.btrCol).performClick();
        assertEquals(screen.getString(R.string.points), text(screen, R.id.rankingInfoh));
        best = 0;
        for (Team t : all) best = Math.max(best, t.sumCategoryPoints());
        assertEquals(Integer.toString(best), cell(list, 0, R.id.rankingInfo));

        screen.findViewById(R.id.btrRep).performClick();
        assertEquals(screen.getString(R.string.team_reputation), text(screen, R.id.rankingInfoh));
        best = 0;
        for (Team t : all) best = Math.max(best, t.getReputacao());
        // best indexes these six names, so reputations here run from 0 to 5.
        String[] levels = {"reputation_level_0", "reputation_level_1", "reputation_level_2", "reputation_level_3", "reputation_level_4", "reputation_level_5"};
        assertEquals(screen.getString(screen.getResources().getIdentifier(levels[best], "string", screen.getPackageName())), cell(list, 0, R.id.rankingInfo));

        // one country: only its clubs
        NationalCup country = GameContext.GameState.getNationalCups().get(0);
        ((Spinner) screen.findViewById(R.id.spinrPais)).setSelection(1);
        Career.settle();
        int clubs = 0;
        for (Team t : all) if (t.getPais() == country.getCountryCode()) clubs++;
        assertEquals(clubs, list.getAdapter().getCount());

        // Read before the tap, to match the history screen's title.
        String first = cell(list, 0, R.id.rankingT);
        Career.row(screen, R.id.lvrTimes, 0);
        ActivityTeamHistory history = Career.next(ActivityTeamHistory.class);
        assertEquals(first, text(history, R.id.txtNomeTime));
    }

    @Test
    public void coachRankingsFilterByCountryAndOpenTheCoachProfile() {
        ActivityMainTeam hub = Career.afterMatchday();
        Career.menu(hub, R.id.tab4_icon, R.id.m2_rankingsTec);
        ActivtyRankingTecnicos screen = Career.next(ActivtyRankingTecnicos.class);
        ListView list = screen.findViewById(R.id.lvrTimes);
        ArrayList<Coach> all = GameContext.GameState.getCoaches();
        assertEquals(all.size(), list.getAdapter().getCount());

        NationalCup country = GameContext.GameState.getNationalCups().get(0);
        ((Spinner) screen.findViewById(R.id.spinrPais)).setSelection(1);
        Career.settle();
        ArrayList<Coach> local = new ArrayList<>();
        for (Coach c : all) {
            // A coach with a club counts under the club's country, one without under his
            // nationality.
            if ((c.getClub() != null ? c.getClub().getPais() : c.getNationality()) == country.getCountryCode()) local.add(c);
        }
        // Requires at least ten, so the filter is tested on a real list.
        assertTrue(local.size() >= 10);
        assertEquals(local.size(), list.getAdapter().getCount());
        // The filtered list keeps the order of getCoaches, so its first entry is the first row.
        assertEquals(local.get(0).getNome(), cell(list, 0, R.id.rTecNome));

        Career.row(screen, R.id.lvrTimes, 0);
        ActivityTecnico profile = Career.next(ActivityTecnico.class);
        assertEquals(local.get(0).getNome(), text(profile, R.id.txtNomeTec));
    }

    @Test
    public void pastChampionsAndTopScorersShow() {
        ActivityMainTeam hub = Career.afterMatchday();
        Career.menu(hub, R.id.tab4_icon, R.id.m2_campeoes);
        ActivityCampeoes champions = Career.next(ActivityCampeoes.class);
        Spinner competitions = champions.findViewById(R.id.spinrKon);
        // the national cup and the four divisions, once each
        assertEquals(5, competitions.getAdapter().getCount());
        // no competition has ended yet
        assertEquals(0, ((ListView) champions.findViewById(R.id.listaCamp)).getAdapter().getCount());

        Career.menu(hub, R.id.tab4_icon, R.id.m2_artilheiros);
        ActivityArt scorers = Career.next(ActivityArt.class);
        Spinner art = scorers.findViewById(R.id.spinrKonArt);
        // The last spinner entry is chosen; the sums below tie its list to every played goal.
        art.setSelection(art.getAdapter().getCount() - 1);
        Career.settle();
        ListView list = scorers.findViewById(R.id.listaArt);
        int goals = 0;
        for (Match m : played()) goals += m.getHomeGoals() + m.getAwayGoals();
        int shown = 0;
        int last = Integer.MAX_VALUE;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            int g = Integer.parseInt(cell(list, i, R.id.txtArtGols));
            // Each row may not exceed the one above, so the list runs most goals first.
            assertTrue(g <= last);
            last = g;
            shown += g;
        }
        // every goal but own goals counts for its scorer, most goals first
        assertTrue(shown > 0 && shown <= goals);
        // only the national cup has been played: its own list holds the same goals
        TablesTest.select(scorers, R.id.spinrKonArt, "National Cup (Brasil)");
        int cup = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) cup += Integer.parseInt(cell(list, i, R.id.txtArtGols));
        assertEquals(shown, cup);
    }

    @Test
    public void theHubsClubAndCoachNamesOpenHistoryAndProfile() {
        ActivityMainTeam hub = Career.afterMatchday();
        Team user = GameContext.GameState.getUserTeam();
        Match played = null;
        // Keeps the last played match involving the user's club; after one matchday that is the
        // only one.
        for (Match m : played()) {
            if (m.getHomeTeam() == user || m.getAwayTeam() == user) played = m;
        }
        // Goals are taken from the user's side, whether home or away.
        int scored = played.getHomeTeam() == user ? played.getHomeGoals() : played.getAwayGoals();
        int conceded = played.getHomeTeam() == user ? played.getAwayGoals() : played.getHomeGoals();

        hub.findViewById(R.id.nometime).performClick();
        ActivityTeamHistory history = Career.next(ActivityTeamHistory.class);
        assertEquals(user.getNome(), text(history, R.id.txtNomeTime));
        ListView rows = history.findViewById(R.id.lvStatsTime);
        // Two rows, the first being the one competition played.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(played.getCompetition().getNome(), cell(rows, 0, R.id.txtthcamp));
        assertEquals("1", cell(rows, 0, R.id.txtthj));
        assertEquals(Integer.toString(scored), cell(rows, 0, R.id.txtthgp));
        assertEquals(Integer.toString(conceded), cell(rows, 0, R.id.txtthgc));

        hub.findViewById(R.id.txtTec).performClick();
        ActivityTecnico profile = Career.next(ActivityTecnico.class);
        assertEquals(Career.MANAGER, text(profile, R.id.txtNomeTec));
        ListView stats = profile.findViewById(R.id.lvStatsTec);
        // A single row, headed by the total label.
        assertEquals(1, stats.getAdapter().getCount());
        assertEquals(profile.getString(R.string.player_stats_total), cell(stats, 0, R.id.txthTime));
    }

    /**
     * Played matches of every season, in season order; matches not yet played are left out.
     */
    static ArrayList<Match> played() {
        ArrayList<Match> all = new ArrayList<>();
        for (app.league.Season day : GameContext.GameState.getSeasons()) {
            for (Match m : day.getMatches()) if (m.isPlayed()) all.add(m);
        }
        return all;
    }
}
