/*
 * Holds one round of a knockout stage: its ties, first and optional second legs, winners and the
 * prize paid per tie won. build() pairs consecutive teams and creates the matches. It then appends
 * the round to the owning KnockoutStage and may add a third-place match. resolveWinners() settles
 * each tie in turn by legs won, aggregate goals, away goals, penalties and finally league
 * position, and pays the prize to each winner. With commit, it then passes the winners to another
 * competition or links them to the parent stage.
 */
package app.dialogs;

import app.league.Labels;
import app.league.Coach;
import app.league.Match;
import app.league.Season;
import app.league.Stage;
import app.league.StageLink;
import app.league.Team;
import app.state.GameContext;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Rodada da fase mata-mata.
 */
public class Round implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * One id for the first legs and, when two-legged, one for the second legs, both taken from
	 * Season.pickIds.
	 */
	private ArrayList<Integer> matchIds = new ArrayList();
	private ArrayList<Team> teams = new ArrayList();
	private ArrayList<Match> firstLegs = new ArrayList();
	private ArrayList<Match> secondLegs = new ArrayList();
	private ArrayList<Team> winners = new ArrayList();
	private int roundNumber;
	private int teamCount;
	private int roundType;
	/**
	 * Starts true and has no setter here, so every round applies the away-goals step in
	 * resolveWinners.
	 */
	boolean awayGoalsRule = true;
	boolean twoLegged;
	KnockoutStage stage;
	/**
	 * Prize paid by resolveWinners to each tie winner that is active. It is set from lookupPoints.
	 */
	int bias;
	int offset;

	public Round() {
	}

	/**
	 * Retorna o prêmio da rodada conforme o tipo de fase.
	 */
	private int lookupPoints(int stageType, int stageIndex) {
		int awarded = 0;

		if (stageType == 2) {
			// The index is shifted so that the final (stageIndex == lastRound) reads the last
			// entry of POINTS_KIND2, and earlier rounds read the entries before it.
			int pointsIndex = stageIndex + ((Labels.POINTS_KIND2.length - 1) - stage.getLastRound());
			if (pointsIndex < Labels.POINTS_KIND2.length) {
				awarded = Labels.POINTS_KIND2[pointsIndex];
			}
		} else if (stageType == 4) {
			// Prizes for type 4 come from the row chosen by the parent's order. A negative order
			// falls back to row 1.
			int divisionIndex = stage.getParent().getOrder();
			if (divisionIndex < 0) {
				divisionIndex = 1;
			}
			if (stageIndex < Labels.POINTS_KIND4.length) {
				awarded = Labels.POINTS_KIND4[divisionIndex][stageIndex];
			}
		} else if (stageType == 5) {
			if (stageIndex < Labels.POINTS_KIND5.length) {
				awarded = Labels.POINTS_KIND5[stageIndex];
			}
		} else if (stageType == 6) {
			int divisionIndex = stage.getParent().getOrder();
			// Type 6 has only rows 0 and 1, so any other order uses row 1.
			if ((divisionIndex < 0) || (divisionIndex > 1)) {
				divisionIndex = 1;
			}
			if (stageIndex < Labels.POINTS_KIND6.length) {
				awarded = Labels.POINTS_KIND6[divisionIndex][stageIndex];
			}
		} else if (stageType == 8) {
			// Type 8 pays one fixed prize whatever the round.
			awarded = Labels.POINTS_KIND8[0];
		}

		return awarded;
	}

	/**
	 * Adiciona um identificador de partida da rodada.
	 */
	private void addMatchId(int matchId) {
		matchIds.add(matchId);
	}

	/**
	 * Monta a rodada.
	 */
	public void build(KnockoutStage parentStage, ArrayList<Team> roundTeams, int round, boolean twoLegged, int parent, int matchOffset, int stageType) {

		roundType = stageType;
		teams = roundTeams;
		this.setStage(parentStage);
		this.setTeamCount(roundTeams.size());
		this.setRoundNumber(round);
		this.setTwoLegged(twoLegged);
		this.setBias(lookupPoints(stageType, round));
		this.setOffset(matchOffset);

		Stage location;

		// Types 1 and 3 play at the feeder stage. All other types play at the parent.
		if ((stageType == 1) || (stageType == 3)) {
			location = parentStage.getFeeder();
		} else {
			location = parentStage.getParent();
		}
		ArrayList<Integer> ids = new ArrayList();
		ids = Season.pickIds(stageType, false);

		// The team list must have even length. Teams are paired in list order, 0 against 1 and 2
		// against 3, and the even-indexed team hosts.
		for (int match = 0; match < roundTeams.size(); match += 2) {
			firstLegs.add(new Match(parentStage, round, roundTeams.get(match), roundTeams.get(match + 1), ids.get(0), location, null));
		}

		this.addMatchId(ids.get(0));

		if (twoLegged) {
			for (int match = 0; match < roundTeams.size(); match += 2) {
				// Second legs swap venues, so index i of secondLegs is the return match of
				// firstLegs index i.
				secondLegs.add(new Match(parentStage, round, roundTeams.get(match + 1), roundTeams.get(match), ids.get(1), location, null));
			}
			this.addMatchId(ids.get(1));
		}
		// The round is added before the third-place check, so getPendingTeams sees this round. It
		// skips this round because its single tie is not two ties.
		parentStage.getRounds().add(this);

		// A single-tie round under a parent that decides third place gets an extra first-leg match
		// between the two semi-final losers.
		if ((firstLegs.size() == 1) && (stage != null)) {
			Stage targetStage = stage.getParent();

			if ((targetStage != null) && targetStage.isThirdPlaceDecider()) {
				ArrayList<Team> pendingTeams = stage.getPendingTeams();
				if (pendingTeams.size() == 2) {
					firstLegs.add(new Match(parentStage, round, pendingTeams.get(0), pendingTeams.get(1), ids.get(0), location, null));
				}
			}
		}
	}

	/**
	 * Resolve os vencedores da rodada.
	 */
	public void resolveWinners(boolean initialSeeding, boolean commitResults) {

		int homeScore, awayScore;
		int homeGoals;
		int awayGoals;
		int homeAgg;
		int awayAgg;
		int homeWins;
		int awayWins;
		int winnerSide;

		for (int idx = 0; idx < firstLegs.size(); idx++) {
			homeGoals = firstLegs.get(idx).getHomeGoals();
			awayGoals = firstLegs.get(idx).getAwayGoals();
			awayScore = 0;
			homeScore = 0;

			if (homeGoals > awayGoals) {
				homeScore = 1;
			} else if (awayGoals > homeGoals) {
				awayScore = 1;
			}
			homeAgg = homeGoals;
			awayAgg = awayGoals;
			homeWins = 0;
			awayWins = 0;

			// In the second leg, the first-leg home team plays away. homeWins and awayWins
			// therefore hold that leg's goals for the first-leg home and away teams.
			if (twoLegged) {
				homeWins = secondLegs.get(idx).getAwayGoals();
				awayWins = secondLegs.get(idx).getHomeGoals();

				if (homeWins > awayWins) {
					homeScore++;
				} else if (awayWins > homeWins) {
					awayScore++;
				}
				homeAgg += homeWins;
				awayAgg += awayWins;
			}

			// Legs won decide first. Example: 2-0 and then a 0-1 defeat give one leg each, so the
			// aggregate of 2-1 decides.
			if (homeScore > awayScore) {
				winnerSide = 1;
			} else if (awayScore > homeScore) {
				winnerSide = 2;
			} else {
				winnerSide = 0;
			}

			if (winnerSide == 0) {
				if (homeAgg > awayAgg) {
					winnerSide = 1;
				} else if (awayAgg > homeAgg) {
					winnerSide = 2;
				}
			}

			// If still level, homeWins and awayGoals are compared: each is the goals a side scored
			// away from home. Example: 1-0 and then 1-2 is level at 2-2, the first-leg home team
			// scored 1 away and the other side 0, so the first-leg home team goes through.
			if ((winnerSide == 0) && (twoLegged) && (awayGoalsRule)) {
				if (homeWins > awayGoals) {
					winnerSide = 1;
				} else if (awayGoals > homeWins) {
					winnerSide = 2;
				}
			}

			// Penalties are read from the last match played, the second leg if there is one.
			if (winnerSide == 0) {
				Match decider = null;
				if (twoLegged) {
					decider = secondLegs.get(idx);
				} else {
					decider = firstLegs.get(idx);
				}

				int currentHomePosition, awayPosition;
				if (decider.hasPenalties() && (decider.getPenaltyWinner() != null)) {
					winnerSide = decider.getPenaltyWinner() == firstLegs.get(idx).getHomeTeam() ? 1 : 2;
				} else {
					currentHomePosition = firstLegs.get(idx).getHomeTeam().getColocacao();
					awayPosition = firstLegs.get(idx).getAwayTeam().getColocacao();

					// Without a penalty winner, the team with the lower getColocacao value wins,
					// and equal values favour the first-leg away team.
					winnerSide = currentHomePosition < awayPosition ? 1 : 2;
				}
			}

			if (winnerSide == 1) {
				winners.add(firstLegs.get(idx).getHomeTeam());
				// Teams that are not active are given no prize money.
				if ((bias > 0) && firstLegs.get(idx).getHomeTeam().isAtivo()) {
					firstLegs.get(idx).getHomeTeam().addMoney(bias, 3);
				}
			} else {
				winners.add(firstLegs.get(idx).getAwayTeam());
				if ((bias > 0) && firstLegs.get(idx).getAwayTeam().isAtivo()) {
					firstLegs.get(idx).getAwayTeam().addMoney(bias, 3);
				}
			}
		}
		if (commitResults) {
			// These kinds hand the winners on (141/142: to their cup's group stage, 150: to the playoff's
			// semi-finals) and skip the seeding below.
			if (stage.getKind() == 91) {
				return;
			}
			if (stage.getKind() == 142) {
				GameContext.GameState.getLibertadores().constroiLiga(winners);
				return;
			}
			if (stage.getKind() == 141) {
				GameContext.GameState.getChampionsLeague().constroiLiga(winners);
				return;
			}
			if (stage.getKind() == 150) {
				GameContext.GameState.getPlayoffTournament().registerWinners(winners);
				return;
			}
			// Seeding uses only the first tie, because it is meant for the last round, where one
			// tie decides the winner.
			if (initialSeeding) {
				Stage targetStage = stage.getParent();
				Stage sourceStage = stage.getFeeder();
				// Kind 10 ends here, so no StageLink is created and no coach is moved.
				boolean neutralVenue = stage.getKind() == 10 ? true : false;

				if (neutralVenue) {
					return;
				}
				int leg;

				// Leg 1 means the first-leg home team won the tie. Leg 2 means the away team won.
				// Each StageLink receives the winner first and then the loser.
				if (winners.get(0) == firstLegs.get(0).getHomeTeam()) {
					leg = 1;
				} else {
					leg = 2;
				}

				if (leg == 1) {
					new StageLink(targetStage, sourceStage, firstLegs.get(0).getHomeTeam(), firstLegs.get(0).getAwayTeam());
				} else if (leg == 2) {
					new StageLink(targetStage, sourceStage, firstLegs.get(0).getAwayTeam(), firstLegs.get(0).getHomeTeam());
				}

				// For a parent of type 7, the winning team's manager is assigned to that team.
				// Nothing happens when the winner has no manager.
				if (targetStage.getType() == 7) {
					Coach owner = null;
					Team champion = null;

					if (leg == 1) {
						if (firstLegs.get(0).getHomeTeam().getManager() == null) {
							return;
						}
						owner = firstLegs.get(0).getHomeTeam().getManager();
						champion = firstLegs.get(0).getHomeTeam();
					} else if (leg == 2) {
						if (firstLegs.get(0).getAwayTeam().getManager() == null) {
							return;
						}
						owner = firstLegs.get(0).getAwayTeam().getManager();
						champion = firstLegs.get(0).getAwayTeam();
					}
					owner.setClub(champion);
				}
			}
		}
	}

	public void setTeams(ArrayList<Team> teams) {
		this.teams = teams;
	}

	public void setFirstLegs(ArrayList<Match> firstLegs) {
		this.firstLegs = firstLegs;
	}

	public void setSecondLegs(ArrayList<Match> secondLegs) {
		this.secondLegs = secondLegs;
	}

	public void setWinners(ArrayList<Team> winners) {
		this.winners = winners;
	}

	public void setRoundNumber(int roundNumber) {
		this.roundNumber = roundNumber;
	}

	public void setStage(KnockoutStage stage) {
		this.stage = stage;
	}

	public void setTeamCount(int teamCount) {
		this.teamCount = teamCount;
	}

	public void setBias(int bias) {
		this.bias = bias;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public boolean isTwoLegged() {
		return twoLegged;
	}

	public int getRoundNumber() {
		return roundNumber;
	}

	public int[] getMatchScores(Match match) {
		int[] scores = { -1, -1 };

		// For a second-leg match, returns the first-leg score from the view of the second leg's
		// home team: element 0 is its goals. Any other match gives -1 and -1.
		if ((secondLegs != null) && (secondLegs.size() > 0)) {
			for (int idx = 0; idx < secondLegs.size(); idx++) {
				if (secondLegs.get(idx) == match) {
					scores[0] = firstLegs.get(idx).getAwayGoals();
					scores[1] = firstLegs.get(idx).getHomeGoals();
					return scores;
				}
			}
		}
		return scores;
	}

	public ArrayList<Team> getTeams() {
		return teams;
	}

	public ArrayList<Match> getFirstLegs() {
		return firstLegs;
	}

	public ArrayList<Match> getSecondLegs() {
		return secondLegs;
	}

	public ArrayList<Team> getWinners() {
		return winners;
	}

	public boolean isAwayGoalsRule() {
		return awayGoalsRule;
	}

	public KnockoutStage getStage() {
		return stage;
	}

	public int getTeamCount() {
		return teamCount;
	}

	public void setTwoLegged(boolean twoLegged) {
		this.twoLegged = twoLegged;
	}
}
