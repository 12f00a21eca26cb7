package app.dialogs;

import app.league.Stage;

import java.io.Serializable;

/**
 * The playoff competition (type 5), played at neutral venues: a qualifying knockout and a final
 * knockout.
 */
public class BracketChampionship extends Stage implements Serializable {
	private static final long serialVersionUID = 1L;
	private KnockoutStage qualifyingStage;
	private KnockoutStage finalStage;

	public BracketChampionship() {
		setTypeAndOrder(5, 0);
	}

	public KnockoutStage getQualifyingStage() {
		return qualifyingStage;
	}

	public KnockoutStage getFinalStage() {
		return finalStage;
	}
}
