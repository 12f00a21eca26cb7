/*
 * Assembles a cup stage in two parts: a 32-team, eight-group, two-round Division and a 16-team
 * two-leg knockout bracket. refreshTeams resets everything, asks country states to fill times
 * (target 28) and slots (target 16), ranks both lists and builds the bracket from the ranked
 * slots. loadQualifiers is the preset alternative that takes both lists from team-id tables.
 * constroiLiga must then run with the extra participants before applyStageRules or findFinalTeam,
 * since both read liga. slot1 and slot2 are teams the caller pins in before refreshTeams.
 */
package app.dialogs;

import app.league.Stage;
import app.league.Team;
import app.league.UtilData;
import app.state.GameContext;

import components.RankingComparators;

import est.LoadLigaOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class CupStage extends Stage implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private KnockoutStage mataMata;
	private Division liga;
	/**
	 * Ranked group-stage candidates; constroiLiga indexes into this list by rank once refreshTeams
	 * has sorted it.
	 */
	private ArrayList<Team> times;
	/**
	 * Knockout pool, sorted by the same ranking; on the preset path it is the very list
	 * loadQualifiers returns, so it is shared with the caller.
	 */
	private ArrayList<Team> slots;
	/**
	 * Pinned teams, set through defineSlot1 and defineSlot2 and read by refreshTeams; either may
	 * be null, and both may hold the same team.
	 */
	private Team slot1 = null;
	private Team slot2 = null;
	
	public CupStage(){
		mataMata = null;
		liga = null;
		times = new ArrayList<Team>();
		slots = new ArrayList<Team>();	
		setTypeAndOrder(4, 1);
	}
	
	/**
	 * Returns the sixteen labels in array order, as a new list on every call.
	 */
	public static ArrayList<String> getPlacementLabels(){
	
	ArrayList<String> colocacao = new ArrayList<String>();
	
	String[] placementsPositionsArray= {"8ª melhor 2º", "melhor 1º","melhor 2º","8ª melhor 1º",
			                            "5ª melhor 2º", "4º melhor 1º","4º melhor 2º","5º melhor 1º",
			                            "7ª melhor 2º", "2º melhor 1º","2º melhor 2º","7º melhor 1º",
			                            "6ª melhor 2º", "3º melhor 1º","3º melhor 2º","6º melhor 1º"};
	for(int i=0;i<placementsPositionsArray.length;i++){			
			colocacao.add(placementsPositionsArray[i]);					
		}
		
	return colocacao;
	}
	
	public void defineSlot1(Team t){
		slot1 = t;
	}
	
	public void defineSlot2(Team t){
		slot2 = t;
	}
	
	public void constroiLiga(ArrayList<Team> participantes){
		
	
		ArrayList<Team> slotsTmp = new ArrayList<Team>();
		
		
		// Preset path: runs only when league mode is 1 and the preset-groups flag is set, and
		// builds only if all 26 seed ids resolve to teams; otherwise slotsTmp stays empty and no
		// league is built.
		if(GameContext.GameState.getLeagueMode() ==1 && GameContext.GameState.isGruposIntPadrao()){
			
			ArrayList<Team> timesCopia = getSeedTeams();
			
			if(timesCopia.size()==26){
			
			int z=0;
			
			// negative entries point to the given participants
			for(int i=0;i<UtilData.cupGroupOrder.length;i++){
				
				if(UtilData.cupGroupOrder[i]>=0){
				// Non-negative entries consume seeds in the order getSeedTeams found them; an
				// entry of -3 takes participantes.get(2).
				slotsTmp.add(timesCopia.get(z));
				z++;
				}
				else{
				slotsTmp.add(participantes.get(Math.abs(UtilData.cupGroupOrder[i])-1));	
				}			
			}
			
			}
		}
		else if(times.size()>=28){
			
			// 28 rank indexes into the sorted times plus -1 to -4 into participantes, so at least
			// four participants are needed; each block of four starts with one of ranks 0–7 (0, 4,
			// 1, 5, 2, 6, 3, 7).
			int[] ordemTitulares = new int[]{0, 8, 16, 24, 4, 9, 17, 27, 1, 10, 18, -1, 5, 11, 19, -4,
					2, 12, 20, 26, 6, 13, 21, 25, 3, 14, 22, -2, 7, 15, 23, -3};
		
			for(int i=0;i<ordemTitulares.length;i++){
				
				if(ordemTitulares[i]>=0){				
					slotsTmp.add(times.get(ordemTitulares[i]));				
				}
				else{				
					slotsTmp.add(participantes.get(Math.abs(ordemTitulares[i])-1));				
				}				
			}		
		}
		
		// With fewer than 32 teams liga keeps its previous value, which is null after
		// refreshTeams.
		if(slotsTmp.size()>=32){
		
			LoadLigaOptions opt = new LoadLigaOptions();	
			opt.nTimes=32;
			opt.nGrupos=8;
			opt.numeroTimesMataMata=2;
			opt.doisTurnos=true;
			
			
			liga =  new Division(opt,slotsTmp,0,null,null,null,4,null,false,null,true,this);
			liga.setNome(getNome());
		}
		
		
	}
	
	
	/**
	 * Builds the bracket only for exactly 16 teams, handing the list to Round.build in the given
	 * order; any other size returns false and leaves mataMata untouched.
	 */
	public boolean geraMataMata(ArrayList<Team> times){
	
		if(times.size()==16){
			
			boolean[] mataMataDoisTurnos = new boolean[]{true,true,true,true,true,true,true};	
			mataMata = new KnockoutStage(this,times.size(),getType(),2,mataMataDoisTurnos,this);				
			mataMata.setKind(142);						
			Round mataMataMt = new Round();
			mataMataMt.build(mataMata, times, 0, true, 0, 0,getType());
			
			return true;			
		}		
		return false;		
	}
	
	@Override
	public void applyStageRules(Stage ep){
		
		// Reserve teams that are not also group teams get registerAppearance(this, 33, 6); liga
		// must already be built by constroiLiga.
		for(int i=0;i<slots.size();i++){
			if(!times.contains(slots.get(i))){
				slots.get(i).registerAppearance(this, 33, 6);
			}		
		}		

		liga.applyStageRules(this);
	}
	
	public void refreshTeams(){
		
		times.clear();
		slots.clear();
		liga=null;
		mataMata=null;
		
		// Country ids used as keys into getCountryStates(); paises_oitavas and paises_titulares
		// give each country's quotas by the same position.
		int[] selecionados = new int[] {29, 11, 195,150,42,46, 60,151,26, 198};		
		
		
		
		int[] paises_oitavas =  new int[] {5,5,2,2,2,2,2,2,2,2};
		int[] paises_titulares =  new int[] {2,2,2,2,2,2,1,1,1,1};
		
		// An absent pinned team hands its place to the first (for slot1) or second (for slot2)
		// listed country by raising its count in paises_oitavas.
		if(slot1 == null){
			paises_oitavas[0]++;
		}
		else{
			times.add(slot1);
		}
	
		if(slot2 == null){
			paises_oitavas[1]++;
		}
		else if(slot2!=slot1){
			times.add(slot2);
		}
		
		// When both pins are the same team, the freed place goes to the first listed country whose
		// id equals that team's getPais(); if none matches, no count changes.
		if(slot1!=null && slot1 == slot2){
		loop:
			for(int i=0;i<selecionados.length;i++){
			if(selecionados[i] == slot1.getPais()){
			paises_oitavas[i]++;
			break loop;
			}
		}
	}
		
		
		
		for(int i=0;i<selecionados.length;i++){
			
			GameContext.GameState.getCountryStates().get(selecionados[i]).addTeamsToSlots(this,paises_titulares[i], paises_oitavas[i],slot1,slot2);
		}
			
		// numeroFaltante is fixed before the loop. Each country in turn is asked for that whole
		// count until times reaches 28.
		if(times.size()<28){
		
			int numeroFaltante = 28 - times.size();
			
			if(numeroFaltante>0){
			
				for(int i=0;i<selecionados.length;i++){
					if(times.size()<28){
						GameContext.GameState.getCountryStates().get(selecionados[i]).addTeamsToSlots(this,0,numeroFaltante,slot1,slot2);
					}		
				}		
			}	
		}
		
		// Same top-up as for times, with target 16 and the shortfall passed in the other count
		// position.
		if(slots.size()<16){
			
			int numeroFaltante = 16 - slots.size();
			
			if(numeroFaltante>0){
			
				for(int i=0;i<selecionados.length;i++){
					if(slots.size()<16){
						GameContext.GameState.getCountryStates().get(selecionados[i]).addTeamsToSlots(this,numeroFaltante,0,slot1,slot2);
					}		
				}		
			}	
		}
		
		
		
		// Both lists are ranked so that index 0 is the top team for the order tables that follow.
		Collections.sort(times, RankingComparators.teamsByLevelThenReputationThenStrength);	
		Collections.sort(slots, RankingComparators.teamsByLevelThenReputationThenStrength);
		
		
		
		if(slots.size()>=16){
		
	
		ArrayList<Team> quartas = new ArrayList<Team>();
		
				
		// Only the 16 best-ranked slots are used; consecutive pairs join one of ranks 8–15 with
		// one of ranks 0–7, e.g. 8 with 0, 15 with 7, 9 with 1.
		int[] ordemQualificados = new int[]{8, 0, 15, 7,14, 6, 13, 5,9, 1, 10, 2,11, 3, 12, 4};

		
		for(int i=0;i<ordemQualificados.length;i++){
				quartas.add(slots.get(ordemQualificados[i]));
		}
		
			geraMataMata(quartas);
		}

	}
	
	/**
	 * Resolves each non-negative cupQualifierIds entry to the first team with that id, skipping
	 * ids that match no team. Returns an empty list unless all 26 seeds resolve; with exactly 12
	 * qualifiers it also replaces times and slots with the seed and qualifier lists.
	 */
	public ArrayList<Team> loadQualifiers(){
		
		ArrayList<Team> qualificados = new ArrayList<Team>();
		
		for(int i=0;i<UtilData.cupQualifierIds.length;i++){
				for(int z=0;z<GameContext.GameState.getTeams().size();z++){		
					if(UtilData.cupQualifierIds[i]>=0 && UtilData.cupQualifierIds[i]==GameContext.GameState.getTeams().get(z).getTeamId()){
						qualificados.add(GameContext.GameState.getTeams().get(z));
						break;
				}			
			}			
		}		
		
		ArrayList<Team> timesCopia = new ArrayList<Team>();
		
		timesCopia = getSeedTeams();
		
		if(timesCopia.size()!=26){
			qualificados.clear();
			return qualificados;
		}
		
		if(qualificados.size()==12){
			
			times = timesCopia;
			slots = qualificados;
			int[] selecionados = new int[] {29, 11, 195,150,42,46,131,60,151,26, 198};
			
			for(int i=0;i<selecionados.length;i++){
				// Eleven countries are called with zero counts; unlike the list in refreshTeams,
				// this one includes 131.
				GameContext.GameState.getCountryStates().get(selecionados[i]).addTeamsToSlots(this,0, 0,slot1,slot2);
			}
		}
	
		return qualificados;
	}
	
	
	/**
	 * Each non-negative cupGroupOrder id, in table order, is matched to the first team with that
	 * id; unmatched ids are skipped, so the list can come out shorter, which callers test by size.
	 */
	public ArrayList<Team> getSeedTeams(){
		
		ArrayList<Team> timesSeed = new ArrayList<Team>();
		
		for(int i=0;i<UtilData.cupGroupOrder.length;i++){
			
			for(int z=0;z<GameContext.GameState.getTeams().size();z++){		
				
				if(UtilData.cupGroupOrder[i]>=0 && UtilData.cupGroupOrder[i]==GameContext.GameState.getTeams().get(z).getTeamId()){
					timesSeed.add(GameContext.GameState.getTeams().get(z));
					
					break;
					
				}			
			}			
		}
		
		return timesSeed;
	}
	
	/**
	 * Same scan as getSeedTeams, counting matches instead of collecting them.
	 */
	public int countSeedTeams(){
		
		int cont=0;
		
		for(int i=0;i<UtilData.cupGroupOrder.length;i++){
			
			for(int z=0;z<GameContext.GameState.getTeams().size();z++){		
				
				if(UtilData.cupGroupOrder[i]>=0 && UtilData.cupGroupOrder[i]==GameContext.GameState.getTeams().get(z).getTeamId()){
					
					cont++;
					
					break;
					
				}			
			}			
		}
		
		return cont;
	}
	
	/**
	 * Walks the knockout rounds from last to first and returns the first winner whose getPais() is
	 * not 131; null when there is no knockout stage or every winner has that country. liga must be
	 * non-null.
	 */
	public Team findFinalTeam(){
		

		if(liga.getKnockoutStage()!=null){
			
			for(int i=liga.getKnockoutStage().getRounds().size()-1;i>=0;i--){
				
				for(int z=0;z<liga.getKnockoutStage().getRounds().get(i).getWinners().size();z++){					
					if(liga.getKnockoutStage().getRounds().get(i).getWinners().get(z).getPais()!=131){						
						return liga.getKnockoutStage().getRounds().get(i).getWinners().get(z);
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the live list, not a copy, so changes made by callers change this stage.
	 */
	public ArrayList<Team> getTeams(){
		return times;
	}
	
	public Team getFirstTeam(){
		return slot1;
	}

	public Team getSecondTeam(){
		return slot2;
	}
	
	public ArrayList<Team> getReserveTeams(){
		return slots;
	}
		

	public Division getLeague() {
		return liga;
	}

	public KnockoutStage getBracket() {
		return mataMata;
	}
	
	

	/**
	 * The one-round preliminary knockout of the preset qualifiers; false when the list is not
	 * the 12 the preset groups expect.
	 */
	public boolean startBracket(ArrayList<Team> qualificados) {
		if (qualificados.size() != 12) {
			return false;
		}
		boolean[] mataMataDoisTurnos = new boolean[]{true, true, true, true, true, true, true};
		mataMata = new KnockoutStage(this, qualificados.size(), getType(), 1, mataMataDoisTurnos, this);
		mataMata.setKind(142);
		new Round().build(mataMata, qualificados, 0, true, 0, 0, getType());
		return true;
	}

}
