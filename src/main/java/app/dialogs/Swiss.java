package app.dialogs;

import app.league.Stage;
import app.league.Team;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The secondary South American cup (type 6, order 1), the twin of EliteStage: its entrants are
 * the clubs the countries send that are not in the Libertadores.
 */
public class Swiss extends Stage implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<Team> entrants = new ArrayList<Team>();

	public Swiss() {
		setTypeAndOrder(6, 1);
	}

	public ArrayList<Team> getEntrants() {
		return entrants;
	}
}
