package components;

import app.league.Team;

//Used to show standings and team info
public class StandingRow {
	private String nome = null;
	private Team club = null;
	private int goals = 0;
	private int games = 0;
	
	/**
	 * With no team on the standing, every field keeps its default: null name and club, and zero
	 * goals and games.
	 */
	public StandingRow(Standing standing) {
		super();
		if(standing.getTeam() != null){
			this.nome = standing.getTeam().getNome();
			this.club = standing.getTeam().getClub();
			this.goals = standing.getCount();
			this.games = standing.getScore();
		}
		
	}
	public StandingRow(String nome, Team club, int goals, int games) {
		super();
		this.nome = nome;
		this.club = club;
		this.goals = goals;
		this.games =games;
	}
	public void setClub(Team club) {
		this.club = club;
	}
	public Team getClub() {
		return club;
	}
	public int getGames() {
		return games;
	}
	public String getNome() {
		return nome;
	}
	public int getGoals() {
		return goals;
	}
	
}
