/*
 * Builds a flat list of display rows for a knockout bracket and holds each row's state. Every
 * match yields three rows: a visible spacer, an emphasized title row, and a row naming the two
 * teams. Team names come from the supplied list when it is long enough; otherwise they are a
 * prefix plus a running counter. The fields are plain state read back through getters, and the
 * Match references stay null unless set.
 */
package components;

import app.league.Match;

import java.util.ArrayList;

//Team names, pairings, and titles used when building Match schedule
public class BracketItem {
	private Match home = null;
	private Match away = null;

	private boolean emphasized = false;
	private boolean visible = false;
	private boolean divider = false;
	
	private String subtitle = "";
	private String title = "";

	private String topTeam = "";
	private String bottomTeam = "";

	private String topWinner = null;
	private String bottomWinner = null;
	
	/**
	 * lastRound counts matches. It is doubled and the loop steps by 2, so i/2+1 is the match
	 * number. For example, lastRound=2 runs i=0 and i=2, titled divString+"1" and divString+"2",
	 * or "Decisão" and "Decisão 3º lugar" when semi is set. The list always holds 3*lastRound
	 * rows.
	 */
	public static ArrayList<BracketItem> buildBracket(int lastRound, boolean isButton, String divString,String groupNumber, ArrayList<String> teamNames, boolean semi){
		// An empty groupNumber gives labels like "Time 1". Otherwise the counter follows the group
		// directly, e.g. group "A" with counter 1 gives "Vencedor A1".
		String defaultPrefix = "".equals(groupNumber)?"Time " : "Vencedor "+groupNumber;
		ArrayList<BracketItem> bracket =new ArrayList<BracketItem>();
		
		
		BracketItem world = null;
		lastRound=lastRound *2;
		int teamCounter = 1;
		
		for(int i = 0; i< lastRound; i+=2){	

			world = new BracketItem();
			world.setVisible(true);
			world.setDivider(true);
			bracket.add(world);
			
			world = new BracketItem();
			world.setEmphasized(true);
			world.setTitle(divString+Integer.toString(i/2+1));
			world.setDivider(true);
			if(semi && i == 0)world.setTitle("Decisão");
			else if(semi && i == 2)world.setTitle("Decisão 3º lugar");
			
			// With a single match the title is divString alone, which overrides the semi titles
			// set above.
			if(lastRound==2)world.setTitle(divString);
			bracket.add(world);
			
			String topGamer = defaultPrefix+teamCounter;
			teamCounter++;
			
			String bottomGamer = defaultPrefix+teamCounter;
			teamCounter++;
			
			// teamCounter has already advanced twice, so teamCounter-2 and teamCounter-1 are the
			// zero-based indices of this pair, 0 and 1 for the first match. A name past the list's
			// end keeps its default label.
			if(teamNames!=null){
				if((teamCounter-2) < teamNames.size())
					topGamer = teamNames.get(teamCounter-2);
				
				if((teamCounter-1) < teamNames.size())
					bottomGamer =teamNames.get(teamCounter-1);
			}
			
			world = new BracketItem();
			world.setTopTeam(topGamer);
			world.setBottomTeam(bottomGamer);
			world.setDivider(true);
			bracket.add(world);
			
			// Each winner field receives the opposite team's name. The title row, found at size-2,
			// gets the same pair as the team row just added.
			if(isButton){
				world.setTopWinner(bottomGamer);
				world.setBottomWinner(topGamer);
				
				bracket.get(bracket.size()-2).setTopWinner((bottomGamer));
				bracket.get(bracket.size()-2).setBottomWinner((topGamer));
			}
			
		}
		
		return bracket;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopTeam(String topTeam) {
		this.topTeam = topTeam;
	}

	public void setBottomTeam(String bottomTeam) {
		this.bottomTeam = bottomTeam;
	}

	public void setTopWinner(String topWinner) {
		this.topWinner = topWinner;
	}

	public void setBottomWinner(String bottomWinner) {
		this.bottomWinner = bottomWinner;
	}

	public void setEmphasized(boolean emphasized) {
		this.emphasized = emphasized;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setDivider(boolean divider) {
		this.divider = divider;
	}

	public void setHome(Match home) {
		this.home = home;
	}

	public void setAway(Match away) {
		this.away = away;
	}

	public Match getHome() {
		return home;
	}

	public Match getAway() {
		return away;
	}

	public boolean isEmphasized() {
		return emphasized;
	}

	public boolean isVisible() {
		return visible;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public String getTopTeam() {
		return topTeam;
	}

	public String getBottomTeam() {
		return bottomTeam;
	}

	public String getTopWinner() {
		return topWinner;
	}

	public String getBottomWinner() {
		return bottomWinner;
	}

	public boolean isDivider() {
		return divider;
	}
	
}
