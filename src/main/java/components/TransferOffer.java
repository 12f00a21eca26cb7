package components;

import app.league.Match;
import app.league.MatchEvent2;

public class TransferOffer
{
    /**
     * Static and shared by every offer; setDefaultFee changes it for all instances.
     */
    private static Double defaultFee = Double.valueOf(36.0d);
    private Match match;
    private String clubName;
    private String note = "";
    private int homeGoals = 0;
    private int awayGoals = 0;
    private MatchEvent2 lastEvent = null;
    private boolean involvesUserTeam = false;
    private int shownVersion = 0;

    public static void setDefaultFee(Double d)
    {
        defaultFee = d;
    }

    public static Double getDefaultFee()
    {
        return defaultFee;
    }

    public void setNote(String str)
    {
        this.note = str;
    }

    public void setClubName(String str)
    {
        this.clubName = str;
    }

    public void setLastEvent(MatchEvent2 clube)
    {
        this.lastEvent = clube;
    }

    /**
     * 1 counts a home goal and 2 an away goal; any other value is ignored.
     */
    public void recordGoal(int side)
    {
        if (side == 1)
        {
            this.homeGoals++;
        }
        else if (side == 2)
        {
            this.awayGoals++;
        }
    }

    public int getShownVersion()
    {
        return this.shownVersion;
    }

    public boolean involvesUserTeam()
    {
        return this.involvesUserTeam;
    }

    public void setMatch(Match jogador)
    {
        this.match = jogador;
        // Once true, involvesUserTeam is never cleared here, so setting a different match keeps it. A
        // null argument throws NullPointerException.
        if (jogador.getHomeTeam().isAtivo() || jogador.getAwayTeam().isAtivo())
        {
            this.involvesUserTeam = true;
        }
    }

    public Match getMatch()
    {
        return this.match;
    }

    public String getNote()
    {
        return this.note;
    }

    public int getHomeGoals()
    {
        return this.homeGoals;
    }

    public int getAwayGoals()
    {
        return this.awayGoals;
    }

    public MatchEvent2 getLastEvent()
    {
        return this.lastEvent;
    }

    /**
     * Takes a snapshot of the version: it stays at its last value (0 at first) while no match is set,
     * and only changes when this is called again.
     */
    public void snapshotVersion()
    {
        if (this.match != null)
        {
            this.shownVersion = this.match.getVersion();
        }
    }

    public String getClubName()
    {
        return this.clubName;
    }
}
