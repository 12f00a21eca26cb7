package app.league;

import app.state.GameContext;

import java.util.ArrayList;

/**
 * Team lookup by slot. Teams are sorted by name after their slots are numbered, so
 * a slot is no longer a list index; the lookup table is rebuilt by refresh() after every round and
 * whenever it does not match the current game.
 */
public abstract class GameSettings {

	private static Team[] bySlot = new Team[0];

	public static void refresh() {
		Team[] table = new Team[0];
		if (GameContext.GameState != null) {
			ArrayList<Team> teams = GameContext.GameState.getTeams();
			int max = -1;
			for (int i = 0; i < teams.size(); i++) {
				max = Math.max(max, teams.get(i).getSlot());
			}
			table = new Team[max + 1];
			for (int i = 0; i < teams.size(); i++) {
				if (teams.get(i).getSlot() >= 0) {
					table[teams.get(i).getSlot()] = teams.get(i);
				}
			}
		}
		bySlot = table;
	}

	/** The team in slot {@code slot}, or null. */
	public static Team getTeam(int slot) {
		if (slot < 0) {
			return null;
		}
		if (slot >= bySlot.length || bySlot[slot] == null || bySlot[slot].getSlot() != slot
				|| !GameContext.GameState.getTeams().contains(bySlot[slot])) {
			refresh();
		}
		return slot < bySlot.length ? bySlot[slot] : null;
	}

	public static String getTeamName(int slot) {
		Team t = getTeam(slot);
		return t != null ? t.getNome() : "";
	}

	/** The team in slot {@code id} (a title stores its club's slot), or null. */
	public static Team getTeamById(int id) {
		return getTeam(id);
	}
}
