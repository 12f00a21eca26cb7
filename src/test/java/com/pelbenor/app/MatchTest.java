/*
 * Robolectric tests drive a new career through the lineup, tactics, pause and penalty screens and
 * then check that the Team and Match objects the match reads hold what was chosen. Each test
 * starts from Career.newCareer, takes the user's club and next fixture from GameContext.GameState,
 * and reaches each screen with Career.next after a click. Matches are simulated ahead of being
 * shown, so some tests change a Match through reflection (an added substitution, goals taken out)
 * before the pause, penalty or results screen reads it. The slot helper reads the rows of the
 * campo list, which both the lineup screen and the pause dialog use.
 */
package com.pelbenor.app;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import app.dialogs.KnockoutStage;
import app.dialogs.Round;
import app.league.DateFormatter;
import app.league.Labels;
import app.league.LineupBuilder;
import app.league.Match;
import app.league.MatchEvent2;
import app.league.Player;
import app.league.Team;
import app.state.GameContext;
import components.SquadMember;
import components.TeamSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.pelbenor.app.CareerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    /**
     * Returns the TeamSlot behind a row of the screen's campo list; in these tests row 1 holds a
     * starter and the last row a reserve, whose position is -1.
     */
    private static TeamSlot slot(android.app.Activity screen, int row) {
        return (TeamSlot) ((ListView) screen.findViewById(R.id.campo)).getAdapter().getItem(row);
    }

    @Test
    public void theFormationAndLineupChosenAreTheOnesTheMatchUses() {
        ActivityMainTeam hub = Career.newCareer();
        Team user = GameContext.GameState.getUserTeam();
        Match fixture = GameContext.GameState.getNextMatch();
        hub.findViewById(R.id.tab1_icon).performClick();
        ActivityEscala lineup = Career.next(ActivityEscala.class);
        ((Spinner) lineup.findViewById(R.id.spinTat)).setSelection(2);
        // Settling lets the spinner's selection take effect before the field's label is read for
        // formation 2's name.
        Career.settle();
        assertTrue(text(lineup, R.id.txtcampo).contains(Labels.formationNames[2]));
        int last = ((ListView) lineup.findViewById(R.id.campo)).getAdapter().getCount() - 1;
        Player starter = slot(lineup, 1).getPlayer();
        Player reserve = slot(lineup, last).getPlayer();
        int position = slot(lineup, 1).getPosition();
        assertEquals(-1, slot(lineup, last).getPosition());
        // Tapping row 1 and then the last row swaps the two players, so the reserve takes slot 1
        // and the starter goes to the last row.
        Career.row(lineup, R.id.campo, 1);
        Career.row(lineup, R.id.campo, last);
        assertSame(reserve, slot(lineup, 1).getPlayer());
        assertSame(starter, slot(lineup, last).getPlayer());
        // Leaving and reopening the lineup screen shows that the swap is kept on the team and not
        // only in the screen's list.
        lineup.onBackPressed();
        hub.findViewById(R.id.tab1_icon).performClick();
        lineup = Career.next(ActivityEscala.class);
        assertSame(reserve, slot(lineup, 1).getPlayer());

        Career.click(lineup, "Play");
        Career.next(ActivityJogo.class);
        // The user's lineup and bench are taken from whichever side of the fixture the user's club
        // is on.
        ArrayList<Player> starters = fixture.getHomeTeam() == user ? fixture.getHomeLineup() : fixture.getAwayLineup();
        ArrayList<Player> bench = fixture.getHomeTeam() == user ? fixture.getHomeBench() : fixture.getAwayBench();
        assertEquals(11, starters.size());
        assertTrue(starters.contains(reserve));
        assertFalse(starters.contains(starter));
        assertTrue(bench.contains(starter));
        // The reserve plays in the position of the slot he was moved into, and the formation
        // stored at index 0 is the spinner's position 2.
        assertEquals(position, reserve.getRole());
        assertEquals(2, user.getForcaAt(0));
        // the pause keeps each starter where he was put
        java.util.HashMap<Player, Integer> roles = new java.util.HashMap<>();
        for (Player p : starters) roles.put(p, p.getRole());
        // With no click, the match screen's next started activity is the pause dialog; each
        // starter's role is recorded before it opens and compared once it is open.
        assertEquals(DialogFieldInfo.class.getName(), Career.runUntilStarted());
        Career.next(DialogFieldInfo.class);
        for (Player p : starters) assertEquals(roles.get(p), (Integer) p.getRole());
    }

    @Test
    public void theLineupBuilderFillsTheTeamsFormationAndStartsTheMatch() {
        Career.newCareer();
        Team user = GameContext.GameState.getUserTeam();
        Match fixture = GameContext.GameState.getNextMatch();
        // checkComplete fills the user's lineup and starts the match screen, which the next line
        // takes.
        new LineupBuilder(user, fixture).checkComplete();
        Career.next(ActivityJogo.class);
        assertEquals(11, (fixture.getHomeTeam() == user ? fixture.getHomeLineup() : fixture.getAwayLineup()).size());
        // each starter stands in a slot of the team's formation
        java.util.List<Integer> slots = new ArrayList<>();
        // The team's formation, stored at getForcaAt(0), indexes FORMATION_SLOTS, which lists the
        // roles a starter may hold.
        for (int s : DateFormatter.FORMATION_SLOTS[user.getForcaAt(0)]) slots.add(s);
        for (Player p : user.getStarters()) assertTrue(slots.contains(p.getRole()));
    }

    @Test
    public void theTacticsChosenAreKeptOnTheTeamAndShownInTheMatch() {
        ActivityMainTeam hub = Career.newCareer();
        Team user = GameContext.GameState.getUserTeam();
        hub.findViewById(R.id.tab1_icon).performClick();
        ActivityEscala lineup = Career.next(ActivityEscala.class);
        Career.click(lineup, "Tactics");
        DialogTatics tactics = Career.next(DialogTatics.class);
        ((RadioButton) tactics.findViewById(R.id.r1Op3)).setChecked(true);
        ((RadioButton) tactics.findViewById(R.id.r2Op2)).setChecked(true);
        ((RadioButton) tactics.findViewById(R.id.r3Op1)).setChecked(true);
        ((Spinner) tactics.findViewById(R.id.spBatedor)).setSelection(5);
        ((Spinner) tactics.findViewById(R.id.spinnerCapitao)).setSelection(7);
        // Closing the dialog stores the choices on the team and finishes the dialog.
        Career.click(tactics, "Close");
        assertTrue(tactics.isFinishing());
        // Options are stored zero-based: r1Op3 gives 2 at index 1, r2Op2 gives 1 at index 3, and
        // r3Op1 gives 0 at index 2.
        assertEquals(2, user.getForcaAt(1));
        assertEquals(1, user.getForcaAt(3));
        assertEquals(0, user.getForcaAt(2));
        // The spinners' positions 5 and 7 pick the players at the same indexes of getJogadores.
        assertSame(user.getJogadores().get(5), user.getCobradorFalta());
        assertSame(user.getJogadores().get(7), user.getMelhorJogador());

        // Reopening the dialog shows that it reads its choices back from the team.
        Career.click(lineup, "Tactics");
        tactics = Career.next(DialogTatics.class);
        assertTrue(((RadioButton) tactics.findViewById(R.id.r1Op3)).isChecked());
        assertTrue(((RadioButton) tactics.findViewById(R.id.r2Op2)).isChecked());
        assertEquals(7, ((Spinner) tactics.findViewById(R.id.spinnerCapitao)).getSelectedItemPosition());
        Career.click(tactics, "Close");

        Career.click(lineup, "Play");
        ActivityJogo match = Career.next(ActivityJogo.class);
        Career.click(match, "Pause");
        DialogFieldInfo pause = Career.next(DialogFieldInfo.class);
        assertEquals(pause.getString(R.string.tatic_play_style_3), text(pause, R.id.txttat1));
        assertEquals(pause.getString(R.string.tatic_defense_level_1), text(pause, R.id.txttat2));
        assertEquals(pause.getString(R.string.tatic_attack_side2), text(pause, R.id.txttat3));
        // paused at 0': nothing of the match, played ahead, is shown yet
        pause.findViewById(R.id.btinfopartida).performClick();
        assertEquals(0, ((ListView) pause.findViewById(R.id.dflistaEventos)).getAdapter().getCount());
    }

    @Test
    public void threeSubstitutionsAreMadeDuringTheMatchAndAFourthIsRefused() throws Exception {
        ActivityMainTeam hub = Career.newCareer();
        Team user = GameContext.GameState.getUserTeam();
        Match fixture = GameContext.GameState.getNextMatch();
        ActivityJogo match = Career.kickOff(hub);
        // the rival has already changed an injured player, as the match plays it, when the user's changes replay the rest
        boolean rivalHome = fixture.getAwayTeam() == user;
        // addEvent is private and is reached through reflection; type 6 is the kind of event that
        // the count below treats as a substitution, here the rival's sixth starter replaced by its
        // first substitute.
        java.lang.reflect.Method change = Match.class.getDeclaredMethod("addEvent", Team.class, int.class, int.class, Player.class, Player.class, int.class, int.class);
        change.setAccessible(true);
        change.invoke(fixture, rivalHome ? fixture.getHomeTeam() : fixture.getAwayTeam(), 6, -1,
                (rivalHome ? fixture.getHomeLineup() : fixture.getAwayLineup()).get(5), (rivalHome ? fixture.getHomeBench() : fixture.getAwayBench()).get(0), 1, 0);
        Career.click(match, "Pause");
        DialogFieldInfo pause = Career.next(DialogFieldInfo.class);
        ListView field = pause.findViewById(R.id.campo);
        ListView bench = pause.findViewById(R.id.elenco);
        ArrayList<Player> in = new ArrayList<>();
        ArrayList<Player> out = new ArrayList<>();
        // Four changes are tried, each taking the first bench row for field rows 1 to 4; the first
        // three are made, and the fourth shows the limit toast and leaves both lists as they were.
        for (int n = 1; n <= 4; n++) {
            Player off = slot(pause, n).getPlayer();
            Player on = (Player) bench.getAdapter().getItem(0);
            Career.row(pause, R.id.campo, n);
            Career.row(pause, R.id.elenco, 0);
            pause.findViewById(R.id.btchange).performClick();
            Career.settle();
            if (n <= 3) {
                assertSame(on, slot(pause, n).getPlayer());
                in.add(on);
                out.add(off);
            } else {
                assertEquals(pause.getString(R.string.subs_limit_reached), ShadowToast.getTextOfLatestToast());
                assertSame(off, slot(pause, n).getPlayer());
                assertSame(on, bench.getAdapter().getItem(0));
            }
        }
        // Each change swaps players, so the field still has 11 rows.
        assertEquals(11, field.getAdapter().getCount());
        Career.click(pause, "Resume");
        Career.resume(match);
        ActivityResults results = Career.watchMatchday(match);

        ArrayList<Player> played = fixture.getHomeTeam() == user ? fixture.getHomeOnPitch() : fixture.getAwayOnPitch();
        // the results list each player once, a substitute only under the player he replaced
        assertEquals(played.size(), ((ListView) results.findViewById(fixture.getHomeTeam() == user ? R.id.team1 : R.id.team2)).getAdapter().getCount());
        assertTrue(played.containsAll(in));
        assertTrue(played.containsAll(out));
        int changes = 0;
        // Only type 6 events of the user's club are counted, and each must bring on one of the
        // three players sent in.
        for (MatchEvent2 e : fixture.getEvents()) {
            if (e.getType() == 6 && e.getClub() == user) {
                assertTrue(in.contains(e.getSecondPlayer()));
                changes++;
            }
        }
        assertEquals(3, changes);
        // the replay after the changes counts the rest of the match once: a shot on target is a goal or a save
        assertEquals(fixture.getHomeGoals(), Integer.parseInt(fixture.getShotsOnTarget(0)) - fixture.getSaves()[0]);
        assertEquals(fixture.getAwayGoals(), Integer.parseInt(fixture.getShotsOnTarget(1)) - fixture.getSaves()[1]);
    }

    /** Arranges a goalless result for a match already simulated ahead: its goals are taken out. */
    private static void goalless(Match m) throws ReflectiveOperationException {
        // Events of type 1 are the goals; the private score fields are then set to 0 through
        // reflection so that the events and the score agree.
        m.getEvents().removeIf(e -> e.getType() == 1);
        for (String name : new String[]{"homeGoals", "awayGoals"}) {
            java.lang.reflect.Field f = Match.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setInt(m, 0);
        }
    }

    @Test
    public void aLevelCupTieOfTheUsersClubGoesToPenaltiesAndTheWinnerGoesThrough() throws Exception {
        ActivityMainTeam hub = Career.newCareer();
        Team user = GameContext.GameState.getUserTeam();
        Match first = GameContext.GameState.getNextMatch();
        KnockoutStage cup = (KnockoutStage) first.getCompetition();
        Round round = cup.getRounds().get(0);
        // The second leg is found at the same index in the round's second legs as the first leg in
        // its first legs.
        Match decider = round.getSecondLegs().get(round.getFirstLegs().indexOf(first));
        ActivityJogo match;
        // Matchdays are played until the day holding the second leg; the first leg is made
        // goalless on its own day, and on each other day the results screens are dismissed before
        // the hub is taken again.
        while (true) {
            match = Career.kickOff(hub);
            ArrayList<Match> day = GameContext.GameState.getMatches();
            if (day.contains(first)) goalless(first);
            if (day.contains(decider)) break;
            Career.click(Career.watchMatchday(match), "Continue");
            while (Career.runUntilStarted().equals(ActivityResults.class.getName())) {
                Career.click(Career.next(ActivityResults.class), "Continue");
            }
            hub = Career.next(ActivityMainTeam.class);
        }
        // A goalless second leg after a goalless first leg leaves the tie level, so it must go to
        // penalties.
        goalless(decider);
        // Each pause dialog met before the shoot-out is resumed until the penalty screen starts.
        while (!Career.runUntilStarted().equals(ActivityPenalty.class.getName())) {
            Career.click(Career.next(DialogFieldInfo.class), "Resume");
            Career.resume(match);
        }
        ActivityPenalty penalty = Career.next(ActivityPenalty.class);
        ListView order = penalty.findViewById(R.id.lvpenal);
        Player second = (Player) order.getAdapter().getItem(1);
        // Tapping rows 0 and 1 swaps the first two kickers, so the player who was second now kicks
        // first.
        Career.row(penalty, R.id.lvpenal, 0);
        Career.row(penalty, R.id.lvpenal, 1);
        assertSame(second, order.getAdapter().getItem(0));
        Career.shootOut(penalty);
        ListView kicks = penalty.findViewById(R.id.lvbatidas);
        // Side 1 is the home side and side 2 the away side, as each kick's getKickingSide reports.
        int side = decider.getHomeTeam() == user ? 1 : 2;
        // Only the user's first kick is checked, and it must be taken by the player who was moved
        // up.
        for (int k = 0; k < kicks.getAdapter().getCount(); k++) {
            SquadMember kick = (SquadMember) kicks.getAdapter().getItem(k);
            if (kick.getKickingSide() == side) {
                assertSame(second, kick.getPlayer());
                break;
            }
        }
        Team winner = decider.getPenaltyWinner();
        Team loser = winner == decider.getHomeTeam() ? decider.getAwayTeam() : decider.getHomeTeam();
        assertEquals(winner.getNome() + " " + penalty.getString(R.string.wins), text(penalty, R.id.infobatida));
        assertEquals(decider.getPenalties()[0] + "x" + decider.getPenalties()[1], text(penalty, R.id.penplacar));
        // For side 1 this compares penalties[0] with penalties[1], and for side 2 it compares
        // penalties[1] with penalties[0]; either way the shoot-out cannot end level.
        assertTrue(decider.getPenalties()[side - 1] != decider.getPenalties()[2 - side]);

        Career.resume(match);
        Career.watchMatchday(match);
        assertTrue(decider.isPlayed());
        assertTrue(round.getWinners().contains(winner));
        assertFalse(round.getWinners().contains(loser));
        ArrayList<Team> next = new ArrayList<>();
        // The teams drawn into the next round's first legs must include the shoot-out winner and
        // leave out the loser.
        for (Match m : cup.getRounds().get(1).getFirstLegs()) {
            next.add(m.getHomeTeam());
            next.add(m.getAwayTeam());
        }
        assertTrue(next.contains(winner));
        assertFalse(next.contains(loser));
    }
}
