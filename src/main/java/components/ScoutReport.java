package components;

import app.league.Player;

import java.util.Random;

/**
 * Holds a scouting result for one player: a rating and value set by callers and a potential drawn
 * once when the object is built.
 */
public class ScoutReport
{
    private static boolean scouted;
    /**
     * nextInt(100) yields 0 to 99, and no setter changes it, so the potential is fixed for the
     * life of the object.
     */
    private int potential = new Random().nextInt(100);
    private Player player;
    private int rating;
    private double value;

    public static void setScouted(boolean bool)
    {
        scouted = bool;
    }

    public void setRating(int i)
    {
        this.rating = i;
    }

    public void setValue(double d)
    {
        this.value = d;
    }

    public int getPotential()
    {
        return this.potential;
    }

    public void setPlayer(Player jogador)
    {
        this.player = jogador;
    }

    public Player getPlayer()
    {
        return this.player;
    }

    public double getValue()
    {
        return this.value;
    }

    public int getRating()
    {
        return this.rating;
    }
}
