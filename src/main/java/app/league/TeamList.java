/*
 * Serializable holder of a team list that starts empty; setTeams replaces the list reference
 * itself.
 */
package app.league;

import java.io.Serializable;
import java.util.ArrayList;

public class TeamList implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<Team> teams;

    public TeamList() {
        this.teams = new ArrayList<Team>();
    }

    public void setTeams(ArrayList<Team> teams) {
        this.teams = teams;
    }

    public ArrayList<Team> getTeams() {
        return this.teams;
    }
}
