/*
 * Runs one country's domestic football setup. It builds up to four divisions and a knockout cup
 * from the country's teams, and keeps a pool of the country's teams that sit outside the divisions
 * (division 0). Call addCountryTeams first to fill teams; setupLeagues then sorts that list, cuts
 * it into divisions, loads the outside pool and seeds the bracket. At season end relegate moves
 * teams between neighbouring divisions, and between the last division and the pool. The slot
 * methods feed continental stages from the shared candidates list: addTeamsToSlots and addCupSlots
 * rebuild it, while addFinalSlots and fillFromPool reuse whatever it last held.
 */
package app.league;

import android.content.Context;

import com.pelbenor.app.MainActivity;
import com.pelbenor.app.R;

import app.dialogs.CupStage;
import app.dialogs.Division;
import app.dialogs.EliteStage;
import app.dialogs.KnockoutStage;
import app.dialogs.LeagueStage;
import app.dialogs.Round;
import app.dialogs.StateLeague;
import app.dialogs.Swiss;

import app.state.GameContext;

import components.BancoDados;
import components.Pairing;
import components.RankingComparators;

import est.ConfigLigaType;
import est.LoadLigaOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Random;

public class NationalCup extends Stage implements Serializable {
	
	/**
	 * Read at indexes 1 to 4 by setupLeagues, so entry 0 is never used there; when this is null,
	 * division names get no suffix.
	 */
	public static String[] divisionNames;
	
	private static final long serialVersionUID = 1L;
	/**
	 * Index 0 is the top division and each later index is one level lower; relegate and
	 * addOpponents both depend on this order.
	 */
	private ArrayList<Division> leagues = new ArrayList<Division>();
	/**
	 * Pool of this country's teams outside every division, each marked division 0; only the last
	 * division swaps teams with it.
	 */
	private ArrayList<Team> relegatedTeams = new ArrayList<Team>();
	private int counter = 0;

    /**
     * Passed unchanged to every KnockoutStage this cup builds; all seven entries are true.
     */
    private boolean[] duasVoltasMataMata = new boolean[] {true,true,true,true,true,true,true};
	
    /**
     * Every team of this country, appended by addCountryTeams without clearing; the drawTeams
     * methods overwrite the strength of these shared Team objects.
     */
    private ArrayList<Team> teams = new ArrayList<Team>();
    /**
     * Shared by the slot-filling methods; only addTeamsToSlots and addCupSlots reset it, so
     * addFinalSlots and fillFromPool see the list from the most recent of those two calls.
     */
    private ArrayList<Team> candidates = new ArrayList<Team>();
    
    private ArrayList<Team> extraTeams = new ArrayList<Team>();
    private boolean canPlayCup = false;
    

	/**
	 * Secondary sort key for levelComparator, applied only when two cups have the same level.
	 */
	private int tiebreaker = 0;
	
	/**
	 * Stays 12 until updateLevel copies the country's value; getLevelRank and levelComparator read
	 * it.
	 */
	private int level = 12;
	private String countryName = "";
	private boolean active = false;
	
	private KnockoutStage bracket;

	
	private int pais;

	// Higher level first, then higher tiebreaker
	private static Comparator<NationalCup> levelComparator = new Comparator() {
		
		public int compare(Object o1, Object o2) {
			return compareLevel((NationalCup) o1, (NationalCup) o2);
			
		}
		
		int compareLevel(NationalCup c1, NationalCup c2) {
			
			int level1 = c1.level;
			int level2 = c2.level;
			
			int tiebreaker1 = c1.tiebreaker;
			int tiebreaker2 = c2.tiebreaker;
			
			if (level1 != level2) {
				return level2 - level1;
			}
			
			if (tiebreaker1 != tiebreaker2) {
				return tiebreaker2 - tiebreaker1;
			}
			
			return 0;
			
		}
	};

	public NationalCup() {
	}

	/**
	 * Builds the display name from the national-cup string, the country prefix and the country
	 * name, and takes its order from the country's region.
	 */
	public NationalCup(int pais) {
		
		countryName = Country.valueOf("P"+pais).getNome();
		this.pais = pais;
		setNome(MainActivity.getContext().getString(R.string.national_cup)+" "+BancoDados.getCountryPrefix(pais)+" "+lookupCountryName());

        Locale locale = MainActivity.getContext().getResources().getConfiguration().locale;
        // When the default locale is anything other than pt_BR, the name is replaced with "<cup>
        // (<country>)", which drops the prefix.
        if (!Locale.getDefault().toString().equals("pt_BR")){
            setNome(MainActivity.getContext().getString(R.string.national_cup) + " (" + lookupCountryName() + ")");
        }
		setTypeAndOrder(2, getOrder());


	}

