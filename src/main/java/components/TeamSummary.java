package components;

import app.league.Team;

/**
 * Holds a team, a value and three stats; RankingAdapter uses the value to choose how the stats
 * appear in a row's info text.
 */
public class TeamSummary
{
    private Team team = null;
    private int value = 0;
    private int[] stats = {0, 0, 0};

    public void setValue(int i)
    {
        this.value = i;
    }

    public void setFirstStat(int i)
    {
        // Writes into whatever array is current, so after setStats this also changes the caller's
        // array.
        this.stats[0] = i;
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

    public int getValue()
    {
        return this.value;
    }
}
