package app.dialogs;

import app.league.Stage;
import app.league.Team;
import app.state.GameContext;

import components.RankingComparators;

import est.LoadLigaOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The secondary South American cup (type 6, order 1), the twin of EliteStage: its entrants are
 * the clubs the countries send that are not in the Libertadores.
 */
public class Swiss extends Stage implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<Team> entrants = new ArrayList<Team>();
	private Division liga;
	private Team slot1 = null;

	public Swiss() {
		setNome("Liga S.");
		setTypeAndOrder(6, 1);
	}

	public void setFirstTeam(Team t) {
		slot1 = t;
	}

	public Team getFirstTeam() {
		return slot1;
	}

	@Override
	public void applyStageRules(Stage ep) {
		liga.applyStageRules(this);
	}

	/**
	 * The Libertadores' countries send their quotas (NationalCup.fillFromPool), topped up in the
	 * same order to 32; the 32 make 8 groups of four, one from each block of eight by strength.
	 * Fewer than 32 leave liga null.
	 */
	public void refreshTeams() {
		entrants.clear();
		liga = null;
		int[] selecionados = new int[] {29, 11, 195, 150, 42, 46, 60, 151, 26, 198};
		int[] vagas = new int[] {6, 6, 3, 3, 3, 3, 2, 2, 2, 2};
		for (int i = 0; i < selecionados.length; i++) {
			GameContext.GameState.getCountryStates().get(selecionados[i]).fillFromPool(this, vagas[i]);
		}
		for (int i = 0; i < selecionados.length && entrants.size() < 32; i++) {
			GameContext.GameState.getCountryStates().get(selecionados[i]).fillFromPool(this, 32 - entrants.size());
		}
		if (entrants.size() < 32) {
			return;
		}
		Collections.sort(entrants, RankingComparators.teamsByLevelThenReputationThenStrength);
		ArrayList<Team> timesRanqueados = new ArrayList<Team>();
		for (int g = 0; g < 8; g++) {
			for (int pot = 0; pot < 4; pot++) {
				timesRanqueados.add(entrants.get(pot * 8 + g));
			}
		}
		LoadLigaOptions opt = new LoadLigaOptions();
		opt.nTimes = 32;
		opt.nGrupos = 8;
		opt.numeroTimesMataMata = 2;
		opt.duasVoltasMataMata = new boolean[]{true, true, true, false, false, false, false};
		liga = new Division(opt, timesRanqueados, 0, null, null, null, 6, null, false, null, true, this);
		liga.setNome(getNome());
	}

	public ArrayList<Team> getEntrants() {
		return entrants;
	}

	public Division getLeague() {
		return liga;
	}
}
