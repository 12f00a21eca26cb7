/*
 * Serializable named squad holding a player list, an integer list and an index that starts at -1.
 * The list getters return the live lists, so callers fill them directly. clear empties both lists
 * but keeps the name and index.
 */
package components;

import app.league.Player;

import java.io.Serializable;
import java.util.ArrayList;

public class SavedSquad implements Serializable
{
  private static final long serialVersionUID = 1L;
  private ArrayList<Player> jogadores = new ArrayList<Player>();
  private String nome;
  private ArrayList<Integer> ids = new ArrayList<Integer>();
  private int indice = -1;

  public void setIndice(int k)
  {
    this.indice = k;
  }

  public void clear()
  {
    jogadores.clear();
    ids.clear();
  }

  public String getNome()
  {
    return nome;
  }

  public int getIndice()
  {
    return indice;
  }

  public ArrayList<Player> getJogadores()
  {
    return jogadores;
  }

  public ArrayList<Integer> getIds()
  {
    return ids;
  }

  public void setNome(String nome)
  {
    this.nome = nome;
  }
}
