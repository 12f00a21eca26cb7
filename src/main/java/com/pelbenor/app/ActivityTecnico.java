/*
 * Shows one coach's profile: the name, a season stats list with a totals row added at the end, and
 * a titles list grouped by competition. onCreate takes the coach from MainActivity.selectedCoach
 * and binds two adapters to the lists seasonStats and titleItems. loadStats and buildTitleList
 * then fill those same lists in place and refresh the adapters, so the adapters must exist before
 * either runs. Each title comes from a history entry: getMinute gives the team id and getId gives
 * the placing shown.
 */
package com.pelbenor.app;

import app.league.Coach;
import app.league.Country;
import app.league.GameSettings;
import app.league.Tally;
import app.league.Team;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import components.RankingEntry;
import components.TechnicianStatsAdapter;
import components.TitleListAdapter;

import java.util.ArrayList;

public class ActivityTecnico extends Activity {
	Coach coach;
	ListView statsList;
	ListView titlesList;
	TechnicianStatsAdapter statsAdapter;
	TitleListAdapter titlesAdapter;;
	private ArrayList<Tally> seasonStats = new ArrayList<Tally>();
	private ArrayList<RankingEntry> titleItems = new ArrayList<RankingEntry>();
	
	/**
	 * A header row uses position -1, no club and bold text, while a title row uses the entry's
	 * placing and club with an empty comment.
	 */
	private void addTitleRow(int rankingPosition, Team clube, String comentario, boolean bold) {
		RankingEntry entry = new RankingEntry();
		entry.setRanking(rankingPosition);
		entry.setClube(clube);
		entry.setComentario(comentario);
		entry.setAtivo(bold);
		titleItems.add(entry);
	}

	/**
	 * Adds one bold header, then one row for each matching history entry, and skips entries whose
	 * team id is negative.
	 */
	private void addCompetitionRows(int state, int type, int qty) {
		String[] divisionNames = new String[]{getString(R.string.div0), getString(R.string.div1), getString(R.string.div2), getString(R.string.div3), getString(R.string.div4), getString(R.string.div5)};
		// States 1 and 3 filter on type. State 1 names its header from the division, and state 3
		// leaves the header as an empty string.
		if(state ==1 || state == 3) {
			int[] round = new int[Country.getCountryCount()];
			boolean header = true;
			for (int l = 0; l < coach.getHistory().size(); l++) {
				if (coach.getHistory().get(l).getMinute()>=0 && coach.getHistory().get(l).getState() == state && coach.getHistory().get(l).getType() == type) {
					if(header) {
						String compName = "";
						// getRoundNumber() must be 0 to 5 to index the six division names.
						if(state == 1) compName = getString(R.string.national_league)+" "+divisionNames[coach.getHistory().get(l).getClub().getRoundNumber()];
						addTitleRow(-1, null, compName, true);
						header = false;
					}
					Team temp = GameSettings.getTeamById(coach.getHistory().get(l).getMinute());
					addTitleRow(coach.getHistory().get(l).getId(), temp, "", false);
				}
			}
		} else if (type == -1) {// competitions listed without a division
			int[] round = new int[Country.getCountryCount()];
			boolean header = true;
			for (int l = 0; l < coach.getHistory().size(); l++) {
				if (coach.getHistory().get(l).getMinute()>=0 && coach.getHistory().get(l).getState() == state) {
					if(header) {
						String compName = coach.getHistory().get(l).getClub().getNome();
						if(state == 2) compName = getString(R.string.national_cup);
						else if(state == 8) compName = getString(R.string.cup_winners_cup);
						addTitleRow(-1, null, compName, true);
						header = false;
					}
					Team temp = GameSettings.getTeamById(coach.getHistory().get(l).getMinute());
					addTitleRow(coach.getHistory().get(l).getId(), temp, "", false);
				}
			}
		} else {
			int[] round = new int[Country.getCountryCount()];
			boolean header = true;
			for (int l = 0; l < coach.getHistory().size(); l++) {
				if (coach.getHistory().get(l).getMinute()>=0 && coach.getHistory().get(l).getState() == state && coach.getHistory().get(l).getType() == type) {
					if(header) {
						String compName = coach.getHistory().get(l).getClub().getNome();
						addTitleRow(-1, null, compName, true);
						header = false;
					}
					Team temp = GameSettings.getTeamById(coach.getHistory().get(l).getMinute());
					addTitleRow(coach.getHistory().get(l).getId(), temp, "", false);
				}
			}
		}

		// The titles adapter is refreshed once per competition group.
		titlesAdapter.notifyDataSetChanged();
	}
	
