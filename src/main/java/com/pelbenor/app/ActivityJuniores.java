/*
 * Manages the youth squad of the team returned by ActivityMainTeam.getLastTeam(), listing its
 * getPendencias() players. Promote, dismiss and scouting each go through confirmDialog with action
 * code 1, 2 or 3. A confirmed action changes that list, re-sorts it by position, refreshes the
 * adapter and updates the title count. The promote and dismiss checks store the chosen player in
 * selectedYouth, and the confirm methods act on it afterwards.
 */
package com.pelbenor.app;

import app.league.ClubFinance;
import app.league.DateFormatter;
import app.league.PlayerFactory;
import app.league.Player2;
import app.league.Team;
import app.state.GameContext;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import components.RankingComparators;
import components.YouthPlayerAdapter;

import java.util.Collections;

public class ActivityJuniores extends Activity {
    Button promoteButton;
    Button dismissButton;
    Button scoutButton;
    YouthPlayerAdapter youthAdapter;

    private Team team = null;
    /**
     * Set by promotePlayer or dismissPlayer before the dialog opens, and read by the matching
     * confirm method.
     */
    private Player2 selectedYouth = null;
    /**
     * Cost set by scoutYouth and charged by finishScouting after confirmation.
     */
    int youthCost;

    private void promotePlayer() {
        // The 30-player limit is checked before any selection, so a full squad blocks promotion
        // outright.
        if (team.getJogadores().size() >= 30) {
            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.player_limit_reached), Toast.LENGTH_LONG);
            toast.show();
            return;
        }
        selectedYouth = null;
        // An out-of-range or negative adapter selection leaves selectedYouth null, and no dialog
        // opens.
        if (youthAdapter.getSelectedPosition() >= 0 && youthAdapter.getSelectedPosition() < team.getPendencias().size()) {
            selectedYouth = team.getPendencias().get(youthAdapter.getSelectedPosition());
        }
        if (selectedYouth != null) {
            confirmDialog(getString(R.string.want_promote_youth) + " " + selectedYouth.getName(), 1);
        }
    }

    private void scoutYouth() {
        // Cost is indexed by the team's division in youthCosts.
        youthCost = DateFormatter.youthCosts[team.getDivisao()];
        Toast toast;
        long teamMoney = team.getCaixa();
        // Money is checked first. With enough money, a squad of 18 or more youths shows the limit
        // toast instead of the dialog.
        if (teamMoney < youthCost) {
            toast = Toast.makeText(getApplicationContext(),
                    getString(R.string.no_money_youth_selection) + ClubFinance.formatMoney(youthCost), Toast.LENGTH_LONG);
        } else if (team.getPendencias().size() < 18) {
            confirmDialog(getString(R.string.want_start_youth_selection) + " " + ClubFinance.formatMoney(youthCost), 3);
            return;
        } else {
            toast = Toast.makeText(getApplicationContext(), getString(R.string.yout_player_limit_reached), Toast.LENGTH_LONG);
        }
        toast.show();
    }

    private void finishScouting() {
        // The count of players found picks the message: a plural text with the count, the singular
        // text for exactly 1, or the bad-result text for 0.
        int found = GameContext.GameState.runYouthScouting(team);
        if (found > 0) {
            String msg = getResources().getString(R.string.youth_selection_results_plural, found);
            if (found == 1) {
                msg = getResources().getString(R.string.youth_selection_results_singular);
            }
            Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
            toast.show();
            Collections.sort(team.getPendencias(), RankingComparators.youthPlayersByPosition);
            youthAdapter.notifyDataSetChanged();
        } else {
            String msg = getString(R.string.youth_selection_bad_result);
            Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
            toast.show();
        }
        // The cost is charged whatever the result, including when no player is found.
        team.payMoney(youthCost, 9);
        updateTitle();
    }

    private void dismissPlayer() {
        selectedYouth = null;
        if (youthAdapter.getSelectedPosition() >= 0 && youthAdapter.getSelectedPosition() < team.getPendencias().size()) {
            selectedYouth = team.getPendencias().get(youthAdapter.getSelectedPosition());
        }
        if (selectedYouth != null) {
            confirmDialog(getString(R.string.want_fire_youth) + " " + selectedYouth.getName(), 2);
        }
    }

    public void confirmDialog(String message, final int action) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        TextView text = (TextView) dialog.findViewById(R.id.dinfo);
        text.setText(message);
        Button dialogButton = (Button) dialog.findViewById(R.id.btyes);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The yes button runs the action for the code and then dismisses. An unknown code
                // just closes the dialog.
                if (action == 1) {
                    confirmPromote();
                } else if (action == 2) {
                    confirmDismiss();
                } else if (action == 3) {
                    finishScouting();
                }
                dialog.dismiss();
            }
        });
        Button dialogButtonNo = (Button) dialog.findViewById(R.id.btno);
        dialogButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    public void updateTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.txtjuninfo);
        String playerLabel = getString(R.string.player);
        // Both 0 and more than 1 use the plural label, giving for example "(0 players)" and "(1
        // player)".
        if (team.getPendencias().size() == 0 || team.getPendencias().size() > 1) {
            playerLabel = getString(R.string.players);
        }
        tvTitle.setText(getString(R.string.youth_squad) + " (" + Integer.toString(team.getPendencias().size()) + " " + playerLabel + ")");
    }

    public void confirmPromote() {
        // ActivityMainTeam.needsListRefresh is then set so the main squad list is refreshed.
        PlayerFactory.addSignedPlayer(false, selectedYouth, team);
        Collections.sort(team.getPendencias(), RankingComparators.youthPlayersByPosition);
        youthAdapter.notifyDataSetChanged();
        ActivityMainTeam.needsListRefresh = true;
        // Selection jumps back to the first row while any youth remains.
        if (team.getPendencias().size() > 0) {
            youthAdapter.setSelectedPosition(0);
        }
        updateTitle();
    }

    public void confirmDismiss() {
        // Removes the player by identity from the same list the adapter shows.
        team.getPendencias().remove(selectedYouth);
        Collections.sort(team.getPendencias(), RankingComparators.youthPlayersByPosition);
        youthAdapter.notifyDataSetChanged();
        if (team.getPendencias().size() > 0) {
            youthAdapter.setSelectedPosition(0);
        }
        updateTitle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juniores);
        team = ActivityMainTeam.getLastTeam();
        ListView listView = (ListView) findViewById(R.id.lvJuniores);
        // The adapter wraps the team's own list, so changes appear after notifyDataSetChanged
        // without being copied.
        youthAdapter = new YouthPlayerAdapter(team.getPendencias(), this, this);
        listView.setAdapter(youthAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                youthAdapter.setSelectedPosition(position);
            }
        });
        if (team.getPendencias().size() > 0) {
            youthAdapter.setSelectedPosition(0);
        }
        promoteButton = (Button) findViewById(R.id.btPromote);
        promoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promotePlayer();
            }
        });
        dismissButton = (Button) findViewById(R.id.btDispensa);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPlayer();
            }
        });
        scoutButton = (Button) findViewById(R.id.btPeneira);
        scoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoutYouth();
            }
        });
        updateTitle();
    }
}
