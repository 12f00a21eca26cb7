/*
 * Holds a result triple (round, seat, position), two team ids and a value, plus a transient link
 * to a Player that is kept across serialization only as that player's slot number and index.
 * syncMatch must run before saving so matchIndex and matchType match the current player, and
 * restoreMatch after loading finds that player again in the game state's player list. Team names
 * are looked up by id through GameSettings on each call.
 */
package app.league;

import app.state.GameContext;

import java.io.Serializable;
import java.util.ArrayList;

public class MatchSlot
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private int round = 0;
  private int seat = 0;
  private int position = 0;
  private transient Player match = null;
  private int matchIndex = -1;
  private int matchType = -1;
  private int teamIdA = -1;
  private int teamIdB = -1;
  private int valor = 0;

  public MatchSlot()
  {
  }

  /**
   * Joins the three stored numbers with slashes; after setResult(3, 0, 2) this gives "3/1/2",
   * because the seat is stored one higher than given.
   */
  public String formatScore()
  {
    return Integer.toString(this.round) + "/" + Integer.toString(this.seat) + "/" + Integer.toString(this.position);
  }

  public void setResult(int rodada, int placar, int posicao)
  {
    this.round = rodada;
    // Stored one above the argument, so a zero-based value becomes a one-based seat.
    this.seat = (placar + 1);
    this.position = posicao;
  }

  public int getY()
  {
    return this.position;
  }

  public void setY(int position)
  {
    this.position = position;
  }

  public void setMatch(Player jogos)
  {
    this.match = jogos;
  }

  public Player getMatch()
  {
    return this.match;
  }

  public int getValue()
  {
    return this.valor;
  }

  public int getTeamIdA() {
    return this.teamIdA;
  }

  public int getTeamIdB() {
    return this.teamIdB;
  }

  public void setTeamIdA(int teamA) {
    this.teamIdA = teamA;
  }

  public void setTeamIdB(int teamB) {
    this.teamIdB = teamB;
  }

  public void setValue(int value) {
    this.valor = value;
  }

  public void syncMatch() {
    if (this.match != null) {
      // Saves the player's slot as the key restoreMatch searches on later.
      this.matchIndex = this.match.getSlot();
      this.matchType = this.match.getIndex();
      return;
    }
    // matchType keeps its last value here; only matchIndex marks the link as empty.
    this.matchIndex = -1;
  }

  // Re-links the transient player after deserialization
  public void restoreMatch() {
    // Nothing is searched unless a slot was saved and the saved index is 1. If no player in the
    // list has a matching slot, match keeps its current value, which is null after
    // deserialization.
    if (this.matchIndex >= 0) {
      ArrayList abrevText = null;
      if (this.matchType == 1) abrevText = GameContext.GameState.getPlayers();
      if (abrevText == null) {
        return;
      }
      int i=0;
      while (i < abrevText.size()) {
        if (this.matchIndex == ((Player)abrevText.get(i)).getSlot()) {
          this.match = ((Player)abrevText.get(i));
          return;
        }
        i++;
      }
    }
  }

  public int getMatchIndex() {
    return this.matchIndex; }

  public String getTeamNameA() {
    return GameSettings.getTeamName(this.teamIdA);
  }

  public String getTeamNameB()
  {
    return GameSettings.getTeamName(this.teamIdB);
  }
}
