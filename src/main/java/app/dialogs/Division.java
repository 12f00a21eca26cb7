package app.dialogs;

import app.league.Coach;
import app.league.Match;
import app.league.NationalCup;
import app.league.Player;
import app.league.Season;
import app.league.SquadGroup;
import app.league.Stage;
import app.league.StageLink;
import app.league.Team;
import app.league.TeamList;
import app.state.GameContext;

import components.Pairing;

import est.LoadLigaOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

/**
 * A league table: a national division (type 1), a state-league tier (3) or the group stage of an
 * international cup (4, 6). The table lives in each Team's TeamStats for this division. Fixtures
 * are a round robin per group, placed on the calendar days of the division's type; with groups,
 * the best of each group go on to a knockout stage.
 */
public class Division extends Stage implements Serializable {
	private static final long serialVersionUID = 1L;

	private static Division comparatorDivision;

	/**
	 * Points, then wins, goal difference and goals for, in the comparator division.
	 */
	public static Comparator<Team> standingsComparator = new Comparator<Team>() {
		@Override
		public int compare(Team a, Team b) {
			int[] ra = a.getRecordAgainst(comparatorDivision);
			int[] rb = b.getRecordAgainst(comparatorDivision);
			int[] keys = {0, 2, 7, 5};
			for (int k : keys) {
				if (ra[k] != rb[k]) {
					return rb[k] - ra[k];
				}
			}
			return 0;
		}
	};

	public boolean melhoresTerceiros = false;
	private LoadLigaOptions options;
	private ArrayList<Team> teams = new ArrayList<Team>();
	private ArrayList<TeamList> groups = new ArrayList<TeamList>();
	private NationalCup cup;
	private StateLeague stateLeague;
	private Stage parent;
	private boolean fixedGroups;
	private int tier = 1;
	private int promotedCount = 0;
	/** Per round, the teams in pairs: home, away, home, away... */
	private ArrayList<ArrayList<Team>> fixtures = new ArrayList<ArrayList<Team>>();
	private int scheduledRounds = 0;
	private int currentRound = 0;
	private boolean finished = false;
	/** The table as it closed after the last round; null while the season runs. */
	private ArrayList<Team> closedTable;
	private KnockoutStage knockout;
	private ArrayList<SquadGroup> roundSquads = new ArrayList<SquadGroup>();
	private ArrayList<Player> roundPlayers = new ArrayList<Player>();

	public Division() {
	}

	public Division(LoadLigaOptions opt, ArrayList<Team> clubs, int p3, Object p4, Object p5, NationalCup nationalCup, int type,
			StateLeague state, boolean p9, Object p10, boolean presetGroups, Stage parentStage) {
		this.options = opt;
		this.teams = new ArrayList<Team>(clubs);
		this.cup = nationalCup;
		this.stateLeague = state;
		this.parent = parentStage;
		this.fixedGroups = presetGroups;
		if (nationalCup != null) {
			this.tier = nationalCup.getLeagues().size() + 1;
		} else if (state != null) {
			this.tier = state.getGroups().size() + 1;
		}
		setTypeAndOrder(type, parentStage != null ? parentStage.getOrder() : 0);
		if (opt.nomeLiga != null) {
			setNome(opt.nomeLiga);
		}
		resetSeason();
	}

	public static void setComparatorDivision(Division division) {
		comparatorDivision = division;
	}

	/**
	 * Clears the table, draws the groups and the fixtures of a new season.
	 */
	public void resetSeason() {
		for (int i = 0; i < teams.size(); i++) {
			teams.get(i).resetRecord(this);
			if (getType() == 1) {
				teams.get(i).setDivisao(getDivisao());
			}
		}
		buildGroups();
		fixtures.clear();
		scheduledRounds = 0;
		currentRound = 0;
		finished = false;
		closedTable = null;
		knockout = null;
		roundSquads.clear();
		roundPlayers.clear();
		clearSeats();
		clearMatches();
		if (groups.size() == 0) {
			addRoundRobin(teams);
		} else {
			for (int g = 0; g < groups.size(); g++) {
				addRoundRobin(groups.get(g).getTeams());
			}
		}
		scheduleMatches();
	}

	private void buildGroups() {
		groups.clear();
		int n = options.nGrupos;
		if (n <= 0 || teams.size() < n * 2) {
			return;
		}
		for (int g = 0; g < n; g++) {
			TeamList list = new TeamList();
			list.setTeams(new ArrayList<Team>());
			groups.add(list);
		}
		int size = teams.size() / n;
		ArrayList<Team> order = new ArrayList<Team>(teams);
		for (int i = 0; i < order.size(); i++) {
			// Preset lists come in runs of one group each; otherwise each run of n teams is a pot
			// spread at random over the groups.
			int g;
			if (fixedGroups) {
				g = Math.min(i / size, n - 1);
			} else {
				if (i % n == 0) {
					Collections.shuffle(groups.subList(0, n));
				}
				g = i % n;
			}
			groups.get(g).getTeams().add(order.get(i));
		}
	}

