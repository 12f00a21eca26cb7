/*
 * Holds one ranking row: a position number, a club, a comment text and an active flag. A new entry
 * has ranking -1, no club, an empty comment and inactive status until its setters run.
 */
package components;

import app.league.Team;

public class RankingEntry
{
  private int ranking = -1;
  private Team clube = null;
  private String comentario = "";
  private boolean ativo = false;

  public RankingEntry()
  {
  }

  public void setComentario(String comentario)
  {
    this.comentario = comentario;
  }

  public int getRanking()
  {
    return ranking;
  }

  public void setAtivo(boolean ativo)
  {
    this.ativo = ativo;
  }

  public Team getClube()
  {
    return clube;
  }

  public void setRanking(int ranking)
  {
    this.ranking = ranking;
  }

  public void setClube(Team clube)
  {
    this.clube = clube;
  }

  public String getComentario()
  {
    return comentario;
  }

  public boolean isAtivo()
  {
    return ativo;
  }
}
