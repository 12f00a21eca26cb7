/*
 * Serializable grouping of players and teams with an id and a rank. The list getters return the
 * stored lists themselves, so callers add and remove entries in place. The no-argument constructor
 * leaves id at 0.
 */
package app.league;

import java.io.Serializable;
import java.util.ArrayList;

public class SquadGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    public SquadGroup(int i) {
        this.id = i;
    }

    public SquadGroup() {
    }

    private int rank;
    private ArrayList<Player> players = new ArrayList<>();
    private ArrayList<Team> teams = new ArrayList<>();
    private int id;

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRank() {
        return rank;
    }

    public ArrayList<Player> getPlayers() {
        return players;
    }

    public ArrayList<Team> getTeams() {
        return teams;
    }

}
