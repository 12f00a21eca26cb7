/*
 * Builds a league-phase stage with two parts: a 32-team, eight-group Division made of 22 ranked
 * seeds plus 10 supplied participants, and a 40-team knockout bracket from the reserve pool.
 * refreshTeams resets the state, places the pinned teams and asks country states for quotas
 * through addCupSlots. It then tops times up to 22 and slots up to 40, ranks both and builds the
 * bracket; loadQualifiers instead takes both lists from preset id tables. constroiLiga must follow
 * with the participants, and applyStageRules reads liga, so it needs that built first.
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
import java.util.Arrays;
import java.util.Collections;

public class LeagueStage extends Stage implements Serializable {



	private static final long serialVersionUID = 1L;

	private KnockoutStage mataMata;
	private Division liga;
	/**
	 * Group seeds, ranked; constroiLiga reads indexes 0–21 of this list.
	 */
	private ArrayList<Team> times;
	/**
	 * Knockout pool, ranked; a pinned slot2 goes here rather than into times.
	 */
	private ArrayList<Team> slots;
	private Team slot1 = null;
	private Team slot2 = null;
	/**
	 * Starts at 1, and nothing in this class assigns it again, so getStage returns 1.
	 */
	private int fase = 1;
	
	public LeagueStage(){
		mataMata = null;
		liga = null;
		times = new ArrayList<Team>();
		slots = new ArrayList<Team>();	
		setTypeAndOrder(4, 0);
	}
	
	

	/**
	 * Writes the same field as setPrimaryTeam.
	 */
	public void setFirstTeam(Team t){
		slot1 = t;
	}
	
	
	
	public void setPrimaryTeam(Team t){
		slot1 = t;
	}
	
	public void setExtraTeam(Team t){
		slot2 = t;
	}
	
	

	
	public void constroiLiga(ArrayList<Team> participantes){
		
		ArrayList<Team> slotsTmp = new ArrayList<Team>();
		
		
		// Preset path: needs league mode 1, the preset-groups flag and all 22 seed ids resolved;
		// otherwise slotsTmp stays empty and no Division is built.
		if(GameContext.GameState.getLeagueMode() ==1 && GameContext.GameState.isGruposLigaPadrao()){
			
			ArrayList<Team> timesCopia = getSeedTeams();		
			
			if(timesCopia.size()==22){
			int z=0;
			
			// negative entries point to the given participants
			for(int i=0;i<UtilData.leagueGroupOrder.length;i++){
				
				if(UtilData.leagueGroupOrder[i]>=0){
				slotsTmp.add(timesCopia.get(z));
				z++;
				}
				else{
				slotsTmp.add(participantes.get(Math.abs(UtilData.leagueGroupOrder[i])-1));	
				}			
			}
			
			}
		}
		else if(times.size()>=22){
		
			// 22 rank indexes into times plus -1 to -10 into participantes, so at least ten
			// participants are needed; each row of four starts with one of ranks 0–7.
			int[] ordemTitulares = new int[]{
					0,8,16,-8,
					4,9,17,-6,
					1,10,18,-1,
					5,11,19,-4,
					2,12,20,-5,
					6,13,21,-7,
					3,14,-10,-2,
					7,15,-9,-3};
		
			for(int i=0;i<ordemTitulares.length;i++){
				
				if(ordemTitulares[i]>=0){				
					slotsTmp.add(times.get(ordemTitulares[i]));				
				}
				else{				
					slotsTmp.add(participantes.get(Math.abs(ordemTitulares[i])-1));			
				}			
			}
		}
		
		
		// Fewer than 32 teams leaves liga unchanged, which is null after refreshTeams.
		if(slotsTmp.size()>=32){
		
			LoadLigaOptions opt = new LoadLigaOptions();	
			opt.nTimes=32;
			opt.nGrupos=8;
			opt.numeroTimesMataMata=2;
			opt.doisTurnos=true;
			opt.pulaDuasDatas=false;
			opt.duasVoltasMataMata = new boolean[]{true,true,true,false,false,false,false};
			
			liga =  new Division(opt,slotsTmp,0,null,null,null,4,null,false,null,true,this);
			liga.setNome(getNome());
		}

		
	}
	
	
	/**
	 * Builds the bracket only for exactly 40 teams, handing them to Round.build in the given
	 * order; other sizes return false and change nothing.
	 */
	public boolean geraMataMata(ArrayList<Team> times){
		
		if(times.size()==40){
			
			boolean[] mataMataDoisTurnos = new boolean[]{true,true,true,true,true,true,true};			
			mataMata = new KnockoutStage(this,times.size(),getType(),2,mataMataDoisTurnos,this);				
			mataMata.setKind(141);						
			Round mataMataMt = new Round();
			mataMataMt.build(mataMata, times, 0, true, 0, 0,getType());
			
			return true;
			
		}
		
		
		return false;
		
	
		
	}
	
	@Override
	public void applyStageRules(Stage ep){
			
		// Reserve teams that are not also seeds are registered with registerAppearance(this, 33,
		// 6) before the Division applies its own rules.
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
		
		Integer[] selecionados = new Integer[] {97,65,3,104,72,85, 154,162,193,78,160,62,21,159,192,15,52,31,88,171,179,152,180,76,142,27,54,44,40,25,103,64,16,63,134,70,102};
		
		// Quotas by position in selecionados; the top-ups below pass a times shortfall in the same
		// argument position as paises_titulares and a slots shortfall in that of
		// paises_repescagem.
		int[] paises_titulares = new int[] {3,3,3,2,2,1,2,1,1,1,0,0,1,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	
		int[] paises_repescagem =  new int[] {1,1,1,1,1,1,1,1,1,1,2,1,1,2,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
		
				
		// A non-null slot2 always enters slots; position 6 gets one extra reserve place when slot2
		// is null or is the same team as slot1.
		if(slot2!=null){
			slots.add(slot2);
		}
		
		if(slot2==null || slot1==slot2){
			
			paises_repescagem[6]++;
			
		}
		
		
		// Without slot1, position 3 gets one more seed place; otherwise slot1 is seeded directly.
		if(slot1==null){
			paises_titulares[3]++;
		}
		else{
			times.add(slot1); 
		}
		
		
		ArrayList<Integer> copa = new ArrayList<Integer>();
		
		for(int i=0;i<GameContext.GameState.getUserTeams().size();i++){
			
			if(GameContext.GameState.getUserTeams().get(i).getDivisao()==0){			
				
				if(!Arrays.asList(selecionados).contains(GameContext.GameState.getUserTeams().get(i).getPais())){
					copa.add(GameContext.GameState.getUserTeams().get(i).getPais());			
				}			
			}			
		}
		
		for(int i=0;i<copa.size();i++){			
			
			// takes at most one slot, from the last listed country without leagues that still has one
			int nCopa = 0;
			int s=selecionados.length-1;
		
			
			
	
			// Example: with no listed country holding leagues, the first user country takes
			// position 36's single unit; the next skips the now-zero 36 and takes 35's.
			while(s>=0){
			
				if(nCopa>=1){
					break;					
				}
			
				if(GameContext.GameState.getCountryStates().get(selecionados[s]).getLeagues().size()!=0){
					s--;
					continue;	
				}
				else if(paises_repescagem[s]>=1){
					paises_repescagem[s]-=1;
					nCopa++;
					
				}
				
				s--;				
			}			

			
				if(nCopa>0){
					GameContext.GameState.getCountryStates().get(copa.get(i)).addCupSlots(this,nCopa,0);							
				}			
			}
		
		
		// Each country then gets its remaining quotas, reserve count first and seed count second.
		for(int i=0;i<selecionados.length;i++){
			GameContext.GameState.getCountryStates().get(selecionados[i]).addCupSlots(this,paises_repescagem[i], paises_titulares[i]);
		}
			
		
	
		Collections.sort(times, RankingComparators.teamsByLevelThenReputationThenStrength);	
		Collections.sort(slots, RankingComparators.teamsByLevelThenReputationThenStrength);
		
		
		
		
		if(times.size()<22){
		
			// The shortfall is fixed once, and countries are asked from the first onward until
			// times holds 22.
			int numeroFaltante = 22 - times.size();
			
			if(numeroFaltante>0){
			
				for(int i=0;i<selecionados.length;i++){
					if(times.size()<22){
						GameContext.GameState.getCountryStates().get(selecionados[i]).addCupSlots(this,0,numeroFaltante);
					}		
				}		
			}	
		}
		
	
		
	
		
		if(slots.size()<40){
			
			// Here the list is walked from the end, each country being asked for the whole
			// shortfall until slots holds 40.
			int numeroFaltante = 40 - slots.size();
			
			if(numeroFaltante>0){
			
				for(int i=selecionados.length-1;i>=0;i--){
					if(slots.size()<40){
						GameContext.GameState.getCountryStates().get(selecionados[i]).addCupSlots(this,numeroFaltante,0);
					}		
				}		
			}	
		}
		
		
		
		// The top-ups append, so the ranks are refreshed before indexing.
		Collections.sort(times, RankingComparators.teamsByLevelThenReputationThenStrength);
		Collections.sort(slots, RankingComparators.teamsByLevelThenReputationThenStrength);
		
	

		if(slots.size()>=40){
		
		ArrayList<Team> qualificadosCopa = new ArrayList<Team>();
		
			
		// Consecutive pairs join rank k with rank k + 20: the first ten pairs put the lower-ranked
		// team first (20 then 0), the last ten the higher-ranked one (10 then 30); ranks past 39
		// are unused.
		int[] ordemQualificados = new int[]{20, 0, 21, 1, 22, 2, 23, 3, 24, 4, 25, 5, 26,
				6, 27, 7, 28, 8, 29, 9, 10, 30, 11,
				31, 12, 32, 13, 33, 14, 34, 15, 35,
				16, 36, 17, 37, 18, 38, 19, 39};

		for(int i=0;i<ordemQualificados.length;i++){
			qualificadosCopa.add(slots.get(ordemQualificados[i]));
		}
		
			geraMataMata(qualificadosCopa);
		}
		
		

	}
	
	/**
	 * Counts what getSeedTeams would return, without building the list.
	 */
	public int countSeedTeams(){
		
		int cont=0;
		
		for(int i=0;i<UtilData.leagueGroupOrder.length;i++){
			
			for(int z=0;z<GameContext.GameState.getTeams().size();z++){		
				
				if(UtilData.leagueGroupOrder[i]>=0 && UtilData.leagueGroupOrder[i]==GameContext.GameState.getTeams().get(z).getTeamId()){
					
					cont++;
					
					break;
					
				}			
			}			
		}
		
		return cont;
	}
	
	public ArrayList<Team> getTeams(){
		return times;
	}
	
	public Team getFirstTeam(){
		return slot1;
	}
	
	public Division getLeague() {
		return liga;
	}

	public KnockoutStage getBracket() {
		return mataMata;
	}
	
	/**
	 * Resolves each non-negative leagueQualifierIds entry to the first team with that id. Returns
	 * an empty list unless all 22 seeds resolve; with exactly 20 qualifiers it also makes the
	 * seeds times and the returned list slots itself.
	 */
	public ArrayList<Team> loadQualifiers(){
		
		ArrayList<Team> qualificados = new ArrayList<Team>();
		ArrayList<Team> timesCopia = new ArrayList<Team>();
		
		for(int i=0;i<UtilData.leagueQualifierIds.length;i++){
			for(int z=0;z<GameContext.GameState.getTeams().size();z++){			
				if(UtilData.leagueQualifierIds[i]>=0 && UtilData.leagueQualifierIds[i]==GameContext.GameState.getTeams().get(z).getTeamId()){
					qualificados.add(GameContext.GameState.getTeams().get(z));
				
					break;
			}			
		}	
		
	}
		
		timesCopia = getSeedTeams();
		
		if(timesCopia.size()!=22){	
			qualificados.clear();
			return qualificados;		
		}	
	
		if(qualificados.size()==20){
			
			times = timesCopia;
			slots = qualificados;
			int[] selecionados = new int[] {97,65,3,104,72,85, 154,162,193,78,160,62,21,159,192,15,52,31,88,171,179,152,180,76,142,27,54,44,40,25};
		
			for(int i=0;i<selecionados.length;i++){
				// Thirty countries are called with zero counts; the list in refreshTeams has seven
				// more ids at its end.
				GameContext.GameState.getCountryStates().get(selecionados[i]).addCupSlots(this,0, 0);
			}
		}
	
		return qualificados;
	}
	

	
	/**
	 * Each non-negative leagueGroupOrder id, in table order, is matched to its first team;
	 * unmatched ids shrink the list, which callers check by size.
	 */
	public ArrayList<Team> getSeedTeams(){
		
		ArrayList<Team> timesSeed = new ArrayList<Team>();
		
		for(int i=0;i<UtilData.leagueGroupOrder.length;i++){
			
			for(int z=0;z<GameContext.GameState.getTeams().size();z++){		
				
				if(UtilData.leagueGroupOrder[i]>=0 && UtilData.leagueGroupOrder[i]==GameContext.GameState.getTeams().get(z).getTeamId()){
					timesSeed.add(GameContext.GameState.getTeams().get(z));
					
					break;
					
				}			
			}			
		}
		
		return timesSeed;
	}


	


	public Team getPrimaryTeam() {
		return slot1;
	}



	public ArrayList<Team> getReserveTeams() {
		return slots;
	}



	public Team getExtraTeam() {
		return slot2;
	}

	public int getStage() {
		return fase;
	}
	


	/**
	 * The one-round preliminary knockout of the preset qualifiers; false when the list is not
	 * the 20 the preset groups expect.
	 */
	public boolean startBracket(ArrayList<Team> qualificados) {
		if (qualificados.size() != 20) {
			return false;
		}
		boolean[] mataMataDoisTurnos = new boolean[]{true, true, true, true, true, true, true};
		mataMata = new KnockoutStage(this, qualificados.size(), getType(), 1, mataMataDoisTurnos, this);
		mataMata.setKind(141);
		new Round().build(mataMata, qualificados, 0, true, 0, 0, getType());
		return true;
	}

}
