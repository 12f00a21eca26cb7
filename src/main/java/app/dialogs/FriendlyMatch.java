package app.dialogs;

import app.league.Team;
import app.league.Stage;
import app.league.Match;
import app.league.Season;
import app.state.GameContext;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendlyMatch extends Stage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * One shared value for all callers. Every negotiateTransfer call overwrites it, so read
	 * getTransferFee() right after negotiating.
	 */
	private static int transferFee;

	public FriendlyMatch() {
		super();
		setTypeAndOrder(0, 0);
		setNome("Amistoso");
	}

	/** Lista as competições do tipo 100 ainda por começar em que o time não tem jogo marcado */
	public static ArrayList<Integer> findOpponents(Team team) {
		ArrayList<Integer> opponents = new ArrayList<Integer>();
		ArrayList<Integer> scenes = Season.findIdsByType(100);
		// para cada competição, verificar se já existe jogo marcado
		for (int i = 0; i < scenes.size(); i++) {
			// Only competitions dated strictly after the current date count.
			if (GameContext.GameState.getSeasons().get(scenes.get(i)).getDate().after(GameContext.GameState.getCurrentDate())
				&& !hasMatchWith(team, scenes.get(i))) {
				opponents.add(scenes.get(i));
			}
		}

		return opponents;
	}

	/** Lista as competições do tipo 200 ainda por começar em que o time não tem jogo marcado */
	public static ArrayList<Integer> findOpponentsAlt(Team team) {
		ArrayList<Integer> opponents = new ArrayList<Integer>();
		ArrayList<Integer> scenes = Season.findIdsByType(200);
		// para cada competição, verificar se já existe jogo marcado
		for (int i = 0; i < scenes.size(); i++) {
			if (GameContext.GameState.getSeasons().get(scenes.get(i)).getDate().after(GameContext.GameState.getCurrentDate())
				&& !hasMatchWith(team, scenes.get(i))) {
				opponents.add(scenes.get(i));
			}
		}

		return opponents;
	}

	/**
	 * Avalia o pedido de amistoso, retornando um código e calculando o valor acertado:
	 *  0 - pedido recusado pela diferença de reputação
	 *  1 - pedido recusado
	 *  2 - adversário já tem jogo marcado na competição
	 *  3 - pedido aceito, com o valor em getTransferFee()
	 */
	public static int negotiateTransfer(Team team, Team opponent, int currTeam, int opponentScene) {
		// These tables are indexed by opponent reputation 0–5. Reputation 0 or 1 gives fee 0,
		// which becomes refusal code 1. Values outside 0–5 throw.
		int[] breakOnMediumEU = {0, 0, 10000, 50000, 150000, 250000};
		int[] breakOnMediumSA = {0, 0, 20000, 80000, 200000, 450000};
		int[] breakOnMediumOthers = {0, 0, 30000, 100000, 250000, 500000};

		// Reset so every refusal leaves the fee at 0.
		transferFee = 0;

		// verificar se adversário já tem marcado um confronto com o time
		if (hasMatchWith(opponent, opponentScene)) {
			return 2;
		}
		if (opponent.isAtivo()) {
			return 1;
		}
		if (currTeam == 0) {
			// verificar reputação dos times
			if (opponent.getReputacao() == 5 && team.getReputacao() < 3) {
				return 0;
			} else if (opponent.getReputacao() == 5 && team.getReputacao() < 4) {
				// A reputation-5 opponent facing a reputation-3 team costs a fixed 300000.
				transferFee  = 300000;
				return 3;
			} else if (opponent.getReputacao() == 4 && team.getReputacao() < 2) {
				transferFee  = 200000;
				return 3;
			} else if (opponent.getReputacao() == 4 && team.getReputacao() <= 1) {
				return 0;
			} else {
				// For reputation 3, the fee is 50000 for the same country and 80000 otherwise.
				transferFee  = (team.getPais() == opponent.getPais()) ? breakOnMediumEU[opponent.getReputacao()] : breakOnMediumSA[opponent.getReputacao()];
			}
		} else {
			// verificar reputação dos times
			if (opponent.getReputacao() == 5 && team.getReputacao() != 5) {
				return 0;
			} else if (opponent.getReputacao() == 4 && team.getReputacao() < 2) {
				return 0;
			} else {
				// For reputation 3, the fee is 80000 for the same country and 100000 otherwise.
				transferFee  = (team.getPais() == opponent.getPais()) ? breakOnMediumSA[opponent.getReputacao()] : breakOnMediumOthers[opponent.getReputacao()];
			}
		}
		if (transferFee > 0) {
			return 3;
		}

		return 1;
	}

	/** Marca o amistoso; com team == 0 o adversário joga em casa */
	public static void createTransfer(Team user, Team opponent, int team, int idScene) {
		Team t1, t2;

		if (team == 0) {
			t1 = user;
			t2 = opponent;
		} else {
			t1 = opponent;
			t2 = user;
		}

		// The second team passed here plays at its own stadium. With team == 0 that is the
		// opponent.
		new Match(GameContext.GameState.getScheduleDate(), 0, t2, t1, idScene, GameContext.GameState.getScheduleDate(), t2.getEstadio());
	}

	public static boolean hasMatchWith(Team team, int scene) {
		ArrayList<Match> matchList = new ArrayList<Match>();

		matchList = GameContext.GameState.getSeasons().get(scene).getMatches();

		for (int i = 0; i < matchList.size(); i++) {
			// This is an identity comparison, so only this exact Team instance matches.
			if (matchList.get(i).getHomeTeam() == team
				|| matchList.get(i).getAwayTeam() == team) {
				return true;
			}
		}

		return false;
	}

	// retorna o preço acertado na negociação
	public static int getTransferFee() {
		return transferFee;
	}
}
