/*
 * Shows the history of the team returned by MainActivity.getTeamManager: a list of per-appearance
 * rows with a subtotal row after each run of equal getTeamId values, plus trophy counts. onCreate
 * binds a RetrospectAdapter to historyRows, fills that list in place with buildHistoryRows and
 * then notifies the adapter. showTrophyCounts counts the team's history entries and fills in or
 * hides each trophy section.
 */
package com.pelbenor.app;

import app.league.Coach;
import app.league.MatchEvent;
import app.league.Team;
import app.league.TournamentRecord;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import components.RetrospectAdapter;
import components.TeamDetail;

import java.util.ArrayList;

public class ActivityTeamHistory extends Activity {

    Team team;
    RetrospectAdapter adapter;
    ListView statsList;
    ListView statsListExtra;
    private ArrayList<TeamDetail> historyRows = new ArrayList<TeamDetail>();

    /**
     * Walks the appearances from last to first. Each row copies values with a shifted mapping:
     * getWins into points, getDraws into goalsFor, getLosses into draws, getGoalsFor into
     * goalsAgainst and getGoalsAgainst into yellowCards. values[0..5] sum those six fields for the
     * current group.
     */
    private void buildHistoryRows() {
        historyRows.clear();
        int[] values = new int[6];
        for (int i = team.getAppearances().size() - 1; i >= 0; i--) {
            int season = team.getAppearances().get(i).getTeamId();
            TeamDetail data = new TeamDetail();
            data.setRank(team.getAppearances().get(i).getTeamId());
            data.setLeague(team.getAppearances().get(i).getTeam());
            data.setPoints(team.getAppearances().get(i).getWins());
            values[0] += data.getPoints();
            data.setGoalsFor(team.getAppearances().get(i).getDraws());
            values[1] += data.getGoalsFor();
            data.setDraws(team.getAppearances().get(i).getLosses());
            values[2] += data.getDraws();
            // The losses field is getWins minus (getDraws plus getLosses); wins 38, draws 20 and
            // losses 10 give 8.
            data.setLosses(team.getAppearances().get(i).getWins() - (team.getAppearances().get(i).getDraws() + team.getAppearances().get(i).getLosses()));
            values[3] += data.getLosses();
            data.setGoalsAgainst(team.getAppearances().get(i).getGoalsFor());
            values[4] += data.getGoalsAgainst();
            data.setYellowCards(team.getAppearances().get(i).getGoalsAgainst());
            values[5] += data.getYellowCards();
            data.setShortName(team.getAppearances().get(i).getResultText());
            // Joins getNome of every fixture with ", "; an appearance with no fixtures gets an
            // empty name.
            String coachNames = "";
            for (int j = 0; j < team.getAppearances().get(i).getFixtures().size(); j++) {
                if(j == 0) {
                    coachNames = team.getAppearances().get(i).getFixtures().get(j).getNome();
                }
                if (j > 0) {
                    coachNames = coachNames + ", " + team.getAppearances().get(i).getFixtures().get(j).getNome();
                }
            }
            data.setName(coachNames);
            historyRows.add(data);
            // Checa na proxima rodada
            boolean closesGroup = false;
            // A group closes at the last index processed (i is 0) or when the next one processed
            // has a different getTeamId. For ids [3,3,4], index 2 gets its own subtotal and
            // indices 1 and 0 share one. Equal ids must be adjacent, or the same id gets several
            // subtotals.
            if (i - 1 < 0) {
                closesGroup = true;
            }
            if (!closesGroup) {
                if (season != team.getAppearances().get(i - 1).getTeamId()) {
                    closesGroup = true;
                }
            }
            if (closesGroup) {
                TeamDetail subtotalRow = new TeamDetail();
                // Subtotal rows are flagged visible, carry the group's id and sums, and reset each
                // accumulator so the next group starts from zero.
                subtotalRow.setVisible(true);
                subtotalRow.setRank(team.getAppearances().get(i).getTeamId());
                subtotalRow.setPoints(values[0]);
                values[0] = 0;
                subtotalRow.setGoalsFor(values[1]);
                values[1] = 0;
                subtotalRow.setDraws(values[2]);
                values[2] = 0;
                subtotalRow.setLosses(values[3]);
                values[3] = 0;
                subtotalRow.setGoalsAgainst(values[4]);
                values[4] = 0;
                subtotalRow.setYellowCards(values[5]);
                values[5] = 0;
                historyRows.add(subtotalRow);
            }
        }
    }