    /**
     * Carrega as equipes do país que estão sem divisão (divisão 0)
     * para a pool de equipes de fora das divisões.
     */
    private void loadTopDivisionTeams() {
        // Scans every team in the game, so the cost grows with the global team count rather than
        // this country's size.
        for (int i = 0; i < GameContext.GameState.getTeams().size(); i++) {
            if (GameContext.GameState.getTeams().get(i).getPais() == this.pais) {
                if (GameContext.GameState.getTeams().get(i).getDivisao() == 0) {
                    relegatedTeams.add(GameContext.GameState.getTeams().get(i));
                    GameContext.GameState.getTeams().get(i).setDivisao(0);

                }
            }
        }
        // The best teams come first, and relegate promotes from the front of this list.
        Collections.sort(relegatedTeams, RankingComparators.teamsByLevelThenReputationThenStrength);

    }
	/**
	 * Each team gets a random strength from 1 to 1000, then the list is sorted by level and
	 * strength. The team at position i is picked with pr[i] percent chance (85 for the first, 35
	 * for the eleventh, 20 after that). Picked teams come first in sorted order, then every
	 * unpicked team is appended. Example: with sorted A, B, C, if the rolls pick A and C, the
	 * result is A, C, B.
	 */
	private ArrayList<Team> drawTeamsLow() {
		
		int[] pr = new int[]{85,80,75,70,65,60,55,50,45,40,35};
		
		ArrayList<Team> newArray	= new ArrayList<>();
		ArrayList<Team> selected	= new ArrayList<>();
		
		for (int i = 0;i<teams.size();i++) {
			
			newArray.add(teams.get(i));
			// Changes the strength stored on the Team itself, not on a copy, so later sorts by
			// strength anywhere see the new random value.
			teams.get(i).setForca(new Random().nextInt(1000)+1);

		}
		
		Collections.sort(newArray, RankingComparators.teamsByLevelThenStrength);
		
		for (int i = 0;i<newArray.size();i++) {
			int pr1;
			if (i<pr.length) {
				pr1 = pr[i];
			} else {
				pr1 = 20; 
			}
			
			if (new Random().nextInt(100)+1 <= pr1) {
				selected.add(newArray.get(i));
			}
		}
		
		for (int i = 0;i<newArray.size();i++) {
			if (!selected.contains(newArray.get(i))) {
				selected.add(newArray.get(i));
			}
		}
		
		return selected;
		
	}
	
	/**
	 * Same draw as drawTeamsLow, but with a longer table that starts at 95 percent, so the top
	 * thirteen positions are favoured more strongly.
	 */
	private ArrayList<Team> drawTeamsMid() {
		
		int[] pr = new int[]{95,90,85,80,75,70,65,60,55,50,45,40,35};
		
		ArrayList<Team> newArray	= new ArrayList<>();
		ArrayList<Team> selected	= new ArrayList<>();
		
		for (int i = 0;i<teams.size();i++) {
			
			newArray.add(teams.get(i));
			teams.get(i).setForca(new Random().nextInt(1000)+1);

		}
		
		Collections.sort(newArray, RankingComparators.teamsByLevelThenStrength);
		
		for (int i = 0;i<newArray.size();i++) {
			int pr1;
			if (i<pr.length) {
				pr1 = pr[i];
			} else {
				pr1 = 20; 
			}
			
			if (new Random().nextInt(100)+1 <= pr1) {
				selected.add(newArray.get(i));
			}
		}
		
		for (int i = 0;i<newArray.size();i++) {
			if (!selected.contains(newArray.get(i))) {
				selected.add(newArray.get(i));
			}
		}
		
		return selected;
		
	}
	
	/**
	 * Uses the same table and steps as drawTeamsMid, so both give results with the same odds.
	 */
	private ArrayList<Team> drawTeamsHigh() {
		
		int[] pr = new int[]{95,90,85,80,75,70,65,60,55,50,45,40,35};
		
		ArrayList<Team> newArray	= new ArrayList<>();
		ArrayList<Team> selected	= new ArrayList<>();
		
		for (int i = 0;i<teams.size();i++) {
			
			newArray.add(teams.get(i));
			teams.get(i).setForca(new Random().nextInt(1000)+1);

		}
		
		Collections.sort(newArray, RankingComparators.teamsByLevelThenStrength);
		
		for (int i = 0;i<newArray.size();i++) {
			int pr1;
			if (i<pr.length) {
				pr1 = pr[i];
			} else {
				pr1 = 20; 
			}
			
			if (new Random().nextInt(100)+1 <= pr1) {
				selected.add(newArray.get(i));
			}
		}
		
		for (int i = 0;i<newArray.size();i++) {
			if (!selected.contains(newArray.get(i))) {
				selected.add(newArray.get(i));
			}
		}
		
		return selected;
		
	}
	
	/**
	 * Orders players by strength, highest first; on equal strength a star comes before a non-star.
	 * Example: strengths 70 and 70, where only the second is a star, returns 1, so the star sorts
	 * first.
	 */
	public static Comparator<Player> rankingComparator  = new Comparator() {
		
		public int compare(Object o1, Object o2) {
			return compareForca((Player) o1, (Player) o2);
			
		}
		
		int compareForca(Player l1, Player l2) {
			
			
			int forca1 = l1.getForca();
			int forca2 = l2.getForca();
			
			int star1 = 0;
			int star2 = 0;
			
			if (l1.isStar()) {
				star1 = 1;
			}
			
			if (l2.isStar()) {
				star2 = 1;
			}

			if (forca1>forca2) {
				return -1;
			}

			if (forca1<forca2) {
				return 1;
			}
			
			
			if (star1>star2) {
				return -1;
			}

			if (star1<star2) {
				return 1;
			}
			
			return 0;
			
		}
	};
	
	/**
	 * Returns the first config in the global list that matches both country and division, or null
	 * when none does.
	 */
	public static ConfigLigaType findLeagueConfig(int country, int division) {
		ConfigLigaType result = null;
		
		for (int i = 0;i<GameContext.GameState.leagueConfigs.size();i++) {
			if (GameContext.GameState.leagueConfigs.get(i).getPais() == country) {
				if (GameContext.GameState.leagueConfigs.get(i).getDivisao() == division) {
					
					result = GameContext.GameState.leagueConfigs.get(i);
					return result;
				}
			}
		}
		
		
		return result;
		
	}
	
