/*
 * Shows champions per competition. loadLeagues gathers stages from Stage.findEligibleStages and
 * builds a matching list of SelectableItem entries for the spinner, each with a label, an icon, a
 * type value and the stage. Each spinner selection calls showSelectedLeague, which refills matches
 * and rankings from that stage, with the newest entries first, and passes rankings to the
 * ChampionsAdapter. onCreate must call loadLeagues before the spinner adapter is built, because
 * the spinner reads leagueNames and leagueItems.
 */
package com.pelbenor.app;

import app.league.DateFormatter;
import app.league.NationalCup;
import app.league.Player;
import app.league.Stage;
import app.league.StageLink;
import components.ChampionsAdapter;
import components.CountryAdapter2;
import components.League;
import components.SelectableItem;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

public class ActivityCampeoes extends Activity {
	ListView championshipList;
	Spinner leagueSpinner;
	ArrayList<String> leagueNames = new ArrayList<String>();

	private ArrayList<SelectableItem> leagueItems = new ArrayList <> ();
	private ArrayList<Stage> leagues = new ArrayList<Stage>();
	private ArrayList<Player> rankings = new ArrayList <> ();
	private ArrayList<StageLink> matches = new ArrayList <> ();

	ChampionsAdapter championshipAdapter;

	/**
	 * Only leagues is cleared here, while leagueNames and leagueItems are appended to. Spinner
	 * positions line up with leagues only when this runs once.
	 */
	public void loadLeagues(){
		leagues.clear();
		leagues.addAll(Stage.findEligibleStages(1, true, 0));
		leagues.addAll(Stage.findEligibleStages(0, false,0));
		for (int i = 0; i < leagues.size(); i++) {
			SelectableItem item;
			item = new SelectableItem();

			// A national cup uses its flag resource as its icon and 2 as its value. Every other
			// stage uses getIcon() and its own type as the value.
			if (leagues.get(i) instanceof NationalCup) {
				item.setLabel(leagues.get(i).getNome());
				leagueNames.add(leagues.get(i).getNome());
				item.setSelectedIndex(((NationalCup)leagues.get(i)).getFlagResId(this));
				item.setValue(2);
				item.setOption(leagues.get(i));
			} else {
				item.setLabel(leagues.get(i).getNome());
				// type 1 stages get the country and round in their label
				if(leagues.get(i).getType()==1) {
					String finalLabel="";
					NationalCup group=leagues.get(i).getGroup();
					if(group!=null){
						finalLabel = League.getCountryName(group.getPais2()) + " - " + DateFormatter.formatDivision(leagues.get(i).getRoundNumber(),this,true);
					}
					// The != check compares references. When group is null, finalLabel stays the
					// same "" literal, so the plain stage name is kept.
					if(finalLabel!="") {
						item.setLabel(finalLabel);
					}
				}
				leagueNames.add(leagues.get(i).getNome());
				item.setSelectedIndex(leagues.get(i).getIcon());
				item.setValue(leagues.get(i).getType());
				item.setOption(leagues.get(i));

				// fall back to the world icon when the stage has none
				if (item.getSelectedIndex()==-1){
					// getIdentifier finds the ic_world drawable by name in this app's package.
					item.setSelectedIndex(this.getResources().getIdentifier("ic_world", "drawable", this.getPackageName()));
				}
			}
			leagueItems.add(item);
		}
	}

	public void showSelectedLeague() {
		// The spinner position indexes leagues directly, because leagueItems was built in the same
		// order.
		Stage selected = leagues.get(leagueSpinner.getSelectedItemPosition());

		matches.clear();
		rankings.clear();
		// This loop walks the links from last to first. A qualified player is added only where
		// index j exists in the qualified list. For example, 5 links and 3 qualified players give
		// links 4 to 0 and players 2, 1, 0.
		for (int j = selected.getOutgoingLinks().size()-1 ; j >= 0; j--) {
			matches.add(selected.getOutgoingLinks().get(j));
			if(j<selected.getQualified().size()) {
				rankings.add(selected.getQualified().get(j));
			}
		}

		// The adapter was built over matches in onCreate, and rankings is passed to it again on
		// each call.
		championshipAdapter.setPlayers(rankings);
		championshipAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campeoes);

		this.loadLeagues();
		leagueSpinner = (Spinner) findViewById(R.id.spinrKon);
		leagueSpinner.setAdapter(new CountryAdapter2(this, R.layout.row_ligas, leagueNames, leagueItems));
		leagueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view,
					int position, long arg3) {
				showSelectedLeague();

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
			}

		});

		championshipList = (ListView) findViewById(R.id.listaCamp);
		championshipAdapter=new ChampionsAdapter(matches,this,this);
		championshipList.setAdapter(championshipAdapter);
		championshipList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
				championshipAdapter.setSelectedPosition(position);
			}
		});

		// preselect the stage of the current game
		if (MainActivity.getGame() != null) {
			for (int j = 0; j < leagues.size(); j++) {
				// The spinner preselects the first stage that is the current game's parent stage.
				// showSelectedLeague reads that spinner position.
				if (leagues.get(j) == MainActivity.getGame().getParentStage() || leagues.get(j) == MainActivity.getGame().getParentStage()) {
					leagueSpinner.setSelection(j);
					break;
				}
			}
		}

		// This fills the list for the current spinner position right away, without waiting for the
		// selection listener.
		showSelectedLeague();
	}
}
