/*
 * Mutable holder pairing an optional Team and Player with selection state, a name, a code, an
 * index, and two int fields named estado and pais. Until set, values default to null, false, the
 * empty string or -1. A never-set index, estado or pais therefore reads as -1.
 */
package components;

import app.league.Player;
import app.league.Team;

public class TeamSlot2 {
	
	
	
	private Team team = null;
	private Player player = null;
	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	/**
	 * false until setSelected is called.
	 */
	private boolean selected = false;
	private String name = "";
	private String code = "";
	
	private int estado = -1;
	private int pais = -1;
	public void setName(String name2) {
		this.name = name2;
	}

	public void setIndex(int i) {
		index = i;
	}

	public void setSelected(boolean b) {
		this.selected  = b;
	}

	public void setCode(String cr) {
		code = cr;
	}
	
	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	public int getEstado() {
		return estado;
	}

	public int getPais() {
		return pais;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}
	public String getCode() {
		return code;
	}

	public void setEstado(int e) {
		this.estado = e;
	}
	public void setPais(int e) {
		this.pais = e;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Declared last, but like estado and pais it starts at -1 until setIndex is called.
	 */
	private int index = -1;
	
	

	
	
	
}
