package components;

import app.league.Match;

/**
 * The note defaults to an empty string rather than null; either player may still be null, so a
 * pair can be half filled.
 */
public class MatchPair
{
    private String note = "";
    private Match awayPlayer = null;
    private Match homePlayer = null;

    public void setNote(String str)
    {
        this.note = str;
    }

    public void setHomePlayer(Match jogador)
    {
        this.homePlayer = jogador;
    }

    public void setAwayPlayer(Match jogador)
    {
        this.awayPlayer = jogador;
    }

    public Match getHomePlayer()
    {
        return this.homePlayer;
    }

    public Match getAwayPlayer()
    {
        return this.awayPlayer;
    }

    public String getNote()
    {
        return this.note;
    }
}
