package components;

import app.league.Player;

public class SquadMember
{
    private Player player = null;
    /**
     * -1 means no shirt is assigned; the squad role defaults to 1 and the player to null until
     * set.
     */
    private int shirtIndex = -1;
    private int squadRole = 1;

    public void setSquadRole(int i)
    {
        this.squadRole = i;
    }

    public void setShirtIndex(int i)
    {
        this.shirtIndex = i;
    }

    public int getSquadRole()
    {
        return this.squadRole;
    }

    public void setPlayer(Player jogador)
    {
        this.player = jogador;
    }

    public Player getPlayer()
    {
        return this.player;
    }

    public int getShirtIndex()
    {
        return this.shirtIndex;
    }
}
