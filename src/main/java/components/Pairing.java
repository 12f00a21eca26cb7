/*
 * Holds a team together with a dismissed coach, a second coach stored as away, and an integer
 * reason code. It has only constructors, getters and setters and no logic of its own.
 */
package components;

import app.league.Coach;
import app.league.Team;

//Group team combinations
public class Pairing {
	/**
	 * All three references stay null until set, either through a setter or the four-argument
	 * constructor.
	 */
	private Team team = null;
	private Coach dismissedCoach = null;
	private Coach away = null;
	/**
	 * Defaults to reason 1 when the no-argument constructor is used.
	 */
	private int reason = 1;
	public Pairing(){
		
	}
	public Pairing(Team team, Coach dismissedCoach, Coach away, int reason) {
		this.team = team;
		this.dismissedCoach = dismissedCoach;
		this.away = away;
		this.reason = reason;
	}
	public void setReason(int reason) {
		this.reason = reason;
	}
	public Team getTeam() {
		return team;
	}
	public void setDismissedCoach(Coach dismissedCoach) {
		this.dismissedCoach = dismissedCoach;
	}
	public void setAway(Coach away) {
		this.away = away;
	}
	public void setTeam(Team team) {
		this.team = team;
	}
	public Coach getDismissedCoach() {
		return dismissedCoach;
	}
	public Coach getAway() {
		return away;
	}
	public int getReason() {
		return reason;
	}	
}