	public void setCanPlayCup(boolean canPlayCup) {
		this.canPlayCup = canPlayCup;
	}
	

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Takes the largest bracket size among 8, 16, 32, 64 and 128 that fits the list, and returns
	 * false without touching the bracket when there are fewer than 8 teams. The caller's order
	 * decides the seeding: the first half and the second half of the chosen block are shuffled
	 * separately.
	 */
	public boolean buildKnockoutBracket(ArrayList<Team> teams) {
		int size = teams.size();
		int newSize = 16;

		// Example: 20 teams gives newSize 16, so teams 0-7 form one pot, teams 8-15 the other, and
		// teams 16-19 are left out.
		if (size>=128) {
			newSize = 128;
		} else if (size>=64) {
			newSize = 64;
		} else if (size>=32) {
			newSize = 32;
		} else if (size>=16){
			newSize = 16;
        } else if (size>=8){
            newSize = 8;
		} else {
			return false;
        }

		ArrayList<Team> rodadas2 = new ArrayList<>();

		ArrayList<Team> newTeams1 = new ArrayList<Team>();
		ArrayList<Team> newTeams2 = new ArrayList<Team>();
		
		for (int i = 0;i<newSize/2;i++) {
			newTeams1.add(teams.get(i));
			newTeams2.add(teams.get(i+newSize/2));	
		}
		
		Collections.shuffle(newTeams1);
		Collections.shuffle(newTeams2);

		// Adds one team from the lower pot, then one from the upper pot, so each consecutive pair
		// in rodadas2 takes one team from each half.
		for (int i = 0;i<newTeams1.size();i++) {

			rodadas2.add(newTeams2.get(i));
			rodadas2.add(newTeams1.get(i));

		}

		bracket = new KnockoutStage(this, rodadas2.size(), 2, 0, duasVoltasMataMata,this);
setTypeAndOrder(2, getOrder());
		new Round().build(bracket, rodadas2, 0, true, 0, 0, 2);
		
		return true;
	}


	
	/**
	 * Passes the same dismissal list to every division, in division order.
	 */
	public void distributeMatches(ArrayList<Pairing> dismissals) {
		
		if (GameContext.GameState.isAlternateFormat()) {
			for (int i = 0;i<leagues.size();i++) {
				leagues.get(i).addMatches(dismissals);
			}
		} else {
			for (int i = 0;i<leagues.size();i++) {
				leagues.get(i).addMatches(dismissals);
			}
		}

	}


	
	/**
	 * Candidates are the standings of the top division followed by the second division, or a
	 * random draw when no divisions exist. Main slots are filled in three passes. Reserve slots
	 * skip team1, team2 and any team already in either list.
	 */
	public void addTeamsToSlots(CupStage cupStage, int qtyTeams2, int qtyTeams1, Team team1, Team team2) {
		
		candidates.clear();

		if (leagues.size()>=1) {
			candidates.addAll(leagues.get(0).getStandings());
			if (leagues.size()>1) {
				candidates.addAll(leagues.get(1).getStandings());
			}
			
		} else {
			
			candidates  = drawTeamsLow();

		}
		
		if (qtyTeams1>0) {
			
			for (int k = 0;k<candidates.size();k++) {
				
				if (qtyTeams1>0) {
					if (!cupStage.getTeams().contains(candidates.get(k))) {
						cupStage.getTeams().add(candidates.get(k));
						qtyTeams1 = qtyTeams1-1;
					}
				}
				// Stops the first pass with one slot still open, so the next step can offer that
				// slot to the team from this cup's outgoing link.
				if (qtyTeams1 == 1) {
					break;
				}
				
				
			}
			
		}
		
		if (leagues.size()>=1) {
			if (qtyTeams1>0) {
				// Looks up the link for the previous turn; when there is none, or its team is
				// already in the stage, the open slot falls through to the third pass below.
				Team [] result = this.findTopTeams(GameContext.GameState.getTurn()-1);
				
				if (result!=null) {
					if (!cupStage.getTeams().contains(result[0])) {

						cupStage.getTeams().add(result[0]);
						qtyTeams1 = qtyTeams1-1;
					}
				}
			}
		}
		
		// Example: qtyTeams1 = 3 gives two standings teams from the first pass, then the link
		// team; the loop below only runs if something is still open.
		if (qtyTeams1>0) {
			for (int k = 0;k<candidates.size();k++) {
				
				if (qtyTeams1>0) {
					if (!cupStage.getTeams().contains(candidates.get(k))) {
						cupStage.getTeams().add(candidates.get(k));
						qtyTeams1 = qtyTeams1-1;
					}
				}
				if (qtyTeams1 == 0) {
					break;
				}
				
				
			}
		}
		
		
		
		if (qtyTeams2>0) {
			
			for (int k = 0;k<candidates.size();k++) {
				
				if (qtyTeams2>0) {
					if (!cupStage.getTeams().contains(candidates.get(k))) {
						if (!cupStage.getReserveTeams().contains(candidates.get(k))) {
							
							if (candidates.get(k)!=team1) {
								if (candidates.get(k)!=team2) {
									cupStage.getReserveTeams().add(candidates.get(k));
									qtyTeams2 = qtyTeams2-1;
								}
							}
						}
					}
				}
				if (qtyTeams2 == 0) {
					break;
				}
				
			}
		}

	}


