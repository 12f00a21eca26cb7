package components;

import app.league.Match;

/**
 * A notice starts unread and not important; text and match stay null until set, so readers must
 * allow for null text.
 */
public class NoticeEntry
{
    private boolean read = false;
    private String text = null;
    private boolean important = false;
    private Match match = null;

    public void setText(String str)
    {
        this.text = str;
    }

    public void setImportant(boolean bool)
    {
        this.important = bool;
    }

    public void setRead(boolean bool)
    {
        this.read = bool;
    }

    public boolean isImportant()
    {
        return this.important;
    }

    public String getText()
    {
        return this.text;
    }

    public void setMatch(Match jogador)
    {
        this.match = jogador;
    }

    public Match getMatch()
    {
        return this.match;
    }

    public boolean isRead()
    {
        return this.read;
    }
}
