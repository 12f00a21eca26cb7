package est;

import java.io.Serializable;

/**
 * Options a Division is built with. The defaults give one double round-robin table.
 */
public class LoadLigaOptions implements Serializable {
    private static final long serialVersionUID = 1L;
    public int nTimes = 10;
    public int nGrupos = 0;
    public int numeroTimesMataMata = 0;
    public boolean doisTurnos = true;
    public boolean pulaDuasDatas = false;
    public boolean[] duasVoltasMataMata = new boolean[]{true, true, true, true, true, true, true};
    public int nRebaixados = 0;
    public int variant = 0;
    public String nomeLiga = null;

    public LoadLigaOptions() {
    }
}
