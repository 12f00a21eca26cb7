/*
 * Builds the selectable groups shown for the current season's stages and keeps them, with the
 * chosen group and round indices, in static fields that every caller shares. rebuildGroups resets
 * that state, copies the season's stages into candidates and picks one grouping method from the
 * first stage's type. Each method gathers matching stages into the shared pending list and appends
 * every non-empty batch to groups as a new selectable SelectionList. The other methods query
 * GameState for matches, leagues and user clubs.
 */
package app.league;

import app.dialogs.Division;
import app.dialogs.KnockoutStage;
import app.dialogs.StateLeague;

import app.state.GameContext;

import components.RankingComparators;
import components.SelectionList;

import java.util.ArrayList;
import java.util.Collections;

public abstract class GroupBuilder {

	/**
	 * groupByPhase assigns every candidate it scans, so afterwards this holds the last one
	 * examined, whether or not it matched a cup.
	 */
	private static Stage selectedItem = null;

	private static ArrayList<Stage> candidates = new ArrayList<Stage>();

	/**
	 * Scratch batch shared by all grouping methods and by sortByPosition. After a main loop its
	 * size reflects only the last batch, and that size decides whether the fallback search runs.
	 */
	private static ArrayList<Stage> pending = new ArrayList<Stage>();

	/**
	 * -1 when unset. It holds a position in groups after groupByMatchday, a league's estado after
	 * groupByStage and a cup's country code after groupByWinner.
	 */
	private static int groupIndex = -1;

	private static int roundIndex = -1;

	/**
	 * Returned by reference from getGroups and cleared in place on each rebuild, so a reference a
	 * caller holds stays current.
	 */
	private static ArrayList<SelectionList> groups = new ArrayList<SelectionList>();

	private static StateLeague currentStage = null;

	public static void setGroupIndex(int value) {
		groupIndex = value;
	}
	
	public static void setRoundIndex(int value) {
		roundIndex = value;
	}

	public static ArrayList<SelectionList> getGroups() {
		return groups;
	}

	public static boolean hasActiveMatch() {

		boolean hasStuff = false;

		boolean newSections = GameContext.GameState.getVerJint();

		int mtgInd = -1;

		for (int p = 0; p < GameContext.GameState.getMatches().size(); ++p) {
			if (mtgInd == -1) {
				mtgInd = GameContext.GameState.getMatches().get(p).getStage().getType();
				Stage t = GameContext.GameState.getMatches().get(p).getStage();
				int tt = t.getOrder();
			}

			// Stops at the first match with an active home or away team; with no matches the
			// result stays false.
			if (GameContext.GameState.getMatches().get(p).getHomeTeam().isAtivo() || GameContext.GameState.getMatches().get(p).getAwayTeam().isAtivo()) {
				hasStuff = true;
				break;
			}
		}

		return hasStuff;
	}

	public static void rebuildGroups()
	{
		// Clearing before copying keeps an earlier rebuild's groups from mixing in; with no
		// stages, groups stays empty and both indices stay -1.
		groups.clear();
		groupIndex = -1;
		roundIndex = -1;
		selectedItem = null;
		candidates.clear();

		candidates.addAll(GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getStages());

		if (candidates.size() > 0)
		{
			boolean genCup = GameContext.GameState.loadedFromSave;

			// Only the first stage's type chooses the method: 1 groups by winner, 2 by phase, 3 by
			// stage, and any other value by matchday.
			if (candidates.get(0).getType() == 1)
			{
				groupByWinner();
			}
			else if (candidates.get(0).getType() == 2)
			{
				groupByPhase();
			}
			else if (candidates.get(0).getType() == 3)
			{
				groupByStage();
			}
			else
			{
				groupByMatchday();
			}
		}
	}

