/*
 * Runs a knockout bracket as a list of Round objects indexed by round number. The constructor
 * derives the zero-based index of the final from the team count. Round.build appends each new
 * round to this stage's list. tryAdvance and advanceRound then move through the rounds: each
 * resolves the current round's winners and pairs them into the next round, and the final is
 * settled through finishCurrentRound. Name, group, draw and round number are read from the feeder
 * stage. assignPositions ranks every team by walking the rounds from the final backwards.
 */
package app.dialogs;

import android.content.Context;

import app.league.Match;
import app.league.NationalCup;
import app.league.Stage;
import app.dialogs.StateLeague;
import app.league.Team;

import com.pelbenor.app.MainActivity;
import com.pelbenor.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fase mata-mata: grupo de confrontos eliminatórios de um torneio.
 */
public class KnockoutStage extends Stage implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Source of the name, group, draw, round number and display name returned by this stage.
	 * Round.build also uses it as the match location for stage types 1 and 3.
	 */
	private Stage feeder = null;
	/**
	 * Receives the StageLink and positions when the bracket ends. Its order selects the prize row
	 * for stage types 4 and 6.
	 */
	private Stage parent = null;
	private ArrayList<Round> rounds = new ArrayList();
	/**
	 * Zero-based index of the final round. For example, 16 teams give rounds 0 to 3, and lastRound
	 * is 3.
	 */
	private int lastRound = 0;
	private int currentRound = 0;
	private int teamCount;
	private int stageType;
	/**
	 * 1 means the current round's first leg is pending. 2 means a two-legged round is waiting on
	 * its second leg.
	 */
	private int status;
	/**
	 * Entry i says whether round i is two-legged. advanceRound reads entry currentRound + 1, so
	 * the array needs at least lastRound + 1 entries.
	 */
	private boolean[] legFlags = new boolean[] { true, true, true, true, true, true, true };
	/**
	 * Round.resolveWinners checks kinds 91, 141, 142, 150 and 10 to choose what happens to the
	 * winners.
	 */
	private int kind = -1;
	/**
	 * Passed to resolveWinners as initialSeeding when the final is finished. It is false only when
	 * the bracket starts at a later round.
	 */
	boolean fresh = true;

	public KnockoutStage() {
	}

	/**
	 * Constrói a fase a partir da fase de origem.
	 */
	public KnockoutStage(Stage divisionFeed, int teams, int type, int startRound, boolean[] legs, Stage parentStage) {
		parent = parentStage;
		feeder = divisionFeed;
		stageType = type;
		teamCount = teams;
		legFlags = legs;
		this.setNome(divisionFeed.getNome());

		// A positive startRound sets the final's index directly: startRound 3 gives lastRound 2.
		if (startRound > 0) {
			lastRound = startRound - 1;
			fresh = false;
		} else {
			// Each halving of the field adds a round. After the decrement below, 128 teams give
			// index 6 and 4 teams give index 1. Any unlisted count, including 2, gives 0.
			if (teams == 128) {
				lastRound = 7;
			} else if (teams == 64) {
				lastRound = 6;
			} else if (teams == 32) {
				lastRound = 5;
			} else if (teams == 16) {
				lastRound = 4;
			} else if (teams == 8) {
				lastRound = 3;
			} else if (teams == 4) {
				lastRound = 2;
			} else {
				lastRound = 1;
			}
			lastRound--;
		}

		currentRound = 0;
		status = 1;
	}

	/**
	 * Descrição da fase ou rodada.
	 */
	@Override
	public String getDescription(boolean detail) {
		String stageName;
		int currentStatus = status;
		int stageIndex = currentRound;

		// With detail, the description names the round just played, unless the final's winners are
		// already known.
		boolean descriptionOnly = !detail || (currentRound == lastRound && getRounds().get(currentRound).getWinners().size() > 0);

		if (!descriptionOnly) {
			// The first leg of the current round is pending, so the last games played belong to
			// the previous round. Those are labelled as its second match only when that round was
			// two-legged.
			if (status != 2) {
				stageIndex--;
				currentStatus = 2;
				if (!this.isPreviousRoundDone()) {
					currentStatus = 1;
				}
			} else {
				currentStatus = 1;
			}
		}
		Context mainContext = MainActivity.getContext();
		String[] roundNames = { mainContext.getString(R.string.stage_pre), mainContext.getString(R.string.stage_first), mainContext.getString(R.string.stage_pre_roundof16), mainContext.getString(R.string.stage_roundof16), mainContext.getString(R.string.stage_quarter), mainContext.getString(R.string.stage_semi), mainContext.getString(R.string.stage_final) };
		// roundNames has 7 entries, so the final always maps to the last one. For example,
		// lastRound 3 and stageIndex 1 give index 6 - 3 + 1 = 4, the quarter-final name.
		stageName = roundNames[(roundNames.length - 1) - lastRound + stageIndex];

		// Stage types 4 and 5 give their opening round the preliminary name even when the
		// arithmetic above lands elsewhere.
		if ((lastRound == 0) && (stageIndex == 0) && ((stageType == 4) || (stageType == 5))) {
			stageName = roundNames[0];
		}
		if ((lastRound == 1) && (stageIndex == 0) && (stageType == 4)) {
			stageName = mainContext.getString(R.string.stage_pre_1);
		}
		if ((lastRound == 1) && (stageIndex == 1) && (stageType == 4)) {
			stageName = mainContext.getString(R.string.stage_pre_2);
		}

		// The leg suffix is added only when the current round is two-legged. Its wording comes
		// from currentStatus as adjusted above.
		if (isCurrentRoundDone()) {
			String secondMatch = mainContext.getString(R.string.match1);
			if (currentStatus == 2) {
				secondMatch = mainContext.getString(R.string.match2);
			}
			stageName += " - " + secondMatch;
		}
		return stageName;
	}

	/**
	 * Compares by reference against the first-leg home and away teams of every round, including
	 * any added third-place match.
	 */
	public boolean hasTeam(Team team) {
		for (int round = this.getRounds().size() - 1; round >= 0; round--) {
			for (int match = 0; match < this.getRounds().get(round).getFirstLegs().size(); match++) {
				if (this.getRounds().get(round).getFirstLegs().get(match).getHomeTeam() == team) {
					return true;
				}
				if (this.getRounds().get(round).getFirstLegs().get(match).getAwayTeam() == team) {
					return true;
				}
			}
		}
		return false;
	}

	public void setRounds(ArrayList<Round> storedRounds) {
		rounds = storedRounds;
	}

	public Stage getParent() {
		return parent;
	}

	public void setKind(int type) {
		kind = type;
	}

	public void setCurrentRound(int round) {
		currentRound = round;
	}

	/**
	 * Define o número de equipes.
	 */
	public void setTeamCount(int count) {
		teamCount = count;
	}

	/**
	 * Takes a count of rounds and stores the zero-based index of the final, matching the
	 * constructor's convention.
	 */
	public void setLastRound(int lastRoundNumber) {
		lastRound = lastRoundNumber - 1;
	}

	public void setStatus(int currentStatus) {
		status = currentStatus;
	}

	@Override
	public String getNome() {
		return (feeder != null) ? feeder.getNome() : null;
	}

	@Override
	public NationalCup getGroup() {
		return (feeder != null) ? feeder.getGroup() : null;
	}

	@Override
	public StateLeague getDraw() {
		return (feeder != null) ? feeder.getDraw() : null;
	}

	@Override
	public int getRoundNumber() {
		return (feeder != null) ? feeder.getRoundNumber() : -1;
	}

	@Override
	public String getDisplayName() {
		return (feeder != null) ? feeder.getDisplayName() : null;
	}

	public int[] getMatchScores(Match match) {
		int[] scores = { -1, -1 };
		return this.getRounds().get(currentRound).getMatchScores(match);
	}

	public int getCurrentRound() {
		return currentRound;
	}

	public int getKind() {
		return kind;
	}

	public void tryAdvance() {
		boolean twoLegged = this.getRounds().get(currentRound).isTwoLegged();
		// A single-leg round, or a second leg just played, moves the bracket on. Otherwise only
		// the first leg is done, so status moves to 2.
		if (((status == 1) && (!twoLegged)) || (status == 2)) {
			advanceRound();
		} else {
			status = 2;
		}
	}

	public int getTeamCount() {
		return teamCount;
	}

	public List<Round> getRounds() {
		return rounds;
	}

	public int getLastRound() {
		return lastRound;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Avança a fase para a próxima rodada ou encerra a última.
	 */
	public void advanceRound() {
		// At the final, no next round exists, so the final is settled with commit and seeding
		// instead.
		if (currentRound == lastRound) {
			finishCurrentRound();
		} else {
			this.getRounds().get(currentRound).resolveWinners(false, false);
			// The winners, in order, become the next round's teams, so ties pair winners 0 and 1,
			// 2 and 3, and so on. Build appends the new round, which keeps the list index equal to
			// currentRound after the increment.
			new Round().build(this, this.getRounds().get(currentRound).getWinners(), currentRound + 1, legFlags[currentRound + 1], 0, 0, stageType);
			currentRound++;
			status = 1;
		}
	}

	/**
	 * Gathers the teams not among the winners of each round that has exactly two first-leg ties,
	 * normally the semi-finals. Round.build uses these teams for a third-place match. Before
	 * winners are resolved, all four teams are returned.
	 */
	public ArrayList<Team> getPendingTeams() {
		ArrayList<Team> pendingTeams = new ArrayList();
		for (int round = rounds.size() - 1; round >= 0; round--) {
			if (rounds.get(round).getFirstLegs().size() != 2) {
				continue;
			}
			for (int i = 0; i <= 1; i++) {
				if (!rounds.get(round).getWinners().contains(rounds.get(round).getFirstLegs().get(i).getHomeTeam())) {
					pendingTeams.add(rounds.get(round).getFirstLegs().get(i).getHomeTeam());
				}
				if (!rounds.get(round).getWinners().contains(rounds.get(round).getFirstLegs().get(i).getAwayTeam())) {
					pendingTeams.add(rounds.get(round).getFirstLegs().get(i).getAwayTeam());
				}
			}
		}
		return pendingTeams;
	}

	/**
	 * Reports only whether the current round is two-legged.
	 */
	public boolean isCurrentRoundDone() {
		return this.getRounds().get(currentRound).isTwoLegged();
	}

	public boolean isPreviousRoundDone() {
		int previousRound = currentRound - 1;
		if ((previousRound >= 0) && (previousRound < this.getRounds().size())) {
			return this.getRounds().get(previousRound).isTwoLegged();
		}
		return true;
	}

	public boolean isCurrentActive() {
		return this.getRounds().get(currentRound).isAwayGoalsRule();
	}

	public void finishCurrentRound() {
		// With commitResults true, the round's kind check hands the winners on, or seeds the
		// parent through a StageLink when fresh.
		this.getRounds().get(currentRound).resolveWinners(fresh, true);
	}

	public Stage getFeeder() {
		return feeder;
	}

	public boolean[] getLegFlags() {
		return legFlags;
	}

	public boolean isFeedFromGroup() {
		// True only for a type-3 stage whose feeder is a Division with division number 1.
		return (feeder != null) && (stageType == 3) && (feeder instanceof Division) && (((Division) feeder).getDivisao() == 1);
	}

	public void setFeeder(Stage parentStage) {
		feeder = parentStage;
	}

	@Override
	public int getType() {
		return stageType;
	}

	/**
	 * Registra as posições das equipes da fase na fase indicada.
	 */
	public void assignPositions(Stage targetStage) {
		Team position1 = null;
		Team position2 = null;
		ArrayList<Team> processedTeams = new ArrayList();

		// Positions are numbered from 1 across the whole bracket. currentGroup is 0 for the last
		// round and grows toward earlier rounds.
		int currentPosition = 1;
		// Walking from the final backwards gives the winner position 1 and the runner-up position
		// 2. Each earlier round then adds only its losers, because processedTeams already holds
		// teams that advanced. Example: the semi-final losers get 3 and 4.
		for (int round = rounds.size() - 1, currentGroup = 0; round >= 0; round--, currentGroup++) {
			for (int match = 0; match < rounds.get(round).getFirstLegs().size(); match++) {
				if (rounds.get(round).getWinners().contains(rounds.get(round).getFirstLegs().get(match).getHomeTeam())) {
					position1 = rounds.get(round).getFirstLegs().get(match).getHomeTeam();
					position2 = rounds.get(round).getFirstLegs().get(match).getAwayTeam();
				} else if (rounds.get(round).getWinners().contains(rounds.get(round).getFirstLegs().get(match).getAwayTeam())) {
					position1 = rounds.get(round).getFirstLegs().get(match).getAwayTeam();
					position2 = rounds.get(round).getFirstLegs().get(match).getHomeTeam();
				} else {
					position1 = null;
					position2 = null;
				}
				if (!processedTeams.contains(position1)) {
					processedTeams.add(position1);
					position1.registerAppearance(targetStage, currentPosition, currentGroup);
					currentPosition++;
				}
				if (!processedTeams.contains(position2)) {
					processedTeams.add(position2);
					position2.registerAppearance(targetStage, currentPosition, currentGroup);
					currentPosition++;
				}
			}
		}
	}

}
