package components;

import app.league.Coach;
import app.league.Team;

//Group team combinations
public class Pairing {
	private Team team = null;
	private Coach home = null;
	private Coach away = null;
	/**
	 * Defaults to round 1 when the no-argument constructor is used.
	 */
	private int round = 1;
	public Pairing(){
		
	}
	/**
	 * team and both coaches are stored as given, and any of them may be null.
	 */
	public Pairing(Team team, Coach home, Coach away, int round) {
		this.team = team;
		this.home = home;
		this.away = away;
		this.round = round;
	}
	public void setRound(int round) {
		this.round = round;
	}
	public Team getTeam() {
		return team;
	}
	public void setHome(Coach home) {
		this.home = home;
	}
	public void setAway(Coach away) {
		this.away = away;
	}
	public void setTeam(Team team) {
		this.team = team;
	}
	public Coach getHome() {
		return home;
	}
	public Coach getAway() {
		return away;
	}
	public int getRound() {
		return round;
	}	
}
