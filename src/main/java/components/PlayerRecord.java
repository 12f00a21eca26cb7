package components;

import app.league.Player;

import java.io.Serializable;

/**
 * Serializable record of a player's appearances, goals, assists and shirt number, read and written
 * through plain setters and getters.
 */
public class PlayerRecord implements Serializable
{
    private static final long serialVersionUID = 1L;
    private int appearances;
    /**
     * Static, so one value is shared by every record and is not written out when a record is
     * serialized; setAverageRating changes it for all records at once.
     */
    private static Double averageRating = Double.valueOf(0.0d);
    /**
     * Stays null until setPlayer is called; neither constructor sets it.
     */
    private Player player = null;
    private int goals;
    /**
     * Stays -1 until setShirtNumber is called.
     */
    private int shirtNumber = -1;
    private int assists = 0;

    public PlayerRecord()
    {
    }

    public static void setAverageRating(Double d)
    {
        averageRating = d;
    }

    public void setAppearances(int i)
    {
        this.appearances = i;
    }

    public void setGoals(int i)
    {
        this.goals = i;
    }

    public void setShirtNumber(int i)
    {
        this.shirtNumber = i;
    }

    public void setAssists(int i)
    {
        this.assists = i;
    }

    public int getAppearances()
    {
        return this.appearances;
    }

    public Player getPlayer()
    {
        return this.player;
    }

    public int getGoals()
    {
        return this.goals;
    }

    public int getShirtNumber()
    {
        return this.shirtNumber;
    }

    public int getAssists()
    {
        return this.assists;
    }

    public void setPlayer(Player player)
    {
        this.player = player;
    }
}
