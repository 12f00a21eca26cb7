/*
 * Stores a country's rank, qualification flag and numeric code, and looks up a display name from
 * the code each time it is asked.
 */
package components;

import app.league.Country;

public class CountryInfo
{
    private int rank;
    private boolean qualified;
    private int pais;

    public void setQualified(boolean bool)
    {
        this.qualified = bool;
    }

    public void setRank(int i)
    {
        this.rank = i;
    }

    public String getNome()
    {
        // The lookup name is "P" followed by the code, so code 3 looks up "P3".
        return Country.valueOf("P" + this.pais).getNome();
    }

    public int getPais()
    {
        return this.pais;
    }

    public int getRank()
    {
        return this.rank;
    }

    public boolean isQualified()
    {
        return this.qualified;
    }

    public void setPais(int i)
    {
        this.pais = i;
    }
}
