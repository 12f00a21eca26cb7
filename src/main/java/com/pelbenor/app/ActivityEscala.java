/*
 * Lineup screen for the team in the fixture most recently opened in ActivityMainTeam. onCreate
 * splits the squad into selectable and reserve players, then either builds a default lineup for
 * the formation or restores the team's saved one, and binds the field-slot list (lineupSlots) and
 * the bench list (benchPlayers). Taps on these lists swap or substitute players, and storeLineup
 * writes each change back as the team's saved lineup. startMatch needs eleven filled field slots.
 * SaveSquadTask then shows a blocking progress bar and, in the background, writes starters and
 * bench into the team and into the fixture's home or away lists before advancing the game flow. In
 * auto play, onStart rebuilds the lineup and starts the match without user input.
 */
package com.pelbenor.app;

import components.FieldPlayerAdapter;
import components.PlayerListAdapter;
import components.RankingComparators;
import components.SavedSquad;
import components.TeamSlot;
import components.WhiteSpinnerAdapter;
import app.state.GameContext;
import app.league.DateFormatter;
import app.league.Labels;
import app.league.GameFlowController;
import app.league.Match;
import app.league.Player;
import app.league.PlayerFactory;
import app.league.Team;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

public class ActivityEscala extends Activity {

    FieldPlayerAdapter fieldAdapter;
    PlayerListAdapter benchAdapter, reserveAdapter;
    ListView fieldListView;
    Spinner formationSpinner;
    /**
     * allPlayers holds the players who may be picked for this fixture. benchPlayers is allPlayers
     * minus those in any slot and is recomputed by refreshBench. reservePlayers holds the
     * unavailable players.
     */
    ArrayList<Player> allPlayers = new ArrayList<>();
    ArrayList<Player> benchPlayers = new ArrayList<>();
    ArrayList<Player> reservePlayers = new ArrayList<>();
    /**
     * Slots are kept in display order. A position from 1 to 25 marks a field slot for that role
     * and -1 marks a bench slot; a slot may hold a null player when no one fitted.
     */
    ArrayList<TeamSlot> lineupSlots = new ArrayList<>();
    ArrayList<String> formationNames = new ArrayList<>();
    /**
     * teamSide is 0 when the team is the fixture's home team and 1 otherwise. formation indexes
     * Labels.formationNames and DateFormatter.FORMATION_SLOTS.
     */
    private int teamSide, formation;
    /**
     * Nesting depth of the auto play retries inside startMatch.
     */
    private int autoRetries;
    private Match lFixture;
    private Team team;
    /**
     * loading is set once the save task starts and makes back presses ignored. While enableInjured
     * stays false, loadPlayers moves unavailable players into reservePlayers.
     */
    boolean loading, enableInjured = false;

    public ActivityEscala() {
        // This is the formation until onCreate restores a saved lineup or the spinner changes it.
        formation = 4;
        loading = false;
    }

