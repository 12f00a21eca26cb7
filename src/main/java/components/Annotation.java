package components;

import app.league.Match;

/**
 * Note and match start null, and nothing here checks them.
 */
public class Annotation
{
    private Match match;
    private String note;

    public void setNote(String str)
    {
        this.note = str;
    }

    public void setMatch(Match jogador)
    {
        this.match = jogador;
    }

    public Match getMatch()
    {
        return this.match;
    }

    public String getNote()
    {
        return this.note;
    }
}
