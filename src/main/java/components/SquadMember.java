package components;

import app.league.Player;

public class SquadMember
{
    private Player player = null;
    /**
     * -1 means no kick result is set; the kicking side defaults to 1 and the player to null until
     * set.
     */
    private int scored = -1;
    private int kickingSide = 1;

    public void setKickingSide(int i)
    {
        this.kickingSide = i;
    }

    public void setScored(int i)
    {
        this.scored = i;
    }

    public int getKickingSide()
    {
        return this.kickingSide;
    }

    public void setPlayer(Player jogador)
    {
        this.player = jogador;
    }

    public Player getPlayer()
    {
        return this.player;
    }

    public int getScored()
    {
        return this.scored;
    }
}
