/*
 * Builds the South American counterpart of the one-tie supercup: the first team of the
 * Libertadores against the first team of the second cup tournament, with type 8 and order 1.
 * build() creates a single two-legged KnockoutStage round in which the Libertadores team hosts the
 * second leg. applyStageRules needs that stage and so must follow a successful build().
 */
package app.dialogs;

import app.league.Stage;
import app.league.Team;
import app.state.GameContext;

import java.io.Serializable;
import java.util.ArrayList;

public class SouthAmericanSupercup extends Stage implements Serializable {

	private static final long serialVersionUID = 1L;
	private KnockoutStage stage = null;
	private ArrayList<Team> teams = new ArrayList();

	public SouthAmericanSupercup() {
		this.setNome("Recopa S.");
		this.setTypeAndOrder(8, 1);
	}

	/**
	 * Registra as posições das equipes do confronto.
	 */
	@Override
	public void applyStageRules(Stage activeStage) {
		stage.assignPositions(this);
	}

	public void build() {
		Team champion = null;
		Team runnerUp = null;
		boolean[] legFlags = new boolean[] { true, true, true, true, true, true, true };

		teams.clear();
		stage = null;

		if (GameContext.GameState.getLibertadores() != null) {
			champion = GameContext.GameState.getLibertadores().getFirstTeam();
		}
		if (GameContext.GameState.getSecondCupTournament() != null) {
			runnerUp = GameContext.GameState.getSecondCupTournament().getFirstTeam();
		}

		// With a missing source or the same team in both, the method returns early and stage
		// remains null.
		if ((champion == null) || (runnerUp == null) || (champion == runnerUp)) {
			return;
		}
		teams.add(runnerUp);
		teams.add(champion);
		// Two teams give a final at round index 0. This object acts as both feeder and parent, so
		// it hosts the matches and receives positions.
		stage = new KnockoutStage(this, teams.size(), 8, 0, legFlags, this);
		new Round().build(stage, teams, 0, true, 0, 0, 8);
	}

	public KnockoutStage getStage() {
		return stage;
	}
}
