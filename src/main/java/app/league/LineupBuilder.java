/*
 * Builds one team's lineup for a match in an 82-slot layout and applies it. The constructor
 * gathers the players available for the match and fills the slots by strength. Once exactly 11
 * pitch slots are filled, checkComplete saves slots 0 to 32 to the team's saved squad and copies
 * starters and bench into the team and into its home or away side of the match.
 */
package app.league;

import components.LineupSlot;
import components.RankingComparators;
import components.SavedSquad;

import java.util.ArrayList;
import java.util.Collections;

public class LineupBuilder
{
	// jogadores a selecionar conforme elenco em conjunto com slots
	private ArrayList<Player> candidates;

	// lista de jogadores effetivamente alocados aos slots (subset de candidates)
	private ArrayList<Player> assigned;

	// 0 a 25 - campo, 26 a 32 - banco, 33 a 81 - elenco excedente
	private ArrayList<LineupSlot> slots;

	private Team owner = null;

	/**
	 * 0 when owner is the match's home team by reference, otherwise 1, so a team that is neither
	 * home nor away is treated as away.
	 */
	private int side = 0;

	private Match match;



	public LineupBuilder(Team tm, Match m)
	{
		slots = new ArrayList<LineupSlot>();
		candidates = new ArrayList<Player>();
		assigned = new ArrayList<Player>();

		owner = tm;
		match = m;

		if (match.getHomeTeam() == owner)
		{
			side = 0;
		}
		else
		{
			side = 1;
		}

		refreshCandidates(false);
		// The slots are filled in the team's formation (strength slot 0).
		fillLineup(owner.getForcaAt(0));
	}

	@SuppressWarnings("unchecked")
	private void fillLineup(int formacao)
	{
		for (int i = 0; i < slots.size(); ++i)
		{
			slots.get(i).clear();
		}

		assigned.clear();
		slots.clear();

		// Slots 0 to 81 are rebuilt on each fill, so old assignments never survive a refill.
		for (int i = 0; i <= 81; ++i)
		{
			LineupSlot novo = new LineupSlot();
			slots.add(novo);
		}

		ArrayList<Player> pool = new ArrayList<Player>();
		pool.addAll(candidates);

		Collections.sort(pool, RankingComparators.playersByStrengthThenEnergy);

		for (int i = 0; i < 11; ++i)
		{
			// Each starter goes to the slot index that the formation table gives for position i
			// and leaves the pool, so it cannot be picked twice. A position with no player leaves
			// its slot empty, and with fewer than 11 filled pitch slots checkComplete returns
			// without applying.
			int posi = DateFormatter.FORMATION_SLOTS[formacao][i];
			Player s = Team.pickPlayer(pool, posi, false);

			if (s != null)
			{
				slots.get(posi).setPlayer(s);
				pool.remove(s);
				assigned.add(s);
			}
		}

		// Bench players are packed from slot 26 with no gaps, because nxt advances only when a
		// player is found.
		int nxt = 26;

		for (int i = 0; i < DateFormatter.BENCH_SLOTS.length; ++i)
		{
			Player s = Team.pickPlayer(pool, DateFormatter.BENCH_SLOTS[i], true);

			if (s != null)
			{
				slots.get(nxt).setPlayer(s);
				pool.remove(s);
				assigned.add(s);
				++nxt;
			}
		}

		nxt = 33;

		// Leftover players fill from slot 33 in candidate order; slots 33 to 81 hold 49 players,
		// so more unassigned candidates than that would run past the last slot.
		for (int i = 0; i < candidates.size(); ++i)
		{
			if (assigned.contains(candidates.get(i)) == true)
			{
				continue;
			}

			slots.get(nxt).setPlayer(candidates.get(i));
			++nxt;

		}
	}

	private void storeLineup(boolean updateTeam)
	{
		if (updateTeam == true)
		{
			SavedSquad s = owner.getUltimaTransferencia();

			if (s == null)
			{
				s = new SavedSquad();
				owner.setUltimaTransferencia(s);
			}

			s.clear();

			// Each filled slot from 0 to 32 is stored with its index in parallel lists; for
			// example, players in slots 7 and 26 give players [p7, p26] and ids [7, 26].
			for (int i = 0; i < 33; ++i)
			{
				if (slots.get(i).getPlayer() == null)
				{
					continue;
				}

				s.getJogadores().add(slots.get(i).getPlayer());
				s.getIds().add(i);
			}
		}
	}

	public void checkComplete()
	{
		int c = 0;

		// Counts slots 1 to 25 only; any total other than 11 returns silently and leaves the team
		// and the match untouched.
		for (int i = 1; i <= 25; ++i)
		{
			if (slots.get(i).getPlayer() != null)
			{
				++c;
			}
		}

		if (c != 11)
		{
			return;
		}

		storeLineup(true);
		applyLineup();
	}


	public void applyLineup()
	{
		// Lists are cleared before refilling so that repeated calls don't duplicate players; each
		// player's role becomes its slot index.
		owner.getStarters().clear();

		if (side == 0)
		{
			match.getHomeLineup().clear();
			match.getHomeOnPitch().clear();
			match.getHomeBench().clear();
		}
		else if (side == 1)
		{
			match.getAwayLineup().clear();
			match.getAwayOnPitch().clear();
			match.getAwayBench().clear();
		}

		for (int i = 1; i <= 25; ++i)
		{
			if (slots.get(i).getPlayer() != null)
			{
				slots.get(i).getPlayer().setRole(i);
				slots.get(i).getPlayer().setRested(true);
				owner.getStarters().add(slots.get(i).getPlayer());

				if (side == 0)
				{
					match.getHomeLineup().add(slots.get(i).getPlayer());
					match.getHomeOnPitch().add(slots.get(i).getPlayer());
				}
				else if (side == 1)
				{
					match.getAwayLineup().add(slots.get(i).getPlayer());
					match.getAwayOnPitch().add(slots.get(i).getPlayer());
				}
			}
		}

		owner.getBench().clear();

		for (int i = 26; i <= 32; ++i)
		{
			if (slots.get(i).getPlayer() != null)
			{
				slots.get(i).getPlayer().setRole(i);
				slots.get(i).getPlayer().setRested(true);
				owner.getBench().add(slots.get(i).getPlayer());

				if (side == 0)
				{
					match.getHomeBench().add(slots.get(i).getPlayer());
				}
				else if (side == 1)
				{
					match.getAwayBench().add(slots.get(i).getPlayer());
				}
			}
		}

		owner.setAtualizado(true);

		GameFlowController.proceedNextScreen();
	}

	public void refreshCandidates(boolean considerarUltimo)
	{
		candidates.clear();

		for (int i = 0; i < owner.getJogadores().size(); ++i)
		{
			if (owner.getJogadores().get(i).isAvailableFor(match, false) == true)
			{
				candidates.add(owner.getJogadores().get(i));
			}
		}

		if (considerarUltimo == true)
		{
			for (int i = 0; i < owner.getPendencias().size(); ++i)
			{
			}
		}
	}

}
