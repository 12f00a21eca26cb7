/*
 * Shows the calendar of the manager's team. onCreate scans every season in the shared game state
 * and collects each match where that team is the home or away side. It binds a CalendarAdapter to
 * visibleMatches, then calls applyFilter(0) to copy every collected match into that list. The
 * adapter keeps a reference to visibleMatches, so filtering must refill that same list and notify
 * the adapter rather than swap in a new list.
 */
package com.pelbenor.app;

import app.league.Match;
import app.league.Stage;
import app.league.Team;
import app.state.GameContext;
import components.CalendarAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class ActivityCalendario extends Activity {

    ListView calendarList;
    Spinner spinner;
    CalendarAdapter calendarAdapter;

    private ArrayList <Match> allMatches = new ArrayList <> ();
    private ArrayList <Match> visibleMatches = new ArrayList <> ();
    
    private static Match sharedTeam;
    
    private Team team=null;
    private ArrayList<Stage> entries=new ArrayList<Stage>();

    /**
     * Only option 0 changes visibleMatches; any other value leaves the list as it is and just
     * refreshes the adapter.
     */
    private void applyFilter(int option){
    	// option 0 shows every match of the team
        if(option==0) {
		    visibleMatches.clear();
		    visibleMatches.addAll(allMatches);
	    }
	    calendarAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendario);
        team=MainActivity.getTeamManager();
        TextView txtMatches = (TextView) findViewById(R.id.textView9);
		txtMatches.setText(getString(R.string.team_calendar) + " - " + team.getNome());
        entries.clear();
        
        for (int i = 0; i < GameContext.GameState.getSeasons().size(); i++) {
            for (int j = 0; j < GameContext.GameState.getSeasons().get(i).getMatches().size(); j++) {
            	// The team is matched by reference (==), so a match counts only if it holds the
            	// same Team object returned by MainActivity.getTeamManager().
            	if(GameContext.GameState.getSeasons().get(i).getMatches().get(j).getHomeTeam()==team || GameContext.GameState.getSeasons().get(i).getMatches().get(j).getAwayTeam()==team){
		            allMatches.add(GameContext.GameState.getSeasons().get(i).getMatches().get(j));
		        }
            }
        }


        ListView calendarList = (ListView) findViewById(R.id.listCalendario);
        
		calendarAdapter=new CalendarAdapter(visibleMatches,this,this);
        calendarList.setAdapter(calendarAdapter);
        
        calendarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
		        calendarAdapter.setSelectedPosition(position);
	        }
        });
                
        // This has to run after calendarAdapter is created, because applyFilter calls
        // notifyDataSetChanged on it.
        applyFilter(0);
    }
}
