/*
 * Serializable tally for a player within a stage. count grows one step at a time through
 * incrementCount, while score is set outright.
 */
package components;

import app.league.Player;
import app.league.Stage;

import java.io.Serializable;

public class Standing implements Serializable{
	private static final long serialVersionUID = 1L;
	private Stage league = null;
	private Player team = null;
	private int count = 0;
	private int score = 0;
	/**
	 * Package-private and leaves league and team null.
	 */
	Standing(){
		
	}
	public Standing(Stage league, Player team) {
		super();
		this.league = league;
		this.team = team;
	}
	/**
	 * wins is stored as count and points as score; league stays null.
	 */
	public Standing(Player team, int wins, int points) {
		super();
		this.team = team;
		count = wins;
		score = points;
	}
	public int getCount() {
		return count;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void incrementCount() {
		count++;
	}
	public Player getTeam() {
		return team;
	}
	public int getScore() {
		return score;
	}
}
