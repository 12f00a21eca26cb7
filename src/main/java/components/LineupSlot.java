/*
 * Tracks one lineup slot: a position code, a slot index and a player, with a rating derived from
 * the position each time it is set; clear() returns all three to their empty state.
 */
package components;

import app.league.Player;

public class LineupSlot
{
    /**
     * -1 marks an unassigned position and slot, the state clear() puts back.
     */
    private int position = -1;
    private int slotIndex = -1;
    private int rating;
    private Player player;

    // Positions without a rank (such as 18 or negative values other than -1) leave the rating unchanged
    public void setPosition(int i)
    {
        this.position = i;
        // The tests run in order, so position 4 falls into the 3 to 8 band and gets 98, while 26
        // is caught by the first test and gets 0.
        if (i == -1 || i > 25)
        {
            this.rating = 0;
        }
        else if (i == 1)
        {
            this.rating = 100;
        }
        else if (i == 9)
        {
            this.rating = 99;
        }
        else if (i >= 3 && i <= 8)
        {
            this.rating = 98;
        }
        else if (i == 2)
        {
            this.rating = 97;
        }
        else if (i == 17)
        {
            this.rating = 96;
        }
        else if (i >= 11 && i <= 13)
        {
            this.rating = 95;
        }
        else if (i >= 14 && i <= 16)
        {
            this.rating = 94;
        }
        else if (i == 10)
        {
            this.rating = 93;
        }
        else if (i >= 19 && i <= 25)
        {
            this.rating = 92;
        }
    }

    public void setSlotIndex(int i)
    {
        this.slotIndex = i;
    }

    public int getRating()
    {
        return this.rating;
    }

    public int getPosition()
    {
        return this.position;
    }

    public Player getPlayer()
    {
        return this.player;
    }

    public int getSlotIndex()
    {
        return this.slotIndex;
    }

    public void setPlayer(Player player)
    {
        this.player = player;
    }

    public void clear()
    {
        // Going through setPosition rather than writing the field also resets the rating to 0.
        setPosition(-1);
        this.slotIndex = -1;
        this.player = null;
    }
}
