package components;

/**
 * Holds a string with display hints, a size, a visibility flag and a bold flag, starting empty, at
 * size 0, hidden and not bold.
 */
public class StyledText
{
    private String text = "";
    private long textSize = 0;
    /**
     * These two flags are package-private, so other classes in this package can read and write
     * them without the setters.
     */
    boolean visible = false;
    boolean bold = false;

    public void setText(String str)
    {
        this.text = str;
    }

    public void setVisible(boolean bool)
    {
        this.visible = bool;
    }

    public void setBold(boolean bool)
    {
        this.bold = bool;
    }

    public void setTextSize(long j)
    {
        this.textSize = j;
    }

    public boolean isBold()
    {
        return this.bold;
    }

    public String getText()
    {
        return this.text;
    }

    public long getTextSize()
    {
        return this.textSize;
    }

    public boolean isVisible()
    {
        return this.visible;
    }
}
