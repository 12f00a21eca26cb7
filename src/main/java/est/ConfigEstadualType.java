/*
 * Holds one state-league tier config as ints at fixed positions. Each getter reads one slot, and
 * the String variants format the same slot as decimal text, so values[3] = 2 gives "2" from
 * getnRebaixadosString.
 */
package est;

import java.io.Serializable;

/**
 * One state-league tier config: id (state), divisao, formula, nRebaixados, desempate,
 * finaisIdaVolta and two further values, in that order.
 */
public class ConfigEstadualType implements Serializable {
    private static final long serialVersionUID = 1L;
    private int[] values = new int[8];

    public ConfigEstadualType() {
    }

    /**
     * The given array is stored as it is, not copied, so later writes by the caller show here. An
     * array shorter than six makes the higher getters throw ArrayIndexOutOfBoundsException.
     */
    public ConfigEstadualType(int[] v) {
        this.values = v;
    }

    public int getId() {
        return values[0];
    }

    public int getDivisao() {
        return values[1];
    }

    public int getFormula() {
        return values[2];
    }

    public String getIdString() {
        return Integer.toString(values[0]);
    }

    public String getDivisaoString() {
        return Integer.toString(values[1]);
    }

    public String getFormulaString() {
        return Integer.toString(values[2]);
    }

    public String getnRebaixadosString() {
        return Integer.toString(values[3]);
    }

    public String getDesempateString() {
        return Integer.toString(values[4]);
    }

    public String getFinaisIdaVoltaString() {
        return Integer.toString(values[5]);
    }
}
