/*
 * Keeps the running record between two teams, identified by their slot numbers: total goals for
 * each side, wins for each side, the number of matches, and one standout win for each side. The
 * constructor records the first result and adds the object to the game state's head-to-head list.
 * Later results go through recordResult, which turns home and visitor goals into the A/B
 * orientation and lets recordLatestMeeting decide whether the new win replaces the stored one. The
 * describe and getLastWinLines methods turn these counters into display text, looking teams up
 * through GameSettings and names through Competition.
 */
package app.league;

import app.state.GameContext;

import java.io.Serializable;

public class HeadToHead implements Serializable {
	private static final long serialVersionUID = 1L;
	private int teamA;
	private int teamB;
	private int goalsA = 0;
	private int goalsB = 0;
	private int winsA = 0;
	private int winsB = 0;
	private int matches = 0;
	/**
	 * A value of -1 means this side has no recorded win yet; getLastWinLinesA and getLastWinLinesB
	 * check this before formatting.
	 */
	private int winCompetitionA = -1;
	private int winCompetitionB = -1;
	/**
	 * The lastWin goal pairs always store the winner's goals first, then the loser's, for both
	 * sides.
	 */
	private int winYearA, lastWinHomeGoals, lastWinAwayGoals;
	private int winYearB, lastWinHomeGoalsB, lastWinAwayGoalsB;

	public HeadToHead() {

	}

	public HeadToHead(int teamA, int teamB, int goalsA, int goalsB,
			int competition) {
		this.teamA = teamA;
		this.teamB = teamB;
		this.goalsA = goalsA;
		this.goalsB = goalsB;
		matches++;

		// A draw only increments matches; describeDraws later derives draws as matches minus all
		// wins.
		if (goalsA != goalsB) {
			if (goalsA > goalsB) {
				winsA++;
				winCompetitionA = competition;
				winYearA = GameContext.GameState.getTurn();
				lastWinHomeGoals = goalsA;
				lastWinAwayGoals = goalsB;
			} else {
				winsB++;
				winCompetitionB = competition;
				winYearB = GameContext.GameState.getTurn();
				lastWinHomeGoalsB = goalsB;
				lastWinAwayGoalsB = goalsA;
			}
		}

		GameContext.GameState.getHeadToHeads().add(this);
	}

	// Keeps the most convincing win of the given side
	public void recordLatestMeeting(int winner, int goalsWinner, int goalsLoser,
			int competition) {
		// Any winner value other than 1 or 2 is ignored. A bigger goal difference wins; on an
		// equal difference the new win replaces the old one if the winner scored at least as many
		// goals. With 2x0 stored, 3x1 replaces it (difference 2, and 3 >= 2), but 1x0 does not
		// (difference 1). Before any win the stored pair is 0x0, so every win replaces it.
		if (winner == 1) {
			int diffFromOld = lastWinHomeGoals - lastWinAwayGoals;
			int diffFromNew = goalsWinner - goalsLoser;
			if (diffFromNew > diffFromOld
					|| (diffFromNew == diffFromOld && goalsWinner >= lastWinHomeGoals)) {
				winYearA = GameContext.GameState.getTurn();
				winCompetitionA = competition;
				lastWinHomeGoals = goalsWinner;
				lastWinAwayGoals = goalsLoser;

			}
		} else {
			if (winner == 2) {
				int diffFromOld = lastWinHomeGoalsB - lastWinAwayGoalsB;
				int diffFromNew = goalsWinner - goalsLoser;
				if (diffFromNew > diffFromOld
						|| (diffFromNew == diffFromOld
								&& goalsWinner >= lastWinHomeGoalsB)) {
					winYearB = GameContext.GameState.getTurn();
					winCompetitionB = competition;
					lastWinHomeGoalsB = goalsWinner;
					lastWinAwayGoalsB = goalsLoser;
				}

			}
		}
	}

	public void recordResult(Team home, Team visitor, int goalsA, int goalsB,
			int competition) {
		// The orientation is decided by the home team only, so the visitor is assumed to be teamB
		// whenever home is not teamA.
		boolean teamAIsHome = home.getSlot() == getTeamAId();

		matches++;
		if (teamAIsHome) {
			this.goalsA += goalsA;
			this.goalsB += goalsB;

			if (goalsA > goalsB) {
				this.winsA++;
				recordLatestMeeting(1, goalsA, goalsB, competition);
			} else if (goalsB > goalsA) {
				this.winsB++;
				recordLatestMeeting(2, goalsB, goalsA, competition);
			}
		} else {
			// Here teamA is the visitor, so the scores swap. For a 1-3 result, goalsA gains 3 and
			// goalsB gains 1, winsA is incremented, and recordLatestMeeting(1, 3, 1) runs.
			this.goalsA += goalsB;
			this.goalsB += goalsA;

			if (goalsA > goalsB) {
				this.winsB++;
				recordLatestMeeting(2, goalsA, goalsB, competition);
			} else if (goalsB > goalsA) {
				this.winsA++;
				recordLatestMeeting(1, goalsB, goalsA, competition);
			}
		}

	}

