package com.pelbenor.app;

import android.widget.ListView;

import app.dialogs.Division;
import app.dialogs.KnockoutStage;
import app.dialogs.Round;
import app.league.Match;
import app.league.NationalCup;
import app.league.Season;
import app.league.Team;
import app.state.GameContext;

import est.LoadLigaOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import static com.pelbenor.app.TablesTest.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that decide competitions: knockout ties, the league table and the coaches' ranking points. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionRulesTest {

    /** Gives a match this score, as if it had been played so. */
    static Match score(Match m, int home, int away) throws ReflectiveOperationException {
        for (String name : new String[]{"homeGoals", "awayGoals"}) {
            java.lang.reflect.Field f = Match.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setInt(m, name.equals("homeGoals") ? home : away);
        }
        return m;
    }

    @Test
    public void knockoutTiesGoByAggregateAwayGoalsPenaltiesThenTheTablePlaceAndTheWinnersMeetNext() throws Exception {
        Career.newCareer();
        KnockoutStage cup = (KnockoutStage) GameContext.GameState.getNextMatch().getCompetition();
        Round round = cup.getRounds().get(0);
        ArrayList<Match> first = round.getFirstLegs(), second = round.getSecondLegs();
        assertEquals(16, first.size());
        assertEquals(16, second.size());
        // aggregate: the first-leg hosts win 4-1, lose 1-0 away (fewer away goals, more in all)
        score(first.get(0), 4, 1);
        score(second.get(0), 1, 0);
        // away goals: 0-1 at home, 1-2 away; 2-2 on aggregate, two away goals against one
        score(first.get(1), 0, 1);
        score(second.get(1), 1, 2);
        // level in everything: the second leg's shoot-out decides, won by the visitors of that leg
        score(first.get(2), 1, 1);
        score(second.get(2), 1, 1);
        // level with no shoot-out: the better place in the league table goes through (equal places: the visitors);
        // the first leg's hosts beat the visitors, each in its own division, the tables sorted as after each round
        // (the other ties are level too)
        score(first.get(3), 0, 0);
        score(second.get(3), 0, 0);
        ArrayList<Division> leagues = GameContext.GameState.getNationalCups().get(0).getLeagues();
        Division league = leagues.get(first.get(3).getHomeTeam().getDivisao() - 1);
        Match won = score(new Match(league, 0, first.get(3).getHomeTeam(), first.get(3).getAwayTeam(), -1, league, null), 1, 0);
        won.getHomeTeam().registerMatchResult(won, league);
        won.getAwayTeam().registerMatchResult(won, leagues.get(won.getAwayTeam().getDivisao() - 1));
        GameContext.GameState.updateTables();
        assertFalse(second.get(0).needsPenalties());
        assertFalse(second.get(1).needsPenalties());
        assertTrue(second.get(2).needsPenalties());
        assertTrue(second.get(3).needsPenalties());
        second.get(2).setPenaltyScore(new int[]{3, 4});
        second.get(2).setPenaltyWinner(second.get(2).getAwayTeam());

        // both legs closed, as closeRound does after each day of the stage
        cup.tryAdvance();
        assertEquals(0, cup.getCurrentRound());
        cup.tryAdvance();
        assertEquals(Arrays.asList(first.get(0).getHomeTeam(), first.get(1).getHomeTeam(), first.get(2).getHomeTeam(), first.get(3).getHomeTeam()),
                round.getWinners().subList(0, 4));
        // the next round: winners of ties 0 and 1 meet, then 2 and 3
        assertEquals(1, cup.getCurrentRound());
        Round next = cup.getRounds().get(1);
        assertEquals(8, next.getFirstLegs().size());
        assertEquals(Arrays.asList(round.getWinners().get(0), round.getWinners().get(1)),
                Arrays.asList(next.getFirstLegs().get(0).getHomeTeam(), next.getFirstLegs().get(0).getAwayTeam()));
        assertEquals(Arrays.asList(round.getWinners().get(2), round.getWinners().get(3)),
                Arrays.asList(next.getFirstLegs().get(1).getHomeTeam(), next.getFirstLegs().get(1).getAwayTeam()));
    }

    @Test
    public void aClubPlaysAtHomeAndAwayByTurnsAndMeetsEachRivalOnceAtEachGround() {
        Career.newCareer();
        NationalCup brazil = GameContext.GameState.getNationalCups().get(0);
        // the country's four divisions of ten, and a division of twenty of its clubs
        ArrayList<Division> leagues = new ArrayList<>(brazil.getLeagues());
        LoadLigaOptions twenty = new LoadLigaOptions();
        twenty.nTimes = 20;
        leagues.add(new Division(twenty, new ArrayList<>(brazil.getTeams().subList(0, 20)), 0, null, null, brazil, 1, null, false, null, false, brazil));
        for (Division league : leagues) {
            int n = league.getTeams().size();
            HashMap<Team, String> venues = new HashMap<>();
            HashSet<List<Team>> legs = new HashSet<>();
            for (Season day : GameContext.GameState.getSeasons()) {
                for (Match m : day.getMatches()) {
                    if (m.getStage() != league) continue;
                    venues.merge(m.getHomeTeam(), "H", String::concat);
                    venues.merge(m.getAwayTeam(), "A", String::concat);
                    legs.add(Arrays.asList(m.getHomeTeam(), m.getAwayTeam()));
                }
            }
            assertEquals(n * (n - 1), legs.size());
            for (String v : venues.values()) {
                for (String turn : new String[]{v.substring(0, n - 1), v.substring(n - 1)}) {
                    assertFalse(v, turn.contains("HHH") || turn.contains("AAA"));
                }
            }
        }
        // the state leagues' days end where the national leagues' begin, whichever is drawn first
        Season.resetSeason();
        Season.pickIds(3, true);
        Season.pickIds(1, true);
        assertEquals(40, Season.countEntries(1));
    }

    @Test
    public void theDrawOrderOfTwentyFourHoldsEachIndexOnce() {
        ArrayList<Integer> order = components.RankingComparators.shuffledGroupsOf24();
        assertEquals(24, order.size());
        assertEquals(24, new HashSet<>(order).size());
    }

    @Test
    public void theWinnerOfACupTieIsPaidTheRoundsPrizeInMoneyShownAsPrizes() throws Exception {
        ActivityMainTeam hub = Career.newCareer();
        Team me = GameContext.GameState.getUserTeam();
        KnockoutStage cup = (KnockoutStage) GameContext.GameState.getNextMatch().getCompetition();
        Round round = cup.getRounds().get(0);
        // the user's club wins both legs 1-0; the other ties are level and go to the table
        for (int k = 0; k < round.getFirstLegs().size(); k++) {
            for (Match m : new Match[]{round.getFirstLegs().get(k), round.getSecondLegs().get(k)}) {
                score(m, m.getHomeTeam() == me ? 1 : 0, m.getAwayTeam() == me ? 1 : 0);
            }
        }
        int before = me.getFinances().getTvIncome();
        cup.tryAdvance();
        cup.tryAdvance();
        assertTrue(round.getWinners().contains(me));
        // money on the scale of the divisions' yearly money (the smallest a tenth of it at least), not a few units
        int prize = me.getFinances().getTvIncome() - before;
        assertTrue("prize " + prize, prize >= app.league.DateFormatter.DIVISION_INCOME[4][0] / 10);
        Career.menu(hub, R.id.tab3_icon, R.id.m1_financas);
        assertEquals(app.league.ClubFinance.formatMoney(me.getFinances().getTvIncome()), ClubTest.text(Career.next(ActivityFinancas.class), R.id.in_premioR));
    }

    @Test
    public void theTableOrdersByPointsWinsGoalDifferenceThenGoalsForTheLastTwoGoDownAndThePlacesRankTheCoaches() throws Exception {
        ActivityMainTeam hub = Career.newCareer();
        Division league = GameContext.GameState.getNationalCups().get(0).getLeagues().get(0);
        ArrayList<Team> t = league.getTeams();
        Team a = t.get(0), b = t.get(1), c = t.get(2), d = t.get(3), e = t.get(4), f = t.get(5), g = t.get(6), h = t.get(7), i = t.get(8), j = t.get(9);
        Object[][] results = {
                {f, 1, 0, g}, {f, 0, 0, h},            // f: 4 points
                {a, 1, 0, g}, {a, 0, 5, i},            // a: 3 points, one win, goal difference -4
                {b, 0, 0, h}, {b, 0, 0, i}, {b, 0, 0, j}, // b: 3 points, no win, goal difference 0
                {c, 1, 0, j}, {c, 0, 1, g},            // c: 3 points, one win, 0, 1 goal
                {d, 5, 0, h}, {d, 0, 6, i},            // d: 3 points, one win, -1, 5 goals
                {e, 3, 0, j}, {e, 0, 3, h},            // e: 3 points, one win, 0, 3 goals
        };
        // g 3 points (-1, 1 goal), h 5, i 7, j 1
        for (Object[] r : results) {
            Match m = score(new Match(league, 0, (Team) r[0], (Team) r[3], -1, league, null), (Integer) r[1], (Integer) r[2]);
            m.getHomeTeam().registerMatchResult(m, league);
            m.getAwayTeam().registerMatchResult(m, league);
            m.getHomeTeam().registerMatchPoints(m);
            m.getAwayTeam().registerMatchPoints(m);
        }
        assertEquals(Arrays.asList(i, h, f, e, c, d, g, a, b, j), league.getStandings());
        assertEquals(Arrays.asList(b, j), league.getRelegated());
        assertEquals(7, i.getRecordAgainst(league)[0]);

        // the table closed: the coaches rank by their places (10 points for the first down to 1), and the
        // champion's coach has the title and the season's record (3 games, 2 won)
        league.applyStageRules(league);
        Career.menu(hub, R.id.tab4_icon, R.id.m2_rankingsTec);
        ActivtyRankingTecnicos ranking = Career.next(ActivtyRankingTecnicos.class);
        ListView coaches = ranking.findViewById(R.id.lvrTimes);
        for (int k = 0; k < 10; k++) {
            assertEquals(league.getStandings().get(k).getManager().getNome(), cell(coaches, k, R.id.rTecNome));
            assertEquals(Integer.toString(10 - k), cell(coaches, k, R.id.rtecPontos));
        }
        Career.row(ranking, R.id.lvrTimes, 0);
        ActivityTecnico profile = Career.next(ActivityTecnico.class);
        assertEquals(i.getNome(), cell(profile.findViewById(R.id.lvtitulos), 1, R.id.txttit2));
        ListView record = profile.findViewById(R.id.lvStatsTec);
        assertEquals(Arrays.asList("3", "2", "3"), Arrays.asList(cell(record, 0, R.id.txthJ), cell(record, 0, R.id.txthG), cell(record, 0, R.id.txthCt)));
    }
}
