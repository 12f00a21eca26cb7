/*
 * Maps a country code to two texts. One is the preposition put before the country's name, taken
 * from a fixed table. The other is the league name, which comes from CountryCatalog.
 */
package components;

import app.league.CountryCatalog;

/** Per-country texts: the Portuguese preposition before a country name and the league name. */
public class BancoDados {
    /** Indexed by country code (R.array.country_names order). */
    private static final String[] COUNTRY_PREFIXES = {
        "do", "da", "da", "da", "de", "de", "de", "de", "das", "da", "da", "da",
        "da", "de", "da", "da", "do", "das", "de", "do", "de", "da", "de", "de",
        "de", "da", "da", "da", "de", "do", "de", "da", "de", "de", "do", "de",
        "de", "da", "do", "do", "do", "do", "do", "da", "de", "de", "da", "do",
        "do", "do", "do", "de", "da", "de", "da", "de", "de", "do", "de", "dos",
        "do", "da", "da", "da", "da", "da", "da", "da", "dos", "das", "da", "de",
        "da", "do", "de", "de", "da", "de", "da", "da", "da", "de", "de", "de",
        "de", "da", "de", "de", "da", "do", "das", "das", "das", "das", "das", "da",
        "da", "da", "do", "do", "da", "do", "da", "de", "da", "da", "de", "do",
        "da", "de", "de", "de", "do", "de", "da", "do", "da", "de", "da", "de",
        "de", "da", "de", "da", "do", "das", "de", "de", "das", "do", "da", "do",
        "de", "de", "da", "da", "de", "da", "do", "da", "de", "da", "da", "de",
        "de", "do", "de", "do", "de", "do", "do", "do", "da", "de", "de", "da",
        "do", "da", "da", "da", "da", "de", "da", "de", "de", "de", "de", "de",
        "de", "do", "da", "da", "de", "de", "da", "da", "de", "da", "do", "da",
        "da", "do", "da", "de", "do", "da", "do", "de", "de", "de", "da", "do",
        "da", "da", "de", "do", "do", "de", "da", "do", "da", "de",
    };

    /**
     * The code is an index into COUNTRY_PREFIXES. A code outside 0 to length-1, such as -1 or one
     * past the last entry, gets "de" instead of throwing an exception.
     */
    public static String getCountryPrefix(int pais) {
        return pais >= 0 && pais < COUNTRY_PREFIXES.length ? COUNTRY_PREFIXES[pais] : "de";
    }

    /**
     * Unlike getCountryPrefix, this does no range check of its own. The code is handed unchanged
     * to CountryCatalog.getName, so the handling of unknown codes is whatever that method does.
     */
    public static String getLeagueName(int pais) {
        return CountryCatalog.getName(pais);
    }
}