	public void addLeague(Division league) {
		leagues.add(league);
		
		
	}



	
	/**
	 * Builds candidates the same way as addTeamsToSlots, but fills every main slot straight from
	 * them, skipping teams already placed in either the main list or the reserves.
	 */
	public void addCupSlots(LeagueStage leagueStage, int qtyTeams2, int qtyTeams1) {
		
		candidates.clear();

		if (leagues.size()>=1) {
			candidates.addAll(leagues.get(0).getStandings());
			if (leagues.size()>1) {
				candidates.addAll(leagues.get(1).getStandings());
			}
			
		} else {
			
			candidates  = drawTeamsLow();
		
		}
		
		if (qtyTeams1>0) {
			
			for (int k = 0;k<candidates.size();k++) {
				
				if (qtyTeams1>0) {
					if (!leagueStage.getTeams().contains(candidates.get(k)) && !leagueStage.getReserveTeams().contains(candidates.get(k))) {
						leagueStage.getTeams().add(candidates.get(k));
						qtyTeams1 = qtyTeams1-1;
					}
				}
				if (qtyTeams1 == 0) {
					break;
				}
				
			}
		}
		
		// The stage's extra team counts only when it belongs to this country. If it has no main
		// slot, it goes to the reserves without using a reserve slot. If it already holds a main
		// slot, one more reserve slot opens, but only when some reserve slots were asked for.
		if (leagueStage.getExtraTeam() != null) {
			if (leagueStage.getExtraTeam().getPais() == pais) {
			if (!leagueStage.getTeams().contains(leagueStage.getExtraTeam())) {
				leagueStage.getReserveTeams().add(leagueStage.getExtraTeam());
			} else {
				if (qtyTeams2>0) {
					qtyTeams2 = qtyTeams2+1;
				}
			}
			}
		}
		
		if (qtyTeams2>0) {
			for (int k = 0;k<candidates.size();k++) {
				
				if (qtyTeams2>0) {
					if (!leagueStage.getTeams().contains(candidates.get(k))) {
						if (!leagueStage.getReserveTeams().contains(candidates.get(k))) {
							leagueStage.getReserveTeams().add(candidates.get(k));
							qtyTeams2 = qtyTeams2-1;
						}
					}
				}
				if (qtyTeams2 == 0) {
					break;
				}
				
			}
		}
		
		


	}

	
	/**
	 * Reuses candidates from the last addTeamsToSlots or addCupSlots call. It skips teams already
	 * entered in the Champions League, either as main entrants or as reserves. As in
	 * addTeamsToSlots, the first pass leaves one slot for a team from this cup's link.
	 */
	public void addFinalSlots(EliteStage eliteStage, int qtyTeams1) {
		
		if (qtyTeams1>0) {
			
			for (int k = 0;k<candidates.size();k++) {
				
				if (qtyTeams1>0) {
					if (!GameContext.GameState.getChampionsLeague().getTeams().contains(candidates.get(k))) {
					if (!GameContext.GameState.getChampionsLeague().getReserveTeams().contains(candidates.get(k))) {
					if (!eliteStage.getTeams().contains(candidates.get(k))) {
						eliteStage.getTeams().add(candidates.get(k));
						qtyTeams1 = qtyTeams1-1;
					}
					}
					}
				}
				if (qtyTeams1 == 1) {
					break;
				}
				
			}
			
		}
		
		if (qtyTeams1>=1) {
			if (leagues.size()>=1) {
				// Tries the link's next team first, and the previous team only if the next one is
				// already placed; with no link for the previous turn, nothing is added here.
				Team [] result = this.findTopTeams(GameContext.GameState.getTurn()-1);
					
					if (result!=null) {
						if ((!eliteStage.getTeams().contains(result[0]))&&(!GameContext.GameState.getChampionsLeague().getTeams().contains(result[0]))&&(!GameContext.GameState.getChampionsLeague().getReserveTeams().contains(result[0]))) {
							
							eliteStage.getTeams().add(result[0]);
							qtyTeams1 = qtyTeams1-1;
							
						} else if ((!eliteStage.getTeams().contains(result[1]))&&(!GameContext.GameState.getChampionsLeague().getTeams().contains(result[1]))&&(!GameContext.GameState.getChampionsLeague().getReserveTeams().contains(result[1]))) {
							eliteStage.getTeams().add(result[1]);
							qtyTeams1 = qtyTeams1-1;
						}
						
					}
			}
		}
		
		
		if (qtyTeams1>0) {
			for (int k = 0;k<candidates.size();k++) {
				
				if (qtyTeams1>0) {
					if (!GameContext.GameState.getChampionsLeague().getTeams().contains(candidates.get(k))) {
					if (!GameContext.GameState.getChampionsLeague().getReserveTeams().contains(candidates.get(k))) {
					if (!eliteStage.getTeams().contains(candidates.get(k))) {
						eliteStage.getTeams().add(candidates.get(k));
						qtyTeams1 = qtyTeams1-1;
					}
					}
					}
				}
				if (qtyTeams1 == 0) {
					break;
				}
				
			}
		}
		
		
		


	}

	public void setBracket(KnockoutStage bracket) {
		this.bracket = bracket;
	}

	/**
	 * The first pass skips teams already in the Libertadores or its reserves. If slots remain, the
	 * second pass fills them from candidates with only the duplicate check.
	 */
	public void fillFromPool(Swiss swiss, int qtyTeams1) {
		
		for (int k = 0;k<candidates.size();k++) {
			
			if (!GameContext.GameState.getLibertadores().getTeams().contains(candidates.get(k))) {
			if (!GameContext.GameState.getLibertadores().getReserveTeams().contains(candidates.get(k))) {
			if (!swiss.getEntrants().contains(candidates.get(k))) {
				swiss.getEntrants().add(candidates.get(k));
				qtyTeams1 = qtyTeams1-1;
			}
			}
			}
			if (qtyTeams1 == 0) {
				break;
			}
			
		}
		
		if (qtyTeams1>0) {
			for (int k = 0;k<candidates.size();k++) {
				
				if (!swiss.getEntrants().contains(candidates.get(k))) {
					swiss.getEntrants().add(candidates.get(k));
					qtyTeams1 = qtyTeams1-1;
				}
				if (qtyTeams1 == 0) {
					break;
				}
				
			}
		}
		
		
		


	}

