/*
 * Shows a ranking list built from the shared game state's teams, filtered by a spinner offering
 * either every team or the teams of one national cup's country, and ordered by one of three modes
 * picked with buttons. onCreate finds the views, fills the spinner, wires the buttons and list,
 * then calls selectSortMode(1), which highlights a button, stores the mode and calls
 * refreshRankings. refreshRankings clears and refills leagueTeams and rankingRows in place, the
 * latter being the list handed to RankingAdapter, sorts the rows, sets the header text and
 * notifies the adapter. Tapping a row passes its team to MainActivity and starts the team history
 * screen.
 */
package com.pelbenor.app;

import app.league.Team;
import app.state.GameContext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import components.CountryAdapter;
import components.RankingAdapter;
import components.TeamSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ActivityRankings extends Activity {
	Spinner leagueSpinner;
	
	/**
	 * These two lists run in parallel: index 0 is the world entry and index i+1 is national cup i,
	 * which refreshRankings relies on when it subtracts one from the spinner position.
	 */
	ArrayList<Integer> flagResIds = new ArrayList<Integer>();
	ArrayList<String> leagueNames = new ArrayList<String>();
	
	private ArrayList<Team> leagueTeams = new ArrayList<Team>();
	private ArrayList<TeamSummary> rankingRows = new ArrayList<TeamSummary>();
	
	Button pointsButton;
	Button goalsButton;
	Button reputationButton;
	
	// 0 = points, 1 = points/goals scored/goals against, 2 = reputation
	int sortMode = 0;
	
	private int selectedRowIndex = -1;
	private int selectedCountryCode = -1;
	TextView rankingInfoText;
	
	ListView rankingList;
	RankingAdapter rankingAdapter;
	
	/**
	 * Orders rows by first stat, highest first: for 30 and 25, compare returns 25 - 30 = -5, so
	 * the 30 row comes first. Modes 0 and 2 both use it, because reputation is also stored in the
	 * first stat.
	 */
	public static Comparator<TeamSummary> byPoints = new Comparator() {
      @Override
      public int compare(Object o1, Object o2) {
          return comparePoints((TeamSummary) o1, (TeamSummary) o2);
      }
      public int comparePoints(TeamSummary o1, TeamSummary o2) {
    	  int points1 = o1.getFirstStat();
    	  int points2 = o2.getFirstStat();
          if (points1 == points2)
              return 0;
          return points2 - points1;
      }
     };
     
     /**
      * Sorts by first stat descending, then by second stat descending on ties: for (20, 15)
      * against (20, 18) it returns 18 - 15 = 3, so the 18 row comes first. Rows equal on both stay
      * in team order, since Collections.sort is stable.
      */
     public static Comparator<TeamSummary> byPointsAndGoals = new Comparator() {
         @Override
         public int compare(Object o1, Object o2) {
             return comparePoints((TeamSummary) o1, (TeamSummary) o2);
         }
         public int comparePoints(TeamSummary o1, TeamSummary o2) {
       	  int points1 = o1.getFirstStat();
       	  int points2 = o2.getFirstStat();
       	  
       	  int goals1 = o1.getSecondStat();
       	  int goals2 = o2.getSecondStat();
       	  
             if (points1 == points2)
            	 if(goals1 == goals2)
            	 return 0;
            	 else
            		 return goals2 - goals1;
             else
            	 return points2 - points1;
         }
        };
	
	/**
	 * Needs leagueSpinner already assigned, so onCreate calls it only after findViewById.
	 */
	private void initRankings() {
		leagueNames.add(getString(R.string.item_world_teams));
		// The -1 entry keeps flagResIds the same length as leagueNames for the world item.
		flagResIds.add(-1);
		
		for(int i = 0; i < GameContext.GameState.getNationalCups().size(); i++) {
			leagueNames.add(GameContext.GameState.getNationalCups().get(i).getCountryName());
			// flagResIds holds flag resource ids for the spinner rows, not league codes.
			flagResIds.add(GameContext.GameState.getNationalCups().get(i).getFlagResId(this));
		}
		
		CountryAdapter countryAdapter = new CountryAdapter(this,
				R.layout.row_ligas, leagueNames, flagResIds, false);
		leagueSpinner.setAdapter(countryAdapter);
	}
	
	/**
	 * The chosen button turns white and the other two grey; any mode other than 0, 1 or 2 changes
	 * neither colours nor sortMode, yet the list is still rebuilt.
	 */
	private void selectSortMode(int mode) {
		if(mode == 0) {
			pointsButton.setBackgroundColor(getResources().getColor(R.color.branco));
			goalsButton.setBackgroundColor(getResources().getColor(R.color.cinza));
			reputationButton.setBackgroundColor(getResources().getColor(R.color.cinza));
			sortMode = 0;
		} else if(mode == 1) {
			goalsButton.setBackgroundColor(getResources().getColor(R.color.branco));
			pointsButton.setBackgroundColor(getResources().getColor(R.color.cinza));
			reputationButton.setBackgroundColor(getResources().getColor(R.color.cinza));
			sortMode = 1;
		} else if(mode == 2) {
			reputationButton.setBackgroundColor(getResources().getColor(R.color.branco));
			pointsButton.setBackgroundColor(getResources().getColor(R.color.cinza));
			goalsButton.setBackgroundColor(getResources().getColor(R.color.cinza));
			sortMode = 2;
		}
		refreshRankings();
	}
	
	private void openSelectedTeamHistory() {
		// The position must fall inside rankingRows, so a row index left from a longer earlier
		// list opens nothing.
		if(rankingAdapter.getSelectedPosition() < rankingRows.size()) {
			// The team is handed to MainActivity before the history activity starts.
			MainActivity.setTeamManager(rankingRows.get(rankingAdapter.getSelectedPosition()).getTeam());
			startActivity(new Intent(ActivityRankings.this,
					ActivityTeamHistory.class));
		}
	}
	
	private void refreshRankings() {
		// Both lists are reused, so they must be cleared or every refresh would append duplicate
		// rows.
		leagueTeams.clear();
		rankingRows.clear();
		
		if(leagueSpinner.getSelectedItemPosition() > 0) {
			// Spinner position p above zero maps to national cup p - 1, because initRankings put
			// the world entry first.
			selectedCountryCode = GameContext.GameState.getNationalCups().get(leagueSpinner.getSelectedItemPosition()-1).getCountryCode();
		
			for(int i = 0; i < GameContext.GameState.getTeams().size(); i++) {
				// A team is kept only when getPais equals the selected cup's country code.
				if(GameContext.GameState.getTeams().get(i).getPais() == selectedCountryCode)
					leagueTeams.add(GameContext.GameState.getTeams().get(i));
			}
		} else {
			for(int i = 0; i < GameContext.GameState.getTeams().size(); i++) {
				leagueTeams.add(GameContext.GameState.getTeams().get(i));
			}
		}
		
		for(int i = 0; i < leagueTeams.size(); i++) {
			TeamSummary summary = new TeamSummary();
			summary.setTeam(leagueTeams.get(i));
			// Each summary records the mode it was built for, and the stat filled in depends on
			// that mode.
			summary.setValue(sortMode);
			if(sortMode == 0)
				summary.setFirstStat(leagueTeams.get(i).sumCategoryPoints());
			else if(sortMode == 1)
				summary.setStats(leagueTeams.get(i).sumDetailedPoints());
			else if(sortMode == 2)
				summary.setFirstStat(leagueTeams.get(i).getReputacao());
			
			rankingRows.add(summary);
		}
		// Only mode 1 needs the tie-break on the second stat.
		if(sortMode == 1)
			Collections.sort(rankingRows, byPointsAndGoals);
		else
			Collections.sort(rankingRows, byPoints);
		
		if(sortMode == 0) 
			rankingInfoText.setText(getString(R.string.points));
		else if (sortMode == 1)
			rankingInfoText.setText(getString(R.string.abr_points) + "/" +
									getString(R.string.abr_goals_scored) + "/" +
									getString(R.string.abr_goals_against));
		else if (sortMode == 2)
			rankingInfoText.setText(R.string.team_reputation);
					
		// Called after the rows are rebuilt and sorted so the list redraws from the refilled
		// rankingRows.
		rankingAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rankings);
        
        leagueSpinner = (Spinner) findViewById(R.id.spinrPais);
        rankingInfoText = (TextView) findViewById(R.id.rankingInfoh);
		
		initRankings();

		pointsButton = (Button) findViewById(R.id.btrCol);
		pointsButton.setOnClickListener(new View.OnClickListener() {
		       @Override
		       public void onClick(View v) {
		    	   selectSortMode(0);
		       }
		      });
		
		goalsButton = (Button) findViewById(R.id.btrPts);
		goalsButton.setOnClickListener(new View.OnClickListener() {
		       @Override
		       public void onClick(View v) {
		    	   selectSortMode(1);
		       }
		      });		
		
		reputationButton = (Button) findViewById(R.id.btrRep);
		reputationButton.setOnClickListener(new View.OnClickListener() {
		       @Override
		       public void onClick(View v) {
		    	   selectSortMode(2);
		       }
		      });
				
		rankingList = (ListView) findViewById(R.id.lvrTimes);
		rankingAdapter = new RankingAdapter(
													rankingRows,
													this, ActivityRankings.this);
		rankingList.setAdapter(rankingAdapter);
		rankingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The position is stored first because openSelectedTeamHistory reads it back from
				// the adapter.
				rankingAdapter.setSelectedPosition(position);
				openSelectedTeamHistory();
			}
		});
		
		// Must come after the buttons, header text and adapter exist, since selectSortMode touches
		// the buttons and refreshRankings notifies the adapter; the screen opens in mode 1.
		selectSortMode(1);
       
		// Registered last, so any selection change from here on rebuilds the list with the current
		// sortMode.
		leagueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				refreshRankings();				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}		
		});
	}
}
