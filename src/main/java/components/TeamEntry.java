/*
 * Serializable record of a team name with points and wins, changed through plain setters.
 */
package components;

import app.state.GameContext;

import java.io.Serializable;

public class TeamEntry implements Serializable{
	private static final long serialVersionUID = 1L;
	private int points = 0, wins = 0;
	private String name = null;
	public TeamEntry(){
		
	}
	/**
	 * Only this constructor adds the entry to GameContext.GameState's list; the no-argument one
	 * does not. Each call adds another entry, so building two entries from the same data lists
	 * both.
	 */
	public TeamEntry(String name, int points, int wins) {
		this.name = name;
		this.points = points;
		this.wins = wins;
		// Adds the new entry to the game state's list
		GameContext.GameState.getTeamEntries().add(this);
	}
	public int getWins() {
		return wins;
	}
	public void setPoints(int points) {
		this.points = points;
	}
	public void setWins(int wins) {
		this.wins = wins;
	}
	public String getName() {
		return name;
	}
	public int getPoints() {
		return points;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
