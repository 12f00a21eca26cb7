/*
 * Keeps match counts, results, goals, cards, substitutions and injuries as counters that start at
 * zero; each add method raises one counter by one, and nothing here lowers or resets any of them.
 */
package components;

public class MatchStats
{
    private int matches = 0;
    private int wins = 0;
    private int draws = 0;
    private int losses = 0;
    /**
     * Only recordMatch raises this count, and it also raises the overall count; addMatch raises
     * the overall count alone, so the two can differ.
     */
    private int seasonMatches = 0;
    private int goalsFor = 0;
    private int goalsAgainst = 0;
    private int yellowCards = 0;
    private int redCards = 0;
    private int substitutions = 0;
    private int injuries = 0;

    public int getSeasonMatches()
    {
        return this.seasonMatches;
    }

    /**
     * Calling both recordMatch and addMatch for one game counts it twice overall: one call of each
     * leaves matches at 2 and seasonMatches at 1.
     */
    public void recordMatch()
    {
        this.seasonMatches++;
        this.matches++;
    }

    public int getDraws()
    {
        return this.draws;
    }

    public int getLosses()
    {
        return this.losses;
    }

    public int getGoalsFor()
    {
        return this.goalsFor;
    }

    public int getGoalsAgainst()
    {
        return this.goalsAgainst;
    }

    public int getYellowCards()
    {
        return this.yellowCards;
    }

    public int getRedCards()
    {
        return this.redCards;
    }

    public void addMatch()
    {
        this.matches++;
    }

    /**
     * Wins, draws and losses are separate counters, so they add up to matches only if callers keep
     * them in step.
     */
    public void addDraw()
    {
        this.draws++;
    }

    public void addLoss()
    {
        this.losses++;
    }

    public void addGoalFor()
    {
        this.goalsFor++;
    }

    public void addGoalAgainst()
    {
        this.goalsAgainst++;
    }

    public void addYellowCard()
    {
        this.yellowCards++;
    }

    public void addRedCard()
    {
        this.redCards++;
    }

    public int getSubstitutions()
    {
        return this.substitutions;
    }

    public void addSubstitution()
    {
        this.substitutions++;
    }

    public int getInjuries()
    {
        return this.injuries;
    }

    public void addInjury()
    {
        this.injuries++;
    }

    public int getWins()
    {
        return this.wins;
    }

    public void addWin()
    {
        this.wins++;
    }

    public int getMatches()
    {
        return this.matches;
    }
}