	/**
	 * Circle method: a team with no opponent in a round (odd count) sits it out. The fixed team's
	 * venue alternates with the round, the others' with their pair index, so home and away alternate
	 * as the circle turns. The second turn repeats the first with venues swapped.
	 */
	private void addRoundRobin(ArrayList<Team> list) {
		ArrayList<Team> ring = new ArrayList<Team>(list);
		Collections.shuffle(ring);
		if (ring.size() % 2 == 1) {
			ring.add(null);
		}
		int m = ring.size();
		int rounds = m - 1;
		int turns = options.doisTurnos ? 2 : 1;
		for (int t = 0; t < turns; t++) {
			for (int r = 0; r < rounds; r++) {
				int index = t * rounds + r;
				while (fixtures.size() <= index) {
					fixtures.add(new ArrayList<Team>());
				}
				ArrayList<Team> arr = new ArrayList<Team>();
				arr.add(ring.get(0));
				for (int k = 0; k < m - 1; k++) {
					arr.add(ring.get(1 + (k + r) % (m - 1)));
				}
				for (int k = 0; k < m / 2; k++) {
					Team a = arr.get(k);
					Team b = arr.get(m - 1 - k);
					if (a == null || b == null) {
						continue;
					}
					boolean swap = k == 0 ? r % 2 == 1 : k % 2 == 1;
					if (t == 1) {
						swap = !swap;
					}
					fixtures.get(index).add(swap ? b : a);
					fixtures.get(index).add(swap ? a : b);
				}
			}
		}
	}

	/**
	 * Places the rounds not yet placed, in order, on the days of this division's calendar track
	 * that are still to come (after today and after the knockout days already handed out).
	 */
	public void scheduleMatches() {
		ArrayList<Integer> days = Season.pickIds(getType(), true);
		int first = GameContext.GameState.getSeasonIndex();
		first = Math.max(first, GameContext.GameState.dayCursors[Season.track(getType())]);
		for (int k = 0; k < days.size() && scheduledRounds < fixtures.size(); k++) {
			if (days.get(k) <= first) {
				continue;
			}
			ArrayList<Team> pairs = fixtures.get(scheduledRounds);
			for (int i = 0; i + 1 < pairs.size(); i += 2) {
				new Match(this, scheduledRounds, pairs.get(i), pairs.get(i + 1), days.get(k), parent, pairs.get(i).getEstadio());
			}
			scheduledRounds++;
		}
	}

	/**
	 * Called once the matches of a day are booked: counts the round, picks the team of the round
	 * and, after the last round, starts the knockout or closes the table.
	 */
	public void updateRound() {
		if (currentRound < fixtures.size()) {
			currentRound++;
			collectRoundSquad();
		}
		scheduleMatches();
		if (currentRound >= fixtures.size() && !finished) {
			finished = true;
			closedTable = getStandings();
			if (groups.size() > 0 && options.numeroTimesMataMata > 0) {
				startKnockout();
			} else if (getStandings().size() >= 2) {
				if (getType() == 1) {
					collectQualifiers(0);
				}
				new StageLink(parent != null ? parent : this, this, getStandings().get(0), getStandings().get(1));
			}
		}
	}

	private void collectRoundSquad() {
		SquadGroup squad = new SquadGroup(currentRound);
		squad.setId(currentRound);
		int[] places = {0, 1, 1, 2, 2, 3, 3, 3, 3, 4, 4};
		ArrayList<Player> pool = new ArrayList<Player>(roundPlayers);
		Collections.sort(pool, new Comparator<Player>() {
			@Override
			public int compare(Player a, Player b) {
				return Double.compare(b.getRating(), a.getRating());
			}
		});
		for (int q = 0; q < places.length; q++) {
			for (int i = 0; i < pool.size(); i++) {
				int pos = pool.get(i).getPosicao();
				if ((pos == places[q] || (places[q] == 1 && pos == 2)) && !squad.getPlayers().contains(pool.get(i))) {
					squad.getPlayers().add(pool.get(i));
					squad.getTeams().add(pool.get(i).getClub());
					break;
				}
			}
		}
		roundSquads.add(squad);
		roundPlayers.clear();
	}

