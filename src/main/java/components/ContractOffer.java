/*
 * Holds a player, a club and an expiry date; the two-argument constructor adds the offer to the
 * game's shared contract offer list and derives the expiry from the current season's date, while
 * the empty constructor leaves all three fields null.
 */
package components;

import app.league.Player;
import app.league.Season;
import app.league.Team;
import app.state.GameContext;

import java.io.Serializable;
import java.util.Calendar;

public class ContractOffer implements Serializable
{
    private static final long serialVersionUID = 1L;
    private Player player = null;
    private Calendar expiryDate = null;
    private Team club = null;

    public ContractOffer()
    {
    }

    // Registers the offer with the game and lets it expire 319 days after the current date
    public ContractOffer(Player jogador, Team clube)
    {
        this.player = jogador;
        this.club = clube;
        GameContext.GameState.getContractOffers().add(this);
        Calendar calendar = GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getDate();
        // Only year, month and day are copied (Calendar fields 1, 2 and 5), so the expiry keeps
        // the current clock time of day, and the season calendar itself is not moved by the add
        // below.
        this.expiryDate = Calendar.getInstance();
        this.expiryDate.set(calendar.get(1), calendar.get(2), calendar.get(5));
        this.expiryDate.add(5, 319);
    }

    public Player getPlayer()
    {
        return this.player;
    }

    public Calendar getExpiryDate()
    {
        return this.expiryDate;
    }

    public Team getClub()
    {
        return this.club;
    }
}
