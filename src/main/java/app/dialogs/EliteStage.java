/*
 * Builds a 32-team, eight-group, two-round Division for an elite competition whose entrants come
 * from per-country quotas. refreshTeams clears the state and picks a quota table by the phase
 * reported by getChampionsLeague(). It then asks each country state for its share through
 * addFinalSlots, tops up to 32, ranks the teams and seeds the groups. applyStageRules delegates to
 * that Division, so it needs refreshTeams to have built it.
 */
package app.dialogs;

import app.league.Stage;
import app.league.Team;
import app.state.GameContext;

import components.RankingComparators;

import est.LoadLigaOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class EliteStage extends Stage implements Serializable{

	private static final long serialVersionUID = 1L;
	private Division liga;
	private ArrayList<Team> times;
	private Team slot1 = null;
	
	public EliteStage(){
		liga = null;
		times = new ArrayList<Team>();	
		setNome("Liga E.");
		setTypeAndOrder(6, 0);
	}
	
	public void setFirstTeam(Team t){
		slot1 = t;
	}

	@Override
	public void applyStageRules(Stage ep) {

		liga.applyStageRules(this);
	
	}
	
	public void refreshTeams(){
		
		times.clear();
		liga=null;
		

		
		
		Integer[] selecionados = new Integer[] {97,65,3,104,72,85, 154,162,193,78,160,62,21,159,192,15,52,31,88,171,179,152,180,76,142,27,54,44,40,25};
		
	
		

	
		
		int[] paises_amistosos =  new int[] {3,3,3,2,2,2,2,2,1,1,1,1,1, 1, 1, 0,0,0,0,0,0, 0, 0,1,1,1,1,1,1,0};
		int[] paises_repescagem =  new int[] {3,3,3,2,2,2,2,2,1,1,1,1,1, 1, 1, 1,0,1,1,0,1, 0, 0,0,0,0,0,0,1,1};
		int[] paises_campeao =  new int[] {3,3,3,2,2,2,2,2,1,1,1,1,1, 1, 1, 1,0,1,1,0,0, 1, 1,0,1,0,0,0,0,0};
		
		
		// Phase 1 uses paises_amistosos and phase 2 paises_repescagem; any other phase keeps
		// paises_campeao. The chosen array is then decremented in place.
		int fase = GameContext.GameState.getChampionsLeague().getStage();
		
		
		if(fase==1){
			paises_campeao = paises_amistosos;
		}
		else if(fase==2){
			paises_campeao = paises_repescagem;
		}

		
		ArrayList<Integer> copa = new ArrayList<Integer>();
		
		// A user team in division 0 from an unlisted country adds that country once for each such
		// team.
		for(int i=0;i<GameContext.GameState.getUserTeams().size();i++){
			
			if(GameContext.GameState.getUserTeams().get(i).getDivisao()==0){			
				
				if(!Arrays.asList(selecionados).contains(GameContext.GameState.getUserTeams().get(i).getPais())){
					
					copa.add(GameContext.GameState.getUserTeams().get(i).getPais());			
				}			
			}			
		}

		// Example: if no listed country has leagues and the campeao table is in use, the scan
		// skips the zeros at positions 29–25, takes one from 24, skips 23, takes one from 22 and
		// stops with nCopa = 2.
		for(int i=0;i<copa.size();i++){			
			
			// takes at most two slots, from the last listed countries without leagues that still have some
			int nCopa = 0;
			int s=selecionados.length-1;
			
		
			
		
			while(s>=0){
			
				if(nCopa>=2){
					break;					
				}
			
				if(GameContext.GameState.getCountryStates().get(selecionados[s]).getLeagues().size()!=0){
					s--;
					continue;	
				}
				else if(paises_campeao[s]>=1){
					paises_campeao[s]-=1;
					nCopa++;
					
				}
			
				
				s--;				
			}			

			
				if(nCopa>0){
					GameContext.GameState.getCountryStates().get(copa.get(i)).addFinalSlots(this,nCopa);							
				}			
			}
		
	
		
		for(int i=0;i<selecionados.length;i++){
			GameContext.GameState.getCountryStates().get(selecionados[i]).addFinalSlots(this,paises_campeao[i]);
		}
		
	
		
		Collections.sort(times, RankingComparators.teamsByLevelThenReputationThenStrength);
	
	
		
		ArrayList<Team> timesRanqueados = new ArrayList<Team>();
		
		
		// The shortfall is fixed once, and countries are asked from the end of the list until
		// times holds 32.
		if(times.size()<32){		
			
			int qtdPreencher = 32 - times.size();
			
			if(qtdPreencher>0){
				
				for(int i=selecionados.length-1;i>=0;i--){		
					if(times.size()<32){
						GameContext.GameState.getCountryStates().get(selecionados[i]).addFinalSlots(this,qtdPreencher);
					}		
				}			
			}			
		}
		
		Collections.sort(times, RankingComparators.teamsByLevelThenReputationThenStrength);
		
		if(times.size()>=32){
	
			
			// Each block of four holds one team from each of ranks 0–7, 8–15, 16–23 and 24–31,
			// e.g. 0, 15, 23, 31; teams ranked beyond 31 are left out.
			int[] ordemQualificados = new int[]{0, 15, 23, 31,
												3, 14, 22, 29,
												5, 13,21, 27,
												7, 12, 20, 25,
												1, 11, 19, 30,
												2, 10,18, 28,
												4, 9,17, 26,
												6, 8, 16, 24};

			
			for(int i=0;i<ordemQualificados.length;i++){
		
				timesRanqueados.add(times.get(ordemQualificados[i]));
			}
	
	
			
		LoadLigaOptions opt = new LoadLigaOptions();	
		opt.nTimes=32;
		opt.nGrupos=8;
		opt.numeroTimesMataMata=2;
		opt.doisTurnos=true;
		opt.duasVoltasMataMata = new boolean[]{true,true,true,false,false,false,false};
		
		
		liga =  new Division(opt,timesRanqueados,0,null,null,null,6,null,false,null,true,this);
		liga.setNome(getNome());
		}
	
		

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

	
	

}
