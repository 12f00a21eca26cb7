/*
 * Simulates a football match in advance and then books its result. updateRound and closeRound walk
 * the current day's matches. In them, prepare fills any missing lineups and resets the counters,
 * and play draws every minute's goals, shots, cards and injuries as events. The live lineups stay
 * untouched until recordMinute or close applies those events. A substitution through
 * makeSubstitution sets lineupsChanged, and the next recordMinute drops the later unapplied
 * events, restores that minute's saved statistics and plays the rest again. close settles every
 * event, draws penalties for a level knockout tie and passes the results to clubs, players, the
 * stadium budget and suspensions.
 */
package app.league;

import app.dialogs.BracketChampionship;
import app.dialogs.CupStage;
import app.dialogs.Division;
import app.dialogs.EliteStage;
import app.dialogs.EuropeanSupercup;
import app.dialogs.KnockoutStage;
import app.dialogs.LeagueStage;
import app.dialogs.Round;
import app.dialogs.SouthAmericanSupercup;
import app.dialogs.Swiss;
import app.state.GameContext;

import com.pelbenor.app.MainActivity;
import com.pelbenor.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * One match of a stage on one calendar day. updateRound plays every match of the day in advance,
 * giving the final score and the events with half and minute that the match screen replays.
 * A change to a lineup replays the rest of the match from the minute it was made. closeRound
 * books the results into tables, player records, ratings, gate income and knockout rounds.
 */
