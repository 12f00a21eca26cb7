/*
 * Holds one squad player of a team file as plain serializable fields with getters and setters and
 * no checks; a new instance is a 20-year-old right-sided goalkeeper among the reserves.
 */
package app.editor;

import java.io.Serializable;

/** A player as a team file holds it (see app.data.TeamFile). */
public class EditablePlayer implements Serializable {
    /**
     * Must match the value in stored files, as in TeamFile; changing it stops files written
     * earlier from loading.
     */
    private static final long serialVersionUID = 185L;

    private String nome = "";
    private int pais = 0;
    private int idade = 20;
    /** 0 goalkeeper, 1 side-back, 2 centre-back, 3 midfielder, 4 attacker. */
    private int posicao = 0;
    /** 0 right, 1 left. */
    private int lado = 0;
    /** Characteristics: 0..3 for goalkeepers, 4..13 for the others (R.array.player_carac). */
    private int cr1 = 0;
    /**
     * The defaults 0 and 1 both fall in the goalkeeper range, which matches the default position
     * 0.
     */
    private int cr2 = 1;
    private boolean estrela = false;
    private boolean topMundial = false;
    /** 0 reserve, 1 starter. */
    private int status = 0;
    /**
     * Has a getter but no setter here, so outside deserialization it stays 0.
     */
    private int hash = 0;

    public EditablePlayer() {
    }

    public String getNome() { return nome; }
    public void setNome(String nome) { this.nome = nome; }

    public int getPais() { return pais; }
    public void setPais(int pais) { this.pais = pais; }

    public int getIdade() { return idade; }
    public void setIdade(int idade) { this.idade = idade; }

    public int getPosicao() { return posicao; }
    /**
     * Changing the position leaves cr1 and cr2 as they are; a move between goalkeeper and outfield
     * needs them reset into the new range.
     */
    public void setPosicao(int posicao) { this.posicao = posicao; }

    public int getLado() { return lado; }
    public void setLado(int lado) { this.lado = lado; }

    public int getCr1() { return cr1; }
    public void setCr1(int cr1) { this.cr1 = cr1; }

    public int getCr2() { return cr2; }
    public void setCr2(int cr2) { this.cr2 = cr2; }

    public boolean isEstrela() { return estrela; }
    public void setEstrela(boolean estrela) { this.estrela = estrela; }

    public boolean isTopMundial() { return topMundial; }
    public void setTopMundial(boolean topMundial) { this.topMundial = topMundial; }

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }

    public int getHash() { return hash; }
}
