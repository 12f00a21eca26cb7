package est;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The national division configs of one country, as saved to a file.
 */
public class ArrayLigaType implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList<ConfigLigaType> items = new ArrayList<ConfigLigaType>();

    public ArrayLigaType() {
    }
}