    /**
     * Runs from SaveSquadTask.doInBackground. The starters and bench of both the team and this
     * fixture side are cleared and rebuilt from lineupSlots, so a player left out is dropped from
     * every list.
     */
    private void saveLineup() {
        team.getStarters().clear();
        if (teamSide == 0) {
            lFixture.getHomeLineup().clear();
            lFixture.getHomeOnPitch().clear();
            lFixture.getHomeBench().clear();
        } else if (teamSide == 1) {
            lFixture.getAwayLineup().clear();
            lFixture.getAwayOnPitch().clear();
            lFixture.getAwayBench().clear();
        }
        // Only filled slots with a role from 1 to 25 start, and each such player's role becomes
        // the slot's position.
        for (int n = 0; n < lineupSlots.size(); n++) {
            if (lineupSlots.get(n).getPlayer() != null
                    && lineupSlots.get(n).getPosition() > 0
                    && lineupSlots.get(n).getPosition() < 26) {
                lineupSlots.get(n).getPlayer().setRole(lineupSlots.get(n).getPosition());
                lineupSlots.get(n).getPlayer().setRested(true);
                team.getStarters().add(lineupSlots.get(n).getPlayer());
                if (teamSide == 0) {
                    lFixture.getHomeLineup().add(lineupSlots.get(n).getPlayer());
                    lFixture.getHomeOnPitch().add(lineupSlots.get(n).getPlayer());
                } else if (teamSide == 1) {
                    lFixture.getAwayLineup().add(lineupSlots.get(n).getPlayer());
                    lFixture.getAwayOnPitch().add(lineupSlots.get(n).getPlayer());
                }
            }
        }
        team.getBench().clear();
        int count = 0;
        // Bench roles are numbered after the field roles, in slot order. The first filled bench
        // slot gets role 26, the second 27 and so on; empty bench slots do not use up a number.
        for (int n = 0; n < lineupSlots.size(); n++) {
            if (lineupSlots.get(n).getPlayer() != null
                    && lineupSlots.get(n).getPosition() == -1) {
                count++;
                lineupSlots.get(n).getPlayer().setRole(count + 25);
                lineupSlots.get(n).getPlayer().setRested(true);
                team.getBench().add(lineupSlots.get(n).getPlayer());
                if (teamSide == 0) {
                    lFixture.getHomeBench().add(lineupSlots.get(n).getPlayer());
                } else if (teamSide == 1) {
                    lFixture.getAwayBench().add(lineupSlots.get(n).getPlayer());
                }
            }
        }
        team.setAtualizado(true);

        // Any open team screen is finished and its static flags are reset before the game flow
        // moves on.
        if (ActivityMainTeam.instance != null) {
            ActivityMainTeam.getInstance().finish();
        }
        ActivityMainTeam.instance = null;
        ActivityMainTeam.needsFullRefresh = true;
        ActivityMainTeam.offersChecked = false;

        GameFlowController.proceedNextScreen();
        finish();
    }

    /**
     * Restores a SavedSquad. The formation and the spinner are set from getIndice, then one slot
     * is made for each saved player with its saved position. A saved player no longer in
     * allPlayers leaves an empty slot at that position, so the formation's shape stays intact.
     */
    public void loadLineup(SavedSquad savedLineup) {
        lineupSlots.clear();
        TextView txtcampo = (TextView) findViewById(R.id.txtcampo);
        // This first label still uses the previous formation; the label is set again after
        // setFormation below.
        txtcampo.setText(getString(R.string.squad_field) + " (" + Labels.formationNames[formation] + ")");
        // formation is updated before setSelection, so the spinner listener sees the same index
        // and does not rebuild over the restored slots.
        setFormation(savedLineup.getIndice());
        team.setForcaAt(0, savedLineup.getIndice());
        formationSpinner.setSelection(savedLineup.getIndice());

        for (int p = 0; p < savedLineup.getJogadores().size(); p++) {
            int pt;
            Player j;
            pt = savedLineup.getIds().get(p);
            j = savedLineup.getJogadores().get(p);
            // Saved positions above 25 are treated as bench slots.
            if (pt > 25) {
                pt = -1;
            }
            if (allPlayers.contains(j)) {
                TeamSlot s = new TeamSlot();
                s.setPlayer(j);
                s.setPosition(pt);
                s.setQualified(false);
                lineupSlots.add(s);
            } else {
                TeamSlot s = new TeamSlot();
                s.setPlayer(null);
                s.setPosition(pt);
                s.setQualified(false);
                lineupSlots.add(s);
            }
        }
        txtcampo.setText(getString(R.string.squad_field) + " (" + Labels.formationNames[formation] + ")");
        Collections.sort(lineupSlots, RankingComparators.teamSlotsByScore);
        // Recomputes the bench as every selectable player who is not in a slot.
        refreshBench();
    }

    public void setFormation(int n) {
        formation = n;
    }

