/*
 * Finds players in GameContext.GameState that meet every criterion set through the setters. Each
 * criterion is off at its default of -1, false or null. searchPlayers rebuilds the club country
 * list when the club filter is on, then keeps each player that passes matches. matches tests the
 * criteria in turn and rejects at the first failure, so a player must satisfy all the active ones.
 */
package app.league;

import app.state.GameContext;

import java.util.ArrayList;

public class PlayerFilter {

    /**
     * Band criteria index the tables below and keep values within both bounds, so age band 1
     * accepts 26 to 36. habilidade accepts a player whose getCr1() or getCr2() equals it, while
     * habilidadeSecundaria checks getCr2() only.
     */
    private boolean matches(Player jogador) {
        if (posicao >= 0 && jogador.getPosicao() != posicao) return false;
        if (lado >= 0 && jogador.getLado() != lado) return false;
        // The strength band is checked against getForca, with both bounds inclusive. For example,
        // band 2 accepts 31 to 50.
        if (faixaForca >= 0 && (jogador.getForca() < faixaForca_[faixaForca][0]
            || jogador.getForca() > faixaForca_[faixaForca][1])) return false;
        if (faixaIdade >= 0 && (jogador.getIdade() < faixaIdade_[faixaIdade][0]
            || jogador.getIdade() > faixaIdade_[faixaIdade][1])) return false;
        if (faixaValor >= 0 && (jogador.getValue() < faixaValor_[faixaValor][0]
            || jogador.getValue() > faixaValor_[faixaValor][1])) return false;
        if (habilidade >= 0 && jogador.getCr1() != habilidade
            && jogador.getCr2() != habilidade) return false;
        if (habilidadeSecundaria >= 0 && jogador.getCr2() != habilidadeSecundaria) return false;
        if (nacionalidade >= 0 && jogador.getPais() != nacionalidade) return false;
        // A player with no club passes this test, and so does any player when the club index is
        // outside clubeNacionalidades. Otherwise the club's country must equal the code at that
        // index.
        if (clubeFiltro >= 0 && jogador.getClub() != null && clubeFiltro < clubeNacionalidades.size()
            && jogador.getClub().getPais() != clubeNacionalidades.get(clubeFiltro)) return false;
        if (onlyStars && !jogador.isStar()) return false;
        if (onlyTopWorld && !jogador.isTopWorld()) return false;
        // onlyLoanListed keeps players whose getSuspended() is true, and onlyForSale keeps those
        // whose getReady() is true.
        if (onlyLoanListed && !jogador.getSuspended()) return false;
        if (onlyForSale && !jogador.getReady()) return false;
        // The name test is a case-insensitive prefix match against the normalized player name. A
        // search longer than the raw name is rejected without comparing. For example, a search of
        // "ro" is compared with the first two characters of the normalized name.
        if (nome != null && !nome.isEmpty()) {
            if (nome.length() > 0 && (nome.length() > jogador.getNome().length()
                || !nome.equalsIgnoreCase(GameContext.normalize(jogador.getNome()).substring(0, nome.length())))) {
                return false;
            }
        }
        return true;
    }

    private boolean onlyStars = false;
    private boolean onlyTopWorld = false;
    private boolean onlyLoanListed = false;
    private boolean onlyForSale = false;

    private int posicao = -1;
    private int lado = -1;
    private int faixaForca = -1;
    private int faixaIdade = -1;
    private int faixaValor = -1;
    private int habilidade = -1;
    private int habilidadeSecundaria = -1;
    private int nacionalidade = -1;
    private int clubeFiltro = -1;
    private String nome = null;

    private final int[][] faixaForca_ = { {1, 10}, {11, 30}, {31, 50}, {51, 70}, {71, 100} };
    private final int[][] faixaIdade_ = { {16, 25}, {26, 36}, {37, 60} };
    /**
     * Value bands are inclusive at both ends, so a value of 750000 falls in band 2.
     */
    private final int[][] faixaValor_ = {
        {1, 100999}, {101000, 500999}, {501000, 1000000}, {1000001, 3000000},
        {3000001, 5000000}, {5000001, 10000000}, {10000000, 1000000000}
    };

    private ArrayList<Integer> clubeNacionalidades = new ArrayList<>();

    public void setOnlyStars(boolean onlyStars) { this.onlyStars = onlyStars; }
    public void setOnlyTopWorld(boolean onlyTopWorld) { this.onlyTopWorld = onlyTopWorld; }
    public void setOnlyLoanListed(boolean onlyLoanListed) { this.onlyLoanListed = onlyLoanListed; }
    public void setOnlyForSale(boolean onlyForSale) { this.onlyForSale = onlyForSale; }

    public void setPosicao(int posicao) { this.posicao = posicao; }
    public void setLado(int lado) { this.lado = lado; }
    public void setFaixaForca(int faixaForca) { this.faixaForca = faixaForca; }
    public void setFaixaIdade(int faixaIdade) { this.faixaIdade = faixaIdade; }
    public void setFaixaValor(int faixaValor) { this.faixaValor = faixaValor; }
    public void setHabilidade(int habilidade) { this.habilidade = habilidade; }
    public void setHabilidadeSecundaria(int habilidadeSecundaria) {
        this.habilidadeSecundaria = habilidadeSecundaria;
    }
    public void setNacionalidade(int nacionalidade) { this.nacionalidade = nacionalidade; }
    public void setClubeFiltro(int clubeFiltro) { this.clubeFiltro = clubeFiltro; }

    public ArrayList<Player> searchPlayers() {
        ArrayList<Player> resultado = new ArrayList<>();

        // Rebuilt on each search, in the same order as the national cups that the club spinner
        // lists, so clubeFiltro is an index into that list.
        if (clubeFiltro >= 0) {
            clubeNacionalidades.clear();
            for (int i = 0; i < GameContext.GameState.getNationalCups().size(); i++) {
                clubeNacionalidades.add(GameContext.GameState.getNationalCups().get(i).getCountryCode());
            }
        }

        for (int i = 0; i < GameContext.GameState.getPlayers().size(); i++) {
            if (matches(GameContext.GameState.getPlayers().get(i))) {
                resultado.add(GameContext.GameState.getPlayers().get(i));
            }
        }

        return resultado;
    }

    /**
     * The search is stored already normalized, so matches compares normalized text on both sides.
     * A null or empty search is kept as given and turns the name test off.
     */
    public void setNome(String nome) {
        this.nome = (nome == null || nome.isEmpty()) ? nome : GameContext.normalize(nome);
    }
}
