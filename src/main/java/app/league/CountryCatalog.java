package app.league;

import app.state.GameContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The country names (R.array.country_names, indexed by country code) and the display order of the
 * country spinners: every country sorted by name. Spinner positions map to codes through
 * getCode and back through getIndex.
 */
public class CountryCatalog {
    private static String[] names = new String[0];
    private static final ArrayList<Country> countries = new ArrayList<Country>();

    public static void loadNames(String[] countryNames) {
        names = countryNames;
        countries.clear();
        Collections.addAll(countries, Country.values());
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country c1, Country c2) {
                return GameContext.normalize(c1.getNome()).compareTo(GameContext.normalize(c2.getNome()));
            }
        });
    }

    public static String getName(int code) {
        return code >= 0 && code < names.length ? names[code] : "P" + code;
    }

    /** Every country, in display order. */
    public static ArrayList<Country> getCountries() {
        return countries;
    }

    /** Spinner position of a country code. */
    public static int getIndex(int code) {
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).ordinal() == code) {
                return i;
            }
        }
        return 0;
    }

    /** Country code at a spinner position. */
    public static int getCode(int index) {
        return countries.get(index).ordinal();
    }
}