    /**
     * Fills 11 field slots from the formation, then one bench slot per DateFormatter.BENCH_SLOTS
     * entry. Empty slots are kept when no player fits.
     */
    public void buildDefaultLineup() {
        Player choose;
        // Picks come from a copy of allPlayers, and each pick is removed from that copy. No player
        // can fill two slots, and allPlayers stays whole.
        lineupSlots.clear();
        ArrayList<Player> elenco = new ArrayList<>();
        elenco.addAll(allPlayers);
        TextView txtcampo = (TextView) findViewById(R.id.txtcampo);
        txtcampo.setText(getString(R.string.squad_field) + " (" + Labels.formationNames[formation] + ")");
        team.setForcaAt(0, formation);
        for (int p = 0; p < 11; p++) {
            // Each of the 11 field slots takes its role from the formation's table row. Field
            // slots are marked not qualified and bench slots qualified.
            int pt = DateFormatter.FORMATION_SLOTS[formation][p];
            choose = Team.pickPlayer(elenco, pt, false);
            if (choose != null) {
                TeamSlot s = new TeamSlot();
                s.setPlayer(choose);
                s.setPosition(pt);
                s.setQualified(false);
                elenco.remove(choose);
                lineupSlots.add(s);
            } else {
                TeamSlot s = new TeamSlot();
                s.setPlayer(null);
                s.setPosition(pt);
                s.setQualified(false);
                lineupSlots.add(s);
            }
        }
        for (int n = 0; n < DateFormatter.BENCH_SLOTS.length; n++) {
            choose = Team.pickPlayer(elenco, DateFormatter.BENCH_SLOTS[n], true);
            if (choose != null) {
                TeamSlot s = new TeamSlot();
                s.setPlayer(choose);
                s.setPosition(-1);
                s.setQualified(true);
                elenco.remove(choose);
                lineupSlots.add(s);
            } else {
                TeamSlot s = new TeamSlot();
                s.setPlayer(null);
                s.setPosition(-1);
                s.setQualified(true);
                lineupSlots.add(s);
            }
        }
        Collections.sort(lineupSlots, RankingComparators.teamSlotsByScore);
        // The fresh lineup replaces the team's saved one, so reopening the screen restores it.
        storeLineup();
        refreshBench();
    }

    /**
     * Saves every slot, empty ones included, into the team's saved lineup as parallel player and
     * position lists plus the formation index. It runs after each default build, substitution or
     * swap.
     */
    public void storeLineup() {
        SavedSquad savedLineup = new SavedSquad();
        for (int n = 0; n < lineupSlots.size(); n++) {
            savedLineup.getJogadores().add(lineupSlots.get(n).getPlayer());
            savedLineup.getIds().add(lineupSlots.get(n).getPosition());
        }
        savedLineup.setIndice(formation);
        team.setUltimaTransferencia(savedLineup);
    }

