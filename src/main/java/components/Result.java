/*
 * Records a dated result: two coaches, a goal count and a club id. The club name is not stored; it
 * is looked up from the id on first request and cached.
 */
package components;

import app.league.Coach;
import app.league.GameSettings;
import app.league.Team;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Calendar;

public class Result implements Serializable {
	private static final long serialVersionUID = 1L;

	private Calendar date = Calendar.getInstance();
	private int clubId = -1;
	private Coach home = null;
	private Coach away = null;

	private int goals = 0;
	/**
	 * Transient, so it is dropped on serialization; getClubName rebuilds it after the object is
	 * read back.
	 */
	transient String clubName = null;

	/**
	 * Formats the date in the default locale's default date style.
	 */
	public String formatDate() {
		return DateFormat.getDateInstance().format(this.getDate().getTime());
	}

	public void setDate(Calendar date) {
		this.date = date;
	}

	public int getClubId() {
		return this.clubId;
	}

	public void setGoals(int goals) {
		this.goals = goals;
	}

	public void setHome(Coach home) {
		this.home = home;
	}

	public void setAway(Coach away) {
		this.away = away;
	}

	public Coach getHome() {
		return this.home;
	}

	public Coach getAway() {
		return this.away;
	}

	public int getGoals() {
		return this.goals;
	}

	public String getClubName() {
		// The lookup runs only while nothing is cached and the id is non-negative. The default -1
		// returns null, and an id with no team leaves null, so the lookup repeats on the next
		// call.
		if (this.clubName == null && this.clubId >= 0) {
			Team club = GameSettings.getTeamById(this.clubId);
			if(club != null)
			this.clubName = club.getNome();
		}
		return this.clubName;
	}

	public Calendar getDate() {
		return this.date;
	}

	public void setClubId(int clubId) {
		this.clubId = clubId;
	}
}
