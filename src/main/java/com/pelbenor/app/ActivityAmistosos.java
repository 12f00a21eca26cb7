/*
 * An Android screen where the manager's team (MainActivity.getTeamManager) arranges a friendly.
 * onCreate fills a spinner with the dates from FriendlyMatch.findOpponents and builds an
 * expandable list of opponents: one group per national cup plus a final international group.
 * Tapping a child stores selectedOpponent. The button handler onClickAmis then asks
 * FriendlyMatch.negotiateTransfer and acts on the code it returns. It may schedule the match at
 * once, show a refusal or conflict, or store the date and home/away choice and open a paid
 * confirmation whose yes button runs scheduleFriendly. After scheduling, refreshAfterSchedule
 * rebuilds both lists.
 */
package com.pelbenor.app;

import app.league.ClubFinance;
import app.league.Team;
import app.dialogs.FriendlyMatch;
import app.state.GameContext;

import components.GenericSpinnerAdapter;
import components.RankingComparators;
import components.TreeListAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ActivityAmistosos extends Activity {

    /**
     * Spinner positions line up index for index with availableDates and leagueNames.
     */
    Spinner dataSpinner;
    GenericSpinnerAdapter leagueNameAdapter;
    TreeListAdapter friendlyAdapter;
    private Team selectedOpponent = null;
    private Team myTeam = null;
    private ArrayList<Team> opponents = new ArrayList<>();
    ArrayList<String> leagueNames = new ArrayList<>();
    List<String> groupTitles = new ArrayList<>();
    List<List<Team>> groupedOpponents = new ArrayList<>();
    /**
     * Holds 1 for away and 0 for home. It is only set when negotiation returns 3, and
     * scheduleFriendly reads it.
     */
    int awayFlag = 0;
    /**
     * -1 means no paid friendly is waiting for confirmation, and scheduleFriendly does nothing
     * while it holds that value.
     */
    int pendingDateIndex = -1;
    /**
     * Each entry is an index into GameState.getSeasons(), which loadDates uses to fetch that
     * season's date text.
     */
    ArrayList<Integer> availableDates = new ArrayList<>();
    /**
     * Keyed by group title, so two groups with the same title would share one key and the later
     * group would replace the earlier one.
     */
    HashMap<String, List<Team>> opponentsByGroup = new HashMap<>();

    /**
     * Every collection is cleared first, so the rebuild after scheduling replaces the groups
     * instead of appending to them. The previous selection is also dropped.
     */
    private void loadOpponents() {
        int i = 0;
        selectedOpponent = null;
        opponentsByGroup.clear();
        groupedOpponents.clear();
        groupTitles.clear();
        opponents.clear();

        // Each national cup becomes one group, holding the teams of all its leagues in league
        // order.
        for (int j = 0; j < GameContext.GameState.getNationalCups().size(); j++) {

            groupTitles.add(GameContext.GameState.getNationalCups().get(j).getDisplayName());
            List<Team> d = new ArrayList<>();
            for (int k = 0; k < GameContext.GameState.getNationalCups().get(j).getLeagues().size(); k++) {
                if (GameContext.GameState.getNationalCups().get(j).getLeagues().get(k)
                    .getTeams().size() > 0) {
                    for (int i1 = 0; i1 < GameContext.GameState.getNationalCups().get(j).getLeagues().get(k)
                        .getTeams().size(); i1++) {
                        d.add(GameContext.GameState.getNationalCups().get(j).getLeagues().get(k)
                            .getTeams().get(i1));
                    }
                }
            }
            groupedOpponents.add(d);

            ExpandableListView expandableListView = findViewById(R.id.lvAmisto);
            friendlyAdapter = new TreeListAdapter(this,
                groupTitles, opponentsByGroup);
            expandableListView.setAdapter(friendlyAdapter);
            expandableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v,
                        int groupPosition, int childPosition, long id) {
                        // Marks the tapped row, then shows and stores the team behind it. A null
                        // child leaves the previous choice and text as they were. Returning true
                        // tells the list the click is handled.
                        friendlyAdapter.setSelection(groupPosition,
                            childPosition);
                        TextView d = findViewById(R.id.txtInfoAmis);
                        Team team = (Team) friendlyAdapter.getChild(groupPosition, childPosition);
                        if (team != null) {
                            d.setText(team.getNome());
                            d.setVisibility(View.VISIBLE);
                            selectedOpponent = team;
                        }
                        return true;
                    }
                });
        }
        // The international group comes last. It takes every team whose isUsaLimiteDivisao is
        // false, sorted with teamsByNormalizedName.
        groupTitles.add(getString(R.string.teams_international));
        List<Team> d = new ArrayList<>();
        for (int m = 0; m < GameContext.GameState.getTeams().size(); m++) {
            {
                if (!GameContext.GameState.getTeams().get(m).isUsaLimiteDivisao()) {
                    opponents.add(GameContext.GameState.getTeams().get(m));
                }
            }
        }
        Collections.sort(opponents, RankingComparators.teamsByNormalizedName);
        for (int k = 0; k < opponents.size(); k++) {
            d.add(opponents.get(k));
        }

        groupedOpponents.add(d);

        // Titles and groups are paired by position. Example: with three cups, titles 0 to 2 pair
        // with the cup groups and title 3 pairs with the international group.
        while (i < groupedOpponents.size()) {
            opponentsByGroup.put(groupTitles.get(i), groupedOpponents.get(i));
            i++;
        }
    }

    public void loadDates() {
        // The pending paid offer is reset here, so a confirmation cannot use a date index from an
        // older date list.
        awayFlag = 0;
        pendingDateIndex = -1;
        availableDates.clear();
        leagueNames.clear();
        // The list is replaced by whatever findOpponents returns for myTeam, so myTeam must
        // already be set.
        availableDates = FriendlyMatch.findOpponents(myTeam);

        for (int i = 0; i < availableDates.size(); i++) {
            leagueNames.add((GameContext.GameState.getSeasons().get(availableDates.get(i)
                .intValue())).getDateText());
        }

        // A new adapter is built on every call. The first date is only selected when there is at
        // least one.
        this.dataSpinner = findViewById(R.id.spData);
        this.leagueNameAdapter = new GenericSpinnerAdapter(this,
            R.layout.row_ligas16, leagueNames);
        this.dataSpinner.setAdapter(leagueNameAdapter);
        if (availableDates.size() > 0) {
            this.dataSpinner.setSelection(0);
        }
    }

    public void showConfirmDialog() {
        // The fee shown comes from FriendlyMatch.getTransferFee, which is the same value
        // scheduleFriendly later charges.
        String info = getString(R.string.friendly_value) + " "
            + ClubFinance.formatMoney(FriendlyMatch
            .getTransferFee());
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);

        TextView dt = dialog.findViewById(R.id.dinfo);
        dt.setText(info);

        Button btn = dialog.findViewById(R.id.btyes);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vt) {
                // Yes schedules the match and then dismisses the dialog. No only cancels it, and
                // the pending index stays until the next loadDates.
                scheduleFriendly();
                dialog.dismiss();
            }
        });
        Button btn2 = dialog.findViewById(R.id.btno);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    public void scheduleFriendly() {
        // This uses the away flag and date index stored before the dialog opened. It creates the
        // match and then charges the fee through payMoney with a second argument of -1.
        // refreshAfterSchedule runs loadDates, which sets the index back to -1, so one
        // confirmation schedules at most one match.
        if (pendingDateIndex >= 0) {
            FriendlyMatch.createTransfer(myTeam,
                selectedOpponent, awayFlag,
                availableDates.get(pendingDateIndex));

            myTeam.payMoney(
                FriendlyMatch.getTransferFee(), -1);

            Toast.makeText(getApplicationContext(),
                getString(R.string.str_schedulled_friendly),
                Toast.LENGTH_LONG).show();

            refreshAfterSchedule();
        }
    }

    public void refreshAfterSchedule() {
        ((TextView) findViewById(R.id.txtInfoAmis))
            .setText("");
        loadDates();
        loadOpponents();
    }

    public void onClickAmis(View v) {

        // Three checks run in order: a date must exist and be selected, an opponent must be
        // chosen, and the opponent must not be the manager's own team.
        if (dataSpinner.getSelectedItemPosition() >= 0 && availableDates.size() != 0) {
            if (selectedOpponent == null) {
                Toast.makeText(getApplicationContext(),
                    getString(R.string.str_select_opponent),
                    Toast.LENGTH_LONG).show();
            } else {
                if (myTeam == selectedOpponent || myTeam == null
                    || selectedOpponent == null) {
                    return;
                } else {
                    // The spinner position is used directly as an index into availableDates. This
                    // works because the spinner was filled from leagueNames in the same order.
                    int d = this.dataSpinner
                        .getSelectedItemPosition();
                    RadioButton h = findViewById(R.id.rdCasa);
                    int away = ((RadioButton) findViewById(R.id.rdFora))
                        .isChecked() ? 1 : 0;

                    // Result codes: 0 means refused, 1 means scheduled at once with no charge, 2
                    // means the opponent already has a friendly, and 3 means a paid friendly that
                    // needs confirmation. Any other value does nothing.
                    int result = FriendlyMatch.negotiateTransfer(
                        myTeam, selectedOpponent, away,
                        availableDates.get(d));

                    if (result == 0) {
                        Toast.makeText(getApplicationContext(),
                            getString(R.string.str_refused_friendly), Toast.LENGTH_LONG)
                            .show();
                    } else if (result == 1) {
                        FriendlyMatch.createTransfer(myTeam,
                            selectedOpponent, away,
                            availableDates.get(d));

                        Toast.makeText(getApplicationContext(),
                            getString(R.string.str_schedulled_friendly),
                            Toast.LENGTH_LONG).show();

                        refreshAfterSchedule();
                    } else if (result == 2) {
                        String msg = selectedOpponent.getNome()
                            + " " + getString(R.string.str_already_has_friendly);
                        Toast.makeText(getApplicationContext(), msg,
                            Toast.LENGTH_LONG).show();
                    } else if (result == 3) {
                        // Paid friendly: ask for confirmation first
                        awayFlag = away;
                        pendingDateIndex = d;
                        showConfirmDialog();
                    }
                }
            }
        } else {
            Toast.makeText(getApplicationContext(),
                getString(R.string.str_no_dates),
                Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amistosos);
        // The team has to be known before loadDates, because findOpponents is called with it.
        myTeam = MainActivity.getTeamManager();
        loadDates();
        loadOpponents();
    }

}
