/*
 * Lists coaches ranked by points, optionally limited to one country picked in a spinner. Spinner
 * row 0 is the world entry and row n maps to national cup n-1. filterCoaches refills the coaches
 * list in place and notifies the adapter built on that same list. Both the spinner listener and
 * onCreate trigger filtering, and tapping a row hands the coach to ActivityTecnico through
 * MainActivity.selectedCoach.
 */
package com.pelbenor.app;

import app.league.Coach;
import app.state.GameContext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ListView;
import android.widget.Spinner;

import components.CountryAdapter;
import components.ManagerRankingAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ActivtyRankingTecnicos extends Activity {
	Spinner countrySpinner;
	ListView rankingList;
	ManagerRankingAdapter coachAdapter;
    private int selectedIndex = -1;
    ArrayList<Integer> flagIds = new ArrayList<Integer>();
    ArrayList<String> countryNames = new ArrayList<String>();
    private ArrayList<Coach> coaches = new ArrayList<Coach>();
    private int unusedIndexA = -1;
    private int unusedIndexB = -1;
    private Coach selectedCoach = null;
    
	/**
	 * Stores the tapped coach in MainActivity's static field for ActivityTecnico to read, then
	 * starts that screen.
	 */
	private void openCoach(){		
		if (coachAdapter.getSelectedPosition() < coaches.size()) {
			MainActivity.selectedCoach = coaches.get(coachAdapter.getSelectedPosition());
			Intent intent2 = new Intent(this, ActivityTecnico.class);
			startActivity(intent2);
		}
	}
	
	/**
	 * A coach belongs to a country through his club's country when he has a club, and through his
	 * nationality otherwise. selectedIndex records where selectedCoach was appended, which is
	 * before the sort.
	 */
	private void filterCoaches() {
		int countryCode = this.countrySpinner.getSelectedItemPosition();
		coaches.clear();
		if (countryCode > 0) {
			countryCode = GameContext.GameState.getNationalCups().get(countryCode - 1).getCountryCode();
			for (int i = 0; i < GameContext.GameState.getCoaches().size(); i++) {
				int playercountryCode = 0;
				if (GameContext.GameState.getCoaches().get(i).getClub() != null){
					playercountryCode = GameContext.GameState.getCoaches().get(i).getClub().getPais();
				} else {
					playercountryCode = GameContext.GameState.getCoaches().get(i).getNationality();
				}
				if (playercountryCode == countryCode) {
					coaches.add(GameContext.GameState.getCoaches().get(i));
					if(GameContext.GameState.getCoaches().get(i) == selectedCoach) {
						this.selectedIndex = this.coaches.size() - 1;
					}
				}
			}
		} else {
			for (int i = 0; i < GameContext.GameState.getCoaches().size(); i++) {
				coaches.add(GameContext.GameState.getCoaches().get(i));
				if(GameContext.GameState.getCoaches().get(i) == selectedCoach) {
					this.selectedIndex = this.coaches.size() - 1;
				}
			}
		}
		// Most points first: the adapter numbers the rows by their place.
		Collections.sort(coaches, new Comparator<Coach>() {
			public int compare(Coach a, Coach b) {
				// With a at 40 points and b at 25 the result is -15, which places the 40-point
				// coach first.
				return b.getPoints() - a.getPoints();
			}
		});
		this.coachAdapter.notifyDataSetChanged();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_tec);
        // popula Spinner de países
        countryNames.add(this.getString(R.string.item_world_teams));
        // The -1 keeps flagIds aligned index by index with countryNames for the world row, which
        // has no flag.
        flagIds.add(-1);
        for (int i = 0; i < GameContext.GameState.getNationalCups().size(); i++){
        	countryNames.add(GameContext.GameState.getNationalCups().get(i).getCountryName());
        	flagIds.add(GameContext.GameState.getNationalCups().get(i).getFlagResId(this));
        }
    	countrySpinner = (Spinner) findViewById(R.id.spinrPais);
    	countrySpinner.setAdapter(new CountryAdapter(this, R.layout.row_ligas, countryNames, flagIds, false));

    	rankingList = (ListView) findViewById(R.id.lvrTimes);
    	coachAdapter = new ManagerRankingAdapter(coaches, this, this);
		rankingList.setAdapter(this.coachAdapter);

		rankingList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				coachAdapter.setSelectedPosition(position);
				openCoach();
			}
	    });
	    
	    countrySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				filterCoaches();
    		}

    		public void onNothingSelected(AdapterView<?> arg0) {
    		}
	    });	          
        // listar tecnicos
        filterCoaches();
    }

}
