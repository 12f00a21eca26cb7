/*
 * Sells surplus players away from clubs whose isAtivo() is false, and may replace coaches of such
 * clubs after poor results. runAutoSubstitutions runs three passes in a fixed order. First it
 * covers every league team of every country. Then it covers every team in the global list that
 * does not use a division limit. Last, finalizeTeams fills missing positions once the sales are
 * done. Each sale goes through trySellSurplus, which decides how many attempts to make, and
 * sellOneSurplusPlayer, which picks a crowded position and a player and asks a TransferMarket for
 * a buying club.
 */
package app.league;

import app.dialogs.Division;
import app.state.GameContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public abstract class AutoSubstitution {

    private static transient ArrayList<Player> playerCache = new ArrayList<>();

    /**
     * The number of attempts depends only on the team's index in the list being walked, not on its
     * squad. Indexes 0 and 1 attempt none, 2 to 5 one, 6 to 10 two, and 11 or more three. For
     * example, slot 7 passes the first two tests and fails the third, so two sales are attempted.
     * Each attempt may still sell nobody.
     */
    private static void trySellSurplus(Team targetTeam, int slot, boolean isDivision) {
        int[] counts = {0, 1, 2, 3};
        int intento = 0;
        if (slot > 1) {
            intento = 1;
        }
        if (slot > 5) {
            intento = 2;
        }
        if (slot > 10) {
            intento = 3;
        }
        for (int i = 0; i < intento; i++) {
            sellOneSurplusPlayer(targetTeam, isDivision);
        }
    }

    /**
     * Position codes 0 to 4 are checked in a shuffled order so that no position is always
     * favoured. The first code whose count reaches the hard maximum is taken, and otherwise the
     * first reaching the softer maximum. For example, nine players at code 3 miss the limit of 10
     * but meet 8 in the second pass. Nothing is sold when no position is crowded, no candidate
     * qualifies or the market finds no club.
     */
    private static void sellOneSurplusPlayer(Team team, boolean isDivision) {
        int positionCode;
        int[] posicaoCount = team.countPositions(true);
        Player playerToSell = null;
        boolean starGate;
        int[] maxima = {4, 5, 5, 10, 8, 0};
        int[] maxima2 = {3, 4, 4, 8, 6, 0};
        ArrayList<Integer> ctrl = new ArrayList<>();
        for (int c = 0; c <= 4; c++) {
            ctrl.add(c);
        }
        Collections.shuffle(ctrl);
        positionCode = -1;
        for (int a = 0; a < ctrl.size(); a++) {
            if (posicaoCount[ctrl.get(a)] >= maxima[ctrl.get(a)]) {
                positionCode = ctrl.get(a);
                break;
            }
        }
        if (positionCode == -1) {
            for (int a = 0; a < ctrl.size(); a++) {
                if (posicaoCount[ctrl.get(a)] >= maxima2[ctrl.get(a)]) {
                    positionCode = ctrl.get(a);
                    break;
                }
            }
        }
        Random r = new Random();
        // nextInt(100) gives 0 to 99, so starGate is true for 89 of the 100 values. Stars at the
        // chosen position are candidates only then, while non-stars always are.
        int sorteio = r.nextInt(100);
        starGate = sorteio > 10;
        if (positionCode >= 0) {
            ArrayList<Player> substitutes2 = new ArrayList<>();
            for (int i = 0; i < team.getJogadores().size(); i++) {
                if (team.getJogadores().get(i).getPosicao() == positionCode
                        && !team.getJogadores().get(i).isLocked()
                        && (!team.getJogadores().get(i).isStar()
                        || team.getJogadores().get(i).isStar() == starGate)) {
                    substitutes2.add(team.getJogadores().get(i));
                }
            }
            if (substitutes2.size() > 0) {
                Collections.shuffle(substitutes2);
                playerToSell = substitutes2.get(0);
            }
        }
        if (playerToSell != null) {
            // Division sales look for a buyer through pickClubForTransfer and other sales through
            // pickRandomClub. The transfer is made at the player's current value.
            TransferMarket transactionSimulator = new TransferMarket(playerToSell, playerToSell.getValue(), false, true);
            if (isDivision) {
                transactionSimulator.pickClubForTransfer(false);
            } else {
                transactionSimulator.pickRandomClub(false);
            }
            if (transactionSimulator.getPendingClub() != null) {
                playerToSell.transferTo(transactionSimulator.getPendingClub(), playerToSell.getValue(), false, false, false);
            }
        }
    }

    public static void autoSubstituteGroup(Division grupo) {
        for (int i = 0; i < grupo.getTeams().size(); i++) {
            if (!grupo.getTeams().get(i).isAtivo()) {
                trySellSurplus(grupo.getTeams().get(i), i, true);
            }
        }
    }

    private static void resetPlayer(Player player) {
    }

    private static void autoSubstituteLeague() {
        for (int i = 0; i < GameContext.GameState.getTeams().size(); i++) {
            if (!GameContext.GameState.getTeams().get(i).isUsaLimiteDivisao() && !GameContext.GameState.getTeams().get(i).isAtivo()) {
                trySellSurplus(GameContext.GameState.getTeams().get(i), i, false);
            }
        }
    }

    public static void runAutoSubstitutions() {
        autoSubstituteAllGroups();
        autoSubstituteLeague();
        finalizeTeams();
    }

    /**
     * Every coach with a club has its performance updated before any coach is checked, so the
     * second loop sees this round's poorResults. A coach with a club, isAtivo() false and at least
     * 3 poor results gets a replacement search when nextInt(100) lands on 31 to 99, a 69 in 100
     * chance.
     */
    public static void replaceStrugglingCoaches() {
        GameContext.GameState.getPendingChanges().clear();
        for (int ai = 0; ai < GameContext.GameState.getCoaches().size(); ai++) {
            if (GameContext.GameState.getCoaches().get(ai).getClub() != null) {
                GameContext.GameState.getCoaches().get(ai).updatePerformance();
            }
        }
        for (int ai = 0; ai < GameContext.GameState.getCoaches().size(); ai++) {
            if (GameContext.GameState.getCoaches().get(ai).getClub() != null
                    && !GameContext.GameState.getCoaches().get(ai).isAtivo()
                    && GameContext.GameState.getCoaches().get(ai).getPoorResults() >= 3) {
                Random r = new Random();
                if (r.nextInt(100) > 30) {
                    GameContext.GameState.getCoaches().get(ai).getClub().findReplacementManager();
                }
            }
        }
    }

    public static void finalizeTeams() {
        for (int i = 0; i < GameContext.GameState.getTeams().size(); i++) {
            if (!GameContext.GameState.getTeams().get(i).isAtivo()) {
                GameContext.GameState.getTeams().get(i).fillMissingPositions();
            }
        }
    }

    public static void autoSubstituteAllGroups() {
        for (int c = 0; c < GameContext.GameState.getCountryStates().size(); c++) {
            for (int g = 0; g < GameContext.GameState.getCountryStates().get(c).getLeagues().size(); g++) {
                for (int i = 0; i < GameContext.GameState.getCountryStates().get(c).getLeagues().get(g).getTeams().size(); i++) {
                    if (!GameContext.GameState.getCountryStates().get(c).getLeagues().get(g).getTeams().get(i).isAtivo()) {
                        trySellSurplus(GameContext.GameState.getCountryStates().get(c).getLeagues().get(g).getTeams().get(i), i, true);
                    }
                }
            }
        }
    }
}