	/**
	 * Picks one random team from the outside pool that is not active and is not the coach's club,
	 * then adds it only if the list lacks it; with no eligible team, nothing changes.
	 */
	public void addRandomTeam(ArrayList<Team> teams, Coach coach, boolean playingAway) {
		ArrayList<Team> orderedRelegated = new ArrayList<Team>();
		
		for (int i = 0;i<getRelegatedTeams().size();i++) {
			if (!getRelegatedTeams().get(i).isAtivo()) {
				if (getRelegatedTeams().get(i) != coach.getClub()) {
					orderedRelegated.add(getRelegatedTeams().get(i));
				}
			}
		}
		
		Collections.shuffle(orderedRelegated);
		
		if (orderedRelegated.size()>0) {
			if (!teams.contains(orderedRelegated.get(0))) {
				teams.add(orderedRelegated.get(0));
			}
		}
		
	}


	/**
	 * Each route table is indexed by the coach's division index, with 0 for the top division. Each
	 * entry names a division to draw one opponent from; -1 means no opponent, and 8 means the
	 * lowest division. A roll from 0 to 999 picks the table: above 700 routes1Leagues, 501-700
	 * routes1LeaguesNoBattle, otherwise routesLeagues. When midRoute is false,
	 * routesLeaguesNoBattle is used instead, or routeLeagues2NoBattle when the roll is above 500.
	 */
	public void addOpponents(ArrayList<Team> cupTeams, Coach coach, boolean hardRoute, boolean midRoute) {
		
		
		int[] route0 = new int[]{0,0,1,2,-1,-1};
		int[] route1 = new int[]{1,1,2,3,-1,-1};
		int[] route2 = new int[]{2,2,3,-1,-1,-1};
		int[] route3 = new int[]{2,3,3,-1,-1,-1};
		int[] route4 = new int[]{-1,-1,-1,-1,-1,-1};
		
		int[][] routesLeagues = new int[][]{route0,route1,route2,route3,route4};
		
		
		route0 = new int[]{0,-1,-1,2,-1,-1};
		route1 = new int[]{1,-1,2,-1,-1,-1};
		route2 = new int[]{2,-1,-1,-1,-1,-1};
		route3 = new int[]{2,3,-1,-1,-1,-1};
		route4 = new int[]{-1,-1,-1,-1,-1,-1};
		
		int[][] routes1Leagues = new int[][]{route0,route1,route2,route3,route4};
		
		
		route0 = new int[]{0,-1,-1,-1,-1,-1};
		route1 = new int[]{1,-1,-1,-1,-1,-1};
		route2 = new int[]{2,-1,-1,-1,-1,-1};
		route3 = new int[]{2,3,-1,-1,-1,-1};
		route4 = new int[]{-1,-1,-1,-1,-1,-1};
		
		int[][] routes1LeaguesNoBattle = new int[][]{route0,route1,route2,route3,route4};
		
		route0 = new int[]{0,1,-1,-1,-1,-1};
		route1 = new int[]{1,2,-1,-1,-1,-1};
		route2 = new int[]{2,8,-1,-1,-1,-1};
		route3 = new int[]{3,8,-1,-1,-1,-1};
		route4 = new int[]{-1,-1,-1,-1,-1,-1};
		
		int[][] routesLeaguesNoBattle = new int[][]{route0,route1,route2,route3,route4};
		
		route0 = new int[]{0,-1,-1,-1,-1,-1};
		route1 = new int[]{1,-1,-1,-1,-1,-1};
		route2 = new int[]{8,8,-1,-1,-1,-1};
		route3 = new int[]{8,8,-1,-1,-1,-1};
		route4 = new int[]{-1,-1,-1,-1,-1,-1};
		
		int[][] routeLeagues2NoBattle = new int[][]{route0,route1,route2,route3,route4};
		
		int division = 0;
		
		// A club's division number is 1-based, so subtracting 1 turns it into a leagues index; a
		// club in the outside pool (division 0) becomes -1.
		if (coach.getClub() == null) {
			division = coach.getDivisionIndex();
		} else {
			division = coach.getClub().getDivisao();
			division = division-1;
		}
		
		// A negative index or one past the end maps to the lowest division; with no leagues at all
		// the index stays -1 and no opponents are added.
		if (division<0) {
			division = leagues.size()-1;
		}
		
		if (division>leagues.size()-1) {
			division = leagues.size()-1;
		}

		if (division>=0) {
			
			// Example: a club in division 2 gives index 1; with roll 300 and midRoute true, route
			// {1,1,2,3,-1,-1} draws two opponents from index 1, one from 2, and one from 3 if that
			// division exists.
			int[] routeTeam = routesLeagues[division];
			int newRoute = new Random().nextInt(1000);
			if (newRoute>700) {
				routeTeam = routes1Leagues[division];
			} else if (newRoute>500) {
				routeTeam = routes1LeaguesNoBattle[division];
			}
			
			if (!midRoute) {
				routeTeam = routesLeaguesNoBattle[division];
				if (newRoute>500) {
					routeTeam = routeLeagues2NoBattle[division];
				}
			}
			
			
			for (int i = 0;i<routeTeam.length;i++) {
				
				// 8 stands for the lowest division
				if (routeTeam[i] == 8) {
					// Writing into the table is harmless because every table is rebuilt on each
					// call.
					routeTeam[i] = leagues.size()-1;
				}
				
				if (routeTeam[i]>=0) {
					if (routeTeam[i]<leagues.size()) {
						if (leagues.get(routeTeam[i]).getTeams().size()>0) {
							leagues.get(routeTeam[i]).addCupOpponent(cupTeams,coach,hardRoute);
						} else if (!coach.isAtivo()){
							addRandomTeam(cupTeams, coach, hardRoute);
						}
					}
				}
			}
		}
		
	
	}

	public void setPais(int pais) {
		this.pais = pais;
	}

	/**
	 * Returns a fresh two-element array from the first outgoing link whose turn matches, with the
	 * next team at index 0 and the previous team at index 1; returns null when no link matches.
	 */
	public Team[] findTopTeams(int turno) {
		
		Team[] result = new Team[2];
		
		for (int i = 0;i<getOutgoingLinks().size();i++) {
			if (getOutgoingLinks().get(i).getTurn() == turno) {
				result[0] = getOutgoingLinks().get(i).getNextTeam();
				result[1] = getOutgoingLinks().get(i).getPrevTeam();
				return result;
			}
		}
		
		return null;
	}

