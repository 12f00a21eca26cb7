package app.league;

import android.content.Context;

import app.state.GameContext;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One day of the calendar (GameContext.getSeasons()): its date, its competition type, the stages
 * and matches played on it.
 *
 * The calendar is a grid of slots, every Sunday (even slot) and Wednesday (odd slot) of the year;
 * day index == slot. Each stage type plays on its own track of slots:
 * type 3 (state leagues) Sundays from slot 2 to 28, type 1 (national leagues) Sundays from slot 30,
 * type 2 (national cups) Wednesdays from slot 17, type 8 (super cups) Wednesdays from slot 9, type 5
 * (the playoff) Wednesdays from slot 81, after the continental cups' finals, the other types
 * Wednesdays from slot 37, after the national cups' finals, so that no club plays two matches on
 * one day. Days of type 100 and 200 are open dates for friendlies.
 * A match is placed on its day by adding it to that day's getMatches() (and its stage, once, to
 * getStages()).
 */
public class Season implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Number of stage-type tracks (types 0..9). */
	public static final int TRACKS = 10;
	/** Slots of one year: 52 Sundays and 52 Wednesdays. */
	private static final int SLOTS = 104;
	/** Days a league may need from one pickIds(type, true) call (38 rounds of 20 clubs, plus spare). */
	private static final int TRACK_LENGTH = 40;

	private Calendar date;
	private int competition;
	private ArrayList<Stage> stages = new ArrayList<Stage>();
	private ArrayList<Stage> otherStages = new ArrayList<Stage>();
	private ArrayList<Match> matches = new ArrayList<Match>();
	/** [competition, day index, country (-1 for none)] */
	private ArrayList<Integer> params = new ArrayList<Integer>();

	public Season() {
	}

	public Season(Calendar date, int competition, int index) {
		this.date = date;
		this.competition = competition;
		params.add(competition);
		params.add(index);
		params.add(-1);
	}

	public Calendar getDate() {
		return date;
	}

	public String getDateText() {
		return formatDate(date.getTimeInMillis());
	}

	/** The date as text; long form (with the weekday) when {@code full}. */
	public String format(Context context, boolean full) {
		if (full) {
			return DateFormat.getDateInstance(DateFormat.FULL).format(date.getTime());
		}
		return getDateText();
	}

	public int getCompetition() {
		return competition;
	}

	public ArrayList<Stage> getStages() {
		return stages;
	}

	public ArrayList<Stage> getOtherStages() {
		return otherStages;
	}

	public ArrayList<Match> getMatches() {
		return matches;
	}

	public List<Integer> getParams() {
		return params;
	}

	public boolean hasTeam(Team team) {
		for (int i = 0; i < matches.size(); i++) {
			if (matches.get(i).getHomeTeam() == team || matches.get(i).getAwayTeam() == team) {
				return true;
			}
		}
		return false;
	}

	// ================= the calendar =================

	private static ArrayList<Season> days() {
		return GameContext.GameState.getSeasons();
	}

	/** The calendar track (index into GameContext.dayCursors) of a stage type. */
	public static int track(int type) {
		return (type >= 0 && type < TRACKS) ? type : TRACKS - 1;
	}

	private static int firstSlot(int type) {
		switch (type) {
			case 3:
				return 2;
			case 1:
				return 30;
			case 2:
				return 17;
			case 8:
				return 9;
			case 5:
				return 81;
			default:
				return 37;
		}
	}

	private static Calendar slotDate(int slot) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(GameContext.GameState.getSeasonYear(), Calendar.JANUARY, 1);
		while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		c.add(Calendar.DAY_OF_MONTH, (slot / 2) * 7 + (slot % 2 == 1 ? 3 : 0));
		return c;
	}

	/** The day of a slot, creating the days up to it. */
	private static Season day(int slot) {
		while (days().size() <= slot) {
			days().add(new Season(slotDate(days().size()), 0, days().size()));
		}
		return days().get(slot);
	}

	private static void mark(int slot, int type) {
		Season d = day(slot);
		if (d.competition == 0) {
			d.competition = type;
			d.params.set(0, type);
		}
	}

	/** Clears the calendar and lays out the year's days, with the open dates for friendlies. */
	public static void resetSeason() {
		days().clear();
		int[] cursors = GameContext.GameState.dayCursors;
		for (int i = 0; i < cursors.length; i++) {
			cursors[i] = -1;
		}
		for (int s = 0; s < SLOTS; s++) {
			day(s);
		}
		// Wednesdays of the season, after the first day of any competition (today starts on that day).
		int[] open = { 33, 37, 41, 45 };
		for (int i = 0; i < open.length; i++) {
			mark(open[i], 100);
		}
		mark(53, 200);
		mark(79, 200);
	}

	/**
	 * Day ids for a stage of {@code stageType}. With {@code wholeTrack} false: the next two days
	 * of the type's track after today (first and second leg), the same for every stage of the type,
	 * as a stage's next round is drawn once its last one is played.
	 * With true: every day of the track from its start, round by round (a league's fixtures).
	 */
	public static ArrayList<Integer> pickIds(int stageType, boolean wholeTrack) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		int t = track(stageType);
		int start = firstSlot(t);
		if (wholeTrack) {
			// The state leagues' track ends where the national leagues' begins.
			for (int s = start; ids.size() < TRACK_LENGTH && (t != 3 || s < firstSlot(1)); s += 2) {
				mark(s, stageType);
				ids.add(s);
			}
			return ids;
		}
		int[] cursors = GameContext.GameState.dayCursors;
		int s = start;
		while (s <= GameContext.GameState.getSeasonIndex()) {
			s += 2;
		}
		mark(s, stageType);
		mark(s + 2, stageType);
		ids.add(s);
		ids.add(s + 2);
		cursors[t] = s + 2;
		return ids;
	}

	/** Ids of the days of a type (100 and 200: the open dates for friendlies). */
	public static ArrayList<Integer> findIdsByType(int type) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < days().size(); i++) {
			if (days().get(i).competition == type) {
				ids.add(i);
			}
		}
		return ids;
	}

	/** Number of days of a type. */
	public static int countEntries(int type) {
		return findIdsByType(type).size();
	}

	/** Number of days of a type that hold matches. */
	public static int countGroupEntries(int type) {
		int n = 0;
		for (int i = 0; i < days().size(); i++) {
			if (days().get(i).competition == type && days().get(i).matches.size() > 0) {
				n++;
			}
		}
		return n;
	}

	/** Labels {@code n} free days of {@code type}'s track, from position {@code from} on. */
	public static void scheduleEntries(int n, int type, int from) {
		int s = firstSlot(track(type)) + 2 * from;
		for (int k = 0; k < n; s += 2) {
			if (day(s).competition == 0) {
				mark(s, type);
				k++;
			}
		}
	}

	/** Drops the unused days at the end of the calendar. */
	public static void finalizeSeason() {
		ArrayList<Season> d = days();
		while (d.size() > 0 && d.get(d.size() - 1).competition == 0 && d.get(d.size() - 1).matches.isEmpty()) {
			d.remove(d.size() - 1);
		}
	}

	public static String formatDate(long millis) {
		return new SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date(millis));
	}
}