	/**
	 * Makes one group per eligible candidate, in candidate order, and leaves groupIndex at the
	 * last group's position; for example, three eligible candidates out of five give three groups
	 * and groupIndex 2.
	 */
	public static void groupByMatchday()
	{
		int qtd = 0;

		for (int i = 0; i < candidates.size(); ++i)
		{
			pending.clear();

			if (isEligible(candidates.get(i)) == true)
			{
				pending.add(candidates.get(i));
			}
			else
			{
				continue;
			}

			if (pending.size() > 0)
			{
				SelectionList novo = new SelectionList();
				novo.getItems().addAll(pending);
				novo.setSelectable(true);
				groups.add(novo);
				groupIndex = qtd;
				++qtd;
			}
		}

		finishGrouping();
	}

	/**
	 * Each state league with a pending team and a linked group yields one group of the candidates
	 * whose draw is that very league object, compared by reference, and groupIndex becomes that
	 * league's estado.
	 */
	public static void groupByStage()
	{
		pending.clear();

		for (int i = 0; i < GameContext.GameState.getStateLeagues().size(); ++i)
		{
			if (GameContext.GameState.getStateLeagues().get(i).hasPendingTeam() && GameContext.GameState.getStateLeagues().get(i).hasLinkedGroup())
			{
				pending.clear();
				groupIndex = GameContext.GameState.getStateLeagues().get(i).getEstado();

				for (int j = 0; j < candidates.size(); ++j)
				{
					if (candidates.get(j).getDraw() == GameContext.GameState.getStateLeagues().get(i))
					{
						pending.add(candidates.get(j));
					}
				}

				if (pending.size() > 0)
				{
					if (pending.size() > 1)
					{
						// sortByPosition keeps only Division entries, so in this case other stage
						// types are left out of the league's group.
						if ((GameContext.GameState.getStateLeagues().get(i).getEstado() == 18))
						{
							if ((GameContext.GameState.getStateLeagues().get(i).getGroups().get(0) != null))
							{
								if (GameContext.GameState.getStateLeagues().get(i).getGroups().get(0).getCode() == 12)
								{
									sortByPosition();
								}
							}
						}
					}

					SelectionList novo = new SelectionList();
					novo.getItems().addAll(pending);
					novo.setSelectable(true);
					groups.add(novo);
				}
			}
		}

		// pending holds only the last qualifying league's batch, so this fallback also runs when
		// earlier leagues did produce groups.
		if (pending.size() == 0)
		{
			// Codes are tried in order, with the default state id first. Scanning from the end,
			// each league that carries the code and has a linked group adds a group when some
			// candidate's draw is that league. The first code that has such a league ends the
			// search, even if no stage matched it.
			int[] states = new int[] { GameContext.GameState.getDefaultStateId(), 25, 18, 22, 17, 10, };

			boolean stageFound = false;

			for (int i = 0; i < states.length; ++i)
			{
				for (int j = GameContext.GameState.getStateLeagues().size() - 1; j >= 0; --j)
				{
					if (GameContext.GameState.getStateLeagues().get(j).getEstado() == states[i])
					{
						if (GameContext.GameState.getStateLeagues().get(j).hasLinkedGroup())
						{
							groupIndex = GameContext.GameState.getStateLeagues().get(j).getEstado();

							pending.clear();

							for (int k = 0; k < candidates.size(); ++k)
							{
								if (candidates.get(k).getDraw() == GameContext.GameState.getStateLeagues().get(j))
								{
									pending.add(candidates.get(k));
								}
							}

							if (pending.size() > 0)
							{
								SelectionList novo = new SelectionList();

								novo.getItems().addAll(pending);
								novo.setSelectable(true);

								groups.add(novo);
							}

							stageFound = true;
						}
					}
				}

				if (stageFound == true)
				{
					break;
				}
			}
		}

		finishGrouping();
	}

	/**
	 * Replaces pending with only its Division entries, sorted by divisionsByNumberThenOrder; for
	 * example, [Division B, KnockoutStage K, Division A] becomes the two divisions in comparator
	 * order, without K.
	 */
	public static void sortByPosition()
	{
		ArrayList<Division> lista = new ArrayList<Division>();

		for (int i = 0; i < pending.size(); ++i)
		{
			if (pending.get(i) instanceof Division)
			{
				lista.add((Division)(pending.get(i)));
			}
		}

		if (lista.size() > 0)
		{
			Collections.sort(lista, RankingComparators.divisionsByNumberThenOrder);
		}

		pending.clear();
		pending.addAll(lista);
	}

