/*
 * Shows standings, per-round results and knockout brackets for whichever competition is picked in
 * the top spinner of an Android activity. onCreate loads the competitions and wires three spinners
 * and three lists. Choosing a competition runs tryRefresh(true, -1), whose refreshView branches on
 * the competition type to fill standingsRows (fillStandings, then addGroupRows, markQualified and
 * markRelegated), matchRows (showMatches) or knockoutRows (showKnockout or showPlayoffs). Each
 * list is refilled in place and its adapter notified, with the ViewFlipper at child 0 for tables
 * and results and child 1 for brackets. The stage spinner re-enters refreshView with reload false
 * and its position, and the round spinner calls showMatches directly; both read the division,
 * knockoutStage, preliminaryStage and selectedStage fields left by the last refresh.
 */
package com.pelbenor.app;

import app.dialogs.BracketChampionship;
import app.dialogs.CupStage;
import app.dialogs.Division;
import app.dialogs.EliteStage;
import app.dialogs.EuropeanSupercup;
import app.dialogs.KnockoutStage;
import app.dialogs.LeagueStage;
import app.dialogs.SouthAmericanSupercup;
import app.dialogs.Swiss;
import app.state.GameContext;
import app.league.NationalCup;
import app.league.DateFormatter;
import app.league.Stage;
import app.league.Season;
import app.league.Team;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import components.CountryAdapter2;
import components.GenericSpinnerAdapter;
import components.KnockoutAdapter;
import components.League;
import components.MatchPair;
import components.NoticeEntry;
import components.ScheduleItem;
import components.ScoreboardAdapter;
import components.SelectableItem;
import components.StandingsAdapter;
import components.WhiteSpinnerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ActivityClass extends Activity {
    /**
     * Display name of each competition, appended by loadCompetitions in the same order as
     * competitions and competitionItems and handed to the class spinner's adapter alongside them.
     */
    ArrayList<String> competitionNames = new ArrayList();
    /**
     * Competitions offered by the class spinner; refreshView indexes it with the spinner's
     * selected position, so its order must match competitionNames and competitionItems.
     */
    private ArrayList<Stage> competitions = new ArrayList();
    /**
     * Rows of the standings list. The StandingsAdapter receives this list object in onCreate, so
     * every rebuild clears and refills it in place and then notifies the adapter instead of
     * assigning a new list.
     */
    private ArrayList<ScheduleItem> standingsRows = new ArrayList();
    /**
     * Rows of the bracket list, refilled in place like standingsRows; showKnockout and
     * showPlayoffs build it oldest round first and then reverse it.
     */
    private ArrayList<MatchPair> knockoutRows = new ArrayList();
    KnockoutAdapter knockoutAdapter;
    /**
     * Group or league table currently shown; set by refreshView and setStageData and read by the
     * round spinner listener and onClickShowJogos when they fetch matches.
     */
    private Division division = null;
    ListView knockoutList;
    /**
     * Zero-based round last passed to showMatches; setStageData also seeds it from the division's
     * one-based current round.
     */
    private int displayedRound = -1;
    /**
     * Stage picked in the class spinner, set at the start of every refreshView; the round spinner
     * listener passes it to showMatches as the stage to look for in the seasons.
     */
    private Stage competition = null;
    ListView standingsList;
    /**
     * Index of the last knockout round, written by setStageData when stage labels are built.
     */
    private int lastRoundIndex = -1;
    StandingsAdapter standingsAdapter;
    ListView matchesList;
    /**
     * Rows of the results list, one per match of the shown round, refilled in place by
     * showMatches.
     */
    private ArrayList<NoticeEntry> matchRows = new ArrayList();
    ScoreboardAdapter scoreboardAdapter;
    /**
     * Knockout bracket of a grouped competition; refreshView and setStageData take it from the
     * division when there is one.
     */
    private KnockoutStage knockoutStage = null;
    /**
     * Bracket played before the group stage, shown when the stage spinner is at position 0.
     */
    private KnockoutStage preliminaryStage = null;
    /**
     * Stage spinner position: 0 shows preliminaryStage, 1 the groups and their rounds, 2
     * knockoutStage, matching the order of names set by loadStageNames(4).
     */
    private int selectedStage = -1;
    private ArrayList<SelectableItem> competitionItems = new ArrayList();
    /**
     * Seasons whose stage lists contain the competition being shown, collected by showMatches and
     * indexed by round.
     */
    private ArrayList<Season> seasons = new ArrayList();
    Spinner classSpinner;
    WhiteSpinnerAdapter roundAdapter;
    ArrayList<String> roundNames = new ArrayList();
    ViewFlipper listFlipper;
    /**
     * Set once setStageData has run; buildStageLabels only falls back to the division's last round
     * after that.
     */
    boolean stageDataLoaded = false;
    boolean buildStages = false;
    Spinner roundSpinner;
    /**
     * When true, buildStageLabels starts its labels at the round of 16 and setStageData chooses
     * stage 0 for a missing division.
     */
    boolean stageAlwaysShowRound = false;
    private ArrayList<String> stageLabels = new ArrayList();
    GenericSpinnerAdapter stageAdapter;
    Spinner stageSpinner;
    /**
     * Parallel to stageLabels: for each kept label, the matching entry of the size table in
     * buildStageLabels.
     */
    private ArrayList<Integer> stageSizes = new ArrayList();
    ArrayList<String> stageNames = new ArrayList();
    private ArrayList<String> stageSubtitles = new ArrayList();
    private int savedRound;
    private int savedStage;
    /**
     * Zero-based round of the shown division, one less than its getCurrentRound value; refreshView
     * selects it in the round spinner.
     */
    private int currentRound = 0;
    private int previousStage = -1;
    private Stage previousCompetition = null;
    boolean useLetterGroups = false;
    /**
     * Teams found by markQualified; markRelegated skips them when counting relegated places up
     * from the bottom of a single table, so markQualified must run first.
     */
    private ArrayList<Team> qualifiedTeams = new ArrayList();

    /**
     * Builds one label per round of the current division from a string array: entry 0 is a flag
     * saying whether the ordinal goes before (0) or after (1) the round word, and entry r holds
     * the ordinal for round r. Rounds with no entry use the plain number, e.g. with an 11-entry
     * array and 38 rounds, rounds 1 to 10 use the array and rounds 11 to 38 use "11" to "38".
     */
    private void buildLocalizedRoundNames() {
        String label = "";
        final String[] ordinals = MainActivity.getContext().getResources().getStringArray(R.array.arrays_rodadas);
        int round = 0;
        int order = 0;
        // An unparsable flag leaves order at 0, so labels put the ordinal first.
        try {
            // first entry tells whether the ordinal goes before (0) or after (1) the word
            order = Integer.parseInt(ordinals[0]);
        } catch (NumberFormatException e) {
        }
        this.roundNames.clear();
        // round is incremented before use, so it runs from 1 to getRoundCount and roundNames index
        // i holds round i + 1, matching the zero-based round spinner positions.
        while (round < this.division.getRoundCount()) {
            round++;
            String ordinal;
            // Index 0 holds the flag, so round r reads ordinals[r] directly.
            if (round < ordinals.length) {
                ordinal = ordinals[round];
            } else {
                ordinal = Integer.toString(round);
            }
            final String roundWord = MainActivity.getContext().getString(R.string.round);
            // A flag other than 0 or 1 takes neither branch, so label keeps its starting value,
            // the empty string, for every round.
            if (order == 0) {
                label = ordinal + " " + roundWord;
            } else if (order == 1) {
                label = roundWord + " " + ordinal;
            }
            this.roundNames.add(label);
        }
    }

    /**
     * Stores the division and brackets of a grouped competition and chooses the initial stage and
     * round. selectedStage starts at 1; with stageAlwaysShowRound and no division it becomes 0,
     * without that flag and no division 2; a BracketChampionship takes its knockout round count;
     * and with buildStages and a finished group stage it becomes 2. A non-null division replaces
     * the knockoutStage argument with its own knockout stage, so refreshView can pass null for it.
     */
    private void setStageData(Division division, KnockoutStage knockoutStage, KnockoutStage preliminaryStage, boolean buildStages, boolean stageAlwaysShowRound) {
        this.knockoutStage = knockoutStage;
        this.division = division;
        this.preliminaryStage = preliminaryStage;
        this.buildStages = buildStages;
        this.stageAlwaysShowRound = stageAlwaysShowRound;
        this.stageDataLoaded = true;
        if (this.division != null) {
            this.knockoutStage = this.division.getKnockoutStage();
        }
        this.selectedStage = 1;
        this.lastRoundIndex = 0;
        this.displayedRound = 0;
        if (division != null) {
            // Converts the one-based current round to a spinner index, e.g. current round 3 gives
            // 2.
            this.displayedRound = division.getCurrentRound() - 1;
        }
        if (stageAlwaysShowRound) {
            if (this.division == null) {
                this.selectedStage = 0;
            }
        } else if (division == null) {
            this.selectedStage = 2;
        }
        // For example a bracket with 4 knockout rounds sets selectedStage to 4; a missing bracket
        // gives 0.
        if (this.competition instanceof BracketChampionship) {
            this.selectedStage = this.knockoutStage != null ? this.knockoutStage.getRounds().size() : 0;
        }
        // With buildStages the last knockout round index is recorded and the stage labels are
        // rebuilt from the state stored above.
        if (buildStages) {
            if (this.division != null && division.isGroupStageFinished()) {
                this.selectedStage = 2;
                this.lastRoundIndex = this.knockoutStage.getRounds().size() - 1;
            } else if (this.knockoutStage != null) {
                this.lastRoundIndex = this.knockoutStage.getRounds().size() - 1;
            }
            buildStageLabels();
        }
    }

    /**
     * Appends one block of standings rows: a heading row, one row per team with its record against
     * this division and a position note, and for groups a trailing empty heading row. With
     * singleTable the whole division standings are used and groupIndex is ignored; otherwise only
     * group groupIndex is read.
     */
    private void addGroupRows(Division division, String groupName, boolean singleTable, int groupIndex) {
        String position = "";
        int[] array = {0, 0, 0, 0, 0, 0, 0, 0};
        int[] array2 = {0, 0, 0, 0, 0, 0, 0, 0};
        ScheduleItem adapterItem = new ScheduleItem();
        // A single table's heading row is still added, but with no text.
        if (!singleTable) {
            adapterItem.setInfo("Grupo " + groupName);
        }
        this.standingsRows.add(adapterItem);
        new ArrayList();
        ArrayList<Team> listaClubesRodada;
        // The list order is taken as the final order, so position i + 1 is printed without sorting
        // here.
        if (singleTable) {
            listaClubesRodada = division.getStandings();
        } else {
            listaClubesRodada = division.getGroups().get(groupIndex).getTeams();
        }
        for (int i = 0; i < listaClubesRodada.size(); ++i) {
            ScheduleItem adapterItem2 = new ScheduleItem();
            adapterItem2.setTeam(listaClubesRodada.get(i));
            int[] retrospecto = listaClubesRodada.get(i).getRecordAgainst(division);
            adapterItem2.setValues(retrospecto);
            // The first team always shows 1º. Ties are only checked against the neighbour above,
            // so three level teams in places 2 to 4 show "2º", "" and "".
            if (i == 0) {
                position = "1º";
            } else if (i > 0) {
                int[] retrospecto2 = listaClubesRodada.get(i - 1).getRecordAgainst(division);
                // teams level on these figures share the position of the team above
                if (retrospecto[0] == retrospecto2[0] && retrospecto[2] == retrospecto2[2] && retrospecto[5] == retrospecto2[5] && retrospecto[7] == retrospecto2[7]) {
                    position = "";
                } else {
                    position = Integer.toString(i + 1) + "º";
                }
            }
            adapterItem2.setNote(position);
            this.standingsRows.add(adapterItem2);
        }
        // The empty heading row after each group works as a spacer before the next group's
        // heading.
        if (!singleTable) {
            final ScheduleItem adapterItem3 = new ScheduleItem();
            adapterItem3.setInfo("");
            adapterItem3.setHeader(true);
            this.standingsRows.add(adapterItem3);
        }
    }

    /**
     * Fills the bracket list from a knockout stage: each round contributes one row per tie,
     * pairing first and second legs of the same index when the round is two-legged, followed by a
     * note row labelled array[i]. The list is then reversed so the latest round comes first with
     * its label above its ties. For example rounds {semi, final} with labels {"Semi", "Final"}
     * build s1, s2, Semi, f1, Final and show Final, f1, Semi, s2, s1. A null stage gives a single
     * no-matches note.
     */
    private void showKnockout(final KnockoutStage knockoutStage, final String[] array) {
        this.knockoutRows.clear();
        if (knockoutStage != null) {
            for (int i = 0; i < knockoutStage.getRounds().size(); ++i) {
                for (int j = 0; j < knockoutStage.getRounds().get(i).getFirstLegs().size(); ++j) {
                    final MatchPair knockoutAdapterItem = new MatchPair();
                    knockoutAdapterItem.setFirstLeg(knockoutStage.getRounds().get(i).getFirstLegs().get(j));
                    // Second legs are matched to first legs by position j, so a two-legged round
                    // needs a second leg for each first leg.
                    if (knockoutStage.getRounds().get(i).isTwoLegged()) {
                        knockoutAdapterItem.setSecondLeg(knockoutStage.getRounds().get(i).getSecondLegs().get(j));
                    }
                    this.knockoutRows.add(knockoutAdapterItem);
                }
                final MatchPair knockoutAdapterItem2 = new MatchPair();
                // Rounds beyond the supplied labels still get their separator row, just without a
                // note.
                if (i < array.length) {
                    knockoutAdapterItem2.setNote(array[i]);
                }
                this.knockoutRows.add(knockoutAdapterItem2);
            }
        }
        else {
            final MatchPair knockoutAdapterItem3 = new MatchPair();
            knockoutAdapterItem3.setNote(this.getString(R.string.no_matches_yet));
            this.knockoutRows.add(knockoutAdapterItem3);
        }
        Collections.reverse(this.knockoutRows);
        this.knockoutAdapter.notifyDataSetChanged();
        // Switches the flipper to child 1, while refreshView resets it to 0 for tables and
        // results.
        this.listFlipper.setDisplayedChild(1);
    }

    /**
     * Runs refreshView and swallows any exception it throws, so a failed refresh from a spinner
     * callback or onCreate leaves whatever rows were already updated on screen instead of ending
     * the activity.
     */
    private void tryRefresh(final boolean reload, final int stage) {
        try {
            this.refreshView(reload, stage);
        }
        catch (Exception ex) {}
    }

    /**
     * Lists the matches of one round of a division. It collects, in saved order, every season
     * whose stage list contains matchday by reference, takes the season at the round's index and
     * keeps the matches whose competition is this division. Returns false only for a null
     * division, touching no list; otherwise true, even when nothing was found.
     */
    private boolean showMatches(final int round, final Division division, final Stage matchday) {
        if (division == null) {
            return false;
        }
        this.displayedRound = round;
        this.seasons.clear();
        for (int i = 0; i < GameContext.GameState.getSeasons().size(); ++i) {
            for (int j = 0; j < GameContext.GameState.getSeasons().get(i).getStages().size(); ++j) {
                if (GameContext.GameState.getSeasons().get(i).getStages().get(j) == matchday) {
                    this.seasons.add(GameContext.GameState.getSeasons().get(i));
                    // Stops at the first hit so a season is added once even if the stage appears
                    // twice in it.
                    break;
                }
            }
        }
        this.matchRows.clear();
        int n;
        // Divisions of type 4 read the season four places further on, e.g. round 2 reads seasons
        // index 6.
        if (division.getType() == 4) {
            n = round + 4;
        }
        else {
            n = round;
        }
        // An empty season list or an index past its end leaves matchRows empty, and the adapter is
        // still notified so the old matches disappear.
        if (this.seasons.size() > 0 && n < this.seasons.size()) {
            for (int k = 0; k < this.seasons.get(n).getMatches().size(); ++k) {
                // Matches are compared by reference with the division, so those of other
                // competitions in the same season are skipped.
                if (this.seasons.get(n).getMatches().get(k).getCompetition() == division) {
                    final NoticeEntry noticeAdapterItem = new NoticeEntry();
                    noticeAdapterItem.setMatch(this.seasons.get(n).getMatches().get(k));
                    this.matchRows.add(noticeAdapterItem);
                }
            }
        }
        this.scoreboardAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Only n == 4 rewrites the stage names, as preliminary, groups and knockout at positions 0, 1
     * and 2, the values refreshView reads from selectedStage; any other n keeps the current names.
     * The spinner's adapter and listener are then recreated either way.
     */
    private void loadStageNames(final int n) {
        if (n == 4) {
            this.stageNames.clear();
            this.stageNames.add(this.getString(R.string.stage_pre));
            this.stageNames.add(this.getString(R.string.stage_groups));
            this.stageNames.add(this.getString(R.string.stage_knockout));
        }
        this.setupStageSpinner();
    }

    /**
     * Rebuilds the screen for the competition selected in the class spinner. reload is true when
     * the competition changes, so stage data and stage names are rebuilt and the stage is chosen
     * automatically; when false, stage is the stage spinner position to show. The competition type
     * picks the branch: 1 a league table with rounds, 2 a national cup bracket, 4 and 6 a grouped
     * cup with stages, 5 the playoff tournament and 8 a supercup; other types only reset the view.
     */
    private void refreshView(final boolean reload, final int stage) {
        final TextView textView = (TextView)this.findViewById(R.id.infotxt);
        // 8 and 0 are the values of View.GONE and View.VISIBLE; the info text starts hidden and is
        // only shown again for a group stage with no division.
        textView.setVisibility(8);
        final int selectedItemPosition = this.classSpinner.getSelectedItemPosition();
        // With nothing selected the position is -1 and get throws, which tryRefresh absorbs.
        this.competition = this.competitions.get(selectedItemPosition);
        this.listFlipper.setDisplayedChild(0);
        // The stage spinner and its container are shown only for types 4 and 6.
        if (this.competitions.get(selectedItemPosition).getType() != 4 && this.competitions.get(selectedItemPosition).getType() != 6) {
            this.stageSpinner.setVisibility(8);
            ((LinearLayout)this.findViewById(R.id.laycombo2)).setVisibility(8);
        }
        else {
            ((LinearLayout)this.findViewById(R.id.laycombo2)).setVisibility(0);
            this.stageSpinner.setVisibility(0);
        }
        // A league: table, round labels and the current round's matches, with the round spinner
        // moved to that round.
        if (this.competitions.get(selectedItemPosition).getType() == 1) {
            this.division = (Division)this.competitions.get(selectedItemPosition);
            this.currentRound = this.division.getCurrentRound() - 1;
            this.fillStandings((Division)this.competitions.get(selectedItemPosition));
            this.standingsAdapter.notifyDataSetChanged();
            final Locale locale = MainActivity.getContext().getResources().getConfiguration().locale;
            // The default locale string "pt_BR" selects the fixed labels of buildRoundNames; any
            // other default locale uses the resource-based labels.
            if (!Locale.getDefault().toString().equals("pt_BR")) {
                this.buildLocalizedRoundNames();
            }
            else {
                this.buildRoundNames();
            }
            this.roundAdapter.notifyDataSetChanged();
            this.showMatches(this.currentRound, this.division, this.division);
            this.roundSpinner.setSelection(this.currentRound);
        }
        else if (this.competitions.get(selectedItemPosition).getType() == 2) {
            // The label list is trimmed so that its first entry matches the bracket's first round
            // and its last entry is always the final. lastRound 5 gives 6 labels, 4 gives 5, 3
            // gives 4, 2 gives 3, and any other value gives all 7.
            final NationalCup clubState = (NationalCup)this.competition;
            final int lastRound = clubState.getBracket().getLastRound();
            final String[] array = { this.getString(R.string.stage_pre), this.getString(R.string.stage_first), this.getString(R.string.stage_pre_roundof16), this.getString(R.string.stage_roundof16), this.getString(R.string.stage_quarter), this.getString(R.string.stage_semi), this.getString(R.string.stage_final) };
            String[] array2;
            if (lastRound == 5) {
                array2 = new String[] { this.getString(R.string.stage_first), this.getString(R.string.stage_pre_roundof16), this.getString(R.string.stage_roundof16), this.getString(R.string.stage_quarter), this.getString(R.string.stage_semi), this.getString(R.string.stage_final) };
            }
            else if (lastRound == 4) {
                array2 = new String[] { this.getString(R.string.stage_pre_roundof16), this.getString(R.string.stage_roundof16), this.getString(R.string.stage_quarter), this.getString(R.string.stage_semi), this.getString(R.string.stage_final) };
            }
            else {
                array2 = array;
                if (lastRound == 3) {
                    array2 = new String[] { this.getString(R.string.stage_roundof16), this.getString(R.string.stage_quarter), this.getString(R.string.stage_semi), this.getString(R.string.stage_final) };
                }
                if (lastRound == 2) {
                    array2 = new String[] { this.getString(R.string.stage_quarter), this.getString(R.string.stage_semi), this.getString(R.string.stage_final) };
                }
            }
            this.showKnockout(clubState.getBracket(), array2);
        }
        else if (this.competitions.get(selectedItemPosition).getType() == 4 || this.competitions.get(selectedItemPosition).getType() == 6) {
            if (this.competitions.get(selectedItemPosition) instanceof LeagueStage) {
                this.division = GameContext.GameState.getChampionsLeague().getLeague();
                this.preliminaryStage = GameContext.GameState.getChampionsLeague().getBracket();
                if (GameContext.GameState.getChampionsLeague().getLeague() != null) {
                    this.knockoutStage = GameContext.GameState.getChampionsLeague().getLeague().getKnockoutStage();
                }
            }
            else if (this.competitions.get(selectedItemPosition) instanceof CupStage) {
                // Here the group division is only held locally; this.division is updated by
                // setStageData in the reload branch below.
                final Division groupStage = GameContext.GameState.getLibertadores().getLeague();
                this.preliminaryStage = GameContext.GameState.getLibertadores().getBracket();
                if (GameContext.GameState.getLibertadores().getLeague() != null) {
                    this.knockoutStage = GameContext.GameState.getLibertadores().getLeague().getKnockoutStage();
                }
            }
            else {
                // The second cups (type 6) have groups and a knockout, without preliminaries.
                final Stage cup = this.competitions.get(selectedItemPosition);
                this.division = cup instanceof EliteStage ? ((EliteStage)cup).getLeague() : ((Swiss)cup).getLeague();
                this.preliminaryStage = null;
                if (this.division != null) {
                    this.knockoutStage = this.division.getKnockoutStage();
                }
            }
            // On reload setStageData is given a null knockout argument, so knockoutStage ends up
            // as the division's own knockout stage, or null when there is no division.
            if (reload) {
                this.loadStageNames(4);
                Division stageDivision;
                KnockoutStage stagePreliminary;
                if (this.competitions.get(selectedItemPosition) instanceof LeagueStage) {
                    stageDivision = GameContext.GameState.getChampionsLeague().getLeague();
                    stagePreliminary = GameContext.GameState.getChampionsLeague().getBracket();
                    this.setStageData(stageDivision, null, stagePreliminary, true, true);
                }
                else if (this.competitions.get(selectedItemPosition) instanceof CupStage) {
                    stageDivision = GameContext.GameState.getLibertadores().getLeague();
                    stagePreliminary = GameContext.GameState.getLibertadores().getBracket();
                    this.setStageData(stageDivision, null, stagePreliminary, true, true);
                }
                else {
                    this.setStageData(this.division, null, null, true, true);
                }
                // Selecting the computed stage lets the stage spinner listener call refreshView
                // again with that position when the selection changes.
                this.stageSpinner.setSelection(this.selectedStage);
            }
            else {
                // Without reload the stage comes from the stage spinner position.
                this.selectedStage = stage;
            }
            // Stage 1: the group table and rounds. With no division both lists are cleared and the
            // info text says there are no matches yet.
            if (this.selectedStage == 1) {
                this.division = this.division;
                if (this.division == null) {
                    this.standingsRows.clear();
                    this.standingsAdapter.notifyDataSetChanged();
                    this.knockoutRows.clear();
                    this.knockoutAdapter.notifyDataSetChanged();
                    this.listFlipper.setDisplayedChild(1);
                    textView.setVisibility(0);
                    textView.setText((CharSequence)this.getString(R.string.no_matches_yet));
                    return;
                }
                this.fillStandings(this.division);
                this.standingsAdapter.notifyDataSetChanged();
                // Unlike the league branch, group rounds always use the fixed labels of
                // buildRoundNames.
                this.buildRoundNames();
                this.roundAdapter.notifyDataSetChanged();
                this.currentRound = this.division.getCurrentRound() - 1;
                // The selected cup object is passed as matchday because showMatches searches the
                // seasons' stage lists for it, while matches are filtered by the group division.
                this.showMatches(this.currentRound, this.division, this.competitions.get(selectedItemPosition));
                this.roundSpinner.setSelection(this.currentRound);
            }
            else {
                // Stage 2 shows the knockout bracket labelled from the round of 16 up; stage 0
                // falls through to the preliminary bracket; any other value returns leaving the
                // lists as they were.
                if (this.selectedStage != 0) {
                    if (this.selectedStage == 2) {
                        final String[] array3 = { this.getString(R.string.stage_roundof16), this.getString(R.string.stage_quarter), this.getString(R.string.stage_semi), this.getString(R.string.stage_final) };
                        this.showKnockout(this.knockoutStage, array3);
                    }
                    return;
                }
                // The preliminary bracket has two labels, so a third round would get an unlabelled
                // separator.
                this.showKnockout(this.preliminaryStage, new String[] { this.getString(R.string.stage_pre_1), this.getString(R.string.stage_pre_2) });
            }
        }
        else if (this.competitions.get(selectedItemPosition).getType() == 5) {
            this.showPlayoffs();
        }
        else if (this.competitions.get(selectedItemPosition).getType() == 8) {
            // A supercup is a single two-legged tie.
            final Stage cup = this.competitions.get(selectedItemPosition);
            // The supercup's one round is labelled as the final.
            this.showKnockout(cup instanceof EuropeanSupercup ? ((EuropeanSupercup)cup).getStage() : ((SouthAmericanSupercup)cup).getStage(), new String[] { this.getString(R.string.stage_final) });
        }
    }

    /**
     * Rebuilds the standings rows for a division: a single table when it has no groups, otherwise
     * one block per group named by number or letter, then qualification and relegation marks.
     * markRelegated runs last, so for a team in both sets its rank 3 overwrites the earlier mark.
     * A null division gives one no-matches row and no marks.
     */
    private void fillStandings(final Division division) {
        this.standingsRows.clear();
        if (division == null) {
            final ScheduleItem emptyItem = new ScheduleItem();
            emptyItem.setInfo(this.getString(R.string.no_matches_yet));
            this.standingsRows.add(emptyItem);
            return;
        }
        if (division.getGroups().size() == 0) {
            this.addGroupRows(division, "", true, 0);
        }
        else {
            // Letter names exist for nine groups only.
            final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I" };
            for (int i = 0; i < division.getGroups().size(); ++i) {
                String groupName = Integer.toString(i + 1);
                if (this.useLetterGroups) {
                    groupName = letters[i];
                }
                this.addGroupRows(division, groupName, false, i);
            }
        }
        this.markQualified(division);
        this.markRelegated(division);
    }

    /**
     * Marks standings rows with rank codes from the teams found here: qualifiedTeams get 1,
     * continentalTeams 4 and secondaryContinentalTeams 5, applied in that order so a later code
     * replaces an earlier one for the same team. With a qualified count of 0 only divisions below
     * the first take their top promotedCount teams; separate groups take their top qualifiedCount
     * teams each, e.g. 4 groups with a count of 2 give 8 teams; otherwise the top qualifiedCount
     * of the whole table.
     */
    private void markQualified(final Division division) {
        this.qualifiedTeams.clear();
        final ArrayList<Team> otherQualifiers = new ArrayList<Team>();
        final ArrayList<Team> secondaryContinentalTeams = new ArrayList<Team>();
        final ArrayList<Team> continentalTeams = new ArrayList<Team>();
        final int qualifiedCount = division.getQualifiedCount();
        if (qualifiedCount == 0) {
            if (division.getDivisao() > 1) {
                final int promotedCount = division.getPromotedCount();
                for (int i = 0; i < promotedCount; ++i) {
                    this.qualifiedTeams.add(division.getStandings().get(i));
                }
            }
        }
        else if (division.getGroups().size() != 0 && !division.isCombinedTable()) {
            for (int i = 0; i < division.getGroups().size(); ++i) {
                for (int j = 0; j < qualifiedCount; ++j) {
                    this.qualifiedTeams.add(division.getGroups().get(i).getTeams().get(j));
                }
            }
            // the best teams from one placing across all groups qualify as well
            if (division.getGroups().size() == 12 && division.melhoresTerceiros) {
                // With 12 groups the team at index 2 of every group is ranked with the division's
                // standings comparator and the best 8 of the 12 are added.
                final ArrayList<Team> ranked = new ArrayList<Team>();
                for (int i = 0; i < division.getGroups().size(); ++i) {
                    ranked.add(division.getGroups().get(i).getTeams().get(2));
                }
                // The comparator is set up with the field, which on every path through refreshView
                // is the same division as the parameter.
                Division.setComparatorDivision(this.division);
                Collections.sort(ranked, Division.standingsComparator);
                for (int i = 0; i < 8; ++i) {
                    this.qualifiedTeams.add(ranked.get(i));
                }
            }
            else if (division.getGroups().size() == 17 && division.melhoresTerceiros) {
                // With 17 groups the teams at index 1 are ranked and the best 15 of the 17 added.
                final ArrayList<Team> ranked = new ArrayList<Team>();
                for (int i = 0; i < division.getGroups().size(); ++i) {
                    ranked.add(division.getGroups().get(i).getTeams().get(1));
                }
                Division.setComparatorDivision(this.division);
                Collections.sort(ranked, Division.standingsComparator);
                for (int i = 0; i < 15; ++i) {
                    this.qualifiedTeams.add(ranked.get(i));
                }
            }
        }
        else {
            for (int i = 0; i < qualifiedCount; ++i) {
                this.qualifiedTeams.add(division.getStandings().get(i));
            }
        }
        // For league divisions with international club play on, the teams returned by
        // getCurrentTeam of the continental tournaments are collected first: cup type 1 reads the
        // Libertadores and the second cup tournament, cup type 0 the Champions League and the
        // second league tournament, each only when present and non-null.
        if (division.getType() == 1 && GameContext.GameState.isJogaIntClubes()) {
            if (division.getNationalCup().getCupType() == 1) {
                final Team champion = GameContext.GameState.getLibertadores().getCurrentTeam();
                if (champion != null) {
                    continentalTeams.add(champion);
                }
                if (GameContext.GameState.getSecondCupTournament() != null) {
                    final Team secondChampion = GameContext.GameState.getSecondCupTournament().getCurrentTeam();
                    if (secondChampion != null) {
                        continentalTeams.add(secondChampion);
                    }
                }
            }
            else if (division.getNationalCup().getCupType() == 0) {
                final Team champion = GameContext.GameState.getChampionsLeague().getCurrentTeam();
                if (champion != null) {
                    continentalTeams.add(champion);
                }
                if (GameContext.GameState.getSecondLeagueTournament() != null) {
                    final Team secondChampion = GameContext.GameState.getSecondLeagueTournament().getCurrentTeam();
                    if (secondChampion != null) {
                        continentalTeams.add(secondChampion);
                    }
                }
            }
        }
        // A national cup of any type but 0 also adds its current team.
        if (division.getNationalCup() != null && division.getNationalCup().getCupType() != 0) {
            final Team cupChampion = division.getNationalCup().getCurrentTeam();
            if (cupChampion != null) {
                continentalTeams.add(cupChampion);
            }
        }
        if (division.getDivisao() == 1 && division.getType() == 1 && GameContext.GameState.isJogaIntClubes()) {
            // slots[0] counts the remaining places and each table team not already collected takes
            // one from the top down, so a team already in through a title passes its place on. For
            // example with 4 places and the collected cup team finishing second, the teams in
            // places 1, 3, 4 and 5 are added.
            final int[] slots = division.getQualificationSlots();
            for (int i = 0; i < division.getStandings().size(); ++i) {
                if (slots[0] > 0 && !continentalTeams.contains(division.getStandings().get(i))) {
                    continentalTeams.add(division.getStandings().get(i));
                    slots[0]--;
                }
            }
            // slots[2] places go, in table order, to teams not already in continentalTeams, and
            // are marked with their own rank code.
            if (division.getNationalCup().getCupType() == 1 || division.getNationalCup().getCupType() == 0) {
                for (int i = 0; i < division.getStandings().size(); ++i) {
                    if (slots[2] > 0 && !continentalTeams.contains(division.getStandings().get(i))) {
                        secondaryContinentalTeams.add(division.getStandings().get(i));
                        slots[2]--;
                    }
                }
            }
        }
        for (int i = 0; i < this.standingsRows.size(); ++i) {
            if (this.qualifiedTeams.contains(this.standingsRows.get(i).getTeam())) {
                this.standingsRows.get(i).setRank(1);
            }
        }
        if (otherQualifiers.size() > 0) {
            for (int i = 0; i < this.standingsRows.size(); ++i) {
                if (otherQualifiers.contains(this.standingsRows.get(i).getTeam())) {
                    this.standingsRows.get(i).setRank(2);
                }
            }
        }
        if (continentalTeams.size() > 0) {
            for (int i = 0; i < this.standingsRows.size(); ++i) {
                if (continentalTeams.contains(this.standingsRows.get(i).getTeam())) {
                    this.standingsRows.get(i).setRank(4);
                }
            }
        }
        if (secondaryContinentalTeams.size() > 0) {
            for (int i = 0; i < this.standingsRows.size(); ++i) {
                if (secondaryContinentalTeams.contains(this.standingsRows.get(i).getTeam())) {
                    this.standingsRows.get(i).setRank(5);
                }
            }
        }
    }

    /**
     * Marks relegated teams with rank 3 in the standings rows of divisions of type 1 or 3.
     * Per-group relegation takes a share of the division's count from the bottom of each group; a
     * single table walks up from the bottom skipping teams in qualifiedTeams. Returns false only
     * for the one excluded combination below, true otherwise, whether or not any team was marked.
     */
    private boolean markRelegated(final Division division) {
        if (division.getType() == 1 || division.getType() == 3) {
            final int type = division.getType();
            // Division 4 of country code 29 under the alternate format gets no relegation marks.
            if (type == 1 && division.getGroup().getCountryCode() == 29 && GameContext.GameState.isAlternateFormat() && division.getDivisao() == 4) {
                return false;
            }
            int relegatedCount = division.getnRebaixados();
            final boolean perGroup = division.hasGroupRelegation();
            // The share is an integer division, so Math.round sees an already truncated value,
            // e.g. 5 relegated over 2 groups gives 2 per group.
            if (division.hasGroupRelegation() && division.getGroups().size() > 0) {
                relegatedCount = Math.round(relegatedCount / division.getGroups().size());
            }
            if (division.hasRelegationLimit() && division.getnRebaixados() < relegatedCount) {
                relegatedCount = division.getnRebaixados();
            }
            if (relegatedCount > 0) {
                final ArrayList<Team> relegatedTeams = new ArrayList<Team>();
                if (perGroup) {
                    for (int i = 0; i < division.getGroups().size(); ++i) {
                        final ArrayList<Team> groupTeams = division.getGroups().get(i).getTeams();
                        // j runs from the last team down through relegatedCount teams, e.g. 10
                        // teams and 2 relegated mark indices 9 and 8.
                        for (int j = groupTeams.size() - 1; j >= groupTeams.size() - relegatedCount; --j) {
                            relegatedTeams.add(groupTeams.get(j));
                        }
                    }
                }
                else {
                    // Qualified teams are passed over, so a qualified team near the bottom moves
                    // the mark one place up the table.
                    for (int i = division.getStandings().size() - 1; i >= 0; --i) {
                        if (relegatedCount > 0 && !this.qualifiedTeams.contains(division.getStandings().get(i))) {
                            relegatedTeams.add(division.getStandings().get(i));
                            relegatedCount--;
                        }
                    }
                }
                for (int i = 0; i < this.standingsRows.size(); ++i) {
                    if (relegatedTeams.contains(this.standingsRows.get(i).getTeam())) {
                        this.standingsRows.get(i).setRank(3);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Gives the stage spinner a new adapter over stageNames and a listener that refreshes without
     * reload, passing the chosen position as the stage.
     */
    private void setupStageSpinner() {
        this.stageAdapter = new GenericSpinnerAdapter(this, R.layout.row_ligas, this.stageNames);
        this.stageSpinner.setAdapter(this.stageAdapter);
        this.stageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                ActivityClass.this.tryRefresh(false, position);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Fills the bracket list for the playoff tournament from a qualifying stage and a finals
     * stage, then reverses it like showKnockout. Every qualifying round is labelled array[0]. In
     * the finals, round 0's ties are added from last index to first and followed by the semi-final
     * label; in round 1, tie 1 is followed by the third-place label and tie 0 by the final label.
     * With two ties in each, the built tail s1, s0, Semi, t1, Third, t0, Final shows as Final, t0,
     * Third, t1, Semi, s0, s1.
     */
    private void showPlayoffs() {
        final String[] array = { this.getString(R.string.stage_pre), this.getString(R.string.stage_semi), this.getString(R.string.stage_final), this.getString(R.string.stage_third) };
        final KnockoutStage qualifying = GameContext.GameState.getPlayoffTournament().getQualifyingStage();
        final KnockoutStage finals = GameContext.GameState.getPlayoffTournament().getFinalStage();
        this.knockoutRows.clear();
        if (qualifying != null) {
            for (int i = 0; i < qualifying.getRounds().size(); ++i) {
                for (int j = 0; j < qualifying.getRounds().get(i).getFirstLegs().size(); ++j) {
                    final MatchPair knockoutAdapterItem = new MatchPair();
                    knockoutAdapterItem.setFirstLeg(qualifying.getRounds().get(i).getFirstLegs().get(j));
                    if (qualifying.getRounds().get(i).isTwoLegged()) {
                        knockoutAdapterItem.setSecondLeg(qualifying.getRounds().get(i).getSecondLegs().get(j));
                    }
                    this.knockoutRows.add(knockoutAdapterItem);
                }
                final MatchPair knockoutAdapterItem2 = new MatchPair();
                if (i < array.length) {
                    knockoutAdapterItem2.setNote(array[0]);
                }
                this.knockoutRows.add(knockoutAdapterItem2);
            }
        }
        else {
            final MatchPair knockoutAdapterItem3 = new MatchPair();
            knockoutAdapterItem3.setNote(this.getString(R.string.no_matches_yet));
            this.knockoutRows.add(knockoutAdapterItem3);
        }
        if (finals != null) {
            for (int k = 0; k < finals.getRounds().size(); ++k) {
                // Ties are walked backwards so that after the reverse they read in index order.
                for (int l = finals.getRounds().get(k).getFirstLegs().size() - 1; l >= 0; --l) {
                    final MatchPair knockoutAdapterItem4 = new MatchPair();
                    knockoutAdapterItem4.setFirstLeg(finals.getRounds().get(k).getFirstLegs().get(l));
                    if (finals.getRounds().get(k).isTwoLegged()) {
                        knockoutAdapterItem4.setSecondLeg(finals.getRounds().get(k).getSecondLegs().get(l));
                    }
                    this.knockoutRows.add(knockoutAdapterItem4);
                    MatchPair knockoutAdapterItem5;
                    if (k == 1 && l == 0) {
                        knockoutAdapterItem5 = new MatchPair();
                        if (k < array.length) {
                            knockoutAdapterItem5.setNote(array[2]);
                        }
                    }
                    else {
                        // Only ties 0 and 1 of round 1 get a label row; other ties, and rounds
                        // after the second, add just their match row.
                        if (k != 1 || l != 1) {
                            continue;
                        }
                        knockoutAdapterItem5 = new MatchPair();
                        if (k < array.length) {
                            knockoutAdapterItem5.setNote(array[3]);
                        }
                    }
                    this.knockoutRows.add(knockoutAdapterItem5);
                }
                if (k == 0) {
                    final MatchPair knockoutAdapterItem6 = new MatchPair();
                    if (k < array.length) {
                        knockoutAdapterItem6.setNote(array[1]);
                    }
                    this.knockoutRows.add(knockoutAdapterItem6);
                }
            }
        }
        Collections.reverse(this.knockoutRows);
        this.knockoutAdapter.notifyDataSetChanged();
        this.listFlipper.setDisplayedChild(1);
    }

    /**
     * Fixed labels for every round, the i-th entry naming round i + 1, e.g. "1ª rodada" at index
     * 0.
     */
    private void buildRoundNames() {
        this.roundNames.clear();
        for (int i = 0; i < this.division.getRoundCount(); i++) {
            int rodada = i + 1;
            this.roundNames.add(rodada + "ª rodada");
        }
    }

    /**
     * Keeps the round labels from index n2 to the final, with their sizes and empty subtitles.
     * stageAlwaysShowRound gives n2 = 3, starting at the round of 16; otherwise the first
     * available of the knockout stage, the loaded division or a national cup bracket gives n2 = 6
     * - lastRound, e.g. lastRound 3 keeps the last four labels. With none of them n2 stays 0 and
     * all seven are kept.
     */
    private void buildStageLabels() {
        this.stageLabels.clear();
        this.stageSizes.clear();
        this.stageSubtitles.clear();
        final int[] array = { 64, 32, 16, 8, 4, 2, 1 };
        final String[] array2 = { this.getString(R.string.stage_pre), this.getString(R.string.stage_first), this.getString(R.string.stage_pre_roundof16), this.getString(R.string.stage_roundof16), this.getString(R.string.stage_quarter), this.getString(R.string.stage_semi), this.getString(R.string.stage_final) };
        int n2 = 0;
        if (this.stageAlwaysShowRound) {
            n2 = 3;
        }
        else if (this.knockoutStage != null) {
            n2 = array2.length - 1 - this.knockoutStage.getLastRound();
        }
        else if (this.stageDataLoaded && this.division != null) {
            n2 = array2.length - 1 - this.division.getLastRound();
        }
        else if (this.competition instanceof NationalCup) {
            n2 = array2.length - 1 - ((NationalCup)this.competition).getBracket().getLastRound();
        }
        for (int i = n2; i < array2.length; ++i) {
            this.stageLabels.add(array2[i]);
            this.stageSizes.add(array[i]);
            this.stageSubtitles.add("");
        }
    }

    /**
     * Collects the competitions from two findEligibleStages queries, first argument 1 then 0, and
     * builds a spinner item for each. An exception in either query is swallowed, keeping whatever
     * was added before it. competitionNames and competitionItems are appended to without clearing,
     * so they line up with competitions after the single call made in onCreate.
     */
    public void loadCompetitions() {
        this.competitions.clear();
        try {
            this.competitions.addAll(Stage.findEligibleStages(1, false, 0));
            this.competitions.addAll(Stage.findEligibleStages(0, false, 0));
        } catch (Exception e) {
        }
        for (int i = 0; i < this.competitions.size(); ++i) {
            final SelectableItem item = new SelectableItem();
            // National cups show their name with a flag resource and value 2; other stages carry
            // their type as value and their own icon.
            if (this.competitions.get(i) instanceof NationalCup) {
                item.setLabel(this.competitions.get(i).getNome());
                this.competitionNames.add(this.competitions.get(i).getNome());
                item.setSelectedIndex(((NationalCup)this.competitions.get(i)).getFlagResId(this));
                item.setValue(2);
                item.setOption(this.competitions.get(i));
            }
            else {
                item.setLabel(this.competitions.get(i).getNome());
                // Type 1 stages with a group are labelled by country and formatted division
                // instead of their name; the name list keeps getNome either way.
                if (this.competitions.get(i).getType() == 1) {
                    String s = "";
                    final NationalCup group = this.competitions.get(i).getGroup();
                    if (group != null) {
                        s = League.getCountryName(group.getPais2()) + " - " + DateFormatter.formatDivision(this.competitions.get(i).getRoundNumber(), this, true);
                    }
                    // s is still the empty literal when there is no group, while the concatenation
                    // yields a new string, so the reference check keeps the plain name only in the
                    // no-group case.
                    if (s != "") {
                        item.setLabel(s);
                    }
                }
                this.competitionNames.add(this.competitions.get(i).getNome());
                item.setSelectedIndex(this.competitions.get(i).getIcon());
                item.setValue(this.competitions.get(i).getType());
                item.setOption(this.competitions.get(i));
                // An icon of -1 is replaced by the ic_world drawable looked up by name.
                if (item.getSelectedIndex() == -1) {
                    item.setSelectedIndex(this.getResources().getIdentifier("ic_world", "drawable", this.getPackageName()));
                }
            }
            this.competitionItems.add(item);
        }
    }
    
    /**
     * Steps the round spinner back one place, stopping at the first round; the selection change
     * reaches showMatches through the round listener.
     */
    public void onClickL(final View view) {
        if (this.roundSpinner.getSelectedItemPosition() > 0) {
            this.roundSpinner.setSelection(this.roundSpinner.getSelectedItemPosition() - 1);
        }
    }
    
    /**
     * Steps forward one place, stopping at the last round.
     */
    public void onClickR(final View view) {
        if (this.roundSpinner.getSelectedItemPosition() + 1 < this.roundSpinner.getCount()) {
            this.roundSpinner.setSelection(this.roundSpinner.getSelectedItemPosition() + 1);
        }
    }
    
    /**
     * Shows the first round of the current division, using the division itself as the stage to
     * find in the seasons.
     */
    public void onClickShowJogos(final View view) {
        this.showMatches(0, this.division, this.division);
    }
    
    /**
     * Inflates the layout, loads competitions, then wires the three spinners and three lists to
     * the row lists filled by the refresh methods. Finally it selects the current game's
     * competition when it is in the list, leaving the class spinner listener to refresh; otherwise
     * it refreshes directly with reload.
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_class);
        try {
            this.loadCompetitions();
        }
        catch (Exception ex) {
            // finish does not leave onCreate, so the setup below still runs with whatever
            // competitions were loaded.
            this.finish();
        }
        this.classSpinner = (Spinner)this.findViewById(R.id.spinKonsClass);
        this.classSpinner.setAdapter(new CountryAdapter2(this, R.layout.row_ligas, this.competitionNames, this.competitionItems));
        // Any class selection rebuilds everything with reload; the position argument is not needed
        // because refreshView reads the spinner itself.
        this.classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
                ActivityClass.this.tryRefresh(true, -1);
            }
            
            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {
            }
        });
        this.stageSpinner = (Spinner)this.findViewById(R.id.spinFasesCC);
        this.listFlipper = (ViewFlipper)this.findViewById(R.id.flipperListas);
        this.roundSpinner = (Spinner)this.findViewById(R.id.spinRodada);
        // The round adapter wraps roundNames, which the build methods refill in place.
        this.roundAdapter = new WhiteSpinnerAdapter(this, R.layout.row_ligas, this.roundNames, 0);
        this.roundSpinner.setAdapter(this.roundAdapter);
        this.roundSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
                // The position is the zero-based round; the division and competition come from the
                // last refresh.
                ActivityClass.this.showMatches(n, ActivityClass.this.division, ActivityClass.this.competition);
            }
            
            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {
            }
        });
        this.standingsList = (ListView)this.findViewById(R.id.listaClass);
        // Each list's adapter only records the tapped position.
        this.standingsAdapter = new StandingsAdapter(this.standingsRows, this, this);
        this.standingsList.setAdapter(this.standingsAdapter);
        this.standingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int selectedPosition, final long n) {
                ActivityClass.this.standingsAdapter.setSelectedPosition(selectedPosition);
            }
        });
        this.matchesList = (ListView)this.findViewById(R.id.listaJogos);
        this.scoreboardAdapter = new ScoreboardAdapter(this.matchRows, this, this);
        this.matchesList.setAdapter(this.scoreboardAdapter);
        this.matchesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int selectedPosition, final long n) {
                ActivityClass.this.scoreboardAdapter.setSelectedPosition(selectedPosition);
            }
        });
        this.knockoutList = (ListView)this.findViewById(R.id.listaMM);
        this.knockoutAdapter = new KnockoutAdapter(this.knockoutRows, this, this);
        this.knockoutList.setAdapter(this.knockoutAdapter);
        this.knockoutList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int selectedPosition, final long n) {
                ActivityClass.this.knockoutAdapter.setSelectedPosition(selectedPosition);
            }
        });
        // Set when the game's competition was found and selected.
        boolean b = false;
        if (MainActivity.getGame() != null) {
            for (int i = 0; i < this.competitions.size(); ++i) {
                // Competitions are matched by reference with the current game's competition.
                if (this.competitions.get(i) == MainActivity.getGame().getCompetition() || this.competitions.get(i) == MainActivity.getGame().getCompetition()) {
                    this.classSpinner.setSelection(i);
                    b = true;
                    break;
                }
            }
        }
        if (!b) {
            this.tryRefresh(true, -1);
        }
    }
}
