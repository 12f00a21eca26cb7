/*
 * Serializable holder for one champion entry: an id, a score, a Team and a position. Values come
 * from the four-argument constructor, or from the setters after the empty constructor.
 */
package components;

import app.league.Team;

import java.io.Serializable;

public class ChampionRecord implements Serializable{


	/**
	 * Serialization checks this value when reading saved objects back, so changing it makes
	 * earlier streams unreadable.
	 */
	private static final long serialVersionUID = 1L;

	public ChampionRecord(){
		
	}
	
	
	public ChampionRecord(int id, int score, Team team,  int position) {
		this.id = id;
		this.score = score;
		this.team = team;
		this.position = position;
	}
	
	private int id;
	private int score;
	/**
	 * Stays null after the no-argument constructor until setTeam is called, so getTeam can return
	 * null.
	 */
	private Team team=null;
	
	
	public void setTeam(Team team) {
		this.team = team;
	}


	public void setScore(int score) {
		this.score = score;
	}


	public int getScore() {
		return score;
	}


	public void setPosition(int position) {
		this.position = position;
	}


	private int position;
	
	
	
	public int getId() {
		return id;
	}
	public Team getTeam() {
		return team;
	}
	
	public int getPosition() {
		return position;
	}


	public void setId(int id) {
		this.id = id;
	}


	
	
	
	
}