	/**
	 * The country's region doubles as this stage's order, as passed to setTypeAndOrder.
	 */
	@Override
	public int getOrder() {
		return Country.valueOf("P"+Integer.toString(pais)).getRegion();
	}

	public int getFlagResId(Context context) {
		String baseflag = "flag_"+Integer.toString(pais);
		
		
		// Android's getIdentifier returns 0 when no drawable named flag_<code> exists.
		int resId = context.getResources().getIdentifier(baseflag, "drawable", context.getPackageName());
		return resId;
	}

	public int getPais2() {
		return pais;
	}

	public void addCountryTeams() {
		
		for (int i = 0;i<GameContext.GameState.getTeams().size();i++) {
			if (GameContext.GameState.getTeams().get(i).getPais() == pais) {
				teams.add(GameContext.GameState.getTeams().get(i));
			}
		}
		
	}

	/**
	 * Marks every team with the division limit, sorts them by level then strength, and takes
	 * consecutive blocks from the front for divisions 1 to 4. A division is created only if a full
	 * block remains, so later divisions can be missing. Example: 45 teams with 20 per league make
	 * divisions 1 and 2 and leave 5 teams without a division.
	 */
	public void setupLeagues() {
		
		ArrayList<Team> remaining = new ArrayList<Team>();
		ArrayList<Team> forTopDivision = new ArrayList<Team>();
		
		remaining.addAll(teams);
		
		for (int i = 0;i<remaining.size();i++) {
			remaining.get(i).setUsaLimiteDivisao(true);
		}
		
		Collections.sort(remaining, RankingComparators.teamsByLevelThenStrength);
		
		// Keeps a copy of the full sorted list before divisions are carved out, because the
		// bracket is seeded from all of the country's teams.
		forTopDivision.addAll(remaining);
		
		ArrayList<Team> newLeague = new ArrayList<Team>();

		for (int i = 1;i<=4;i++) {
			
			int division = i;
			
			ConfigLigaType config = findLeagueConfig(pais, division);
			LoadLigaOptions options = new LoadLigaOptions();
			
			newLeague.clear();
			
			int times =10;
			
			if (config != null) {
				times = config.getnTimes();
				if (times>remaining.size()) {
					times = remaining.size();
				}
			}
			
			// The division size and relegation count come only from the global teams-per-league
			// setting: 10 teams with 2 relegated, or 20 teams with 4 relegated.
			if (GameContext.GameState.getTeamsPerLeague() == 10) {
				options.nTimes = 10;
				times = options.nTimes;
				options.nRebaixados = 2;
			} else {
				options.nTimes = 20;
				times = options.nTimes;
				options.nRebaixados = 4;
			}
			
			options.nomeLiga = BancoDados.getLeagueName(pais);
			
			if (divisionNames!=null) {
				options.nomeLiga = options.nomeLiga+" - "+divisionNames[i]; 
			}
			
			if (remaining.size()>=times) {
				for (int j = 0;j<times;j++) {
					newLeague.add(remaining.get(j));
				}
				Division newDivision = new Division(options, newLeague,0, null, null, this, 1, null, false, null,false, this);
				
				leagues.add(newDivision);
				
				// Removes the block by identity, so the next division starts with the next-best
				// teams.
				for (int k = 0;k<newLeague.size();k++) {
					remaining.remove(newLeague.get(k));
				}
			}

		}
		

		loadTopDivisionTeams();

		// Country 29 gets no bracket when the alternate format is on; every other country always
		// tries to build one.
		if (pais != 29 || !GameContext.GameState.isAlternateFormat()) {
			buildKnockoutBracket(forTopDivision);
        }
		

		
		
		if (pais == 29) {
			if (GameContext.GameState.isJogaEstadual()) {
				StateLeague.buildAllLeagues();
			}
		}
		
		
		
		
	}

	/**
	 * Maps the team count to a tier and subtracts one: 128 or more gives 6, 64 gives 5, 32 gives
	 * 4, 16 gives 3, 8 gives 2, and fewer than 8 gives -1. Example: 40 teams gives 5-1 = 4.
	 */
	public int getTeamCountTier() {
		int newSize = teams.size();
		
		int result = 0;
		
		if (newSize>=128) {
			result = 7;
		} else if (newSize>=64) {
			result = 6;
		} else if (newSize>=32) {
			result = 5;
		} else if (newSize>=16){
			result = 4;
		} else if (newSize>=8){
			result = 3;
		} else {
			result = 0;
		}
		result = result-1;
		return result;
	}

	public int getCounter() {
		return counter;
	}

	public void incrementCounter() {
		counter = counter+1;
		
	}

	public ArrayList<Division> getLeagues() {
		return leagues;
	}

	public int getCountryCode() {
		return pais;
	}

	public String lookupCountryName() {
		return Country.valueOf("P"+Integer.toString(pais)).getNome();
	}

	public ArrayList<Team> getTeams() {
		return teams;
	}

	public int getNivel() {
		return level;
	}

	public ArrayList<Team> getExtraTeams() {
		return extraTeams;
	}

