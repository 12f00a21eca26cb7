package components;

import app.league.Match;
import app.state.GameContext;

public class RestoredPosition
{
    private double value = 0.0d;
    private Match match = null;

    // Looks the match up again from the stored indices; stays null when they no longer match
    public RestoredPosition(PositionMark positionMark)
    {
        // The value is kept even when the match lookup fails.
        this.value = positionMark.getValue();
        int seasonIndex = positionMark.getSessionIndex();
        int matchIndex = positionMark.getPlayerIndex();
        // Rejects negative indices and indices past the list end, e.g. index 5 on a five-entry
        // list.
        if (seasonIndex >= 0 && matchIndex >= 0 && GameContext.GameState.getMatches(seasonIndex) != null && matchIndex < GameContext.GameState.getMatches(seasonIndex).size())
        {
            this.match = GameContext.GameState.getMatches(seasonIndex).get(matchIndex);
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

    public void setMatch(Match jogador)
    {
        this.match = jogador;
    }

    public Match getMatch()
    {
        return this.match;
    }
}
