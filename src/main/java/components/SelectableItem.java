package components;

import app.league.Stage;

/**
 * Pairs a label and an integer value with a Stage option and a selected index, each held through a
 * plain setter and getter.
 */
public class SelectableItem
{
    private String label;
    private int value;
    /**
     * Stays -1 until setSelectedIndex is called; the label and option stay null until set.
     */
    private int selectedIndex = -1;
    private Stage option;

    public void setLabel(String str)
    {
        this.label = str;
    }

    public void setValue(int i)
    {
        this.value = i;
    }

    public void setSelectedIndex(int i)
    {
        this.selectedIndex = i;
    }

    public String getLabel()
    {
        return this.label;
    }

    public int getSelectedIndex()
    {
        return this.selectedIndex;
    }

    public Stage getOption()
    {
        return this.option;
    }

    public void setOption(Stage fase)
    {
        this.option = fase;
    }

    public int getValue()
    {
        return this.value;
    }
}
