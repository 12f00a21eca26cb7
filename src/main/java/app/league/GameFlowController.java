/*
 * Runs the game's turn sequence through static methods and fields. proceedNextScreen prepares a
 * round and either opens the match screen for the first open group or calls finishTurn. finishTurn
 * continues to checkInvites, which continues to checkDismissals, which continues to advanceYear.
 * In interactive play advanceYear calls proceedNextScreen again. Wherever a step starts a screen,
 * the chain stops there instead of calling the next step. Each step resets its own static result
 * (skipResults, the invite list and candidate, the dismissal list) before filling it.
 */
package app.league;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.state.GameContext;

import com.pelbenor.app.ActivityConvite;
import com.pelbenor.app.ActivityFimAno;
import com.pelbenor.app.ActivityJogo;
import com.pelbenor.app.ActivityMainTeam;
import com.pelbenor.app.ActivityResults;
import com.pelbenor.app.DialogDemissoes;
import com.pelbenor.app.MainActivity;

import components.Pairing;
import components.SelectionList;

import java.util.ArrayList;
import java.util.Random;

public class GameFlowController {
    /**
     * Both start at -1 and are only stored and returned by the accessors here.
     */
    private static int pendingIndex = -1;
    private static int pendingSubIndex = -1;
    private static Stage league;
    public static Context context;
    public static ArrayList<Team> inviteList;
    public static Coach selectedCandidate;
    public static ArrayList<Pairing> dismissList;
    /**
     * When true, finishTurn skips the results screen and goes straight to checkInvites.
     */
    public static boolean skipResults;

    public static void setPendingIndex(int index) {
        pendingIndex = index;
    }

    public static void setPendingSubIndex(int subIndex) {
        pendingSubIndex = subIndex;
    }

    /**
     * With an open group, resets the match screen's static minute, half, finished flag and row
     * list so the match starts at minute 0 of the first half, then passes the group index under
     * the "index" key. Without one, both remaining branches end in finishTurn and differ only in
     * clearing a leftover row list first.
     */
    public static void openMatch() {
        int start = GroupBuilder.indexOfOpenGroup();
        if (start >= 0) {
            ActivityJogo.savedMinute = 0;
            ActivityJogo.savedHalf = 1;
            ActivityJogo.matchOver = false;
            ActivityJogo.matchRows = new ArrayList();
            GroupBuilder.getGroups().get(start).setSelectable(false);
            Intent matchIntent = new Intent(getContext(), ActivityJogo.class);
            Bundle b = new Bundle();
            b.putInt("index", start);
            matchIntent.putExtras(b);
            getContext().startActivity(matchIntent);
            return;
        } else if (ActivityJogo.matchRows != null) {
            ActivityJogo.matchRows = null;
            finishTurn();
            return;
        } else {
            finishTurn();
            return;
        }
    }

    public static int getPendingIndex() {
        return pendingIndex;
    }

    public static int getPendingSubIndex() {
        return pendingSubIndex;
    }

    public static Stage getLeague() {
        return league;
    }

