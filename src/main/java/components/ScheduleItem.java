/*
 * Builds the flat row list for group standings and holds each row's state. Each group contributes
 * a header row, a "topo" row and one row per team. Group and team labels come from the supplied
 * name lists when they are long enough, else from numbered defaults.
 */
package components;

import android.graphics.Color;

import app.league.Team;

import java.util.ArrayList;

//Standing and group information
public class ScheduleItem {
	private Team team = null;
	private Color color = null;
	private boolean header, visible;
	private String info;
	private String note = "";
	private int[] values;
	private int rank = 0;
	
	/**
	 * Returns groupCount*(numberTeams+2) rows, so 2 groups of 4 teams give 12.
	 */
	public static ArrayList<ScheduleItem> buildSchedule(int groupCount, int numberTeams,ArrayList<String> teamNames,ArrayList<String> groupNames){
		ArrayList<ScheduleItem> ret = new ArrayList<ScheduleItem>();
		ScheduleItem world = null;
		int scheduleTeamCount =0;
		int scheduleGroupCount = 0;
		int[] values = {0,0,0,0,0,0,0,0};
		for(int group = 0; group< groupCount; group++){
			world = new ScheduleItem();
			// groupNames is read by group index; past its end, or when it is null, the label is
			// "Grupo" plus the 1-based group number.
			world.setInfo((groupNames != null && scheduleGroupCount < groupNames.size())? "Grupo "+groupNames.get(scheduleGroupCount) : "Grupo "+Integer.toString(group+1));
			scheduleGroupCount++;
			world.setHeader(true);
			ret.add(world);
			
			//Header Info
			world = new ScheduleItem();
			// A marker row with header and visible left false.
			world.setInfo("topo");
			ret.add(world);
			
			for(int team = 0; team< numberTeams; team++){
				world = new ScheduleItem();
				world.setTeam(null);
				// teamNames is read by a counter that runs across all groups, so the second
				// group's first team uses index numberTeams. The "Time N" fallback restarts at 1
				// in each group.
				world.setInfo((teamNames != null && scheduleTeamCount < teamNames.size())? teamNames.get(scheduleTeamCount) : "Time "+Integer.toString(team+1));
				// Every team row receives the same array instance, so a change made through one
				// row's getValues shows in all of them.
				world.setValues(values);
				world.setVisible(true);
				ret.add(world);
				scheduleTeamCount++;
			}
		}
		
		return ret;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setHeader(boolean header) {
		this.header = header;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public void setColor(Color color) {
		this.color = color;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	/**
	 * An index at or past the array length yields an empty string; values must already be set.
	 */
	public String formatValue(int index){
		String ret = "";
		
		if(index< values.length)ret =Integer.toString(values[index]);
		
		return ret;
	}
	public Team getTeam() {
		return team;
	}
	public String getInfo() {
		return info;
	}
	public void setTeam(Team team) {
		this.team = team;
	}
	public void setValues(int[] values) {
		this.values = values;
	}
	public Color getColor() {
		return color;
	}
	public int[] getValues() {
		return values;
	}
	public boolean isHeader() {
		return header;
	}
	public String getNote() {
		return note;
	}
	public int getRank() {
		return rank;
	}
	public boolean isVisible() {
		return visible;
	}
	public void setInfo(String info) {
		this.info = info;
	}
}
