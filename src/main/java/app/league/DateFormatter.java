package app.league;

import android.content.Context;

/**
 * The game's fixed tables (positions, formations, prizes, strengths, states) and the division
 * label.
 *
 * Slots (a player's role): 1 goalkeeper; 2-9 defence, 10-17 midfield, 18-25 attack, each row
 * from left (first) through centre to right (last), as Stage.placeMatch reads them; 26 on the
 * bench. Positions: 0 goalkeeper, 1 full-back, 2 centre-back, 3 midfielder, 4 forward. Sides:
 * 0 right, 1 left, -1 any.
 */
public abstract class DateFormatter {

	/** Names of the division labels (div0 .. div5). */
	public static String[] leagueNames = { "div0", "div1", "div2", "div3", "div4", "div5" };

	/** Slot -> {position, side, fit}; -1 accepts any side or fit. */
	public static int[][] SLOT_POSITIONS = new int[34][];

	/** Slot -> the two sectors (1-12) a player there plays in; 0 for none. */
	public static int[][] SLOT_SECTORS = new int[34][];

	static {
		for (int s = 0; s < SLOT_POSITIONS.length; s++) {
			int pos;
			int side = -1;
			int[] sectors;
			if (s <= 1 || s >= 26) {
				pos = 0;
				sectors = new int[] { s == 1 ? 1 : 0, 0 };
			} else {
				int row = (s - 2) / 8;
				int col = (s - 2) % 8;
				if (col == 0) {
					side = 1;
				} else if (col == 7) {
					side = 0;
				}
				if (row == 0) {
					pos = side == -1 ? 2 : 1;
				} else {
					pos = row + 2;
				}
				int lane = side == 0 ? 0 : side == 1 ? 2 : 1;
				sectors = new int[] { 2 + row * 3 + lane + (row == 2 ? 1 : 0), row == 1 && side == -1 ? 3 : 0 };
				if (row == 2 && lane == 1) {
					sectors[1] = 12;
				}
			}
			SLOT_POSITIONS[s] = new int[] { pos, side, -1 };
			SLOT_SECTORS[s] = sectors;
		}
	}

	/** For each position, the positions tried in turn when no player fits. */
	public static int[][] POSITION_FALLBACKS = {
			{ 0, 0, 0, 0, 0 },
			{ 1, 2, 1, 2, 1 },
			{ 2, 1, 2, 1, 2 },
			{ 3, 4, 3, 4, 3 },
			{ 4, 3, 4, 3, 4 } };

	/** The eleven slots of each formation (Labels.formationNames). */
	public static int[][] FORMATION_SLOTS = {
			{ 1, 2, 4, 7, 9, 10, 12, 15, 17, 20, 23 },
			{ 1, 2, 4, 7, 9, 11, 13, 15, 18, 21, 25 },
			{ 1, 3, 5, 8, 10, 12, 13, 15, 17, 20, 23 },
			{ 1, 2, 4, 7, 9, 10, 12, 13, 15, 17, 21 },
			{ 1, 2, 3, 5, 8, 9, 11, 13, 16, 20, 23 },
			{ 1, 3, 5, 8, 10, 12, 15, 17, 18, 21, 25 },
			{ 1, 2, 4, 7, 9, 12, 15, 10, 13, 17, 21 },
			{ 1, 2, 3, 5, 8, 9, 10, 12, 15, 17, 21 },
			{ 1, 3, 5, 8, 10, 11, 13, 14, 16, 17, 21 },
			{ 1, 2, 4, 7, 9, 11, 13, 14, 16, 20, 23 },
			{ 1, 2, 3, 5, 8, 9, 12, 15, 18, 21, 25 } };

	/** Slots looked for on the bench: goalkeeper, defenders, midfielders, forwards. */
	public static int[] BENCH_SLOTS = { 1, 4, 2, 12, 15, 21, 20 };

	/** League prize points [division][place - 1]. */
	public static int[][] LEAGUE_PRIZES = {
			{},
			{ 12, 10, 8, 7, 6, 5, 4, 3, 2, 1 },
			{ 8, 6, 5, 4, 3, 2, 1 },
			{ 6, 4, 3, 2, 1 },
			{ 4, 3, 2, 1 },
			{ 3, 2, 1 } };

