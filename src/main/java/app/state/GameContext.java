package app.state;

import android.content.Context;

import app.data.TeamFile;
import app.dialogs.BracketChampionship;
import app.dialogs.CupStage;
import app.dialogs.Division;
import app.dialogs.EliteStage;
import app.dialogs.EuropeanSupercup;
import app.dialogs.LeagueStage;
import app.dialogs.SouthAmericanSupercup;
import app.dialogs.StateLeague;
import app.dialogs.Swiss;
import app.league.Coach;
import app.league.DateFormatter;
import app.league.HeadToHead;
import app.league.Labels;
import app.league.Match;
import app.league.NationalCup;
import app.league.Player;
import app.league.Player2;
import app.league.Season;
import app.league.Stage;
import app.league.Team;

import components.ChampionRecord;
import components.ContractOffer;
import components.CountryInfo;
import components.Pairing;
import components.TeamEntry;
import components.TrainingSchedule;

import est.ConfigLigaType;
import est.InfoArquivoSalvoType;
import est.Options;

import java.io.Serializable;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * The whole game: registries, competitions, calendar and settings. The current game is the static
 * GameState; statics are not saved, so the preferences (Options) live outside the game.
 */
public class GameContext implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The current game, null while none is loaded. */
	public static GameContext GameState;

	private static Options options = new Options();

	/** The preference that ActivitySub stores after a confirmed purchase. */
	private static final String PURCHASE_KEY = "screenPreference";
	private static final int PURCHASE_VALUE = 1920;

	/** A part of the game that turns its references into ids before a save and back after a load. */
	public interface Phase {
		void prepare();
		void start();
	}

	// --- registries ---
	private ArrayList<Team> teams = new ArrayList<Team>();
	private ArrayList<Player> players = new ArrayList<Player>();
	private ArrayList<Player> freeAgentList = new ArrayList<Player>();
	private ArrayList<Player2> prospectList = new ArrayList<Player2>();
	private ArrayList<Coach> coaches = new ArrayList<Coach>();
	private ArrayList<Team> userTeams = new ArrayList<Team>();
	private ArrayList<Coach> userCoaches = new ArrayList<Coach>();
	private ArrayList<ContractOffer> contractOffers = new ArrayList<ContractOffer>();
	private ArrayList<ChampionRecord> championRecords = new ArrayList<ChampionRecord>();
	private ArrayList<TeamEntry> teamEntries = new ArrayList<TeamEntry>();
	private ArrayList<HeadToHead> headToHeads = new ArrayList<HeadToHead>();
	private ArrayList<TrainingSchedule> trainingSchedules = new ArrayList<TrainingSchedule>();
	private ArrayList<Object> pendingChanges = new ArrayList<Object>();
	private ArrayList<Object> pendingEvents = new ArrayList<Object>();
	private ArrayList<Object> pendingNews = new ArrayList<Object>();
	private ArrayList<Phase> phases = new ArrayList<Phase>();
	/** Lines of ok_bra.txt; refilled by WordListLoader after each load. */
	private transient ArrayList<String> wordList = new ArrayList<String>();

	// --- new-game setup ---
	public transient ArrayList<TeamFile> teamPool = new ArrayList<TeamFile>();
	public int[] countryTeamCounts = new int[0];
	public int[] leagueCounts = new int[0];
	public ArrayList<CountryInfo> countryInfos = new ArrayList<CountryInfo>();
	public ArrayList<ConfigLigaType> leagueConfigs = new ArrayList<ConfigLigaType>();

	// --- competitions ---
	private ArrayList<NationalCup> countryStates = new ArrayList<NationalCup>();
	private ArrayList<NationalCup> nationalCups = new ArrayList<NationalCup>();
	private ArrayList<Stage> stages = new ArrayList<Stage>();
	private ArrayList<StateLeague> stateLeagues = new ArrayList<StateLeague>();
	private LeagueStage championsLeague;
	private CupStage libertadores;
	private EliteStage secondLeagueTournament;
	private Swiss secondCupTournament;
	private BracketChampionship playoffTournament;
	private EuropeanSupercup europeanSupercup;
	private SouthAmericanSupercup southAmericanSupercup;
	private Stage friendlyStage;

	// --- calendar and turn ---
	private ArrayList<Season> seasons = new ArrayList<Season>();
	private int seasonIndex = 0;
	private int seasonYear = 2018;
	/** Season counter, 1 for the first season (2018). */
	private int turn = 1;
	/** Last calendar day handed out per stage type (Season.pickIds). */
	public int[] dayCursors = new int[Season.TRACKS];
	private int step = 0;
	private boolean newSeason = true;
	private boolean yearEnded = false;
	private boolean extraRound = false;
	private boolean roundPending = false;
	private boolean statsReady = false;

	// --- flow ---
	/** False runs the game headless: no screen opens. */
	public boolean interactive = true;
	public boolean loadedFromSave = false;
	public int autoSaveCounter = 0;
	private boolean gameStarted = false;
	private boolean simulating = false;
	private boolean autoContinue = false;
	private boolean autoPlay = false;
	private boolean friendlyMode = false;
	private boolean savePending = false;
	private boolean resigned = false;
	private boolean teamChoicePending = false;
	private Team teamChoice;
	private boolean ignoraLigas = false;
	private boolean ignoraEstadual = false;

	// --- settings chosen for the new game ---
	private int teamsPerLeague = 20;
	private int teamCount = 0;
	private boolean jogaEstadual = true;
	private boolean jogaIntClubes = false;
	private boolean salarioMensal = false;
	private boolean jogaSelecoes = false;
	private int leagueMode = 1;
	private boolean gruposIntPadrao = true;
	private boolean gruposLigaPadrao = true;
	private boolean usaGrupoPadraoEstadual = true;
	private boolean verEstaduaisAgrupados = false;
	private boolean verJint = false;
	private int verDecisaoPenNaoHumano = 0;
	private boolean alternateFormat = false;
	private boolean nationalCupActive = true;

	// --- save info ---
	private InfoArquivoSalvoType saveInfo = new InfoArquivoSalvoType();
	private String savePath;

	/** Starts a new, empty game and makes it the current one. */
	public GameContext() {
		GameState = this;
	}

	// ================= static helpers =================

	public static void setGameState(GameContext game) {
		GameState = game;
	}

	/** Drops the current game; the options stay. */
	public static void reset() {
		GameState = null;
	}

	public static Options getOptions() {
		return options;
	}

	public static void setOptions(Options o) {
		if (o != null) {
			options = o;
		}
	}

	/** Accent- and case-folded form of a name, for prefix search and sorting. */
	public static String normalize(String s) {
		if (s == null) {
			return "";
		}
		String d = Normalizer.normalize(s, Normalizer.Form.NFD);
		return d.replaceAll("\\p{M}", "").toLowerCase();
	}

	/** The full version: true only after ActivitySub has recorded a confirmed purchase. */
	public static boolean isFullVersion(Context context) {
		return Labels.loadInt(context, PURCHASE_KEY) == PURCHASE_VALUE;
	}

	// ================= registries =================

	public ArrayList<Team> getTeams() {
		return teams;
	}

	public void registerTeam(Team team) {
		teams.add(team);
	}

	public ArrayList<Player> getPlayers() {
		return players;
	}

	public void registerPlayer(Player player) {
		players.add(player);
	}

	public ArrayList<Player> getFreeAgentList() {
		return freeAgentList;
	}

	public ArrayList<Player2> getProspectList() {
		return prospectList;
	}

	public ArrayList<Coach> getCoaches() {
		return coaches;
	}

	public void registerCoach(Coach coach) {
		coaches.add(coach);
	}

	public ArrayList<Team> getUserTeams() {
		return userTeams;
	}

	public ArrayList<Coach> getUserCoaches() {
		return userCoaches;
	}

	/** The user's team: the first active one. */
	public Team getUserTeam() {
		for (int i = 0; i < userTeams.size(); i++) {
			if (userTeams.get(i).isAtivo()) {
				return userTeams.get(i);
			}
		}
		for (int i = 0; i < teams.size(); i++) {
			if (teams.get(i).isAtivo()) {
				return teams.get(i);
			}
		}
		return null;
	}

	public ArrayList<ContractOffer> getContractOffers() {
		return contractOffers;
	}

	public ArrayList<ChampionRecord> getChampionRecords() {
		return championRecords;
	}

	public ArrayList<TeamEntry> getTeamEntries() {
		return teamEntries;
	}

	public ArrayList<HeadToHead> getHeadToHeads() {
		return headToHeads;
	}

	public ArrayList<TrainingSchedule> getTrainingSchedules() {
		return trainingSchedules;
	}

	public ArrayList<String> getWordList() {
		if (wordList == null) {
			wordList = new ArrayList<String>();
		}
		return wordList;
	}

	public ArrayList<Object> getPendingChanges() {
		return pendingChanges;
	}

	public ArrayList<Object> getPendingEvents() {
		return pendingEvents;
	}

	public void processPendingEvents() {
		pendingEvents.clear();
	}

	/** No random event kind exists in the game; nothing is queued. */
	public void addRandomEvent() {
	}

	public ArrayList<Object> getPendingNews() {
		return pendingNews;
	}

	public void processPendingNews() {
		pendingNews.clear();
	}

	public ArrayList<Phase> getPhases() {
		return phases;
	}

	// ================= competitions =================

	/** One NationalCup per country, at the index equal to the country code. */
	public ArrayList<NationalCup> getCountryStates() {
		return countryStates;
	}

	/** The countries that play. */
	public ArrayList<NationalCup> getNationalCups() {
		return nationalCups;
	}

	public void addNationalCup(NationalCup cup) {
		nationalCups.add(cup);
		// the results screen lists a league day's divisions under their country's cup
		if (!stages.contains(cup)) {
			stages.add(cup);
		}
	}

	/** The playing country's competition, or null. */
	public NationalCup getNationalCup(int pais) {
		for (int i = 0; i < nationalCups.size(); i++) {
			if (nationalCups.get(i).getCountryCode() == pais) {
				return nationalCups.get(i);
			}
		}
		return null;
	}

	public ArrayList<Stage> getStages() {
		return stages;
	}

	public ArrayList<StateLeague> getStateLeagues() {
		return stateLeagues;
	}

	public StateLeague getStateLeague(int estado) {
		for (int i = 0; i < stateLeagues.size(); i++) {
			if (stateLeagues.get(i).getEstado() == estado) {
				return stateLeagues.get(i);
			}
		}
		return null;
	}

	public LeagueStage getChampionsLeague() {
		return championsLeague;
	}

	public void setChampionsLeague(LeagueStage stage) {
		championsLeague = stage;
	}

	public CupStage getLibertadores() {
		return libertadores;
	}

	public void setLibertadores(CupStage stage) {
		libertadores = stage;
	}

	public EliteStage getSecondLeagueTournament() {
		return secondLeagueTournament;
	}

	public Swiss getSecondCupTournament() {
		return secondCupTournament;
	}

	public BracketChampionship getPlayoffTournament() {
		return playoffTournament;
	}

	/** The stage that friendlies belong to. */
	public Stage getScheduleDate() {
		if (friendlyStage == null) {
			friendlyStage = new app.dialogs.FriendlyMatch();
		}
		return friendlyStage;
	}

	/** The first stage played today, when it is an international one (listed with those). */
	public Stage getCurrentStage() {
		Season day = getDate();
		if (day != null && day.getStages().size() > 0 && day.getStages().get(0).acceptsType(1)) {
			return day.getStages().get(0);
		}
		return null;
	}

	// ================= calendar and turn =================

	/** The calendar: one Season per match day, in date order. */
	public ArrayList<Season> getSeasons() {
		return seasons;
	}

	public int getSeasonIndex() {
		return seasonIndex;
	}

	/** Today's entry, or null past the end of the calendar. */
	public Season getDate() {
		if (seasonIndex >= 0 && seasonIndex < seasons.size()) {
			return seasons.get(seasonIndex);
		}
		return null;
	}

	/** Today's matches. */
	public ArrayList<Match> getMatches() {
		Season day = getDate();
		return day != null ? day.getMatches() : new ArrayList<Match>();
	}

	/** The matches of day {@code day}, or null outside the calendar. */
	public ArrayList<Match> getMatches(int day) {
		if (day >= 0 && day < seasons.size()) {
			return seasons.get(day).getMatches();
		}
		return null;
	}

	public Calendar getCurrentDate() {
		Season day = getDate();
		if (day != null) {
			return day.getDate();
		}
		if (seasons.size() > 0) {
			return seasons.get(seasons.size() - 1).getDate();
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(seasonYear, Calendar.JANUARY, 1);
		return c;
	}

	public String getDateText() {
		return Season.formatDate(getCurrentDate().getTimeInMillis());
	}

	public int getTurn() {
		return turn;
	}

	public int getSeasonYear() {
		return seasonYear;
	}

	public void setSeasonYear(int year) {
		seasonYear = year;
	}

	public boolean isFirstSeason() {
		return turn == 1;
	}

	/** Competition type of today's entry (1 league, 3 state league, ...). */
	public int getRoundType() {
		Season day = getDate();
		return day != null ? day.getCompetition() : 0;
	}

	/** True from the last day holding matches on. */
	public boolean isSeasonOver() {
		for (int i = seasonIndex + 1; i < seasons.size(); i++) {
			if (seasons.get(i).getMatches().size() > 0) {
				return false;
			}
		}
		return true;
	}

	/** Moves to the next day that has matches, or past the end of the calendar. */
	public void endTurn() {
		int month = getCurrentDate().get(Calendar.MONTH);
		step = 0;
		seasonIndex++;
		while (seasonIndex < seasons.size() && seasons.get(seasonIndex).getMatches().size() == 0) {
			seasonIndex++;
		}
		// Past the calendar's last day the year's ledger closes: the months up to the next season are booked in its own.
		for (int i = 0; seasonIndex >= seasons.size() && i < teams.size(); i++) {
			teams.get(i).closeFinances();
		}
		// Each month that begins, every club pays its wages and its loan's monthly interest.
		for (; month != getCurrentDate().get(Calendar.MONTH); month = (month + 1) % 12) {
			for (int i = 0; i < teams.size(); i++) {
				teams.get(i).payWages();
				teams.get(i).payMoney(teams.get(i).getFinances().getInterest(), 3);
			}
		}
		// Stadium works whose end date has come are built.
		for (int i = trainingSchedules.size() - 1; i >= 0; i--) {
			if (!trainingSchedules.get(i).getScheduledDate().after(getCurrentDate())) {
				trainingSchedules.get(i).flushSessions();
				trainingSchedules.remove(i);
			}
		}
	}

	/**
	 * Rolls over to the next season: a new calendar, relegation and promotion (each division then
	 * draws its new fixtures), new national cups and state championships, then play goes on.
	 */
	public void finishSeason() {
		// The cups' holders enter next season's cups (and the supercups); read before the turn moves on.
		if (championsLeague != null) {
			championsLeague.setFirstTeam(championsLeague.getCurrentTeam());
		}
		if (secondLeagueTournament != null) {
			secondLeagueTournament.setFirstTeam(secondLeagueTournament.getCurrentTeam());
		}
		if (secondCupTournament != null) {
			secondCupTournament.setFirstTeam(secondCupTournament.getCurrentTeam());
		}
		if (libertadores != null) {
			libertadores.defineSlot1(libertadores.getCurrentTeam());
		}
		turn++;
		seasonYear++;
		seasonIndex = 0;
		yearEnded = false;
		newSeason = true;
		savePending = true;
		Season.resetSeason();
		// Every player turns a year older (on the new calendar, which replacements' contracts start from): at a club he
		// may retire and be replaced (Player.leaveClub), without a club he is renewed. Both lists, each player once.
		java.util.LinkedHashSet<Player> everyone = new java.util.LinkedHashSet<Player>(players);
		everyone.addAll(freeAgentList);
		for (Player p : everyone) {
			if (p.getClub() != null) {
				p.ageAndMaybeRetire();
			} else {
				p.renewPlayer();
			}
		}
		for (int i = 0; i < nationalCups.size(); i++) {
			NationalCup cup = nationalCups.get(i);
			cup.relegate();
			if (cup.getCountryCode() != 29 || !alternateFormat) {
				cup.buildKnockoutBracket(cup.getTeams());
			}
			if (cup.getCountryCode() == 29 && jogaEstadual) {
				StateLeague.buildAllLeagues();
			}
		}
		if (jogaIntClubes) {
			if (libertadores != null) {
				libertadores.refreshTeams();
			}
			if (championsLeague != null) {
				championsLeague.refreshTeams();
			}
			// The supercups and the playoff, drawn from last season's cups, each kept from season to season.
			if (europeanSupercup == null) {
				europeanSupercup = new EuropeanSupercup();
				southAmericanSupercup = new SouthAmericanSupercup();
				playoffTournament = new BracketChampionship();
			}
			europeanSupercup.build();
			southAmericanSupercup.build();
			playoffTournament.build();
		}
		// The year's titles raise reputation; the new ledger (closed at the calendar's end) takes the new division's yearly income.
		for (int i = 0; i < teams.size(); i++) {
			teams.get(i).updateReputation();
			teams.get(i).applyYearlyBonus();
		}
		Season.finalizeSeason();
		finishSetup();
		app.league.GameFlowController.proceedNextScreen();
	}

	public boolean isNewSeason() {
		return newSeason;
	}

	public void setNewSeason(boolean b) {
		newSeason = b;
	}

	public void setYearEnded(boolean b) {
		yearEnded = b;
	}

	public boolean isExtraRound() {
		return extraRound;
	}

	public void setExtraRound(boolean b) {
		extraRound = b;
	}

	/** A new turn starts: a day whose round is over (step 1) gives way to the next day. */
	public void setRoundPending(boolean b) {
		roundPending = b;
		if (!b && step == 1) {
			endTurn();
		}
	}

	public void setStep(int s) {
		step = s;
	}

	public int getStatsState() {
		return statsReady ? 1 : 0;
	}

	public void setStatsReady(boolean b) {
		statsReady = b;
	}

	/** Sorts every table after a round. */
	public void updateTables() {
		for (int i = 0; i < nationalCups.size(); i++) {
			for (int j = 0; j < nationalCups.get(i).getLeagues().size(); j++) {
				nationalCups.get(i).getLeagues().get(j).getStandings();
			}
		}
	}

	/** Player rankings are read live from the players; nothing is cached. */
	public void updateStats() {
	}

	/** End-of-year ranking of the countries. */
	public void updateRanking() {
		for (int i = 0; i < nationalCups.size(); i++) {
			nationalCups.get(i).updateLevel();
		}
	}

	// ================= coaches and jobs =================

	/** 0 while the user's coach has no club. */
	public int getJobStatus() {
		for (int i = 0; i < userCoaches.size(); i++) {
			if (userCoaches.get(i).getClub() != null) {
				return 1;
			}
		}
		return 0;
	}

	/** Clubs that invite the user's coach after a round of competition {@code competition}. */
	public ArrayList<Team> getInvites(int competition, boolean hasVacancy) {
		ArrayList<Team> list = new ArrayList<Team>();
		for (int i = 0; i < userCoaches.size(); i++) {
			if (userCoaches.get(i).isAtivo()) {
				list.addAll(findTeamsFor(userCoaches.get(i), hasVacancy));
			}
		}
		return list;
	}

	/**
	 * Clubs a coach could take, among those in a division of a played league (division 0 is none):
	 * without coach, or (not only vacancies) led by a weaker coach.
	 */
	public ArrayList<Team> findTeamsFor(Coach coach, boolean onlyVacant) {
		ArrayList<Team> list = new ArrayList<Team>();
		for (int i = 0; i < teams.size(); i++) {
			Team t = teams.get(i);
			if (t == coach.getClub() || t.isAtivo() || t.getDivisao() == 0) {
				continue;
			}
			Coach m = t.getManager();
			if (m == null) {
				list.add(t);
			} else if (!onlyVacant && !m.isAtivo() && t.getReputacao() <= coach.getReputacao()
					&& m.getReputacao() < coach.getReputacao()) {
				list.add(t);
			}
		}
		return list;
	}

	/** Coaches sacked after a round: each national division hands in its changes. */
	public ArrayList<Pairing> getDismissals(int competition) {
		ArrayList<Pairing> list = new ArrayList<Pairing>();
		if (competition == 1) {
			for (int i = 0; i < nationalCups.size(); i++) {
				nationalCups.get(i).distributeMatches(list);
			}
		} else if (competition == 3) {
			for (int i = 0; i < stateLeagues.size(); i++) {
				stateLeagues.get(i).assignGroups(list);
			}
		}
		return list;
	}

	/**
	 * A coach without club for the team: tier 0 same reputation as the team, 1 one below, 2 two
	 * below, -1 one above.
	 */
	public Coach findAvailableCoach(Team team, int tier) {
		int wanted = team.getReputacao() - tier;
		for (int i = 0; i < coaches.size(); i++) {
			Coach c = coaches.get(i);
			if (c.getClub() == null && !c.isAtivo() && c.getReputacao() == wanted) {
				return c;
			}
		}
		return null;
	}

	public Coach getFreeCoach() {
		for (int i = 0; i < coaches.size(); i++) {
			if (coaches.get(i).getClub() == null && !coaches.get(i).isAtivo()) {
				return coaches.get(i);
			}
		}
		return null;
	}

	/** Puts {@code newCoach} in charge of {@code team}; {@code oldCoach} leaves it. */
	public void replaceCoach(Team team, Coach oldCoach, Coach newCoach) {
		Team previous = newCoach.getClub();
		if (previous != null && previous != team) {
			previous.setManager(null);
		}
		if (oldCoach != null && oldCoach != newCoach) {
			oldCoach.setClub(null);
		}
		team.setManager(newCoach);
		newCoach.setClub(team);
		// The user's club is the one that the user's (active) coach runs.
		team.setAtivo(Boolean.valueOf(newCoach.isAtivo()));
	}

	/** The two coaches exchange clubs. */
	public void swapCoaches(Coach a, Coach b) {
		Team ta = a.getClub();
		Team tb = b.getClub();
		a.setClub(tb);
		b.setClub(ta);
		if (tb != null) {
			tb.setManager(a);
		}
		if (ta != null) {
			ta.setManager(b);
		}
	}

	public void setResigned(boolean b) {
		resigned = b;
	}

	/** Back from the invitation screen: the turn goes on where it stopped. */
	public void resumeGame() {
		teamChoicePending = false;
	}

	/** The user's team plays today and its lineup is not chosen yet. */
	public boolean isTeamChoicePending() {
		teamChoice = getNextMatch() != null ? getUserTeam() : null;
		teamChoicePending = teamChoice != null && !teamChoice.isAtualizado();
		return teamChoicePending;
	}

	public Team getTeamChoice() {
		return teamChoice;
	}

	// ================= transfers and youth =================

	/** Drops offers for players who have left the market (retired or without club). */
	public void refreshMarket() {
		for (int i = contractOffers.size() - 1; i >= 0; i--) {
			if (!players.contains(contractOffers.get(i).getPlayer())) {
				contractOffers.remove(i);
			}
		}
	}

	public void addToTransferList(Player player) {
		if (!freeAgentList.contains(player)) {
			freeAgentList.add(player);
		}
	}

	/** A career reaching this many matches enters the historic list. */
	public int getBidLimit() {
		return 100;
	}

	/** Youth selection: up to three new youngsters join the club's pending list (18 at most). */
	public int runYouthScouting(Team team) {
		Random r = new Random();
		int found = r.nextInt(4);
		int n = 0;
		for (int i = 0; i < found && team.getPendencias().size() < 18; i++) {
			Player2.createPlayer(team, -1, null, 15 + r.nextInt(3), null, false);
			n++;
		}
		return n;
	}

	// ================= the user's match =================

	/** The user's match today, or null. */
	public Match getNextMatch() {
		ArrayList<Match> list = getMatches();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getHomeTeam().isAtivo() || list.get(i).getAwayTeam().isAtivo()) {
				return list.get(i);
			}
		}
		return null;
	}

	// ================= flow flags =================

	public void setGameStarted(boolean b) {
		gameStarted = b;
	}

	public boolean isSimulating() {
		return simulating;
	}

	public void setSimulating(boolean b) {
		simulating = b;
	}

	public boolean isAutoContinue() {
		return autoContinue;
	}

	public void setAutoContinue(boolean b) {
		autoContinue = b;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public boolean isFriendlyMode() {
		return friendlyMode;
	}

	public boolean isSavePending() {
		return savePending;
	}

	public void setSavePending(boolean b) {
		savePending = b;
	}

	public boolean isIgnoraLigas() {
		return ignoraLigas;
	}

	public boolean isIgnoraEstadual() {
		return ignoraEstadual;
	}

	// ================= preferences =================

	public int getVelocidade() {
		return options.getVelocidade();
	}

	/** Delay for rounds without a human team: a fifth of the normal delay. */
	public int getVelocidadeNH() {
		return options.getVelocidade() / 5;
	}

	public int getVerJanelaSubs() {
		return options.getVerJanelaSubs();
	}

	public int getVerMudancaTecnicos() {
		return options.getVerMudancaTecnicos();
	}

	public boolean isAutoRenovaContrato() {
		return options.isAutoRenovaContrato();
	}

	public boolean isFastMode() {
		return !interactive || simulating;
	}

	public boolean isInstantMode() {
		return !interactive;
	}

	public boolean isVerEstaduaisAgrupados() {
		return verEstaduaisAgrupados;
	}

	public int getVerDecisaoPenNaoHumano() {
		return verDecisaoPenNaoHumano;
	}

	public boolean getVerJint() {
		return verJint;
	}

	// ================= new-game settings =================

	public void setRoundCount(int n) {
		teamsPerLeague = n;
	}

	public int getTeamsPerLeague() {
		return teamsPerLeague;
	}

	public void setTeamCount(int n) {
		teamCount = n;
	}

	public boolean isJogaEstadual() {
		return jogaEstadual;
	}

	public void setJogaEstadual(boolean b) {
		jogaEstadual = b;
	}

	public boolean isJogaIntClubes() {
		return jogaIntClubes;
	}

	public void setJogaIntClubes(boolean b) {
		jogaIntClubes = b;
	}

	public boolean isSalarioMensal() {
		return salarioMensal;
	}

	public void setSalarioMensal(boolean b) {
		salarioMensal = b;
	}

	public void setJogaSelecoesAll(boolean b) {
		jogaSelecoes = b;
	}

	public int getLeagueMode() {
		return leagueMode;
	}

	public boolean isGruposIntPadrao() {
		return gruposIntPadrao;
	}

	public void setGruposIntPadrao(boolean b) {
		gruposIntPadrao = b;
	}

	public boolean isGruposLigaPadrao() {
		return gruposLigaPadrao;
	}

	public void setGruposLigaPadrao(boolean b) {
		gruposLigaPadrao = b;
	}

	public boolean isUsaGrupoPadraoEstadual() {
		return usaGrupoPadraoEstadual;
	}

	/** Brazil (29) alternate league format; no setting turns it on. */
	public boolean isAlternateFormat() {
		return alternateFormat;
	}

	public boolean isNationalCupActive() {
		return nationalCupActive;
	}

	public int getDefaultCountry() {
		return 29;
	}

	public int getDefaultStateId() {
		return 0;
	}

	/** More than 15 clubs of a country are kept where its leagues need them: a played country's divisions, or 20 per league. */
	public boolean hasSpareSlots(Integer pais) {
		for (int i = 0; i < countryInfos.size(); i++) {
			if (countryInfos.get(i).getPais() == pais && countryInfos.get(i).isQualified()) {
				return true;
			}
		}
		return teamsPerLeague > 10;
	}

	/** At least one country chosen and clubs to fill it. */
	public boolean isReadyToPlay() {
		for (int i = 0; i < countryInfos.size(); i++) {
			if (countryInfos.get(i).isQualified()) {
				return teamPool != null && teamPool.size() > 0;
			}
		}
		return false;
	}

	/** Test setup: a headless 10-team game. */
	public void initialize() {
		interactive = false;
	}

	/** Registries are complete: every player gets its club's strength and contract. */
	public void refreshState() {
		for (int i = 0; i < players.size(); i++) {
			players.get(i).initStrength();
		}
		for (int i = 0; i < teams.size(); i++) {
			teams.get(i).resetFinances();
		}
	}

	/** The new game is ready: today is the first day with matches. */
	public void finishSetup() {
		// The second European cup takes the clubs that the league cup's draw left (NationalCup.addFinalSlots),
		// the second South American cup those that the Libertadores' draw left (NationalCup.fillFromPool).
		if (jogaIntClubes && championsLeague != null) {
			if (secondLeagueTournament == null) {
				secondLeagueTournament = new EliteStage();
			}
			secondLeagueTournament.refreshTeams();
		}
		if (jogaIntClubes && libertadores != null) {
			if (secondCupTournament == null) {
				secondCupTournament = new Swiss();
			}
			secondCupTournament.refreshTeams();
		}
		// Not through endTurn: no day is played before the first one, so no month is paid.
		seasonIndex = 0;
		while (seasonIndex < seasons.size() && seasons.get(seasonIndex).getMatches().size() == 0) {
			seasonIndex++;
		}
		// The clubs not run by a user put their surplus players on the sale and loan lists.
		for (int i = 0; i < teams.size(); i++) {
			if (!teams.get(i).isAtivo()) {
				teams.get(i).applyTrainingEffects();
			}
		}
	}

	/** Re-creates what is not saved. */
	public void initAfterLoad() {
		wordList = new ArrayList<String>();
		teamPool = new ArrayList<TeamFile>();
	}

	// ================= save info =================

	public InfoArquivoSalvoType getSaveInfo() {
		if (saveInfo == null) {
			saveInfo = new InfoArquivoSalvoType();
		}
		return saveInfo;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String path) {
		savePath = path;
	}
}
