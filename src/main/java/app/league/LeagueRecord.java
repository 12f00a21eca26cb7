/*
 * Counts one player's games, goals and cards in one competition and decides suspensions from the
 * cards. The Stage reference is transient and is lost on serialization, while leagueId keeps its
 * index as a plain int once updateLeagueId copies it.
 */
package app.league;

import java.io.Serializable;

public class LeagueRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null after deserialization until setLeague is called again.
     */
    private transient Stage league;
    private int leagueId;
    private int games;
    private int goals;
    private int yellowCards;
    private int redCards;

    public LeagueRecord() {
        this.league = null;
        this.leagueId = -1;
    }

    public LeagueRecord(Player player, Stage league) {
        this.league = null;
        this.leagueId = -1;
        this.league = league;
    }

    public int getGames() {
        return this.games;
    }

    public int getGoals() {
        return this.goals;
    }

    public void addGoal() {
        ++this.goals;
    }

    public void addGame() {
        ++this.games;
    }

    public void addYellowCard() {
        ++this.yellowCards;
    }

    public void addRedCard() {
        ++this.redCards;
    }

    public void addYellowAndRed() {
        ++this.yellowCards;
        ++this.redCards;
    }

    public Stage getLeague() {
        return this.league;
    }

    /**
     * Three or more yellows, or any red, means suspended.
     */
    public boolean isSuspended() {
        return this.yellowCards >= 3 || this.redCards >= 1;
    }

    /**
     * Clears one reason per call, yellows first. Example: 3 yellows and 1 red become 0 and 1, so
     * isSuspended stays true until a second call removes the red.
     */
    public void serveSuspension() {
        if (this.yellowCards >= 3) {
            this.yellowCards = 0;
        } else if (this.redCards >= 1) {
            --this.redCards;
        }
    }

    public int[] getCards() {
        return new int[]{this.yellowCards, this.redCards};
    }

    public int getLeagueId() {
        return this.leagueId;
    }

    /**
     * Copies the Stage index only when a Stage is set and its index is non-negative; otherwise the
     * stored id, -1 by default, is kept.
     */
    public void updateLeagueId() {
        if (this.league != null && this.league.getIndex() >= 0) {
            this.leagueId = this.league.getIndex();
        }
        this.leagueId = this.leagueId;
    }

    public void setLeague(Stage league) {
        this.league = league;
    }
}
