package components;

import app.league.Match;

/**
 * Note and player start null, and nothing here checks them.
 */
public class Annotation
{
    private Match player;
    private String note;

    public void setNote(String str)
    {
        this.note = str;
    }

    public void setPlayer(Match jogador)
    {
        this.player = jogador;
    }

    public Match getPlayer()
    {
        return this.player;
    }

    public String getNote()
    {
        return this.note;
    }
}
