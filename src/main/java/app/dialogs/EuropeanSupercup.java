/*
 * Builds a one-tie cup that pairs the first team of the Champions League with the first team of
 * the second league tournament, using stage type 8 and order 0. build() creates a KnockoutStage
 * with a single two-legged round. applyStageRules then records the two teams' positions from that
 * stage. It needs a successful build() first, because stage stays null until then.
 */
package app.dialogs;

import app.league.Stage;
import app.league.Team;
import app.state.GameContext;

import java.io.Serializable;
import java.util.ArrayList;

public class EuropeanSupercup extends Stage implements Serializable {

	private static final long serialVersionUID = 1L;
	private KnockoutStage stage = null;
	private ArrayList<Team> teams = new ArrayList();

	/**
	 * Inicializa a fase.
	 */
	public EuropeanSupercup() {
		this.setNome("Recopa E.");
		// Type 8 is the stage type that Round.lookupPoints maps to the single POINTS_KIND8 prize.
		this.setTypeAndOrder(8, 0);
	}

	/**
	 * Registra as posições das equipes do confronto.
	 */
	@Override
	public void applyStageRules(Stage activeStage) {
		stage.assignPositions(this);
	}

	/**
	 * Constrói o torneio.
	 */
	public void build() {
		Team champion = null;
		Team runnerUp = null;
		// Only later rounds read these flags, through KnockoutStage.advanceRound. A two-team stage
		// has just round 0, whose legs are fixed by the build call below.
		boolean[] legFlags = new boolean[] { true, true, true, true, true, true, true };

		teams.clear();
		stage = null;

		if (GameContext.GameState.getChampionsLeague() != null) {
			champion = GameContext.GameState.getChampionsLeague().getFirstTeam();
		}
		if (GameContext.GameState.getSecondLeagueTournament() != null) {
			runnerUp = GameContext.GameState.getSecondLeagueTournament().getFirstTeam();
		}

		// When either source is missing or both are the same team, the method returns with teams
		// empty and stage null.
		if ((champion == null) || (runnerUp == null) || (champion == runnerUp)) {
			return;
		}
		// Round.build makes teams[0] host the first leg and teams[1] host the second, so the
		// champion plays the second leg at home.
		teams.add(runnerUp);
		teams.add(champion);
		// Two teams with start round 0 give lastRound 0: one round, which is also the final. This
		// object serves as both feeder and parent.
		stage = new KnockoutStage(this, teams.size(), 8, 0, legFlags, this);
		new Round().build(stage, teams, 0, true, 0, 0, 8);
	}

	public KnockoutStage getStage() {
		return stage;
	}
}