	/**
	 * The first numeroTimesMataMata of each group go through, topped up to a power of two by the
	 * best of the next place. Group winners play the second leg at home.
	 */
	private void startKnockout() {
		int q = options.numeroTimesMataMata;
		ArrayList<ArrayList<Team>> places = new ArrayList<ArrayList<Team>>();
		for (int p = 0; p <= q; p++) {
			places.add(new ArrayList<Team>());
			for (int g = 0; g < groups.size(); g++) {
				ArrayList<Team> table = getGroups().get(g).getTeams();
				if (p < table.size()) {
					places.get(p).add(table.get(p));
				}
			}
		}
		int count = q * groups.size();
		int size = 2;
		while (size < count) {
			size *= 2;
		}
		ArrayList<Team> extra = places.get(q);
		setComparatorDivision(this);
		Collections.sort(extra, standingsComparator);
		melhoresTerceiros = size > count;
		ArrayList<Team> seeded = new ArrayList<Team>();
		for (int p = 0; p < q; p++) {
			seeded.addAll(places.get(p));
		}
		for (int i = 0; i < size - count && i < extra.size(); i++) {
			seeded.add(extra.get(i));
		}
		if (seeded.size() < 2 || seeded.size() % 2 == 1) {
			new StageLink(parent != null ? parent : this, this, getStandings().get(0), getStandings().get(1));
			return;
		}
		// Best against worst: the first half are paired with the second half in reverse.
		ArrayList<Team> draw = new ArrayList<Team>();
		int half = seeded.size() / 2;
		for (int i = 0; i < half; i++) {
			draw.add(seeded.get(seeded.size() - 1 - i));
			draw.add(seeded.get(i));
		}
		knockout = new KnockoutStage(this, draw.size(), getType(), 0, options.duasVoltasMataMata, parent != null ? parent : this);
		new Round().build(knockout, draw, 0, options.duasVoltasMataMata[0], 0, 0, getType());
	}

	/**
	 * Registers the final places: knockout teams first, in the order the knockout gives, then the
	 * others in table order.
	 */
	@Override
	public void applyStageRules(Stage target) {
		ArrayList<Team> done = new ArrayList<Team>();
		if (knockout != null) {
			knockout.assignPositions(target);
			for (int r = 0; r < knockout.getRounds().size(); r++) {
				for (Team t : knockout.getRounds().get(r).getTeams()) {
					if (!done.contains(t)) {
						done.add(t);
					}
				}
			}
		}
		ArrayList<Team> table = getStandings();
		int position = done.size() + 1;
		for (int i = 0; i < table.size(); i++) {
			if (!done.contains(table.get(i))) {
				table.get(i).registerAppearance(target, position, 0);
				position++;
			}
		}
	}

	public void registerPlayer(Player player) {
		if (!roundPlayers.contains(player)) {
			roundPlayers.add(player);
		}
	}

	public ArrayList<Team> getTeams() {
		return teams;
	}

	public ArrayList<Team> getStandings() {
		ArrayList<Team> table = new ArrayList<Team>(teams);
		setComparatorDivision(this);
		Collections.sort(table, standingsComparator);
		// A national division's clubs keep their place in its table (1 = first), as they keep its number.
		for (int i = 0; getType() == 1 && i < table.size(); i++) {
			table.get(i).setColocacao(i + 1);
		}
		return table;
	}

	/**
	 * Each group's teams in table order; empty for a single table.
	 */
	public ArrayList<TeamList> getGroups() {
		setComparatorDivision(this);
		for (int g = 0; g < groups.size(); g++) {
			Collections.sort(groups.get(g).getTeams(), standingsComparator);
		}
		return groups;
	}

	public int getGroupCount() {
		return groups.size();
	}

	/**
	 * 1-based group of the team, 0 when it is in none.
	 */
	public int getGroupIndex(Team team) {
		for (int g = 0; g < groups.size(); g++) {
			if (groups.get(g).getTeams().contains(team)) {
				return g + 1;
			}
		}
		return 0;
	}

	public int getQualifiedCount() {
		return groups.size() > 0 ? options.numeroTimesMataMata : 0;
	}

	public boolean isCombinedTable() {
		return false;
	}

	/**
	 * {continental places, 0, secondary continental places} of the top division; a new array on
	 * each call, which the caller uses up.
	 */
	public int[] getQualificationSlots() {
		if (getDivisao() == 1 && getType() == 1) {
			return teams.size() >= 20 ? new int[]{4, 0, 2} : new int[]{2, 0, 1};
		}
		return new int[]{0, 0, 0};
	}

	public KnockoutStage getKnockoutStage() {
		return knockout;
	}

