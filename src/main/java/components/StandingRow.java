package components;

import app.league.Team;

//Used to show standings and team info
public class StandingRow {
	private String nome = null;
	private Team club = null;
	private int wins = 0;
	private int points = 0;
	
	/**
	 * With no team on the standing, every field keeps its default: null name and club, and zero
	 * wins and points.
	 */
	public StandingRow(Standing standing) {
		super();
		if(standing.getTeam() != null){
			this.nome = standing.getTeam().getNome();
			this.club = standing.getTeam().getClub();
			this.wins = standing.getCount();
			this.points = standing.getScore();
		}
		
	}
	public StandingRow(String nome, Team club, int wins, int points) {
		super();
		this.nome = nome;
		this.club = club;
		this.wins = wins;
		this.points =points;
	}
	public void setClub(Team club) {
		this.club = club;
	}
	public Team getClub() {
		return club;
	}
	public int getPoints() {
		return points;
	}
	public String getNome() {
		return nome;
	}
	public int getWins() {
		return wins;
	}
	
}
