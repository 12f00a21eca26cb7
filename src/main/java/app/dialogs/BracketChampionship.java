package app.dialogs;

import app.league.Stage;
import app.league.StageLink;
import app.league.Team;
import app.state.GameContext;

import com.pelbenor.app.MainActivity;
import com.pelbenor.app.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The playoff competition (type 5), single matches at the home club's ground: a qualifying knockout
 * and a final knockout.
 */
public class BracketChampionship extends Stage implements Serializable {
	private static final long serialVersionUID = 1L;
	private KnockoutStage qualifyingStage;
	private KnockoutStage finalStage;
	/** The two clubs that go straight to the semi-finals. */
	private ArrayList<Team> seeded = new ArrayList<Team>();
	/** Single matches in every round. */
	private boolean[] legFlags = new boolean[7];

	public BracketChampionship() {
		setNome(MainActivity.getContext().getString(R.string.club_world_cup));
		setTypeAndOrder(5, 0);
		setThirdPlaceDecider(true);
	}

	/**
	 * Last season's finalists of the four continental cups, champions first (Champions League,
	 * Libertadores, Liga E., Liga S.), then runners-up, each club once: the first two go straight
	 * to the semi-finals and the next four play the qualifying round. Fewer than six build nothing.
	 */
	public void build() {
		Stage[] cups = { GameContext.GameState.getChampionsLeague(), GameContext.GameState.getLibertadores(),
				GameContext.GameState.getSecondLeagueTournament(), GameContext.GameState.getSecondCupTournament() };
		ArrayList<Team> clubs = new ArrayList<Team>();
		qualifyingStage = null;
		finalStage = null;
		for (int runnerUp = 0; runnerUp < 2; runnerUp++) {
			for (int i = 0; i < cups.length; i++) {
				StageLink link = cups[i] != null ? cups[i].getPreviousLink() : null;
				Team club = link == null ? null : runnerUp == 0 ? link.getNextTeam() : link.getPrevTeam();
				if (club != null && !clubs.contains(club) && clubs.size() < 6) {
					clubs.add(club);
				}
			}
		}
		if (clubs.size() < 6) {
			return;
		}
		seeded = new ArrayList<Team>(clubs.subList(0, 2));
		qualifyingStage = new KnockoutStage(this, 4, 5, 1, legFlags, this);
		// Round hands this kind's winners to registerWinners.
		qualifyingStage.setKind(150);
		new Round().build(qualifyingStage, new ArrayList<Team>(clubs.subList(2, 6)), 0, false, 0, 0, 5);
	}

	/** The qualifying round's two winners meet the seeded clubs in the semi-finals. */
	public void registerWinners(ArrayList<Team> winners) {
		ArrayList<Team> semis = new ArrayList<Team>();
		semis.add(seeded.get(0));
		semis.add(winners.get(0));
		semis.add(seeded.get(1));
		semis.add(winners.get(1));
		finalStage = new KnockoutStage(this, semis.size(), 5, 0, legFlags, this);
		new Round().build(finalStage, semis, 0, false, 0, 0, 5);
	}

	/** The final's and the third-place match's clubs take places 1 to 4. */
	@Override
	public void applyStageRules(Stage activeStage) {
		finalStage.assignPositions(this);
	}

	public KnockoutStage getQualifyingStage() {
		return qualifyingStage;
	}

	public KnockoutStage getFinalStage() {
		return finalStage;
	}
}