    public void setupFieldList() {
        fieldListView = (ListView) findViewById(R.id.campo);
        fieldAdapter = new FieldPlayerAdapter(lineupSlots, this, this);
        fieldListView.setAdapter(fieldAdapter);
        // Tapping the selected row clears the selection. Tapping another row while one is selected
        // swaps the two slots' players, and otherwise the tapped row becomes selected.
        fieldListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int selPos = fieldAdapter.getSelectedPosition();
                if (position == selPos) {
                    fieldAdapter.setSelectedPosition(-1);
                    fieldListView.setSelection(-1);
                } else if (selPos >= 0) {
                    swapSlots(selPos, position);
                } else {
                    fieldAdapter.setSelectedPosition(position);
                }
            }
        });
    }

    public void refreshBench() {
        benchPlayers.clear();
        benchPlayers.addAll(allPlayers);
        for (int n = 0; n < lineupSlots.size(); n++) {
            if (lineupSlots.get(n).getPlayer() != null) {
                benchPlayers.remove(lineupSlots.get(n).getPlayer());
            }
        }
        Collections.sort(benchPlayers, RankingComparators.playersByPositionThenFitLevelThenStrengthThenStar);
    }

    public void setupBenchList() {
        ListView campo = (ListView) findViewById(R.id.elenco);
        benchAdapter = new PlayerListAdapter(benchPlayers, this, this, false);
        campo.setAdapter(benchAdapter);
        campo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                benchAdapter.setSelectedPosition(position);
            }
        });
    }

    public int getFormation() {
        return formation;
    }

    /**
     * Counts filled field slots; eleven are required before saving.
     */
    public void startMatch() {
        int count = 0;
        for (int n = 0; n < lineupSlots.size(); n++) {
            if (lineupSlots.get(n).getPlayer() != null
                    && lineupSlots.get(n).getPosition() > 0
                    && lineupSlots.get(n).getPosition() < 26) {
                count++;
            }
        }
        if (count < 11) {
            Toast.makeText(getApplicationContext(), getString(R.string.str_select_players_to_play),
                    Toast.LENGTH_LONG).show();
            // In auto play an incomplete lineup triggers up to two nested retries, alternating
            // between formations 0 and 3. Starting from formation 1, it tries 0, then 3, and then
            // stops with only the toast. autoRetries is decremented after each return, so the
            // limit applies to nesting depth, not to calls over the screen's life.
            if (GameContext.GameState.isAutoPlay() && autoRetries < 2) {
                if (formation == 0) {
                    formation = 3;
                } else {
                    formation = 0;
                }
                rebuildLineup();
                autoRetries++;
                startMatch();
                autoRetries--;
            }
        } else {
            // With eleven starters found, the save runs in a background task whose onPreExecute
            // first blocks input via showLoading.
            new SaveSquadTask().execute();
        }
    }

    /** Builds the default lineup for the current formation and moves the spinner to it. */
    private void rebuildLineup() {
        buildDefaultLineup();
        // The adapters exist only after setupFieldList and setupBenchList, hence the null checks.
        if (fieldAdapter != null) {
            fieldAdapter.notifyDataSetChanged();
            fieldAdapter.setSelectedPosition(-1);
        }
        if (benchAdapter != null) {
            benchAdapter.notifyDataSetChanged();
            benchAdapter.setSelectedPosition(-1);
        }
        // The spinner's listener then sees a position equal to formation and does not rebuild
        // again.
        formationSpinner.setSelection(formation);
    }

    public void showLoading() {
        loading = true;
        ProgressBar bar;
        bar = (ProgressBar) findViewById(R.id.progressBar);
        bar.setVisibility(View.VISIBLE);
        // Blocks every touch on the window while the lineup is being saved.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while the lineup is saving.
        if (loading) {
            return;
        }
        finish();
    }

    public void onClickChange(View v) {
        if (fieldAdapter.getSelectedPosition() == -1
                || benchAdapter.getSelectedPosition() == -1) {
            Toast.makeText(getApplicationContext(), getString(R.string.str_select_players),
                    Toast.LENGTH_LONG).show();
        } else {
            // Selections can outlast changes to the lists, so out-of-range indices are ignored.
            if (fieldAdapter.getSelectedPosition() >= lineupSlots.size()
                    || benchAdapter.getSelectedPosition() >= benchPlayers.size()) {
                return;
            }
            substitutePlayer(fieldAdapter.getSelectedPosition(),
                    benchAdapter.getSelectedPosition());
        }
    }

    public void onClickJogar(View v) {
        startMatch();
    }

    public void onClickTatica(View v) {
        startActivity(new Intent(ActivityEscala.this, DialogTatics.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_escala);
        // estado do jogo perdido: reiniciar o app
        if (GameContext.GameState == null) {
            // Relaunches the app's launch activity with CLEAR_TOP. If the launch intent cannot be
            // obtained or started, the screen just closes. Either way the rest of setup is
            // skipped.
            try {
                Intent mStartActivity = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mStartActivity);
                return;
            } catch (Exception e) {
                finish();
                return;
            }
        }
        loading = false;
        formationSpinner = (Spinner) findViewById(R.id.spinTat);
        for (int n = 0; n < Labels.formationNames.length; n++) {
            formationNames.add(Labels.formationNames[n]);
        }
        formationSpinner.setAdapter(new WhiteSpinnerAdapter(ActivityEscala.this,
                R.layout.row_ligas, formationNames, 1));
        // Selecting the formation already in use (as the initial setSelection and loadLineup do)
        // does not rebuild the lineup.
        formationSpinner.setSelection(formation);
        formationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != formation) {
                    formation = position;
                    rebuildLineup();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        team = ActivityMainTeam.getLastTeam();
        lFixture = ActivityMainTeam.getLastFixture();
        // The side is decided by object identity with the fixture's home team.
        if (lFixture.getHomeTeam() == team) {
            teamSide = 0;
        } else {
            teamSide = 1;
        }
        // Only fixtures whose competition has type 0 add the extra players built in loadPlayers.
        loadPlayers(lFixture.getCompetition() != null && lFixture.getCompetition().getType() == 0);
        // A saved lineup with a negative formation index counts as none.
        if (team.getUltimaTransferencia() == null || team.getUltimaTransferencia().getIndice() < 0) {
            buildDefaultLineup();
        } else {
            loadLineup(team.getUltimaTransferencia());
        }
        setupFieldList();
        setupBenchList();

        ListView campo = (ListView) findViewById(R.id.elencoS);
        // The reserve list and its heading are hidden when every player is available.
        if (reservePlayers.size() > 0) {
            reserveAdapter = new PlayerListAdapter(reservePlayers, this, this, true);
            campo.setAdapter(reserveAdapter);
        } else {
            ((TextView) findViewById(R.id.txtquad2)).setVisibility(View.GONE);
            campo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // estado do jogo perdido: reiniciar o app
        if (GameContext.GameState == null) {
            // Repeated here because onStart can still run after onCreate has returned early with
            // no game state.
            try {
                Intent mStartActivity = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mStartActivity);
                return;
            } catch (Exception e) {
                finish();
                return;
            }
        }
        if (GameContext.GameState.isAutoPlay()) {
            // The lineup is rebuilt for the other formation before the match starts, and the
            // spinner is moved to match it.
            formation = formationSpinner.getSelectedItemPosition() == 0 ? 1 : 0;
            rebuildLineup();
            startMatch();
        }
    }

    /**
     * Sorts every squad player by isAvailableFor for this fixture. With enableInjured true, the
     * unavailable ones are dropped rather than listed as reserves.
     */
    public void loadPlayers(boolean especial) {
        allPlayers.clear();
        reservePlayers.clear();
        if (!enableInjured) {
            for (int p = 0; p < team.getJogadores().size(); p++) {
                if (team.getJogadores().get(p).isAvailableFor(lFixture, enableInjured)) {
                    allPlayers.add(team.getJogadores().get(p));
                } else {
                    reservePlayers.add(team.getJogadores().get(p));
                }
            }
        } else {
            for (int p = 0; p < team.getJogadores().size(); p++) {
                if (team.getJogadores().get(p).isAvailableFor(lFixture, enableInjured)) {
                    allPlayers.add(team.getJogadores().get(p));
                }
            }
        }
        if (especial) {
            Player q;
            // Each entry of team.getPendencias() becomes a new Player through
            // PlayerFactory.createFromProspect and is added to the pool without a check against
            // the fixture.
            for (int n = 0; n < team.getPendencias().size(); n++) {
                q = PlayerFactory.createFromProspect(team.getPendencias().get(n), team);
                allPlayers.add(q);
            }
        }
        // Selectable players are ordered by strength then energy, while the bench and reserve
        // lists use the position-first order.
        Collections.sort(allPlayers, RankingComparators.playersByStrengthThenEnergy);
        Collections.sort(reservePlayers, RankingComparators.playersByPositionThenFitLevelThenStrengthThenStar);
    }

    /**
     * pos1 indexes lineupSlots and pos2 indexes benchPlayers. The slot keeps its position and
     * takes the bench player, while the player it held returns to the bench and the bench is
     * re-sorted. An empty slot is just filled.
     */
    public void substitutePlayer(int pos1, int pos2) {
        Player s, t;
        s = lineupSlots.get(pos1).getPlayer();
        t = benchPlayers.get(pos2);
        if (t != null) {
            lineupSlots.get(pos1).setPlayer(t);
            benchPlayers.remove(t);
        }
        if (s != null) {
            benchPlayers.add(s);
            Collections.sort(benchPlayers, RankingComparators.playersByPositionThenFitLevelThenStrengthThenStar);
        }
        benchAdapter.setSelectedPosition(-1);
        fieldAdapter.setSelectedPosition(-1);
        benchAdapter.notifyDataSetChanged();
        fieldAdapter.notifyDataSetChanged();
        storeLineup();
    }

    /**
     * Only the players move; each slot keeps its position, so each player takes on the other
     * slot's role. A field player can swap with a bench slot this way.
     */
    public void swapSlots(int pos1, int pos2) {
        if (pos1 < 0 || pos2 < 0) {
            return;
        }
        Player s, t;
        s = lineupSlots.get(pos1).getPlayer();
        t = lineupSlots.get(pos2).getPlayer();
        lineupSlots.get(pos1).setPlayer(t);
        lineupSlots.get(pos2).setPlayer(s);
        fieldAdapter.notifyDataSetChanged();
        fieldListView.setSelection(-1);
        fieldAdapter.setSelectedPosition(-1);
        storeLineup();
    }

    /**
     * onPostExecute has nothing to do because saveLineup already finishes this activity and
     * advances the game flow.
     */
    private class SaveSquadTask extends AsyncTask<String, Void, Boolean> {
        protected Boolean doInBackground(String... args) {
            saveLineup();
            return true;
        }

        protected void onPreExecute() {
            showLoading();
        }

        protected void onPostExecute(Boolean ok) {
        }
    }
}
