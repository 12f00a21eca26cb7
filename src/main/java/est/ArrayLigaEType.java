package est;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The state-league configs of one state, as saved to a file.
 */
public class ArrayLigaEType implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList<ConfigEstadualType> items = new ArrayList<ConfigEstadualType>();

    public ArrayLigaEType() {
    }
}
