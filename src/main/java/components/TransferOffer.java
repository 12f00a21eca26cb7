package components;

import app.league.Match;
import app.league.MatchEvent2;

public class TransferOffer
{
    /**
     * Static and shared by every offer; setDefaultFee changes it for all instances.
     */
    private static Double defaultFee = Double.valueOf(36.0d);
    private Match player;
    private String clubName;
    private String note = "";
    private int bids = 0;
    private int counterOffers = 0;
    private MatchEvent2 buyer = null;
    private boolean hasInterest = false;
    private int fee = 0;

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

    public void setBuyer(MatchEvent2 clube)
    {
        this.buyer = clube;
    }

    /**
     * 1 counts a bid and 2 a counter-offer; any other value is ignored.
     */
    public void recordOffer(int i)
    {
        if (i == 1)
        {
            this.bids++;
        }
        else if (i == 2)
        {
            this.counterOffers++;
        }
    }

    public int getFee()
    {
        return this.fee;
    }

    public boolean hasInterest()
    {
        return this.hasInterest;
    }

    public void setPlayer(Match jogador)
    {
        this.player = jogador;
        // Once true, hasInterest is never cleared here, so setting a different match keeps it. A
        // null argument throws NullPointerException.
        if (jogador.getHomeTeam().isAtivo() || jogador.getAwayTeam().isAtivo())
        {
            this.hasInterest = true;
        }
    }

    public Match getPlayer()
    {
        return this.player;
    }

    public String getNote()
    {
        return this.note;
    }

    public int getBids()
    {
        return this.bids;
    }

    public int getCounterOffers()
    {
        return this.counterOffers;
    }

    public MatchEvent2 getBuyer()
    {
        return this.buyer;
    }

    /**
     * Takes a snapshot of the fee: it stays at its last value (0 at first) while no player is set,
     * and only changes when this is called again.
     */
    public void updateFee()
    {
        if (this.player != null)
        {
            this.fee = this.player.getVersion();
        }
    }

    public String getClubName()
    {
        return this.clubName;
    }
}
