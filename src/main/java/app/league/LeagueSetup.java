/*
 * Prepares a new game's teams and leagues in GameState. setupSeason loads team files, switching to
 * asset saves when the save files give fewer than 50 teams, then sorts them by level and records
 * each country that has at least 20 teams. beginSeason reads those results, so it must run after
 * setupSeason; it builds teams per country, activates the qualified countries' cups, schedules the
 * season, numbers the clubs and, when enabled, sets up the international club competitions. League
 * configurations live in GameState.leagueConfigs, where they can be added, restored or written per
 * country to a file.
 */
package app.league;

import android.content.Context;

import com.pelbenor.app.MainActivity;
import com.pelbenor.app.R;

import app.dialogs.CupStage;
import app.dialogs.LeagueStage;
import app.state.GameContext;

import components.CountryInfo;
import components.RankingComparators;

import est.ArrayLigaType;
import est.ConfigLigaType;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class LeagueSetup {

	private static boolean loaded = false;

	//cria uma copa nacional para cada pais
	public static void initTeams()
	{
		// Cleared first so that repeated calls do not append a second set; afterwards each list
		// position equals its country index, which beginSeason and activateSelected rely on when
		// they index this list.
		GameContext.GameState.getCountryStates().clear();

		for (int i = 0; i < Country.getCountryCount(); ++i)
		{
			NationalCup s = new NationalCup(i);
			GameContext.GameState.getCountryStates().add(s);
		}
	}




	public static void setupSeason(Context context)
	{
		if (GameContext.GameState.getCountryStates().size() == 0)
		{
			initTeams();
		}

		GameContext.GameState.teamPool = new ArrayList<>();
		GameContext.GameState.countryTeamCounts = new int[Country.getCountryCount()];
		GameContext.GameState.leagueCounts = new int[DateFormatter.leagueNames.length];

		SaveFileLoader.loadSaveFiles(false, context);

		// With fewer than 50 loaded teams, the partial pool and the country counts are discarded
		// and asset saves are loaded instead.
		if (GameContext.GameState.teamPool.size() < 50)
		{
			GameContext.GameState.countryTeamCounts = new int[Country.getCountryCount()];
			GameContext.GameState.teamPool.clear();

			SaveFileLoader.loadAssetSaves(false, context);
		}

		// Strongest first, so the per-country cap in selectTeamsPerCountry keeps the highest-level
		// teams.
		Collections.sort(GameContext.GameState.teamPool, levelComparator);

		GameContext.GameState.countryInfos = new ArrayList<CountryInfo>();

		for (int i = 0; i < GameContext.GameState.countryTeamCounts.length; ++i)
		{
			// Only countries with at least 20 teams get an entry, ranked by team count and not yet
			// qualified; activateSelected skips entries that stay unqualified.
			if (GameContext.GameState.countryTeamCounts[i] >= 20)
			{
				CountryInfo info = new CountryInfo();
				info.setPais(i);
				info.setRank(GameContext.GameState.countryTeamCounts[i]);
				info.setQualified(false);

				GameContext.GameState.countryInfos.add(info);
			}
		}

		GameContext.GameState.leagueConfigs = new ArrayList<ConfigLigaType>();
		clearLeagueConfigs();
	}

	/**
	 * Appends without clearing, so restoring the same data twice duplicates the entries.
	 */
	public static void restoreLeagues(ArrayLigaType trivialLigasData)
	{
		for (int i = 0; i < trivialLigasData.items.size(); ++i)
		{
			GameContext.GameState.leagueConfigs.add(trivialLigasData.items.get(i));
		}
	}

	public static void beginSeason(Context context)
	{
		// Order matters: selectTeamsPerCountry runs before each country's addCountryTeams, the
		// season is reset before qualified cups are activated, and clubs are numbered before
		// players and coaches save their ids.
		selectTeamsPerCountry(GameContext.GameState.countryInfos);

		for (int i = 0; i < Country.getCountryCount(); ++i)
		{
			NationalCup s = GameContext.GameState.getCountryStates().get(i);
			s.addCountryTeams();
		}

		GameContext.GameState.setSeasonYear(2018);

		Season.resetSeason();
		activateSelected(GameContext.GameState.countryInfos);

		if (GameContext.GameState.isFirstSeason() == true)
		{
			int nPeneiras = Season.countEntries(1);

			if (nPeneiras > 0)
			{
				Season.scheduleEntries(nPeneiras, 4, 1);
			}
		}

		Season.finalizeSeason();
		WordListLoader.loadWordList(context);
		numberClubs();

		for (int i = 0; i < GameContext.GameState.getPlayers().size(); ++i)
		{
			GameContext.GameState.getPlayers().get(i).saveClubId();
		}

		for (int i = 0; i < GameContext.GameState.getCoaches().size(); ++i)
		{
			GameContext.GameState.getCoaches().get(i).saveTeamId();
		}

        GameContext.GameState.refreshState();
		GameContext.GameState.setJogaSelecoesAll(false);

		// setupLibertadores runs first and clears isGruposIntPadrao when its bracket fails, so
		// setupChampionsLeague then skips its own bracket attempt.
		if (GameContext.GameState.isJogaIntClubes())
		{
			setupLibertadores();
			setupChampionsLeague();

			int nLiga = Season.countGroupEntries(4);

			if (nLiga > 0)
			{
				Season.scheduleEntries(nLiga, 1, 0);
			}
		}

		// Sorting happens after numberClubs, so each team's slot keeps its pre-sort position and
		// may no longer match its list position.
		Collections.sort(GameContext.GameState.getTeams(), RankingComparators.teamsByNormalizedName);
        GameContext.GameState.finishSetup();
	}

	/**
	 * ntimes 1 gives 10 teams with 2 relegated and 2 gives 20 teams with 4 relegated; any other
	 * value leaves both fields at the config's defaults but still adds the entry.
	 */
	public static void addLeagueConfig(int ntimes, int pais, int div)
	{
		 ConfigLigaType config = new ConfigLigaType();

		 if (ntimes == 1)
		 {
			 config.setnTimes(10);
			 config.setnRebaixados(2);
		 }
		 else if (ntimes == 2)
		 {
			 config.setnTimes(20);
			 config.setnRebaixados(4);
		 }

		 config.setPais(pais);
		 config.setDivisao(div);

		 GameContext.GameState.leagueConfigs.add(config);
	}

	public static void clearLeagueConfigs()
	{
		 GameContext.GameState.leagueConfigs.clear();
	}

	/**
	 * In league mode 1 with default international groups, a bracket that starts from the loaded
	 * qualifiers returns early without refreshTeams. If the bracket fails,
	 * setGruposLigaPadrao(false) is applied and refreshTeams runs instead.
	 */
	private static void setupChampionsLeague()
	{
		GameContext.GameState.setChampionsLeague(new LeagueStage());
		(GameContext.GameState.getChampionsLeague()).setNome(MainActivity.getContext().getString(R.string.champions_league));

		if (GameContext.GameState.getLeagueMode() == 1)
		{
			if (GameContext.GameState.isGruposIntPadrao() == true)
			{
				ArrayList lista = GameContext.GameState.getChampionsLeague().loadQualifiers();

				if (GameContext.GameState.getChampionsLeague().startBracket(lista) == true)
				{
					return;
				}

				GameContext.GameState.setGruposLigaPadrao(false);
			}
		}

		GameContext.GameState.getChampionsLeague().refreshTeams();
	}

	private static void setupLibertadores()
	{
		GameContext.GameState.setLibertadores(new CupStage());
		(GameContext.GameState.getLibertadores()).setNome(MainActivity.getContext().getString(R.string.libertadores_cup));

		if (GameContext.GameState.getLeagueMode() == 1)
		{
			if (GameContext.GameState.isGruposIntPadrao() == true)
			{
				ArrayList lista = GameContext.GameState.getLibertadores().loadQualifiers();

				if (GameContext.GameState.getLibertadores().startBracket(lista) == true)
				{
					return;
				}

				GameContext.GameState.setGruposLigaPadrao(false);
				GameContext.GameState.setGruposIntPadrao(false);
			}
		}

		GameContext.GameState.getLibertadores().refreshTeams();
	}



	public static void activateSelected(ArrayList<CountryInfo> lista)
	{
		for (int i = 0; i < lista.size(); ++i)
		{
			if (lista.get(i).isQualified() == true)
			{
				NationalCup s = GameContext.GameState.getCountryStates().get(lista.get(i).getPais());
				s.setupLeagues();
				GameContext.GameState.addNationalCup(s);
			}
		}
	}

	/**
	 * Walks the level-sorted pool and constructs a Team for each entry until that entry's country
	 * reaches 15; after that, entries are taken only while hasSpareSlots is true. For example, 18
	 * entries of one country without spare slots yield Teams for its 15 strongest.
	 */
	public static void selectTeamsPerCountry(ArrayList<CountryInfo> lista)
	{
		Integer pais = -1;
		int[] qtdTimes = new int[Country.getCountryCount()];

		for (int i = 0; i < GameContext.GameState.teamPool.size(); ++i)
		{
			pais = GameContext.GameState.teamPool.get(i).getPais();

			boolean slotSobra = GameContext.GameState.hasSpareSlots(pais);

			if ((qtdTimes[GameContext.GameState.teamPool.get(i).getPais()] >= 15) && !slotSobra)
			{
				continue;
			}

			Team novo = new Team(GameContext.GameState.teamPool.get(i));
			qtdTimes[GameContext.GameState.teamPool.get(i).getPais()]++;
		}
	}

	public static boolean getLoaded() {
		return loaded;
	}

	public static void setLoaded(boolean loaded) {
		LeagueSetup.loaded = loaded;
	}

	/**
	 * Slots match the list order at this moment, and the team count becomes the list size.
	 */
	private static void numberClubs()
	{
		for (int i = 0; i < GameContext.GameState.getTeams().size(); ++i)
		{
			GameContext.GameState.getTeams().get(i).setSlot(i);
		}

		GameContext.GameState.setTeamCount(GameContext.GameState.getTeams().size());
	}

	public static void saveNationalLeagues(int pais)
	{
		ArrayLigaType ligas = new ArrayLigaType();

		for (int i = 0; i < GameContext.GameState.leagueConfigs.size(); ++i)
		{
			if (GameContext.GameState.leagueConfigs.get(i).getPais() == pais)
			{
				ligas.items.add(GameContext.GameState.leagueConfigs.get(i));
			}
		}

		// The key is "P" plus the number, so 7 gives P7; Country.valueOf throws
		// IllegalArgumentException when no constant has that name.
		String s = "P" + Integer.toString(pais);
		String fileName = Country.valueOf(s).getFileKey() + ".cfg";

		// Written under the working directory. An IOException is printed and not passed on, and a
		// country with no configs still gets a file holding an empty list.
		try (FileOutputStream out = new FileOutputStream(System.getProperty("user.dir") + "/conf_ligas_nacionais/" + fileName);
			ObjectOutputStream oos = new ObjectOutputStream(out))
		{
			oos.writeObject(ligas);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sorts in descending order of nivel: levels 3 and 5 give 5 - 3 = 2, which places the level-5
	 * team first. Equal levels give 0, and Collections.sort keeps those teams in load order.
	 */
	public static Comparator<app.data.TeamFile> levelComparator = new Comparator<app.data.TeamFile>() {

		@Override
		public int compare(app.data.TeamFile a, app.data.TeamFile b) {
			return compareByLevel(a, b);
		}

		public int compareByLevel(app.data.TeamFile a, app.data.TeamFile b)
		{
			int lv1 = a.getNivel();
			int lv2 = b.getNivel();

			if (lv1 != lv2)
			{
				return lv2 - lv1;
			}

			return 0;
		}
	};

}
