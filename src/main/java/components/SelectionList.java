package components;

import app.league.Stage;

import java.util.ArrayList;

/**
 * Wraps a list of Stage items with a selectable flag that starts false.
 */
public class SelectionList
{
    private ArrayList<Stage> items = new ArrayList<>();
    private boolean selectable = false;

    public void setItems(ArrayList<Stage> arrayList)
    {
        // Keeps the caller's list itself in place of the initial empty one, so changes on either
        // side are shared; passing null makes getItems return null.
        this.items = arrayList;
    }

    public void setSelectable(boolean bool)
    {
        this.selectable = bool;
    }

    public ArrayList<Stage> getItems()
    {
        return this.items;
    }

    public boolean isSelectable()
    {
        return this.selectable;
    }
}
