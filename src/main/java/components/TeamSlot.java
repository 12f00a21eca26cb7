/*
 * Describes a player's slot: its position, qualified and selected flags, and a score derived from
 * the position by a fixed table in setPosition.
 */
package components;

import app.league.Player;

//Slot info for a team, with a score derived from its position
public class TeamSlot {
	/**
	 * Changes only through setPosition.
	 */
	private int score;
	private Player player = null;
	private int position = -1;
	private boolean qualified = false;
	private boolean selected = false;
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public void setQualified(boolean qualified) {
		this.qualified = qualified;
	}
	public void setPosition(int position) {
		this.position = position;
		// Position 1 gives 100, 9 gives 99, 5 gives 98, 2 gives 97 and -1 gives 0. A position
		// matched by no branch, such as 18 or 0, keeps the previous score, which starts at 0.
		if(position == -1 || position > 25)score = 0;
		else if(position == 1)score = 100;
		else if(position == 9)score = 99;
		else if(position>= 3 && position<= 8)score = 98;
		else if(position == 2)score = 97;
		else if(position == 17)score = 96;
		else if(position>= 11 && position<= 13)score = 95;
		else if(position>= 14 && position<= 16)score = 94;
		else if(position == 10)score = 93;
		else if(position>= 19 && position<= 25)score = 92;
	}
	public boolean isSelected() {
		return selected;
	}
	public int getScore() {
		return score;
	}
	public boolean isQualified() {
		return qualified;
	}
	public int getPosition() {
		return position;
	}
	public Player getPlayer() {
		return player;
	}
	public void setPlayer(Player player) {
		this.player = player;
	}
}
