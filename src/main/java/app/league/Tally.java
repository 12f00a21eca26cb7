/*
 * Keeps one team's tally of wins, draws, points, goal difference and games played, stamped with
 * the turn and the team's slot id when built from a Team. As in PlayerStanding, the name is found
 * in the game state's team list by slot on first call and cached in a transient field that is
 * empty again after deserialization.
 */
package app.league;

import app.state.GameContext;

import java.io.Serializable;

public class Tally
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private int turn;
  private int teamId = -1;

  transient String name = null;
  private int wins;
  private int draws;
  private int points;
  private int goalDiff;
  private int gamesPlayed;

  /**
   * Package-private, so only code in this package can make an empty tally.
   */
  Tally()
  {
  }

  public Tally(Team c)
  {
    this.turn = GameContext.GameState.getTurn();
    this.teamId = c.getSlot();
  }

  public int getTurn()
  {
    return this.turn;
  }

  public String getName()
  {
    // The first team whose slot matches wins; with no match, null is returned and the search runs
    // again next time.
    if (this.name == null) {
      for (int i = 0; i < GameContext.GameState.getTeams().size(); i++) {
        if (GameContext.GameState.getTeams().get(i).getSlot() ==
          this.teamId) {
          this.name = GameContext.GameState.getTeams().get(i).getNome();
          return this.name;
        }
      }
    }
    return this.name;
  }

  public int getWins()
  {
    return this.wins;
  }

  public void incrementWins()
  {
    this.wins += 1;
  }

  public int getDraws()
  {
    return this.draws;
  }

  public void incrementDraws()
  {
    this.draws += 1;
  }

  public int getPoints()
  {
    return this.points;
  }

  public void incrementPoints()
  {
    this.points += 1;
  }

  public int getGoalDiff()
  {
    return this.goalDiff;
  }

  public int getGamesPlayed()
  {
    return this.gamesPlayed;
  }

  public void incrementGamesPlayed()
  {
    this.gamesPlayed += 1;
  }

  public int getTeamId()
  {
    return this.teamId;
  }

  public void setTurn(int turn)
  {
    this.turn = turn;
  }

  /**
   * Takes at least five values in the order wins, draws, points, goal difference, games played;
   * turn stays 0 and teamId stays -1 until setTurn and setTeamId are called.
   */
  public Tally(int[] results) {
    this.wins = results[0];
    this.draws = results[1];
    this.points = results[2];
    this.goalDiff = results[3];
    this.gamesPlayed = results[4];
  }

  /**
   * The argument is added as given, so a negative value lowers the difference.
   */
  public void addGoalDiff(int gols)
  {
    this.goalDiff += gols;
  }

  public void setTeamId(int id)
  {
    this.teamId = id;
  }
}
