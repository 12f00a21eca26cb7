package components;

import app.league.Match;
import app.state.GameContext;

import java.io.Serializable;

public class PositionMark implements Serializable
{
    private static final long serialVersionUID = 1L;
    private double value = 0.0d;
    /**
     * -1 in either index means the match was not located; RestoredPosition then leaves its match
     * null.
     */
    private int data = -1;
    private int playerIndex = -1;

    public PositionMark()
    {
    }

    public PositionMark(Match match, double d)
    {
        this.value = d;
        // The current index is recorded even when the match is not found in the list.
        this.data = GameContext.GameState.getSeasonIndex();
        for (int i = 0; i < GameContext.GameState.getMatches().size(); i++)
        {
            // Matches by reference, not equals, so only the same instance is found; the first
            // occurrence wins.
            if (GameContext.GameState.getMatches().get(i) == match)
            {
                this.playerIndex = i;
                return;
            }
        }
    }

    public void setValue(double d)
    {
        this.value = d;
    }

    public int getSessionIndex()
    {
        return this.data;
    }

    public double getValue()
    {
        return this.value;
    }

    public int getPlayerIndex()
    {
        return this.playerIndex;
    }
}