	private void buildTitleList() {
		titleItems.clear();
		
		// Entries are counted per state, but only states 1 to 8 are counted, so state 0 or 9 and
		// above never shows.
		int[] qty = new int[9];
		if(coach.getHistory().size()>0) {
			for (int i = 0; i < coach.getHistory().size(); i++) {
				if(coach.getHistory().get(i).getState() >0 && coach.getHistory().get(i).getState()<qty.length)
					qty[coach.getHistory().get(i).getState()]++;
			}

			for (int i = 1; i < qty.length; i++) {
				if(qty[i] > 0) {
					// States 2 and 5 are listed as a single group no matter what type each entry
					// has.
					if(i != 5 && i != 2) {
						// Within a state, entries are counted per type 0 to 7. For example, state
						// 4 entries with types 0, 0 and 3 give recs[0]=2 and recs[3]=1, which
						// means two groups, each with its own header.
						int[] recs = new int[8];
						for (int l = 0; l < coach.getHistory().size(); l++) {
							if(coach.getHistory().get(l).getState() == i && coach.getHistory().get(l).getType()>=0 && coach.getHistory().get(l).getType()<recs.length)
								recs[coach.getHistory().get(l).getType()]++;
						}

						for (int k = 0; k < recs.length; k++) {
							if(recs[k]>0)
								addCompetitionRows(i, k, recs[k]);
						}
					} else {
						addCompetitionRows(i, -1, qty[i]);
					}
				}
			}
		}
	}
	
	/**
	 * Copies the coach's seasons in reverse list order, then sums wins, draws, points, goal
	 * difference and games in that order into a totals Tally. For example, seasons with 10 and 12
	 * wins give total[0]=22. A null coach leaves the list untouched.
	 */
	public void loadStats() {
		int[] total = {0, 0, 0, 0, 0};
		if(coach != null) {
			seasonStats.clear();
			for(int k=coach.getSeasonStats().size()-1; k>=0; k--)
				seasonStats.add(coach.getSeasonStats().get(k));

			for(int k=coach.getSeasonStats().size()-1; k>=0; k--) {
				total[0] += coach.getSeasonStats().get(k).getWins();
				total[1] += coach.getSeasonStats().get(k).getDraws();
				total[2] += coach.getSeasonStats().get(k).getPoints();
				total[3] += coach.getSeasonStats().get(k).getGoalDiff();
				total[4] += coach.getSeasonStats().get(k).getGamesPlayed();
			}
			Tally recTotal = new Tally(total);
			seasonStats.add(recTotal);
			statsAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tecnico);
		
		// Expects MainActivity.selectedCoach to be set before this screen opens.
		coach = MainActivity.selectedCoach;
		
		TextView lblName = (TextView) this.findViewById(R.id.txtNomeTec);
		lblName.setText(coach.getNome());
		
		statsList = (ListView) this.findViewById(R.id.lvStatsTec);
		// Both adapters hold the same list objects that loadStats and buildTitleList later change.
		statsAdapter = new TechnicianStatsAdapter(seasonStats, this, this);
		statsList.setAdapter(statsAdapter);
		
		titlesList = (ListView) this.findViewById(R.id.lvtitulos);
		titlesAdapter = new TitleListAdapter(titleItems, this, this);
		titlesList.setAdapter(titlesAdapter);
		
		loadStats();
		buildTitleList();
	}
}