	public boolean isGroupStageFinished() {
		return currentRound >= fixtures.size();
	}

	/**
	 * 1-based: the round to be played next, or the last one once all are played.
	 */
	public int getCurrentRound() {
		return Math.max(1, Math.min(currentRound + 1, fixtures.size()));
	}

	public int getRoundCount() {
		return fixtures.size();
	}

	public int getLastRound() {
		return knockout != null ? knockout.getLastRound() : fixtures.size() - 1;
	}

	public int getDivisao() {
		if (cup != null && cup.getLeagues().contains(this)) {
			return cup.getLeagues().indexOf(this) + 1;
		}
		if (stateLeague != null && stateLeague.getGroups().contains(this)) {
			return stateLeague.getGroups().indexOf(this) + 1;
		}
		return tier;
	}

	public int getCode() {
		return options.variant;
	}

	public int getCategoryId() {
		return 0;
	}

	public Stage getLinkedStage() {
		return knockout;
	}

	public int getnRebaixados() {
		return options.nRebaixados;
	}

	/**
	 * The last getnRebaixados teams, in table order; once the season is over, of the table as it
	 * closed, so that the clubs that came down from the division above are not sent on down.
	 */
	public ArrayList<Team> getRelegated() {
		ArrayList<Team> table = closedTable != null ? closedTable : getStandings();
		ArrayList<Team> result = new ArrayList<Team>();
		for (int i = Math.max(0, table.size() - options.nRebaixados); i < table.size(); i++) {
			result.add(table.get(i));
		}
		return result;
	}

	public ArrayList<Team> getPromoted() {
		ArrayList<Team> table = getStandings();
		ArrayList<Team> result = new ArrayList<Team>();
		for (int i = 0; i < promotedCount && i < table.size(); i++) {
			result.add(table.get(i));
		}
		return result;
	}

	public int getPromotedCount() {
		return promotedCount;
	}

	public void setPromotedCount(int count) {
		promotedCount = count;
	}

	public boolean hasGroupRelegation() {
		return false;
	}

	public boolean hasRelegationLimit() {
		return false;
	}

	public int getPosition(Team team) {
		int index = getStandings().indexOf(team);
		return index >= 0 ? index + 1 : -1;
	}

	/**
	 * Players need half of the rounds played so far to enter the rankings.
	 */
	public int getMinMatches() {
		return Math.max(1, currentRound / 2);
	}

	public ArrayList<SquadGroup> getRoundSquads() {
		return roundSquads;
	}

	public String getLeagueName() {
		return options.nomeLiga != null ? options.nomeLiga : getNome();
	}

	/**
	 * Under the alternate format the last division relegates no one.
	 */
	public void adjustLastDivision() {
		options.nRebaixados = 0;
	}

	/**
	 * Adds one club of this division, at random, that no user manages and that is not the coach's
	 * own club.
	 */
	public void addCupOpponent(ArrayList<Team> cupTeams, Coach coach, boolean playingAway) {
		ArrayList<Team> pool = new ArrayList<Team>();
		for (int i = 0; i < teams.size(); i++) {
			if (!teams.get(i).isAtivo() && teams.get(i) != coach.getClub() && !cupTeams.contains(teams.get(i))) {
				pool.add(teams.get(i));
			}
		}
		if (pool.size() > 0) {
			cupTeams.add(pool.get(new Random().nextInt(pool.size())));
		}
	}

	/**
	 * Sacks and lists the coaches of the clubs in the relegation places once a third of the rounds
	 * are played, one in ten at random: the club is left without a coach (the user's club, if his,
	 * is his no more and he waits for job offers).
	 */
	public void addMatches(ArrayList<Pairing> changes) {
		if (currentRound < Math.max(1, fixtures.size() / 3) || finished) {
			return;
		}
		ArrayList<Team> bottom = getRelegated();
		Random random = new Random();
		for (int i = 0; i < bottom.size(); i++) {
			Team team = bottom.get(i);
			if (team.getManager() != null && random.nextInt(10) == 0) {
				changes.add(new Pairing(team, team.getManager(), null, getType()));
				team.setAtivo(Boolean.valueOf(false));
				team.getManager().release();
				team.getManager().setClub(null);
				team.setManager(null);
			}
		}
	}

	public boolean hasPendingTeam() {
		for (int i = 0; i < teams.size(); i++) {
			if (teams.get(i).getPendenciaCount() > 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public NationalCup getNationalCup() {
		return cup;
	}

	@Override
	public StateLeague getStateLeague() {
		return stateLeague;
	}

	@Override
	public int getRoundNumber() {
		return getDivisao();
	}

	public Stage getParent() {
		return parent;
	}
}