	public boolean isBetween(Team teamA, Team teamB) {
		// Matches in either order, so the result does not depend on which team was stored as A.
		if (this.teamA == teamA.getSlot() && this.teamB == teamB.getSlot()) {
			return true;
		} else if (this.teamB == teamA.getSlot()
				&& this.teamA == teamB.getSlot()) {
			return true;
		}

		return false;
	}

	public void onStageBegin(int year) {

	}

	public void onStageEnd(int year) {

	}

	public void onSeasonBegin(int year) {

	}

	public void onSeasonEnd(int year) {

	}

	public String describeWins(int team) {
		int teste;
		// Any id that is not teamB, including one outside this pairing, falls through to side A.
		if (team == this.teamB) {
			teste = winsB;
		} else {
			teste = winsA;
		}
		String palavra = teste == 1 ? "vit?ria" : "vit?rias";

		return teste + " " + palavra;
	}

	public String describeGoals(int team) {
		int res;
		if (team == this.teamB) {
			res = goalsB;
		} else {
			res = goalsA;
		}
		String palavra = res == 1 ? "gol" : "gols";
		return res + " " + palavra;
	}

	public String[] getMeetingHeadlines(int team) {
		if (team == this.teamB) {
			return getLastWinLinesB();
		} else {
			return getLastWinLinesA();
		}
	}

	/**
	 * The parameter selects a side, not a team: 2 means side B and any other value means side A.
	 * The stored competition must be at least 0 because it indexes competitionNames. Codes 1, 3
	 * and 4, 6, 7, 8 replace the plain name with a national, state or country-specific label.
	 */
	public String describeCompetition(int team) {
		Team teamRef = GameSettings.getTeam(teamA);
		int competitionRef = winCompetitionA;
		if (team == 2) {
			competitionRef = winCompetitionB;
			teamRef = GameSettings.getTeam(teamB);
		}
		String competitionA = Competition.competitionNames[competitionRef];

		if (competitionRef == 1) {
			competitionA = "Camp. Nacional";
		} else if (competitionRef == 3) {
			competitionA = "Camp. " + Competition.stateNames[teamRef.getEstado()];
		} else if (competitionRef == 4 || competitionRef == 6 || competitionRef == 7 || competitionRef == 8) {
			competitionA = Competition.getCompetitionLabel(competitionRef, teamRef.getCountryCode());
		}

		return competitionA;
	}

	public String getTeamAName() {
		return GameSettings.getTeamName(teamA);
	}

	public String getTeamBName() {
		return GameSettings.getTeamName(teamB);
	}

	public int getTeamAId() {
		return teamA;
	}

	public int getTeamBId() {
		return teamB;
	}

	public int getGoalsA() {
		return goalsA;
	}

	public int getGoalsB() {
		return goalsB;
	}

	public String describeMatches() {
		String palavra = matches == 1 ? "jogo" : "jogos";
		return matches + " " + palavra;
	}

	public String describeDraws() {
		int diff = matches - (winsA + winsB);
		String palavra = diff == 1 ? "empate" : "empates";
		return diff + " " + palavra;
	}

	// Years are stored as offsets from 2016
	public String[] getLastWinLinesA() {
		String[] res = { "", "" };

		if (winCompetitionA >= 0) {
			res[0] = (winYearA + 2016) + " - "
					+ describeCompetition(1) + ": " +
					lastWinHomeGoals + "x" + lastWinAwayGoals;
			// The second line holds the raw competition name even when the first line uses a
			// relabelled one.
			res[1] = "(" + Competition.competitionNames[winCompetitionA] + ")";
		}
		return res;
	}

	public String[] getLastWinLinesB() {
		String[] res = { "", "" };
		if (winCompetitionB >= 0) {

			res[0] = (winYearB + 2016) + " - " + describeCompetition(2) + ": " +
					lastWinHomeGoalsB + "x" + lastWinAwayGoalsB;
			res[1] = "(" + Competition.competitionNames[winCompetitionB] + ")";

		}
		return res;
	}

	public void onTitleWon(int competition) {

	}

	public Team getOpponent(Team team) {
		if (teamA == team.getSlot()) {
			return GameSettings.getTeam(teamB);
		} else if (teamB == team.getSlot()) {
			return GameSettings.getTeam(teamA);
		}
		// Returns null when the team is neither side of this pairing.
		return null;
	}
}
