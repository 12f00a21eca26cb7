package components;

import app.league.Team;

/**
 * Pairs a team with a points total, an integer value and a three-slot stats array that the stat
 * getters read by index 0, 1 and 2.
 */
public class TeamRecord
{
    private Team team = null;
    private int value = 0;
    private int[] stats = {0, 0, 0};
    private int points;

    public void setValue(int i)
    {
        this.value = i;
    }

    public void setFirstStat(int i)
    {
        this.stats[0] = i;
    }

    public void setPoints(int i)
    {
        this.points = i;
    }

    public Team getTeam()
    {
        return this.team;
    }

    public void setTeam(Team clube)
    {
        this.team = clube;
    }

    public void setStats(int[] stats)
    {
        // Keeps the given array itself, so later writes by the caller show through; an array
        // shorter than three makes the higher getters throw, as length 2 does for getThirdStat.
        this.stats = stats;
    }

    public int getFirstStat()
    {
        return this.stats[0];
    }

    public int getSecondStat()
    {
        return this.stats[1];
    }

    public int getThirdStat()
    {
        return this.stats[2];
    }

    public int[] getStats()
    {
        return this.stats;
    }

    public int getPoints()
    {
        return this.points;
    }

    public int getValue()
    {
        return this.value;
    }
}
