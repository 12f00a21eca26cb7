package components;

import app.league.Match;

/**
 * The note defaults to an empty string rather than null; either leg may still be null, so a
 * pair can be half filled.
 */
public class MatchPair
{
    private String note = "";
    private Match secondLeg = null;
    private Match firstLeg = null;

    public void setNote(String str)
    {
        this.note = str;
    }

    public void setFirstLeg(Match jogador)
    {
        this.firstLeg = jogador;
    }

    public void setSecondLeg(Match jogador)
    {
        this.secondLeg = jogador;
    }

    public Match getFirstLeg()
    {
        return this.firstLeg;
    }

    public Match getSecondLeg()
    {
        return this.secondLeg;
    }

    public String getNote()
    {
        return this.note;
    }
}