	/**
	 * Each national cup with involved teams playing and a tournament link yields a group of the
	 * candidate that is that cup object; groupIndex is left unchanged. The fallback considers only
	 * cups of the default country that have a tournament link.
	 */
	public static void groupByPhase()
	{
		pending.clear();

		for (int i = 0; i < GameContext.GameState.getNationalCups().size(); ++i)
		{
			boolean hasStuff = GameContext.GameState.getNationalCups().get(i).hasInvolvedTeamsPlaying() && GameContext.GameState.getNationalCups().get(i).hasTournamentLink();

			if (hasStuff == true)
			{
				pending.clear();

				for (int j = 0; j < candidates.size(); ++j)
				{
					selectedItem = candidates.get(j);

					if (candidates.get(j) == GameContext.GameState.getNationalCups().get(i))
					{
						pending.add(candidates.get(j));
					}
				}

				if (pending.size() > 0)
				{
					SelectionList novo = new SelectionList();
					novo.getItems().addAll(pending);
					novo.setSelectable(true);
					groups.add(novo);
				}
			}
		}

		if (pending.size() == 0)
		{
			int[] states = new int[] { GameContext.GameState.getDefaultCountry() };

			boolean cupFound = false;

			for (int i = 0; i < states.length; ++i)
			{
				for (int j = GameContext.GameState.getNationalCups().size() - 1; j >= 0; --j)
				{
					if (GameContext.GameState.getNationalCups().get(j).getCountryCode() == states[i])
					{
						if (GameContext.GameState.getNationalCups().get(j).hasTournamentLink())
						{
							pending.clear();

							for (int k = 0; k < candidates.size(); ++k)
							{
								selectedItem = candidates.get(k);

								if (candidates.get(k) == GameContext.GameState.getNationalCups().get(j))
								{
									pending.add(candidates.get(k));
								}
							}

							if (pending.size() > 0)
							{
								SelectionList novo = new SelectionList();
								novo.getItems().addAll(pending);
								novo.setSelectable(true);
								groups.add(novo);
							}

							cupFound = true;
						}
					}
				}

				if (cupFound == true)
				{
					break;
				}
			}
		}

		finishGrouping();
	}

