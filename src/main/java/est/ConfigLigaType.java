/*
 * A serializable, mutable record of how big one national division is, held in ArrayLigaType lists.
 * A new instance means 10 teams and 2 relegated until the setters change it.
 */
package est;

import java.io.Serializable;

/**
 * Size of one national division: country, division, teams and relegated teams.
 */
public class ConfigLigaType implements Serializable {
    private static final long serialVersionUID = 1L;
    private int pais;
    private int divisao;
    /**
     * The field initialisers give 10 and 2 even to objects made by the no-argument constructor.
     */
    private int nTimes = 10;
    private int nRebaixados = 2;

    public ConfigLigaType() {
    }

    public int getPais() {
        return pais;
    }

    public void setPais(int pais) {
        this.pais = pais;
    }

    public int getDivisao() {
        return divisao;
    }

    public void setDivisao(int divisao) {
        this.divisao = divisao;
    }

    public int getnTimes() {
        return nTimes;
    }

    public void setnTimes(int nTimes) {
        this.nTimes = nTimes;
    }

    public void setnRebaixados(int nRebaixados) {
        this.nRebaixados = nRebaixados;
    }
}
