package components;

import app.league.Match;
import app.state.GameContext;

public class RestoredPosition
{
    private double value = 0.0d;
    private Match player = null;

    // Looks the player up again from the stored indices; stays null when they no longer match
    public RestoredPosition(PositionMark positionMark)
    {
        // The value is kept even when the player lookup fails.
        this.value = positionMark.getValue();
        int data = positionMark.getSessionIndex();
        int playerIndex = positionMark.getPlayerIndex();
        // Rejects negative indices and indices past the list end, e.g. index 5 on a five-entry
        // list.
        if (data >= 0 && playerIndex >= 0 && GameContext.GameState.getMatches(data) != null && playerIndex < GameContext.GameState.getMatches(data).size())
        {
            this.player = GameContext.GameState.getMatches(data).get(playerIndex);
        }
    }

    public void setValue(double d)
    {
        this.value = d;
    }

    public double getValue()
    {
        return this.value;
    }

    public void setPlayer(Match jogador)
    {
        this.player = jogador;
    }

    public Match getPlayer()
    {
        return this.player;
    }
}