	/**
	 * Each division below the top is first set to promote as many teams as the division above
	 * relegates. Then each division swaps with the one below it, and the last division swaps with
	 * the outside pool. A swap happens only when both sides have the same number of teams;
	 * otherwise that pair keeps its teams.
	 */
	public void relegate() {
		
		if (leagues.size()>0) {
			leagues.get(0).setPromotedCount(0);
		}
		
		for (int i = 1;i<leagues.size();i++) {
			leagues.get(i).setPromotedCount(leagues.get(i-1).getnRebaixados());
		}
		
		int i = 0;
		
		while (i<leagues.size()) {
			
			int j = i+1;
			
			ArrayList<Team> fromTop = new ArrayList<Team>();
			ArrayList<Team> fromBottom = new ArrayList<Team>();
			
			if (j<leagues.size()) {
				fromTop.clear();
				fromBottom.clear();
				
				for (int k = 0;k<leagues.get(i).getRelegated().size();k++) {
					fromTop.add(leagues.get(i).getRelegated().get(k));
				}
				
				for (int k = 0;k<leagues.get(j).getPromoted().size();k++) {
					fromBottom.add(leagues.get(j).getPromoted().get(k));
				}
				
				// Example: three relegated from the top division and three promoted from the
				// second trade places; if the counts were 3 and 2, neither list would move.
				if (fromTop.size() == fromBottom.size()) {
					for (int k = 0;k<fromTop.size();k++) {
						leagues.get(i).getTeams().remove(fromTop.get(k));
						leagues.get(j).getTeams().add(fromTop.get(k));
					}
					for (int k = 0;k<fromBottom.size();k++) {
						leagues.get(j).getTeams().remove(fromBottom.get(k));
						leagues.get(i).getTeams().add(fromBottom.get(k));
					}
				}

			} else {
				fromTop.clear();
				fromBottom.clear();
				int numRel = leagues.get(i).getnRebaixados();
				
				// Caps the exchange at the pool size. Example: 4 relegated with 3 teams in the
				// pool means only the first 3 relegated teams drop out.
				if (relegatedTeams.size()<numRel) {
					numRel = relegatedTeams.size();
				}
				if (numRel>0) {
					for (int k = 0;k<leagues.get(i).getRelegated().size();k++) {
						if (k<numRel) {
							fromTop.add(leagues.get(i).getRelegated().get(k));
						}
					}
					
					for (int k = 0;k<numRel;k++) {
						fromBottom.add(relegatedTeams.get(k));
					}
					
					if (fromTop.size() == fromBottom.size()) {
						for (int k = 0;k<fromTop.size();k++) {
							leagues.get(i).getTeams().remove(fromTop.get(k));
							// Relegated teams join the end of the pool after the promoted teams
							// were already chosen from the front, so a team never comes straight
							// back in the same call.
							relegatedTeams.add(fromTop.get(k));
							fromTop.get(k).setDivisao(0);
						}
						
						for (int k = 0;k<fromBottom.size();k++) {
							relegatedTeams.remove(fromBottom.get(k));
							leagues.get(i).getTeams().add(fromBottom.get(k));
						}
					}
				}
			}
			
			// Each division's season is reset right after its own exchange, before the next
			// division is processed.
			leagues.get(i).resetSeason();
			
			
			i=j;
		}
		
		if (pais == 29) {
			if (GameContext.GameState.isAlternateFormat()) {
				leagues.get(leagues.size()-1).adjustLastDivision();
			}
		}
		
	}

	/**
	 * Considers only coaches who are not active and have no club. The order of preference is
	 * domestic reputation 5, domestic 4, any nationality 5, any 4, domestic 3, then any 3. Within
	 * a group, the first coach in global list order wins. Returns null when no coach qualifies.
	 */
	public Coach findBestAvailableCoach() {
		ArrayList<Coach> domesticRep5 = new ArrayList<Coach>();
		ArrayList<Coach> domesticRep4 = new ArrayList<Coach>();
		ArrayList<Coach> domesticRep3 = new ArrayList<Coach>();
		
		ArrayList<Coach> anyRep5 = new ArrayList<Coach>();
		ArrayList<Coach> anyRep4 = new ArrayList<Coach>();
		ArrayList<Coach> anyRep3 = new ArrayList<Coach>();
		
		int countryId = this.getCountryCode();
		
		for (int i = 0;i<GameContext.GameState.getCoaches().size();i++) {
			if (!GameContext.GameState.getCoaches().get(i).isAtivo()) {
				if (GameContext.GameState.getCoaches().get(i).getClub() == null) {
			if (GameContext.GameState.getCoaches().get(i).getNationality() == countryId) {
				if (GameContext.GameState.getCoaches().get(i).getReputacao() == 5) {
					
					domesticRep5.add(GameContext.GameState.getCoaches().get(i));
								
				}
			}
			
			if (GameContext.GameState.getCoaches().get(i).getNationality() == countryId) {
				if (GameContext.GameState.getCoaches().get(i).getReputacao() == 4) {

					domesticRep4.add(GameContext.GameState.getCoaches().get(i));
				}
			}
			
			if (GameContext.GameState.getCoaches().get(i).getNationality() == countryId) {
				if (GameContext.GameState.getCoaches().get(i).getReputacao() == 3) {

					domesticRep3.add(GameContext.GameState.getCoaches().get(i));
				}
			}
			
			if (GameContext.GameState.getCoaches().get(i).getReputacao() == 5) {
				
				anyRep5.add(GameContext.GameState.getCoaches().get(i));
							
			}
			
			if (GameContext.GameState.getCoaches().get(i).getReputacao() == 4) {

				anyRep4.add(GameContext.GameState.getCoaches().get(i));
			}
			
			if (GameContext.GameState.getCoaches().get(i).getReputacao() == 3) {

				anyRep3.add(GameContext.GameState.getCoaches().get(i));
				}

			
		}
			}
		}
		
		Coach newCoach = null;
		
		if (newCoach == null) {
		
		if (domesticRep5.size()>0) {
			newCoach = domesticRep5.get(0);
			return newCoach;
		}
		}
		
		if (newCoach == null) {
		if (domesticRep4.size()>0) {
			newCoach = domesticRep4.get(0);
			return newCoach;
		}
		}
		
		if (newCoach == null) {
			if (anyRep5.size()>0) {
				newCoach = anyRep5.get(0);
				return newCoach;
			}
			}
			
			if (newCoach == null) {
				if (anyRep4.size()>0) {
					newCoach = anyRep4.get(0);
					return newCoach;
				}
				}
		
		if (newCoach == null) {
		if (domesticRep3.size()>0) {
			newCoach = domesticRep3.get(0);
			return newCoach;
		}
		}

		if (newCoach == null) {
			if (anyRep3.size()>0) {
				newCoach = anyRep3.get(0);
				return newCoach;
			}
			}
		
		return newCoach;
	}