	/**
	 * Returns true at the first current-season stage whose division has a pending team. A Division
	 * is checked directly and a KnockoutStage through its feeder, which is cast to Division; other
	 * stage types and null feeders are skipped.
	 */
	public static boolean hasLiveMatch()
	{
		for (int i = 0; i < GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getStages().size(); ++i)
		{
			Division g = null;

			if (GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getStages().get(i) instanceof Division)
			{
				g = (Division)(GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getStages().get(i));
			}
			else if (GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getStages().get(i) instanceof KnockoutStage)
			{
				g = (Division) ((KnockoutStage)(GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getStages().get(i))).getFeeder();
			}

			if (g != null)
			{
				boolean hasStuff = g.hasPendingTeam();

				if (hasStuff == true)
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns true when no user coach has a club, or when any coach's club has pais 29, because
	 * that case breaks out with true; otherwise it returns false. For example, pais [5, 29] gives
	 * true, while [5] or [5, null] gives false.
	 */
	public static boolean allTeamsAssigned()
	{
		boolean allDone = true;

		for (int i = 0; i < GameContext.GameState.getUserCoaches().size(); ++i)
		{
			Team t = GameContext.GameState.getUserCoaches().get(i).getClub();

			if (t != null)
			{
				if (t.getPais() == 29)
				{
					allDone = true;
					break;
				}
			}

			if (t != null)
			{
				allDone = false;
			}
		}

		return allDone;
	}

	/**
	 * A cup qualifies when it has a suspended team or is active, and it also has linked league
	 * teams. Its group holds the candidates whose group is that cup, and groupIndex becomes the
	 * cup's country code. The fallback mirrors groupByPhase but uses the linked-league-teams test.
	 */
	public static void groupByWinner()
	{
		pending.clear();

		for (int i = 0; i < GameContext.GameState.getNationalCups().size(); ++i)
		{
			boolean hasStuff = false;

			if (!GameContext.GameState.getNationalCups().get(i).hasSuspendedTeam() && !GameContext.GameState.getNationalCups().get(i).isActive())
			{
			}
			else
			{
				if (GameContext.GameState.getNationalCups().get(i).hasLinkedLeagueTeams())
				{
					hasStuff = true;
				}
			}

			if (hasStuff == true)
			{
				groupIndex = GameContext.GameState.getNationalCups().get(i).getCountryCode();
				pending.clear();

				for (int j = 0; j < candidates.size(); ++j)
				{
					if (candidates.get(j).getGroup() == GameContext.GameState.getNationalCups().get(i))
					{
						pending.add(candidates.get(j));
					}
				}

				if (pending.size() > 0)
				{
					SelectionList novo = new SelectionList();
					novo.getItems().addAll(pending);
					novo.setSelectable(true);
					groups.add(novo);
				}
			}
		}

		if (pending.size() == 0)
		{
			int[] states = new int[] { GameContext.GameState.getDefaultCountry() };

			boolean cupFound = false;

			for (int i = 0; i < states.length; ++i)
			{
				for (int j = GameContext.GameState.getNationalCups().size() - 1; j >= 0; --j)
				{
					if (GameContext.GameState.getNationalCups().get(j).getCountryCode() == states[i])
					{
						if (GameContext.GameState.getNationalCups().get(j).hasLinkedLeagueTeams())
						{
							groupIndex = GameContext.GameState.getNationalCups().get(j).getCountryCode();
							pending.clear();

							for (int k = 0; k < candidates.size(); ++k)
							{
								if (candidates.get(k).getGroup() == GameContext.GameState.getNationalCups().get(j))
								{
									pending.add(candidates.get(k));
								}
							}

							if (pending.size() > 0)
							{
								SelectionList novo = new SelectionList();
								novo.getItems().addAll(pending);
								novo.setSelectable(true);
								groups.add(novo);
							}

							cupFound = true;
						}
					}
				}

				if (cupFound == true)
				{
					break;
				}
			}
		}

		finishGrouping();
	}

	public static void finishGrouping()
	{
	}

	/**
	 * Every grouping method marks its groups selectable, so after a rebuild that produced any
	 * group this returns 0 unless a caller has changed the flag; it returns -1 when groups is
	 * empty.
	 */
	public static int indexOfOpenGroup()
	{
		if (groups != null)
		{
			for (int i = 0; i < groups.size(); ++i)
			{
				if (groups.get(i).isSelectable())
				{
					return i;
				}
			}
		}

		return -1;
	}

	public static int getGroupIndex() {
		return groupIndex;
	}

	public static int getRoundIndex() {
		return roundIndex;
	}

	public static Stage getSelectedItem() {
		return selectedItem;
	}

	/**
	 * Returns true at once if a match of this stage, compared by reference, has an active team.
	 * Otherwise v is all false, so type 2, type 4, and type 6 with order 0 or 1 give false, and
	 * every other case gives true, for example type 6 with order 2. Type 4 needs an order from 0
	 * to 9, or the array access throws.
	 */
	public static boolean isEligible(Stage g)
	{
		int t = g.getType();
		int idx = g.getOrder();

		boolean[] v = new boolean[10];

		for (int i = 0; i < v.length; ++i)
		{
			v[i] = false;
		}

		for (int p = 0; p < GameContext.GameState.getMatches().size(); ++p)
		{
			if (GameContext.GameState.getMatches().get(p).getStage() == g)
			{
				if (GameContext.GameState.getMatches().get(p).getHomeTeam().isAtivo() || GameContext.GameState.getMatches().get(p).getAwayTeam().isAtivo())
				{
					return true;
				}
			}
		}

		if (t == 2)
		{
			return v[8];
		}
		else if (t == 4)
		{
			return v[idx];
		}
		else if (t == 6)
		{
			if (idx == 0)
			{
				return v[6];
			}
			else if (idx == 1)
			{
				return v[7];
			}
		}

		return true;
	}
}