	/** State-league prize points [place - 1]. */
	public static int[] CUP_PRIZES = { 6, 4, 2, 1 };

	/** Weakest player a club signs, by division (index 0: no division) and by reputation 0-5. */
	public static int[] MIN_STRENGTH_BY_DIVISION = { 30, 60, 50, 40, 30, 25 };
	public static int[] MIN_STRENGTH_BY_REPUTATION = { 20, 30, 40, 50, 60, 70 };
	/** Strongest player a club of reputation 0-5 can attract. */
	public static int[] MAX_STRENGTH_BY_REPUTATION = { 60, 70, 80, 90, 99, 100 };

	/** Countries whose clubs are favoured (Brazil, England, Spain, Italy, Germany, France). */
	public static int[] PRIORITY_COUNTRIES = { 29, 97, 65, 104, 3, 72 };
	public static int[] SPECIAL_COUNTRIES = { 29 };

	/** Season income and starting budget by division (0: no division .. 4). */
	public static int[][] DIVISION_INCOME = { { 20000000 }, { 8000000 }, { 3000000 }, { 1500000 }, { 800000 } };
	public static int[][] DIVISION_BUDGETS = { { 20000000 }, { 20000000 }, { 8000000 }, { 4000000 }, { 2000000 } };

	/** Match speeds: delay per minute for human and computer matches. */
	public static int[] humanSpeeds = { 2000, 1500, 1000, 700, 400, 200, 100 };
	public static int[] cpuSpeeds = { 400, 300, 200, 140, 80, 40, 20 };

	/** Cost of a youth selection by division (0: no division .. 4). */
	public static int[] youthCosts = { 50000, 400000, 250000, 150000, 100000 };

	/** Stadium sector capacities allowed per tier. */
	public static int[][] seatTiers = {
			{ 18000, 80000, 9000, 700 },
			{ 25000, 90000, 12000, 1000 },
			{ 35000, 100000, 15000, 1500 },
			{ 45000, 120000, 20000, 2000 } };

	/** State-championship formula code per formula index. */
	public static int[][] formulaTable = {
			{ 0 }, { 1 }, { 2 }, { 3 }, { 4 }, { 5 }, { 6 }, { 7 }, { 8 }, { 9 }, { 10 }, { 11 } };

	/** Team ids seeded first in the state championships. */
	public static int[] presetTeamsA = {};
	public static int[] presetTeamsB = {};

	/** The 27 Brazilian states, by state id. */
	public static String[] stateCodes = { "AC", "AL", "AM", "AP", "BA", "CE", "DF", "ES", "GO", "MA", "MG", "MS", "MT",
			"PA", "PB", "PE", "PI", "PR", "RJ", "RN", "RO", "RR", "RS", "SC", "SE", "SP", "TO" };
	public static String[] stateNames = { "Acre", "Alagoas", "Amazonas", "Amapá", "Bahia", "Ceará", "Distrito Federal",
			"Espírito Santo", "Goiás", "Maranhão", "Minas Gerais", "Mato Grosso do Sul", "Mato Grosso", "Pará",
			"Paraíba", "Pernambuco", "Piauí", "Paraná", "Rio de Janeiro", "Rio Grande do Norte", "Rondônia",
			"Roraima", "Rio Grande do Sul", "Santa Catarina", "Sergipe", "São Paulo", "Tocantins" };

	/** The division label (div0 .. div5), abbreviated (divN_abr) when not {@code full}. */
	public static String formatDivision(int division, Context context, boolean full) {
		if (division < 0 || division >= leagueNames.length) {
			division = 0;
		}
		String name = leagueNames[division];
		int id = 0;
		if (!full) {
			id = context.getResources().getIdentifier(name + "_abr", "string", context.getPackageName());
		}
		if (id == 0) {
			id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		}
		return id != 0 ? context.getString(id) : Integer.toString(division);
	}
}
