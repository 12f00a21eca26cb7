/*
 * Keeps one team's standing counters (wins, rank, losses, draws, goals), stamped with the turn it
 * was created on and the team's slot id. The name is not saved: getName resolves it from the game
 * state's team list by slot on first use and caches it in a transient field, so it is looked up
 * again after deserialization.
 */
package app.league;

import app.state.GameContext;

import java.io.Serializable;

public class PlayerStanding
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private int turn = 0;
  private int teamId = -1;
  private int losses = 0;
  private int draws = 0;
  private int wins = 0;
  private int rank = 0;
  private int goals = 0;
  transient
  int displayIndex = -1;
  transient String name = null;

  public PlayerStanding()
  {
  }

  /**
   * Takes the current turn from the game state and identifies the team only by its slot.
   */
  public PlayerStanding(Player j, Team c) {
    this.turn = GameContext.GameState.getTurn();
    this.teamId = c.getSlot();
  }

  public void setDisplayIndex(int i) {
    this.displayIndex = i;
  }

  public int getTurn()
  {
    return this.turn;
  }

  public int getRank()
  {
    return this.rank;
  }

  public String getName()
  {
    // If no team has this slot, null is returned and the scan repeats on the next call.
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

  public int getTeamId()
  {
    return this.teamId;
  }

  /**
   * Rebuilds a standing from an array of at least five counters in the order wins, rank, losses,
   * draws, goals. The turn is set to -1 and teamId stays -1.
   */
  public PlayerStanding(boolean flag, int[] vet) {
    this.turn = -1;
    this.wins = vet[0];
    this.rank = vet[1];
    this.losses = vet[2];
    this.draws = vet[3];
    this.goals = vet[4];
  }

  public int getLosses() {
    return this.losses;
  }

  public int getDraws() {
    return this.draws;
  }

  public int getGoals() {
    return this.goals;
  }

  public void incrementGoals() {
    this.goals += 1;
  }

  public void incrementRank()
  {
    this.rank += 1;
  }

  public void incrementLosses() {
    this.losses += 1;
  }

  public void incrementDraws() {
    this.draws += 1;
  }

  /**
   * Raises both counters in one call, unlike the single-counter increments above.
   */
  public void incrementLossesAndDraws() {
    this.losses += 1;
    this.draws += 1;
  }

  public int getDisplayIndex()
  {
    return this.displayIndex;
  }

  public void setTurn(int turn)
  {
    this.turn = turn;
  }
}
