package app.league;

/**
 * Seed tables of the continental cups. In the group orders a value >= 0 takes the next seeded
 * team and a value < 0 takes preliminary winner |v|-1 (same layout as the orders that LeagueStage
 * and CupStage use when they build the groups themselves). The qualifier ids are team ids of
 * fixed qualifiers; -1 leaves a place to the national qualification.
 */
public abstract class UtilData {

	public static int[] leagueGroupOrder = {
			0, 8, 16, -8,
			4, 9, 17, -6,
			1, 10, 18, -1,
			5, 11, 19, -4,
			2, 12, 20, -5,
			6, 13, 21, -7,
			3, 14, -10, -2,
			7, 15, -9, -3 };

	public static int[] cupGroupOrder = {
			0, 8, 16, 24, 4, 9, 17, 27, 1, 10, 18, -1, 5, 11, 19, -4,
			2, 12, 20, 26, 6, 13, 21, 25, 3, 14, 22, -2, 7, 15, 23, -3 };

	public static int[] leagueQualifierIds = {
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	public static int[] cupQualifierIds = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
}