    /**
     * Counts history entries by getState, only for states 1 to 8; other states are skipped so they
     * cannot overrun the array. For state 1 it also counts getType from 1 to 5. Only states 1, 2,
     * 4 and 5 are shown; each section is hidden when its count is zero.
     */
    private void showTrophyCounts() {
        int[] values = new int[9];
        int[] nationals = new int[6];
        if (team.getHistory().size() > 0) {
            for (int i = 0; i < team.getHistory().size(); i++) {
                if (team.getHistory().get(i).getState() <= 0 || team.getHistory().get(i).getState() >= values.length) {
                    continue;
                }
                values[team.getHistory().get(i).getState()]++;
                if ((team.getHistory().get(i).getState() == 1) && (team.getHistory().get(i).getType() > 0) && (team.getHistory().get(i).getType() < nationals.length)) {
                    nationals[team.getHistory().get(i).getType()]++;
                }
            }
        }

        TextView nacss = (TextView) findViewById(R.id.txttrnac);
        LinearLayout nacslay = (LinearLayout) findViewById(R.id.laytrnac);
        TextView instate = (TextView) findViewById(R.id.txttrcopa);
        LinearLayout instatelay = (LinearLayout) findViewById(R.id.laytrcopa);
        TextView libnii = (TextView) findViewById(R.id.txttrlib);
        LinearLayout liblay = (LinearLayout) findViewById(R.id.laytrlib);
        TextView chace = (TextView) findViewById(R.id.txttrligac);
        LinearLayout clay = (LinearLayout) findViewById(R.id.laytrligac);
        TextView mumunda = (TextView) findViewById(R.id.txttrmund);
        LinearLayout mumlay = (LinearLayout) findViewById(R.id.laytrmundial);

        if (values[1] > 0) {
            // Label index equals the type counted in nationals; index 0 is never used because type
            // 0 is not counted.
            String[] arrlabel = new String[]{getString(R.string.div0), getString(R.string.div1_abr), getString(R.string.div2_abr), getString(R.string.div3_abr), getString(R.string.div4_abr), getString(R.string.div5_abr)};
            String cham = "";
            String serB = "";
            // Lists only the types with a count, for example types 1 and 3 won twice and once give
            // "  <div1> (2)  <div3> (1)".
            if (nationals[1] > 0) {
                serB = "  " + arrlabel[1] + " (" + Integer.toString(nationals[1]) + ")";
            }
            if (nationals[2] > 0) {
                serB += "  " + arrlabel[2] + " (" + Integer.toString(nationals[2]) + ")";
            }
            if (nationals[3] > 0) {
                serB += "  " + arrlabel[3] + " (" + Integer.toString(nationals[3]) + ")";
            }
            if (nationals[4] > 0) {
                serB += "  " + arrlabel[4] + " (" + Integer.toString(nationals[4]) + ")";
            }
            if (nationals[5] > 0) {
                serB += "  " + arrlabel[5] + " (" + Integer.toString(nationals[5]) + ")";
            }
            nacss.setText(getString(R.string.national_league) + " " + serB + cham);
        } else {
            nacslay.setVisibility(View.GONE);
        }
        if (values[2] > 0) {
            instate.setText(getString(R.string.national_cup) + " (" + Integer.toString(values[2]) + ")");
        } else {
            instatelay.setVisibility(View.GONE);
        }
        // Both continental sections start hidden, and at most one is shown, chosen by whether the
        // country code is 0.
        liblay.setVisibility(View.GONE);
        clay.setVisibility(View.GONE);
        if (values[4] > 0) {
            if(team.getCountryCode()==0) {
                clay.setVisibility(View.VISIBLE);
                chace.setText(getString(R.string.champions_league) + " (" + Integer.toString(values[4]) + ")");
            } else {
                liblay.setVisibility(View.VISIBLE);
                libnii.setText(getString(R.string.libertadores_cup) + " (" + Integer.toString(values[4]) + ")");
            }
        }
        if (values[5] > 0) {
            mumunda.setText(getString(R.string.club_world_cup) + " (" + Integer.toString(values[5]) + ")");
        } else {
            mumlay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_history);

        team = MainActivity.getTeamManager();

        TextView teamName = (TextView) findViewById(R.id.txtNomeTime);
        teamName.setText(team.getNome());
        // Both team colors must be strings Color.parseColor accepts, such as "#RRGGBB"; otherwise
        // it throws IllegalArgumentException.
        teamName.setTextColor(Color.parseColor(team.getCorSecundaria()));
        teamName.setBackgroundColor(Color.parseColor(team.getCorPrimaria()));
        statsList = (ListView) findViewById(R.id.lvStatsTime);
        // The adapter holds the same historyRows list that buildHistoryRows fills in place, which
        // is why notifyDataSetChanged must follow the build.
        adapter = new RetrospectAdapter(historyRows, this, this);
        statsList.setAdapter(adapter);
        // get record list
        buildHistoryRows();
        adapter.notifyDataSetChanged();
        showTrophyCounts();
    }
}
