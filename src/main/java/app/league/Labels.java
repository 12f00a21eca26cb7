package app.league;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Points per competition stage, ticket prices, formation names and the small preference store
 * (one SharedPreferences file) that the screens read and write.
 */
public abstract class Labels {

	private static final String PREFS = "preferences";

	/** National cup, by round with the final last. */
	public static int[] POINTS_KIND2 = { 1, 2, 3, 4, 6, 8, 12 };
	/** Continental cups [cup order][stage]. */
	public static int[][] POINTS_KIND4 = {
			{ 4, 6, 8, 10, 12, 16, 20, 24 },
			{ 3, 5, 7, 9, 11, 14, 18, 22 },
			{ 2, 4, 6, 8, 10, 12, 14, 16 },
			{ 2, 4, 6, 8, 10, 12, 14, 16 },
			{ 2, 4, 6, 8, 10, 12, 14, 16 },
			{ 2, 4, 6, 8, 10, 12, 14, 16 },
			{ 2, 4, 6, 8, 10, 12, 14, 16 },
			{ 2, 4, 6, 8, 10, 12, 14, 16 } };
	public static int[] POINTS_KIND5 = { 6, 10, 16, 24 };
	public static int[][] POINTS_KIND6 = {
			{ 6, 10, 14, 18, 22, 26, 30, 34 },
			{ 4, 8, 12, 16, 20, 24, 28, 32 } };
	public static int[] POINTS_KIND8 = { 8 };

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
