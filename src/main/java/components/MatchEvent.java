/*
 * Serializable record of one event: a time, an integer type, a player name, a detail and a stamp
 * taken from the game state's current date text when it is built. Building one with a non-null
 * Coach also appends it to that coach's event list. If that list is null it is created first, so
 * the constructor registers the event as a side effect.
 */
package components;

import app.league.Coach;
import app.state.GameContext;

import java.io.Serializable;
import java.util.ArrayList;

public class MatchEvent implements Serializable{

	private static final long serialVersionUID = 1L;

	public MatchEvent(){
		
	}
	public MatchEvent(Coach coach, int tme, int tipo, String nome, String detalhe) {
		this.time = tme;
		this.type = tipo;
		this.playerName = nome;
		this.detail = detalhe;
		this.stamp = GameContext.GameState.getDateText();
		
		if(coach!=null) {
			if(coach.getEvents()==null)
				coach.setEvents(new ArrayList());
			coach.getEvents().add(this);
		}
	}

	
	/**
	 * These defaults apply only after the no-argument constructor, and the shown code has no
	 * setter for the name, detail or stamp.
	 */
	private int  time = 0;
	private int  type = 0;
	private String playerName="";
	private String detail="";
	private String stamp="";
	/**
	 * Package-private and false until setFlag changes it.
	 */
	boolean flag = false;
	
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setTime(int tn) {
		time = tn;
	}
	
	public void setType(int tp) {
		type = tp;
	}
	
	/**
	 * Returns the stamp captured when the event was constructed, not the current date.
	 */
	public String getData() {
		return stamp;
	}

	public String getDetail() {

		return detail;
	}

	public int getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public boolean isFlag() {
		return flag;
	}
	
	public String getPlayerName() {
		return playerName;
	}
	
	
	
}