	/**
	 * Counts players of this nationality in the global player list, with position 0 counted as a
	 * goalkeeper. The flag is true only with at least 15 outfield players and 2 goalkeepers.
	 * Example: 14 outfield players and 3 goalkeepers gives false.
	 */
	public void updateCanPlayCup() {
		
		int qtyField = 0;
		int qtyGoalkeepers = 0;
		
		for (int i = 0;i<GameContext.GameState.getPlayers().size();i++) {
			if (GameContext.GameState.getPlayers().get(i).getPais() == pais) {
				if (GameContext.GameState.getPlayers().get(i).getPosicao() == 0) {
					qtyGoalkeepers = qtyGoalkeepers+1;
				} else {
					qtyField = qtyField+1;
				}
			}
		}
		
		canPlayCup = false;
		
		if (qtyField>=15) {
			if (qtyGoalkeepers>=2) {
				canPlayCup = true;
			}
		}
		
		
		
	}

	/**
	 * Uses the same thresholds as updateCanPlayCup but also counts free agents, and returns the
	 * result without changing canPlayCup.
	 */
	public boolean checkCupEligibility() {
		
		boolean result = false;

		int qtyGoalkeepers = 0;
		int qtyField = 0;
		
		for (int i = 0;i<GameContext.GameState.getPlayers().size();i++) {
			if (GameContext.GameState.getPlayers().get(i).getPais() == pais) {
				if (GameContext.GameState.getPlayers().get(i).getPosicao() == 0) {
					qtyGoalkeepers = qtyGoalkeepers+1;
				} else {
					qtyField = qtyField+1;
				}
			}
		}
		
		for (int i = 0;i<GameContext.GameState.getFreeAgentList().size();i++) {
			if (GameContext.GameState.getFreeAgentList().get(i).getPais() == pais) {
				if (GameContext.GameState.getFreeAgentList().get(i).getPosicao() == 0) {
					qtyGoalkeepers = qtyGoalkeepers+1;
				} else {
					qtyField = qtyField+1;
				}
			}
		}
		
		
		if (qtyField>=15) {
			if (qtyGoalkeepers>=2) {
				result = true;
			}
		}
		
		return result;
		
		
	}
	
	public boolean isCanPlayCup() {
		return canPlayCup;
	}

	public void updateLevel() {
		this.level = Country.valueOf("P"+Integer.toString(pais)).getNivel();

	}

	public String getCountryName() {
		return countryName;
	}

	
	public ArrayList<Team> getRelegatedTeams() {
		return relegatedTeams;
	}

	public KnockoutStage getBracket() {
		return bracket;
	}

	public boolean isActive() {
		return active;
	}

	public int getLeagueCount() {
		return leagues.size();
	}

	/**
	 * Maps level to a rank from 1 to 5: 20 or more gives 5, 19 gives 4, 17-18 gives 3, 15-16 gives
	 * 2, and anything lower gives 1, including the default 12.
	 */
	public int getLevelRank() {
		int result = 1;
		if (level>=20) {
			result = 5;
		} else if (level>=19){
			result = 4;
		} else if (level>=17){
			result = 3;
		} else if (level>=15){
			result = 2;
		} else {
			result = 1;
		}
		
		return result;
	}

	/**
	 * Checks only matches whose stage is this cup, returning true as soon as either side is
	 * active.
	 */
	public boolean hasInvolvedTeamsPlaying() {
		
		for (int i = 0;i<GameContext.GameState.getMatches().size();i++) {
			if (GameContext.GameState.getMatches().get(i).getStage() == this) {
				if (GameContext.GameState.getMatches().get(i).getHomeTeam().isAtivo()) {
					return true;
				} else if (GameContext.GameState.getMatches().get(i).getAwayTeam().isAtivo()) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Returns true as soon as any team in any division reports isAtivo.
	 */
	public boolean hasSuspendedTeam() {
		
		for (int i = 0;i<this.leagues.size();i++) {
			for (int k = 0;k<leagues.get(i).getTeams().size();k++) {
				if (leagues.get(i).getTeams().get(k).isAtivo()) {
					return true;
				}
				
			}
		}
		return false;
		
	}

	public boolean hasTournamentLink() {
		
		for (int i = 0;i<GameContext.GameState.getMatches().size();i++) {
			if (GameContext.GameState.getMatches().get(i).getStage() == this) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Compares each match's stage against the division objects, not against this cup.
	 */
	public boolean hasLinkedLeagueTeams() {
		
		for (int i = 0;i<GameContext.GameState.getMatches().size();i++) {
			if (leagues.contains(GameContext.GameState.getMatches().get(i).getStage())) {
				return true;
			}
		}
		
		return false;
	}

	@Override
	public void applyStageRules(Stage prevStage) {
		// Requires a bracket; it stays null when setupLeagues skipped it or had fewer than 8
		// teams, unless setBracket supplied one.
		bracket.assignPositions(this);

	}
	

	/**
	 * The continent's cups the country plays: 0 Europe, 1 South America.
	 */
	public int getCupType() {
		return Country.valueOf("P" + Integer.toString(pais)).getRegion();
	}

	@Override
	public NationalCup getGroup() {
		return this;
	}

}