public class Match implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Minutes in each half: play runs minutes 1 to 45 of halves 1 and 2, and statsByMinute holds 2
     * * MINUTES + 1 entries, one per minute plus kick-off.
     */
    private static final int MINUTES = 45;

    /**
     * The match's own stage, used for the knockout and Division checks; getStage may report
     * parentStage instead when the match is listed or booked.
     */
    private Stage stage;
    private Stage parentStage;
    private int round;
    private Team home;
    private Team away;
    /**
     * Index into GameState.getSeasons(); -1 leaves the match off the calendar.
     */
    private int dayId = -1;
    /**
     * Stadium given at construction; when null, getBudget falls back to the home club's.
     */
    private TeamBudget stadium;

    /** Live lineups: substitutions and dismissals change them. */
    private ArrayList<Player> homeLineup = new ArrayList<>();
    private ArrayList<Player> awayLineup = new ArrayList<>();
    /** Everyone who took the field: the starters, then each player brought on. */
    private ArrayList<Player> homeOnPitch = new ArrayList<>();
    private ArrayList<Player> awayOnPitch = new ArrayList<>();
    private ArrayList<Player> homeBench = new ArrayList<>();
    private ArrayList<Player> awayBench = new ArrayList<>();
    private ArrayList<Object> homeStats = new ArrayList<>();
    private ArrayList<Object> awayStats = new ArrayList<>();
    private ArrayList<Double> homeRatings = new ArrayList<>();
    private ArrayList<Double> awayRatings = new ArrayList<>();
    private ArrayList<Object> homeRecords = new ArrayList<>();
    private ArrayList<Object> awayRecords = new ArrayList<>();
    private ArrayList<Integer> penaltyList = new ArrayList<>();
    public Object lineupCache;

    /**
     * Every drawn event in order of creation; applied holds those already carried into the live
     * lineups, so none is applied twice.
     */
    private ArrayList<MatchEvent2> events = new ArrayList<>();
    private ArrayList<MatchEvent2> applied = new ArrayList<>();
    private int homeGoals;
    private int awayGoals;
    private int homeStrength;
    private int awayStrength;
    /**
     * In every two-element array here, index 0 is the home side and 1 the away side.
     */
    private int[] attackRatings = new int[2];
    private int[] midfieldRatings = new int[2];
    private int[] saves = new int[2];
    private int[] defenseLapses = new int[2];
    private int[] possession = new int[]{50, 50};
    private int[] shots = new int[2];
    private int[] shotsOnTarget = new int[2];
    private int[] corners = new int[2];
    private int[] fouls = new int[2];
    /**
     * Changes still allowed per side; play works on a copy, so only substitutions that are applied
     * reduce this.
     */
    private int[] substitutionsLeft = new int[]{3, 3};
    /**
     * Indexed by half (1 or 2, entry 0 unused): the next minute the screen reaches, which
     * recordMinute sets to minute + 1.
     */
    private int[] minutesByHalf = new int[]{0, 1, 1};
    /**
     * -1 for both marks that no shoot-out has taken place; hasPenalties tests for it.
     */
    private int[] penalties = new int[]{-1, -1};
    private Team penaltyWinner;
    private int attendance;
    private int income;
    private int version;
    /**
     * Where the last play started; updateState replays from here.
     */
    private int lastHalf = 1;
    private int lastMinute;
    /**
     * simulated means play has run since prepare, played means close has booked the result, and
     * lineupsChanged means a substitution is waiting for a replay.
     */
    private boolean simulated;
    private boolean played;
    private boolean lineupsChanged;
    /** Running totals of the match statistics at the end of each minute of the last play. */
    private transient int[][] statsByMinute;

    public Match() {
    }

    /**
     * The match is added to day dayId of the calendar, and the stage to that day's stages.
     */
    public Match(Stage stage, int round, Team home, Team away, int dayId, Stage parentStage, TeamBudget stadium) {
        this.stage = stage;
        this.round = round;
        this.home = home;
        this.away = away;
        this.dayId = dayId;
        this.parentStage = parentStage;
        this.stadium = stadium;
        // The match joins the day only when dayId is a valid calendar index. The stage registered
        // there is getStage(), possibly the parent stage, and it is added once.
        if (dayId >= 0 && GameContext.GameState != null && dayId < GameContext.GameState.getSeasons().size()) {
            Season day = GameContext.GameState.getSeasons().get(dayId);
            day.getMatches().add(this);
            if (stage != null && !day.getStages().contains(getStage())) {
                day.getStages().add(getStage());
            }
        }
    }

    /**
     * Plays in advance every match of the current day that has not been played yet.
     */
    public static void updateRound() {
        // prepare returns at once for a match already simulated, so calling this again does not
        // redraw a result.
        ArrayList<Match> matches = GameContext.GameState.getMatches();
        for (int i = 0; i < matches.size(); i++) {
            Match m = matches.get(i);
            if (!m.played) {
                m.prepare();
            }
        }
    }

    /**
     * Books the results of the current day and advances the knockout stages played on it.
     */
    public static void closeRound() {
        ArrayList<Match> matches = GameContext.GameState.getMatches();
        ArrayList<KnockoutStage> knockouts = new ArrayList<>();
        ArrayList<Division> divisions = new ArrayList<>();
        // Every match is closed before any stage moves on, so divisions and knockout stages see
        // the whole day's results; a stage with several matches that day is collected once.
        for (int i = 0; i < matches.size(); i++) {
            Match m = matches.get(i);
            if (m.played) {
                continue;
            }
            // A match that updateRound never simulated is played here first, so close has events
            // to book.
            if (!m.simulated) {
                m.prepare();
            }
            m.close();
            if (m.stage instanceof KnockoutStage && !knockouts.contains(m.stage)) {
                knockouts.add((KnockoutStage) m.stage);
            }
            if (m.stage instanceof Division && !divisions.contains(m.stage)) {
                divisions.add((Division) m.stage);
            }
        }
        // Divisions update before the knockout stages try to advance.
        for (int i = 0; i < divisions.size(); i++) {
            divisions.get(i).updateRound();
        }
        for (int i = 0; i < knockouts.size(); i++) {
            knockouts.get(i).tryAdvance();
        }
    }

    /**
     * Lineups missing after the squads were refreshed are taken from the team's own lists, then
     * strengths are computed and the whole match is played ahead.
     */
    public void prepare() {
        if (this.simulated) {
            return;
        }
        // Lineups already filled, such as by the match screen, are kept; fillFromTeam fills only
        // empty ones.
        this.fillFromTeam(this.home, this.homeLineup, this.homeOnPitch, this.homeBench);
        this.fillFromTeam(this.away, this.awayLineup, this.awayOnPitch, this.awayBench);
        this.resetSkills(this.homeLineup, this.homeBench);
        this.resetSkills(this.awayLineup, this.awayBench);
        // Counters and events start from zero so that play counts only this simulation; possession
        // is recomputed at the end of play.
        this.substitutionsLeft = new int[]{3, 3};
        this.events.clear();
        this.applied.clear();
        this.shots = new int[2];
        this.shotsOnTarget = new int[2];
        this.corners = new int[2];
        this.fouls = new int[2];
        this.saves = new int[2];
        this.defenseLapses = new int[2];
        // Half 1, minute 0 makes play start at minute 1 of the first half.
        this.play(1, 0);
        this.simulated = true;
    }

    private void fillFromTeam(Team team, ArrayList<Player> lineup, ArrayList<Player> onPitch, ArrayList<Player> bench) {
        if (team == null || lineup.size() > 0) {
            return;
        }
        // A club with no starters is filled through Team.fillLineup, passed 1 for the home side
        // and 2 for the away side; nothing is copied here in that case.
        if (team.getStarters().size() == 0) {
            Team.fillLineup(team, this, team == this.home ? 1 : 2, -1, false);
            return;
        }
        lineup.addAll(team.getStarters());
        onPitch.addAll(team.getStarters());
        bench.addAll(team.getBench());
    }

    private void resetSkills(ArrayList<Player> lineup, ArrayList<Player> bench) {
        for (int i = 0; i < lineup.size(); i++) {
            lineup.get(i).resetSkills();
        }
        for (int i = 0; i < bench.size(); i++) {
            bench.get(i).resetSkills();
        }
    }

    /**
     * Plays from the minute after (half, minute) to the end, with the lineups as they are now.
     * The live lineups change only when the events are applied (recordMinute, close).
     */
    private void play(int fromHalf, int fromMinute) {
        Random random = new Random();
        // Attack and midfield ratings come from the live lineups, so after a substitution they
        // reflect the change; below, only the midfield figures are used, for possession.
        this.computeRatings();
        if (this.home != null) {
            Team.applyMatchBonus(this, this.home, 1);
        }
        if (this.away != null) {
            Team.applyMatchBonus(this, this.away, 2);
        }
        // Strengths are floored at 1 so the share below never divides by zero. The home side gets
        // a 10% boost except in a stage of type 0; a null stage also gets the boost.
        double hs = Math.max(1, this.homeStrength) * (this.stage != null && this.stage.getType() == 0 ? 1.0 : 1.1);
        double as = Math.max(1, this.awayStrength);
        int[] reds = new int[2];
        int[] subsLeft = new int[]{this.substitutionsLeft[0], this.substitutionsLeft[1]};
        // Yellows and reds already among the kept events, those before the replay point, carry
        // into this simulation. A player already booked therefore gets a red for his next card.
        ArrayList<Player> booked = new ArrayList<>();
        for (int i = 0; i < this.events.size(); i++) {
            MatchEvent2 e = this.events.get(i);
            if (e.getType() == 2) {
                booked.add(e.getPlayer());
            } else if (e.getType() == 3 || e.getType() == 4) {
                reds[e.getClub() == this.home ? 0 : 1]++;
            }
        }
        // Working copies, so the draws below change neither the live lineups nor the benches.
        ArrayList<ArrayList<Player>> lineups = new ArrayList<>();
        lineups.add(new ArrayList<>(this.homeLineup));
        lineups.add(new ArrayList<>(this.awayLineup));
        ArrayList<ArrayList<Player>> benches = new ArrayList<>();
        benches.add(new ArrayList<>(this.homeBench));
        benches.add(new ArrayList<>(this.awayBench));
        // Snapshot of the statistics at the starting minute, which replayFrom restores before a
        // later replay.
        this.saveStats(fromHalf, fromMinute);
        for (int half = fromHalf; half <= 2; half++) {
            for (int minute = half == fromHalf ? fromMinute + 1 : 1; minute <= MINUTES; minute++) {
                // Home share of play, with each red cutting a side's weight by 12%. Example: home
                // 60 boosted to 66 against away 60 gives 66 / 126 = 0.524; with one home red it is
                // 58.08 / 118.08 = 0.492.
                double ph = hs * (1 - 0.12 * reds[0]) / (hs * (1 - 0.12 * reds[0]) + as * (1 - 0.12 * reds[1]));
                for (int side = 0; side <= 1; side++) {
                    double share = side == 0 ? ph : 1 - ph;
                    Team club = side == 0 ? this.home : this.away;
                    ArrayList<Player> lineup = lineups.get(side);
                    ArrayList<Player> opponents = lineups.get(1 - side);
                    double r = random.nextDouble();
                    // Chances per minute: a goal is 0.0144 * (2 * share)^1.5, so an even share
                    // gives 0.0144, about 1.3 goals per side over 90 minutes; another shot is 0.22
                    // * share, which is 0.11 when even.
                    double goal = 0.0144 * Math.pow(2 * share, 1.5);
                    double miss = 0.11 * 2 * share;
                    if (r < goal) {
                        this.shots[side]++;
                        this.shotsOnTarget[side]++;
                        int kind = random.nextInt(100);
                        // Roll 0-99: 0-3 gives detail 2, 4-11 detail 3, 12-17 detail 4, 18-23
                        // detail 5 and the other 76 detail 1. Detail 2 takes the scorer from the
                        // opposing lineup with the non-scorer weights. The event still belongs to
                        // the attacking club, which countGoals credits.
                        int detail = kind < 4 ? 2 : (kind < 12 ? 3 : (kind < 18 ? 4 : (kind < 24 ? 5 : 1)));
                        Player scorer = detail == 2 ? this.pick(opponents, random, false) : this.pick(lineup, random, true);
                        this.addEvent(club, 1, detail, scorer, null, half, minute);
                    } else if (r < goal + miss) {
                        this.shots[side]++;
                        // 35% of other shots are on target and counted as saves under the shooting
                        // side; 5% of those also add event type 7 for a shooter. Shots off target
                        // add to that side's defenseLapses.
                        if (random.nextInt(100) < 35) {
                            this.shotsOnTarget[side]++;
                            this.saves[side]++;
                            if (random.nextInt(100) < 5) {
                                this.addEvent(club, 7, -1, this.pick(lineup, random, true), null, half, minute);
                            }
                        } else {
                            this.defenseLapses[side]++;
                        }
                        // 30% of these shots, on target or not, also bring a corner.
                        if (random.nextInt(100) < 30) {
                            this.corners[side]++;
                        }
                    }
                    // A foul in 14% of minutes per side. Card roll 0-999: below 150 gives a yellow
                    // to an unbooked player, or a type 3 red to one already booked; 150-154 gives
                    // a type 4 red; 155 and up gives no card.
                    if (random.nextInt(1000) < 140) {
                        this.fouls[side]++;
                        int card = random.nextInt(1000);
                        Player p = card < 155 ? this.pick(lineup, random, false) : null;
                        if (p != null && card < 150 && !booked.contains(p)) {
                            booked.add(p);
                            this.addEvent(club, 2, -1, p, null, half, minute);
                        } else if (p != null) {
                            this.addEvent(club, card < 150 ? 3 : 4, -1, p, null, half, minute);
                            // The dismissed player leaves the working lineup at once, so he cannot
                            // be picked again. The extra red lowers his side's share from the next
                            // minute.
                            lineup.remove(p);
                            reds[side]++;
                        }
                    }
                    // An injury in 18 of every 10000 minutes per side.
                    if (random.nextInt(10000) < 18) {
                        Player p = this.pick(lineup, random, false);
                        if (p != null) {
                            this.addEvent(club, 5, -1, p, null, half, minute);
                            lineup.remove(p);
                            ArrayList<Player> bench = benches.get(side);
                            // Only a club whose isAtivo is false is changed automatically, and
                            // only while this play's copy has changes left and the bench is not
                            // empty. The substitute is the first bench player with the injured
                            // player's position, otherwise the first on the bench.
                            if (club != null && !club.isAtivo() && subsLeft[side] > 0 && bench.size() > 0) {
                                Player in = bench.get(0);
                                for (int b = 0; b < bench.size(); b++) {
                                    if (bench.get(b).getPosicao() == p.getPosicao()) {
                                        in = bench.get(b);
                                        break;
                                    }
                                }
                                bench.remove(in);
                                lineup.add(in);
                                subsLeft[side]--;
                                this.addEvent(club, 6, -1, p, in, half, minute);
                            }
                        }
                    }
                }
                // Saved after both sides so each minute's entry holds the totals at its end.
                this.saveStats(half, minute);
            }
        }
        // Goals are counted over the whole event list, including the events kept from before the
        // replay point.
        this.countGoals();
        int mh = Math.max(1, this.midfieldRatings[0]);
        int ma = Math.max(1, this.midfieldRatings[1]);
        // Possession comes from the midfield ratings, held between 30 and 70: 300 against 200
        // gives 60, and 500 against 100 gives 83, clamped to 70.
        int poss = (int) Math.round(100.0 * mh / (mh + ma));
        poss = Math.max(30, Math.min(70, poss));
        this.possession = new int[]{poss, 100 - poss};
        this.lastHalf = fromHalf;
        this.lastMinute = fromMinute;
        // Bumped on every play so a screen can tell that the events were redrawn.
        this.version++;
    }

    /**
     * Takes a player sent off or injured off the live lineup, and carries out a change.
     */
    private void applyEvent(MatchEvent2 e) {
        // Recorded first, so recordMinute and close skip this event later.
        this.applied.add(e);
        boolean homeSide = e.getClub() == this.home;
        ArrayList<Player> lineup = homeSide ? this.homeLineup : this.awayLineup;
        // The player of a red (3, 4) or an injury (5) leaves the live lineup. Removal does nothing
        // if he is already gone, as for a type 6 drawn right after its injury.
        if (e.getType() == 3 || e.getType() == 4 || e.getType() == 5) {
            lineup.remove(e.getPlayer());
        } else if (e.getType() == 6) {
            lineup.remove(e.getPlayer());
            lineup.add(e.getSecondPlayer());
            // The substitute takes the slot of the player he replaces, as in makeSubstitution.
            e.getSecondPlayer().setRole(e.getPlayer().getRole());
            (homeSide ? this.homeBench : this.awayBench).remove(e.getSecondPlayer());
            ArrayList<Player> onPitch = homeSide ? this.homeOnPitch : this.awayOnPitch;
            if (!onPitch.contains(e.getSecondPlayer())) {
                onPitch.add(e.getSecondPlayer());
            }
            // Only drawn type 6 events spend a change here; makeSubstitution spends its own and
            // marks its event applied, so this branch never sees that event.
            this.substitutionsLeft[homeSide ? 0 : 1]--;
        }
    }

    private Player pick(ArrayList<Player> lineup, Random random, boolean scorer) {
        // Weights by position 0-4; positions outside that range count 1. For scorers the
        // goalkeeper weighs 0 and forwards 8. Example: a keeper, two full-backs, two centre-backs,
        // four midfielders and two forwards total 0 + 4 + 2 + 16 + 16 = 38, so each forward is
        // picked with 8 / 38.
        int[] weights = scorer ? new int[]{0, 2, 1, 4, 8} : new int[]{1, 3, 3, 3, 2};
        int total = 0;
        for (int i = 0; i < lineup.size(); i++) {
            int pos = lineup.get(i).getPosicao();
            total += pos >= 0 && pos <= 4 ? weights[pos] : 1;
        }
        // A total of zero, from an empty lineup or only keepers for a scorer, falls back to a
        // uniform pick, or null when the lineup is empty.
        if (total <= 0) {
            return lineup.size() > 0 ? lineup.get(random.nextInt(lineup.size())) : null;
        }
        // Walks the cumulative weights until r drops below zero.
        int r = random.nextInt(total);
        for (int i = 0; i < lineup.size(); i++) {
            int pos = lineup.get(i).getPosicao();
            r -= pos >= 0 && pos <= 4 ? weights[pos] : 1;
            if (r < 0) {
                return lineup.get(i);
            }
        }
        return null;
    }

    private MatchEvent2 addEvent(Team club, int type, int detail, Player player, Player second, int half, int minute) {
        // The event is numbered by the size of the list when it is created.
        MatchEvent2 e = new MatchEvent2(this.events.size());
        e.setClub(club);
        e.setType(type);
        e.setDetail(detail);
        e.setPlayer(player);
        e.setSecondPlayer(second);
        e.setHalf(half);
        e.setMinute(minute);
        this.events.add(e);
        return e;
    }

    /**
     * Forwards (position 4) add their full effective strength to attack; midfielders (3) add it to
     * midfield and half of it, rounded down, to attack. Example: four midfielders of 70 and two
     * forwards of 80 give midfield 280 and attack 160 + 4 * 35 = 300.
     */
    private void computeRatings() {
        for (int side = 0; side <= 1; side++) {
            ArrayList<Player> lineup = side == 0 ? this.homeLineup : this.awayLineup;
            int attack = 0;
            int midfield = 0;
            for (int i = 0; i < lineup.size(); i++) {
                Player p = lineup.get(i);
                if (p.getPosicao() == 4) {
                    attack += p.getEffectiveStrength();
                } else if (p.getPosicao() == 3) {
                    midfield += p.getEffectiveStrength();
                    attack += p.getEffectiveStrength() / 2;
                }
            }
            this.attackRatings[side] = attack;
            this.midfieldRatings[side] = midfield;
        }
    }

    private void countGoals() {
        this.homeGoals = 0;
        this.awayGoals = 0;
        for (int i = 0; i < this.events.size(); i++) {
            if (this.events.get(i).getType() == 1) {
                // Any goal whose club is not the home side is credited to the away side.
                if (this.events.get(i).getClub() == this.home) {
                    this.homeGoals++;
                } else {
                    this.awayGoals++;
                }
            }
        }
    }

    /**
     * Called each minute for the followed matches: takes off the players sent off or injured up
     * to this minute, and replays the rest of the match when a lineup was changed.
     */
    public void recordMinute(int minute, int half) {
        // Events are applied in list order up to the given half and minute, so removals and
        // changes reach the live lineups as the screen reaches them.
        for (int i = 0; i < this.events.size(); i++) {
            MatchEvent2 e = this.events.get(i);
            boolean reached = e.getHalf() < half || (e.getHalf() == half && e.getMinute() <= minute);
            if (!reached || this.applied.contains(e)) {
                continue;
            }
            this.applyEvent(e);
        }
        // The replay starts at the current minute, so everything up to it stays and only the later
        // events are redrawn with the changed lineup.
        if (this.lineupsChanged) {
            this.lineupsChanged = false;
            this.replayFrom(half, minute);
        }
        this.minutesByHalf[half] = minute + 1;
    }

    private void replayFrom(int half, int minute) {
        // Walks backwards so a removal does not shift the events still to be checked; events
        // marked done or already applied survive.
        for (int i = this.events.size() - 1; i >= 0; i--) {
            MatchEvent2 e = this.events.get(i);
            boolean later = e.getHalf() > half || (e.getHalf() == half && e.getMinute() > minute);
            if (later && !e.isDone() && !this.applied.contains(e)) {
                this.events.remove(i);
            }
        }
        // Without a snapshot for that minute, the counters keep their current totals;
        // statsByMinute is transient and empty after deserialization.
        this.restoreStats(half, minute);
        this.play(half, minute);
    }

    private int[][] statArrays() {
        // Fixed order: restoreStats writes back through these same arrays, and pair k holds home
        // then away.
        return new int[][]{this.shots, this.shotsOnTarget, this.corners, this.fouls, this.saves, this.defenseLapses};
    }

    private void saveStats(int half, int minute) {
        if (this.statsByMinute == null) {
            this.statsByMinute = new int[2 * MINUTES + 1][];
        }
        int[][] s = this.statArrays();
        int[] snap = new int[s.length * 2];
        for (int k = 0; k < s.length; k++) {
            snap[2 * k] = s[k][0];
            snap[2 * k + 1] = s[k][1];
        }
        // Index (half - 1) * 45 + minute: kick-off is 0, and the end of the first half is 45, the
        // same slot as half 2 minute 0; the end of the match is 90.
        this.statsByMinute[(half - 1) * MINUTES + Math.min(minute, MINUTES)] = snap;
    }

    private void restoreStats(int half, int minute) {
        int[] snap = this.statsByMinute == null ? null : this.statsByMinute[(half - 1) * MINUTES + Math.min(minute, MINUTES)];
        if (snap == null) {
            return;
        }
        int[][] s = this.statArrays();
        for (int k = 0; k < s.length; k++) {
            s[k][0] = snap[2 * k];
            s[k][1] = snap[2 * k + 1];
        }
    }

    public int[] getMinutesByHalf() {
        return this.minutesByHalf;
    }

    public void updateState() {
        // Replays from where the last play began and redraws every later event that is neither
        // done nor applied.
        this.replayFrom(this.lastHalf, this.lastMinute);
    }

    /**
     * Marks every event as happened, so the shown score becomes the final one.
     */
    public void settle() {
        for (int i = 0; i < this.events.size(); i++) {
            this.events.get(i).setDone(true);
        }
    }

    /**
     * team is 0 for home and 1 for away. The change counts from the given minute; the rest of the
     * match is replayed at the next minute.
     */
    public MatchEvent2 makeSubstitution(int team, Player out, Player in, int half, int minute, int position) {
        // Returns null and changes nothing when the side has no changes left or either player is
        // null.
        if (this.substitutionsLeft[team] <= 0 || out == null || in == null) {
            return null;
        }
        ArrayList<Player> lineup = team == 0 ? this.homeLineup : this.awayLineup;
        ArrayList<Player> onPitch = team == 0 ? this.homeOnPitch : this.awayOnPitch;
        ArrayList<Player> bench = team == 0 ? this.homeBench : this.awayBench;
        int index = lineup.indexOf(out);
        // The substitute takes the replaced player's place in the list, or is appended when that
        // player is no longer in it.
        if (index >= 0) {
            lineup.set(index, in);
        } else {
            lineup.add(in);
        }
        bench.remove(in);
        if (!onPitch.contains(in)) {
            onPitch.add(in);
        }
        in.setRole(position);
        this.substitutionsLeft[team]--;
        MatchEvent2 e = this.addEvent(team == 0 ? this.home : this.away, 6, -1, out, in, half, minute);
        // Marked applied at once because the lineup is already changed here; applying it again
        // would spend a second change.
        this.applied.add(e);
        // The next recordMinute sees this flag and replays the rest of the match.
        this.lineupsChanged = true;
        return e;
    }

    public int getSubstitutionsLeft(int team) {
        return this.substitutionsLeft[team];
    }

    private void close() {
        // Every event becomes done and every unapplied one is applied, so the live lineups and
        // substitutionsLeft show the full match before booking.
        this.settle();
        for (int i = 0; i < this.events.size(); i++) {
            if (!this.applied.contains(this.events.get(i))) {
                this.applyEvent(this.events.get(i));
            }
        }
        // A shoot-out is drawn only when no winner has been set yet, for example through
        // setPenaltyWinner.
        if (this.needsPenalties() && this.penaltyWinner == null) {
            this.decideTie();
        }
        this.played = true;
        // Player records and income use getStage, possibly the parent stage, while the Division
        // check uses the match's own stage.
        Stage competition = this.getStage();
        if (this.getCompetition() instanceof Division) {
            this.home.registerMatchResult(this, (Division) this.getCompetition());
            this.away.registerMatchResult(this, (Division) this.getCompetition());
        }
        this.home.registerMatchPoints(this);
        this.away.registerMatchPoints(this);
        for (int i = 0; i < this.events.size(); i++) {
            MatchEvent2 e = this.events.get(i);
            Player p = e.getPlayer();
            if (p == null) {
                continue;
            }
            // The player's own club, which for a detail 2 goal is the opposing one.
            Team team = p.getClub();
            if (e.getType() == 1) {
                if (e.getDetail() == 2) {
                    p.getSkills().addGoalFor();
                } else {
                    p.acceptBid(competition, team);
                    p.getSkills().recordMatch();
                }
            } else if (e.getType() == 7) {
                p.getSkills().addGoalAgainst();
            } else if (e.getType() == 2) {
                p.applyTraining(2, competition, team);
                p.getSkills().addYellowCard();
            } else if (e.getType() == 3 || e.getType() == 4) {
                p.applyTraining(e.getType(), competition, team);
                p.getSkills().addRedCard();
            } else if (e.getType() == 5) {
                p.injure(team);
            }
        }
        this.closeSide(this.home, this.homeOnPitch, this.homeRatings, 0, competition);
        this.closeSide(this.away, this.awayOnPitch, this.awayRatings, 1, competition);
        // Gate income applies only in a stage whose type is not 0: applyBudget runs first, then
        // the match's stored income goes to the home club with code 5.
        if (this.getBudget() != null && competition != null && competition.getType() != 0) {
            TeamBudget.applyBudget(this);
            this.home.addMoney(this.income, 5);
        }
        this.home.setAtualizado(false);
        this.away.setAtualizado(false);
    }

    private void closeSide(Team team, ArrayList<Player> onPitch, ArrayList<Double> ratings, int side, Stage competition) {
        // Each player who took the field gets rejectBid and a rating, appended to ratings in
        // onPitch order.
        for (int i = 0; i < onPitch.size(); i++) {
            Player p = onPitch.get(i);
            p.rejectBid(competition, team);
            p.rateMatch(this, side, 1 - side);
            ratings.add(p.getRating());
        }
        if (competition == null || competition.getType() == 0) {
            return;
        }
        // Suspended players who sat this match out have served it.
        for (int i = 0; i < team.getJogadores().size(); i++) {
            Player p = team.getJogadores().get(i);
            LeagueRecord record = p.findStats(competition);
            if (!onPitch.contains(p) && record != null && record.isSuspended()) {
                record.serveSuspension();
            }
        }
    }

    public boolean isKnockout() {
        return this.stage instanceof KnockoutStage;
    }

    /**
     * The tie is level after the rules Round.resolveWinners applies before penalties: legs won,
     * aggregate and away goals.
     */
    public boolean isTied() {
        if (!this.isKnockout()) {
            return false;
        }
        // In a two-legged tie, side A is the first leg's home team. With the away-goals rule, 2-1
        // then 2-1 to the other home side gives one leg each, 3-3 on aggregate and one away goal
        // each, so the tie is level. A second leg of 1-0 leaves A with no away goal against B's
        // one, so it is not level.
        KnockoutStage ks = (KnockoutStage) this.stage;
        for (int r = 0; r < ks.getRounds().size(); r++) {
            Round rd = ks.getRounds().get(r);
            int idx = rd.getSecondLegs().indexOf(this);
            if (idx >= 0) {
                Match first = rd.getFirstLegs().get(idx);
                int legsA = 0;
                int legsB = 0;
                if (first.homeGoals > first.awayGoals) {
                    legsA++;
                } else if (first.awayGoals > first.homeGoals) {
                    legsB++;
                }
                if (this.awayGoals > this.homeGoals) {
                    legsA++;
                } else if (this.homeGoals > this.awayGoals) {
                    legsB++;
                }
                if (legsA != legsB) {
                    return false;
                }
                if (first.homeGoals + this.awayGoals != first.awayGoals + this.homeGoals) {
                    return false;
                }
                return !rd.isAwayGoalsRule() || this.awayGoals == first.awayGoals;
            }
            // A first leg is level only in a single-legged round that ends in a draw.
            if (rd.getFirstLegs().contains(this)) {
                return !rd.isTwoLegged() && this.homeGoals == this.awayGoals;
            }
        }
        // A match found in none of the rounds counts as level on a draw.
        return this.homeGoals == this.awayGoals;
    }

    public boolean needsPenalties() {
        return this.isKnockout() && this.isTied();
    }

    public boolean isDecided() {
        return this.simulated;
    }

    /**
     * A shoot-out of five kicks each, then sudden death; each kick goes in three times in four.
     */
    public void decideTie() {
        // Does nothing unless the match is a knockout tie left level.
        if (!this.needsPenalties()) {
            return;
        }
        Random random = new Random();
        int a = 0;
        int b = 0;
        // Each kick scores when nextInt(4) gives 1-3. After five each, kicks go in pairs until one
        // side leads, so the result is never level.
        for (int k = 0; k < 5; k++) {
            a += random.nextInt(4) > 0 ? 1 : 0;
            b += random.nextInt(4) > 0 ? 1 : 0;
        }
        while (a == b) {
            a += random.nextInt(4) > 0 ? 1 : 0;
            b += random.nextInt(4) > 0 ? 1 : 0;
        }
        this.penalties = new int[]{a, b};
        this.penaltyWinner = a > b ? this.home : this.away;
    }

    public boolean hasPenalties() {
        // Both entries start at -1, so this holds only after decideTie or setPenaltyScore.
        return this.penalties[0] >= 0 && this.penalties[1] >= 0;
    }

    public Team getPenaltyWinner() {
        return this.penaltyWinner;
    }

    public void setPenaltyWinner(Team team) {
        this.penaltyWinner = team;
    }

    public void setPenaltyScore(int[] score) {
        this.penalties = score;
    }

    public int[] getPenalties() {
        return this.penalties;
    }

    public ArrayList<Integer> getPenaltyList() {
        return this.penaltyList;
    }

    public String getScoreText() {
        return this.homeGoals + " x " + this.awayGoals;
    }

    public String getPenaltyScoreText() {
        // Example: 1-1 with a 4-3 shoot-out reads 1(4) x (3)1.
        return this.homeGoals + "(" + this.penalties[0] + ") x (" + this.penalties[1] + ")" + this.awayGoals;
    }

    public boolean isPlayed() {
        return this.played;
    }

    public Team getHomeTeam() {
        return this.home;
    }

    public Team getAwayTeam() {
        return this.away;
    }

    /**
     * The side of the user's club, home when neither or both are.
     */
    public Team getActiveTeam() {
        return this.away != null && this.away.isAtivo() && !this.home.isAtivo() ? this.away : this.home;
    }

    public Team getOtherTeam() {
        return this.getActiveTeam() == this.home ? this.away : this.home;
    }

    public int getHomeGoals() {
        return this.homeGoals;
    }

    public int getAwayGoals() {
        return this.awayGoals;
    }

    /**
     * The live score: goals of the events that have happened so far.
     */
    public int getHomeScore() {
        return this.countDone(this.home);
    }

    public int getAwayScore() {
        return this.countDone(this.away);
    }

    private int countDone(Team club) {
        int n = 0;
        for (int i = 0; i < this.events.size(); i++) {
            // Counts only goals marked done, so during the match it can trail getHomeGoals, which
            // counts every goal drawn.
            if (this.events.get(i).getType() == 1 && this.events.get(i).isDone() && this.events.get(i).getClub() == club) {
                n++;
            }
        }
        return n;
    }

    /**
     * A national cup's knockout matches are listed under the cup itself (NationalCup.hasTournamentLink), and so is
     * every match of the club cups, supercups and playoff (ActivityClass lists and pages a cup by its LeagueStage, CupStage,
     * EliteStage, Swiss, supercup or BracketChampionship).
     */
    public Stage getStage() {
        // && binds tighter than ||: a KnockoutStage gives way to its parent only under a
        // NationalCup, while a stage whose parent is any other listed type always reports the
        // parent.
        return this.stage instanceof KnockoutStage && this.parentStage instanceof NationalCup || this.parentStage instanceof LeagueStage || this.parentStage instanceof CupStage
                || this.parentStage instanceof EliteStage || this.parentStage instanceof Swiss || this.parentStage instanceof EuropeanSupercup
                || this.parentStage instanceof SouthAmericanSupercup || this.parentStage instanceof BracketChampionship ? this.parentStage : this.stage;
    }

    public Stage getCompetition() {
        return this.stage;
    }

    public Stage getParentStage() {
        return this.parentStage;
    }

    public int getDateIndex() {
        return this.dayId;
    }

    public TeamBudget getBudget() {
        // The stadium passed at construction, else the home club's, else null when there is no
        // home club.
        return this.stadium != null ? this.stadium : (this.home != null ? this.home.getEstadio() : null);
    }

    /**
     * {competition name, round text}.
     */
    public String[] getRoundInfo(boolean detail) {
        String name = this.stage != null ? this.stage.getDisplayName() : "";
        String roundText;
        // Knockout stages describe their own round, stages of type 0 show no round, and the others
        // show the round counted from one, so round 0 reads as Round 1.
        if (this.stage instanceof KnockoutStage) {
            roundText = this.stage.getDescription(detail);
        } else if (this.stage != null && this.stage.getType() == 0) {
            roundText = "";
        } else {
            roundText = MainActivity.getContext().getString(R.string.round) + " " + (this.round + 1);
        }
        return new String[]{name == null ? "" : name, roundText};
    }

    public String getDescription() {
        String[] info = this.getRoundInfo(false);
        // Example: "name - Round 3", or just the name when the round text is empty.
        return info[1].length() > 0 ? info[0] + " - " + info[1] : info[0];
    }

    public String getGroupLabel() {
        return MatchEngine.describeFixture(this);
    }

    public boolean isDerby() {
        // True only when the away club is among the home club's rivals; the away club's list is
        // not checked.
        return this.home != null && this.home.getRivais() != null && this.home.getRivais().contains(this.away);
    }

    public ArrayList<Player> getHomeLineup() {
        // The live lists themselves are returned, so a caller's changes affect later play and
        // booking.
        return this.homeLineup;
    }

    public ArrayList<Player> getAwayLineup() {
        return this.awayLineup;
    }

    public ArrayList<Player> getHomeOnPitch() {
        return this.homeOnPitch;
    }

    public ArrayList<Player> getAwayOnPitch() {
        return this.awayOnPitch;
    }

    public ArrayList<Player> getHomeBench() {
        return this.homeBench;
    }

    public ArrayList<Player> getAwayBench() {
        return this.awayBench;
    }

    public ArrayList<Object> getHomeStats() {
        return this.homeStats;
    }

    public ArrayList<Object> getAwayStats() {
        return this.awayStats;
    }

    public ArrayList<Double> getHomeRatings() {
        return this.homeRatings;
    }

    public ArrayList<Double> getAwayRatings() {
        return this.awayRatings;
    }

    public ArrayList<Object> getHomeRecords() {
        return this.homeRecords;
    }

    public ArrayList<Object> getAwayRecords() {
        return this.awayRecords;
    }

    public ArrayList<MatchEvent2> getEvents() {
        return this.events;
    }

    public int[] getAttackRatings() {
        return this.attackRatings;
    }

    public int[] getMidfieldRatings() {
        return this.midfieldRatings;
    }

    public int[] getSaves() {
        return this.saves;
    }

    public int[] getDefenseLapses() {
        return this.defenseLapses;
    }

    public int[] getPossession() {
        return this.possession;
    }

    public String getShots(int side) {
        // Counts come back as text for display.
        return Integer.toString(this.shots[side]);
    }

    public String getShotsOnTarget(int side) {
        return Integer.toString(this.shotsOnTarget[side]);
    }

    public String getCorners(int side) {
        return Integer.toString(this.corners[side]);
    }

    public String getFouls(int side) {
        return Integer.toString(this.fouls[side]);
    }

    public void setHomeStrength(int strength) {
        // Set before play, which floors it at 1 when computing the share; getHomeValue returns it.
        this.homeStrength = strength;
    }

    public void setAwayStrength(int strength) {
        this.awayStrength = strength;
    }

    public int getHomeValue() {
        return this.homeStrength;
    }

    public int getAwayValue() {
        return this.awayStrength;
    }

    /**
     * Seats taken per sector, as the stadium computed them.
     */
    public void setAttendance(int[] attendance) {
        // Only the total is kept: sectors {1000, 2000, 500, 0} give 3500.
        int total = 0;
        for (int i = 0; i < attendance.length; i++) {
            total += attendance[i];
        }
        this.attendance = total;
    }

    public int getAttendance() {
        return this.attendance;
    }

    public void setTicketIncome(int income) {
        this.income = income;
    }

    public int getIncome() {
        return this.income;
    }

    public int getVersion() {
        // Grows by one on every play, including replays.
        return this.version;
    }
}
