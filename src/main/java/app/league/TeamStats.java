/*
 * Accumulates one team's table figures within a Division. The add methods raise points and goals
 * by the amount given and raise wins, draws and losses by one. reset zeroes every tally but keeps
 * the team and group.
 */
package app.league;

import app.dialogs.Division;

import java.io.Serializable;

public class TeamStats implements Serializable {

    private static final long serialVersionUID = 1L;

    TeamStats() {
    }

    private Division group = null;
    private Team team = null;

    private int points = 0;

    private int wins = 0;
    private int draws = 0;
    private int losses = 0;

    private int goalsFor = 0;
    private int goalsAgainst = 0;

    public TeamStats(Team clube, Division grupo) {
        team = clube;
        group = grupo;
    }

    public void addPoints(int points) {
        this.points += points;
    }

    public void addGoalsFor(int goalsFor) {
        this.goalsFor += goalsFor;
    }

    public void addGoalsAgainst(int goalsAgainst) {
        this.goalsAgainst += goalsAgainst;
    }

    public int getWins() {
        return wins;
    }

    public void addWin() {
        wins++;
    }

    public int getDraws() {
        return draws;
    }

    public void addDraw() {
        draws++;
    }

    public int getLosses() {
        return losses;
    }

    public void addLoss() {
        losses++;
    }

    public void setGroup(Division grupo) {
        group = grupo;
    }

    public int getPoints() {
        return points;
    }

    public int getGoalsFor() {
        return goalsFor;
    }

    public int getGoalsAgainst() {
        return goalsAgainst;
    }

    public void reset() {
        points = 0;
        wins = 0;
        draws = 0;
        losses = 0;
        goalsFor = 0;
        goalsAgainst = 0;
    }

    /**
     * Packs the tallies into eight slots: points, wins, draws, wins minus draws and losses,
     * losses, goals for, goals against and goal difference. For example, 5 wins, 2 draws and 1
     * loss, with 12 scored and 7 conceded, give slot 3 = 2 and slot 7 = 5.
     */
    public int[] toArray() {
        int[] cls = { 0, 0, 0, 0, 0, 0, 0, 0 };
        cls[0] = points;
        cls[1] = wins;
        cls[2] = draws;
        cls[3] = wins - (draws + losses);
        cls[4] = losses;
        cls[5] = goalsFor;
        cls[6] = goalsAgainst;
        cls[7] = goalsFor - goalsAgainst;
        return cls;
    }

    public Division getGroup() {
        return group;
    }
}
