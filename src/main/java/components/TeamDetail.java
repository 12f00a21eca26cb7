package components;

import app.league.Stage;
import app.league.Team;

/**
 * Carries one team's table row: rank, points, wins, draws, losses, goals for and against, yellow
 * cards, two names and the league Stage it belongs to. Each value is stored exactly as its setter
 * gives it; points, rank and results are not derived from one another here, so a caller that
 * changes the results must also set points and rank itself.
 */
public class TeamDetail
{
    private boolean visible = false;
    private int wins = 0;
    /**
     * Rank stays 0 until setRank is called.
     */
    private int rank = 0;
    private Stage league = null;
    private Team team = null;
    private int points = 0;
    private int goalsFor = 0;
    private int draws = 0;
    private int losses = 0;
    /**
     * No goal difference is stored; a caller needing it subtracts getGoalsAgainst() from
     * getGoalsFor(), so 12 for and 7 against gives 5.
     */
    private int goalsAgainst = 0;
    private int yellowCards = 0;
    /**
     * Both names start empty rather than null, while team and league stay null until set.
     */
    private String name = "";
    private String shortName = "";

    public int getRank()
    {
        return this.rank;
    }

    public void setName(String str)
    {
        this.name = str;
    }

    public void setShortName(String str)
    {
        this.shortName = str;
    }

    public void setVisible(boolean bool)
    {
        this.visible = bool;
    }

    public void setWins(int i)
    {
        this.wins = i;
    }

    public void setGoalsFor(int i)
    {
        this.goalsFor = i;
    }

    public void setDraws(int i)
    {
        this.draws = i;
    }

    public void setGoalsAgainst(int i)
    {
        this.goalsAgainst = i;
    }

    public void setYellowCards(int i)
    {
        this.yellowCards = i;
    }

    public void setLosses(int i)
    {
        this.losses = i;
    }

    public int getPoints()
    {
        return this.points;
    }

    public int getGoalsFor()
    {
        return this.goalsFor;
    }

    public int getDraws()
    {
        return this.draws;
    }

    public void setPoints(int i)
    {
        this.points = i;
    }

    public Team getTeam()
    {
        return this.team;
    }

    public Stage getLeague()
    {
        return this.league;
    }

    public void setRank(int i)
    {
        this.rank = i;
    }

    public void setTeam(Team clube)
    {
        this.team = clube;
    }

    public int getWins()
    {
        return this.wins;
    }

    public int getGoalsAgainst()
    {
        return this.goalsAgainst;
    }

    public int getYellowCards()
    {
        return this.yellowCards;
    }

    public void setLeague(Stage fase)
    {
        this.league = fase;
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    public String getShortName()
    {
        return this.shortName;
    }

    public String getName()
    {
        return this.name;
    }

    public int getLosses()
    {
        return this.losses;
    }
}