    public static void setLeague(Stage l) {
        league = l;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static ArrayList<Team> getInviteList() {
        return inviteList;
    }

    public static ArrayList<Pairing> getDismissList() {
        return dismissList;
    }

    /**
     * Once the season is over, finishSeason runs instead of preparing another round.
     */
    public static void continueNextStep() {
        if (!GameContext.GameState.isSeasonOver()) {
            proceedNextScreen();
        } else {
            GameContext.GameState.finishSeason();
        }
    }

    public static void proceedNextScreen() {
        GameContext.GameState.setRoundPending(false);
        // ActivityMainTeam opens only when a team choice is pending and a chosen team exists; in
        // every other case the round is prepared.
        if (!GameContext.GameState.isTeamChoicePending() || GameContext.GameState.getTeamChoice() == null) {
            // skipResults is reset for each round here, set by the skip settings below, and read
            // by finishTurn.
            skipResults = false;
            // Round type 1 skips results when IgnoraLigas is on, no match is live and this is not
            // an extra round. The extra round flag is read here before it is cleared just below,
            // so it affects one round.
            if (GameContext.GameState.isIgnoraLigas() && GameContext.GameState.getRoundType() == 1 && !GroupBuilder.hasLiveMatch() && !GameContext.GameState.isExtraRound()) {
                skipResults = true;
            }
            if (GameContext.GameState.isExtraRound()) {
                GameContext.GameState.setExtraRound(false);
            }
            // Round type 3 with IgnoraEstadual on also skips results, but only while
            // allTeamsAssigned is false.
            if (GameContext.GameState.isIgnoraEstadual() && GameContext.GameState.getRoundType() == 3 && !GroupBuilder.allTeamsAssigned()) {
                skipResults = true;
            }
            Team.refreshAllSquads();
            Match.updateRound();
            // Non-interactive play, or a round with no active match, settles at once; otherwise
            // the groups are rebuilt before openMatch looks for an open one.
            if (!GameContext.GameState.interactive || !GroupBuilder.hasActiveMatch()) {
                finishTurn();
            } else {
                GroupBuilder.rebuildGroups();
                openMatch();
            }
        } else {
            Intent mainIntent = new Intent(getContext(), ActivityMainTeam.class);
            getContext().startActivity(mainIntent);
        }
        if (GameContext.GameState.isNewSeason()) {
            GameContext.GameState.setNewSeason(false);
        }
    }

    /**
     * Closes the round and refreshes settings before tables and stats are updated. Coach
     * replacements and automatic substitutions then run, and the step is reset to 0.
     */
    public static void finishTurn() {
        Match.closeRound();
        GameSettings.refresh();
        GameContext.GameState.updateTables();
        GameContext.GameState.updateStats();
        AutoSubstitution.replaceStrugglingCoaches();
        AutoSubstitution.runAutoSubstitutions();
        GameContext.GameState.setStep(0);
        // Only an interactive, non-skipped round shows ActivityResults; every other case continues
        // the chain directly.
        if (GameContext.GameState.interactive && !skipResults) {
            Intent resultsIntent = new Intent(getContext(), ActivityResults.class);
            getContext().startActivity(resultsIntent);
        } else {
            checkInvites();
        }
    }

    /**
     * With jobStatus 0, invites for the current competition are fetched with true. With any other
     * status they are fetched with false, and only for competition 1 or 3, so for other
     * competitions inviteList stays null and the chain moves on.
     */
    public static void checkInvites() {
        inviteList = null;
        selectedCandidate = null;
        int competition = GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getCompetition();
        boolean hasVacancy = GameContext.GameState.getJobStatus() == 0;
        if (hasVacancy) {
            inviteList = GameContext.GameState.getInvites(competition, true);
        }
        if (!hasVacancy && (competition == 1 || competition == 3)) {
            inviteList = GameContext.GameState.getInvites(competition, false);
        }
        boolean showInvites = inviteList != null && inviteList.size() > 0;
        if (showInvites) {
            // Picks the first coach with isAtivo set; stays null when none is active.
            for (int i = 0; i < GameContext.GameState.getCoaches().size(); i++) {
                if (GameContext.GameState.getCoaches().get(i).isAtivo()) {
                    selectedCandidate = GameContext.GameState.getCoaches().get(i);
                    break;
                }
            }
            Intent inviteIntent = new Intent(getContext(), ActivityConvite.class);
            getContext().startActivity(inviteIntent);
        } else {
            checkDismissals();
        }
    }

    /**
     * dismissList is fetched only for competition 1 or 3. A non-empty list opens DialogDemissoes
     * in two cases: in interactive play when getVerMudancaTecnicos returns 1, or in any mode when
     * a dismissed coach is active. Otherwise the chain continues to advanceYear.
     */
    public static void checkDismissals() {
        dismissList = null;
        int competition = GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getCompetition();
        if (competition == 1 || competition == 3) {
            dismissList = GameContext.GameState.getDismissals(competition);
        }
        boolean showDismissals = false;
        boolean userCoachDismissed = false;
        if (dismissList != null && dismissList.size() > 0) {
            for (int i = 0; i < dismissList.size(); i++) {
                if (dismissList.get(i).getDismissedCoach() != null && dismissList.get(i).getDismissedCoach().isAtivo()) {
                    userCoachDismissed = true;
                }
            }
            if (GameContext.GameState.interactive && GameContext.GameState.getVerMudancaTecnicos() == 1) {
                showDismissals = true;
            }
            if (userCoachDismissed) {
                showDismissals = true;
            }
        }
        if (showDismissals) {
            Intent dismissIntent = new Intent(getContext(), DialogDemissoes.class);
            getContext().startActivity(dismissIntent);
        } else {
            advanceYear();
        }
    }

    public static void advanceYear() {
        // Read before events and news are processed, so setStatsReady depends on the state at
        // entry.
        int statsAvailable = GameContext.GameState.getStatsState();
        if (GameContext.GameState.getPendingEvents() != null && GameContext.GameState.getPendingEvents().size() > 0) {
            GameContext.GameState.processPendingEvents();
        }
        // Roughly half of the calls add a random event
        if (new Random().nextInt(100) > 50) {
            // The test above holds for 51 to 99, 49 of the 100 values.
            GameContext.GameState.addRandomEvent();
        }
        if (GameContext.GameState.getPendingNews() != null && GameContext.GameState.getPendingNews().size() > 0) {
            GameContext.GameState.processPendingNews();
        }
        GameContext.GameState.setStep(1);
        if (statsAvailable == 0) {
            GameContext.GameState.setStatsReady(true);
        }
        // In interactive play an unfinished season loops back into proceedNextScreen and a
        // finished one ends the turn and opens ActivityFimAno. Outside interactive play only
        // endTurn runs.
        if (GameContext.GameState.interactive) {
            if (GameContext.GameState.isSeasonOver()) {
                GameContext.GameState.endTurn();
                Intent endIntent = new Intent(getContext(), ActivityFimAno.class);
                getContext().startActivity(endIntent);
            } else {
                proceedNextScreen();
            }
        } else {
            GameContext.GameState.endTurn();
        }
    }

    /**
     * Activities start from MainActivity's context, not from the context field set by setContext.
     */
    public static Context getContext() {
        return MainActivity.getContext();
    }

    /**
     * Moves user control from the first active team to the first team with the given name. Both
     * teams and their managers swap their active flags, and the coach list is left holding only
     * the new manager. Nothing changes unless both teams are found. Choosing the current team
     * switches it off and back on, and the coach list is still rebuilt.
     */
    public static void switchUserTeamByName(String selectedName) {
        Team fromTeam = null;
        for (int i = 0; i < GameContext.GameState.getTeams().size(); i++) {
            if (GameContext.GameState.getTeams().get(i).isAtivo()) {
                fromTeam = GameContext.GameState.getTeams().get(i);
                break;
            }
        }
        Team toTeam = null;
        for (int i = 0; i < GameContext.GameState.getTeams().size(); i++) {
            if (GameContext.GameState.getTeams().get(i).getNome().equals(selectedName)) {
                toTeam = GameContext.GameState.getTeams().get(i);
                break;
            }
        }
        if (fromTeam != null && toTeam != null) {
            fromTeam.setAtivo(Boolean.valueOf(false));
            fromTeam.getManager().setAtivo(false);
            toTeam.setAtivo(Boolean.valueOf(true));
            toTeam.getManager().setAtivo(true);
            GameContext.GameState.getCoaches().clear();
            GameContext.GameState.getCoaches().add(toTeam.getManager());
        }
    }
}
