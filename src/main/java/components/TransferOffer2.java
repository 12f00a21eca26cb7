/*
 * Builds a transfer offer for one player and settles it within the constructor. The offer is
 * marked available when jogarPartidas is true, or when no other club has enough caixa to cover the
 * value. The value is then checked against the player's value plus ten percent. If it passes,
 * TransferMarket chooses a buying club and fee, and the player is transferred at once whenever a
 * club results.
 */
package components;

import app.state.GameContext;
import app.league.Player;
import app.league.Team;
import app.league.TransferMarket;

public class TransferOffer2
{
  private Player jogador;
  private int valor;
  private boolean disponivel = false;
  private int fee;
  private Team clube;

  public TransferOffer2(Player jog, int valor, boolean caixa, boolean jogarPartidas)
  {
    this.jogador = jog;
    this.valor = valor;

    int k = 0;

    // Clubs are counted only when jogarPartidas is false, and the player's own club is skipped.
    // Otherwise k stays 0 and the offer is marked available.
    if (!jogarPartidas)
    {
      // Count the other clubs that can afford the offer
      int interessados = 0;
      for (; k < GameContext.GameState.getTeams().size(); k++)
        if (GameContext.GameState.getTeams().get(k) != jogador.getClub() && GameContext.GameState.getTeams().get(k).getCaixa() >= valor)
          interessados++;
      k = interessados;
    }

    if (k == 0)
      disponivel = true;

    boolean valorEhAceitavel = valorAceitavel();

    if (valorEhAceitavel)
      criarOferta();

    boolean disponivelAtual = disponivel;
    aplicarOferta();
  }

  private boolean valorAceitavel()
  {
    // Allows up to ten percent over the player's value, rounded. A value of 1000 gives k = 100, so
    // offers up to 1100 pass and 1101 fails.
    int k = (int) Math.round(jogador.getValue() * 0.1);
    return valor <= jogador.getValue() + k;
  }

  private void criarOferta()
  {
    TransferMarket tm = new TransferMarket(jogador, valor, true, false);
    tm.pickClubForTransfer(false);
    clube = tm.getPendingClub();
    fee = tm.getPendingOffer();
  }

  private void aplicarOferta()
  {
    // No transfer happens when the value was rejected or the market gave no club, since clube then
    // stays null.
    if (clube != null)
      jogador.transferTo(clube, fee, true, false, false);
  }

  private void resetar()
  {
  }

  public void setClube(Team clube)
  {
    this.clube = clube;
  }

  public void setDisponivel(boolean disponivel)
  {
    this.disponivel = disponivel;
  }

  public void setValor(int valor)
  {
    this.valor = valor;
  }

  public void setFee(int fee)
  {
    this.fee = fee;
  }

  public void setJogador(Player jogador)
  {
    this.jogador = jogador;
  }

  public Player getJogador()
  {
    return jogador;
  }

  public int getValor()
  {
    return valor;
  }

  public boolean isDisponivel()
  {
    return disponivel;
  }

  public int getFee()
  {
    return fee;
  }

  public Team getClube()
  {
    return clube;
  }

}
