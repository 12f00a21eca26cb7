package app.league;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Prize money for winning a cup round (the money of DateFormatter.DIVISION_INCOME), ticket prices,
 * formation names and the small preference store (one SharedPreferences file) that the screens read
 * and write.
 */
public abstract class Labels {

	private static final String PREFS = "preferences";

	/** National cup, by round with the final last. */
	public static int[] POINTS_KIND2 = { 250000, 500000, 750000, 1000000, 1500000, 2000000, 3000000 };
	/** Continental cups [cup order][stage]. */
	public static int[][] POINTS_KIND4 = {
			{ 1000000, 1500000, 2000000, 2500000, 3000000, 4000000, 5000000, 6000000 },
			{ 750000, 1250000, 1750000, 2250000, 2750000, 3500000, 4500000, 5500000 },
			{ 500000, 1000000, 1500000, 2000000, 2500000, 3000000, 3500000, 4000000 },
			{ 500000, 1000000, 1500000, 2000000, 2500000, 3000000, 3500000, 4000000 },
			{ 500000, 1000000, 1500000, 2000000, 2500000, 3000000, 3500000, 4000000 },
			{ 500000, 1000000, 1500000, 2000000, 2500000, 3000000, 3500000, 4000000 },
			{ 500000, 1000000, 1500000, 2000000, 2500000, 3000000, 3500000, 4000000 },
			{ 500000, 1000000, 1500000, 2000000, 2500000, 3000000, 3500000, 4000000 } };
	public static int[] POINTS_KIND5 = { 1500000, 2500000, 4000000, 6000000 };
	public static int[][] POINTS_KIND6 = {
			{ 1500000, 2500000, 3500000, 4500000, 5500000, 6500000, 7500000, 8500000 },
			{ 1000000, 2000000, 3000000, 4000000, 5000000, 6000000, 7000000, 8000000 } };
	public static int[] POINTS_KIND8 = { 2000000 };

	/** Ticket prices [competition type][division, reputation or region] = {four sectors}. */
	public static int[][][] prices = new int[9][6][];

	static {
		int[] base = { 10, 25, 35, 50 };
		for (int k = 0; k < prices.length; k++) {
			for (int i = 0; i < prices[k].length; i++) {
				int[] row = new int[4];
				for (int s = 0; s < 4; s++) {
					// Type 1 rows are divisions (1 = top, dearest); the others rise with the index.
					int f = (k == 1) ? Math.max(1, 6 - i) : i + 1;
					row[s] = base[s] * f / 3 + (k >= 4 ? base[s] : 0);
				}
				prices[k][i] = row;
			}
		}
	}

	public static String[] formationNames = { "4-4-2", "4-3-3", "3-5-2", "4-5-1", "5-3-2", "3-4-3", "4-2-3-1", "5-4-1", "3-6-1", "4-1-2-1-2", "5-2-3" };

	public static void saveInt(Context context, String key, int value) {
		SharedPreferences.Editor e = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		e.putInt(key, value);
		e.apply();
	}

	/** The stored value, or -1 when the key was never saved. */
	public static int loadInt(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, -1);
	}
}
