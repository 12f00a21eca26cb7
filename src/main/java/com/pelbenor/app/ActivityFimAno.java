/*
 * Builds the end-of-season screen from the global game state. For each country's leagues, and for
 * each continental or playoff tournament that has a current link, it appends four rows to one of
 * two lists, then binds each list to its ListView through an EndOfYearAdapter. Three image buttons
 * open the round dialog, open friendlies, or close the season. Closing runs a one-shot background
 * task, guarded by a flag, that marks the year ended, advances the game flow and finishes the
 * activity; the back button and auto-continue mode in onStart take the same path.
 */
package com.pelbenor.app;

import app.league.GameFlowController;
import app.league.StageLink;
import app.league.Team;
import app.state.GameContext;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import components.EndOfYearAdapter;
import components.TeamSlot2;

import java.util.ArrayList;

public class ActivityFimAno extends Activity {

    EndOfYearAdapter adapterNational;
    EndOfYearAdapter adapterClubs;
    ImageView buttonRound;
    ImageView buttonFriendlies;
    ImageView buttonContinue;
    /**
     * Filled in onCreate before the adapter is created, because the adapter is built over this
     * list.
     */
    private ArrayList<TeamSlot2> nationalRows = new ArrayList<>();
    private ArrayList<TeamSlot2> clubRows = new ArrayList<>();
    /**
     * Set by the first call of runEndSeasonTask, so button presses, back presses and onStart
     * together start at most one EndSeasonTask per activity instance.
     */
    private boolean endSeasonStarted = false;

    /**
     * Appends four rows for one link. The first is a selected header with the competition name and
     * country. The next two hold the next team with the slot A name (index 1) and the previous
     * team with the slot B name (index 2). The last holds the destination team, the seat index as
     * text and the match (index 3).
     */
    private void addClubRows(ArrayList<TeamSlot2> list, StageLink link, String labelName, int pais, int position) {
        String[] parts = {
                getString(R.string.div0),
                getString(R.string.div1),
                getString(R.string.div2),
                getString(R.string.div3),
                getString(R.string.div4),
                getString(R.string.div5)
        };


        TeamSlot2 headerRow = new TeamSlot2();
        headerRow.setName("" + labelName);
        headerRow.setSelected(true);
        headerRow.setPais(pais);

        // Tournaments pass -1, and national leagues pass seasonIdx + 1, which is always at least
        // 1, so only tournament headers get index 100.
        if (position == -1) {
            headerRow.setIndex(100);
        }

        list.add(headerRow);

        TeamSlot2 homeRow = new TeamSlot2();
        homeRow.setIndex(1);
        homeRow.setTeam(link.getNextTeam());

        // A slot may be null, and then the row's code is left unset.
        if (link.getSlotA() != null) {
            homeRow.setCode(link.getSlotA().getNome());
        }

        list.add(homeRow);

        TeamSlot2 awayRow = new TeamSlot2();
        awayRow.setIndex(2);
        awayRow.setTeam(link.getPrevTeam());

        if (link.getSlotB() != null) {
            awayRow.setCode(link.getSlotB().getNome());
        }

        list.add(awayRow);

        TeamSlot2 matchRow = new TeamSlot2();
        matchRow.setIndex(3);
        // The seat index is stored as decimal text, so a seat index of 3 becomes "3".
        matchRow.setCode(Integer.toString(link.getSeatIndex()));
        matchRow.setTeam(link.getDestTeam());
        matchRow.setPlayer(link.getMatch());
        matchRow.setIndex(3);

        list.add(matchRow);
    }

    private void openRoundDialog() {
        Intent roundIntent = new Intent(this, DialogTimeRodada.class);
        Bundle roundArgs = new Bundle();
        roundArgs.putInt("tipo", 1);
        roundIntent.putExtras(roundArgs);
        startActivity(roundIntent);
    }

    private void openFriendlies() {
        Team focusTeam;

        // When there is no manager team or it is inactive, the first active team in game-state
        // order becomes the manager. If no team is active, the manager is left unchanged and
        // friendlies are not opened.
        if (MainActivity.getTeamManager() == null || !MainActivity.getTeamManager().isAtivo()) {

            focusTeam = null;
            for (int i = 0; i < GameContext.GameState.getTeams().size(); i++) {
                if (GameContext.GameState.getTeams().get(i).isAtivo()) {
                    focusTeam = GameContext.GameState.getTeams().get(i);
                    MainActivity.setTeamManager(focusTeam);
                    break;
                }
            }
        } else {
            focusTeam = MainActivity.getTeamManager();
        }

        if (focusTeam != null) {
            Intent friendlyIntent = new Intent(this, ActivityAmistosos.class);
            startActivity(friendlyIntent);
        }
    }

    public void showProgress() {
        ProgressBar loader = (ProgressBar) findViewById(R.id.progressBar);
        loader.setVisibility(View.VISIBLE);
    }

    /**
     * The year-ended flag is set before the game flow advances, and the activity closes last.
     */
    public void finishSeason() {
        GameContext.GameState.setYearEnded(true);
        GameFlowController.continueNextStep();
        finish();
    }

    /**
     * Once a task has started, later calls return immediately.
     */
    public void runEndSeasonTask() {
        if (endSeasonStarted) {
            return;
        }
        endSeasonStarted = true;
        EndSeasonTask endSeasonTask = new EndSeasonTask();
        endSeasonTask.execute();
    }

    /**
     * Back does not just close the screen; it closes the season the same way the continue button
     * does.
     */
    @Override
    public void onBackPressed() {
        runEndSeasonTask();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fim_ano);

        int clubCupIndex;
        int seasonIdx;

        // The outer loop walks countries and the inner loop walks each country's leagues; a league
        // without a current link adds no rows.
        for (clubCupIndex = 0; clubCupIndex < GameContext.GameState.getCountryStates().size(); clubCupIndex++) {

            for (seasonIdx = 0; seasonIdx < GameContext.GameState.getCountryStates().get(clubCupIndex).getLeagues().size(); seasonIdx++) {
                if (GameContext.GameState.getCountryStates().get(clubCupIndex).getLeagues().get(seasonIdx).getCurrentLink() != null) {
                    addClubRows(nationalRows, GameContext.GameState.getCountryStates().get(clubCupIndex).getLeagues().get(seasonIdx).getCurrentLink(), GameContext.GameState.getCountryStates().get(clubCupIndex).getLeagues().get(seasonIdx).getLeagueName(), GameContext.GameState.getCountryStates().get(clubCupIndex).getPais2(), seasonIdx + 1);
                }
            }
        }

        // With international club play off, the club list and its caption are hidden, but the
        // tournament checks below still run.
        if (!GameContext.GameState.isJogaIntClubes()) {
            TextView hint = (TextView) findViewById(R.id.txtinfoci);
            hint.setVisibility(View.GONE);
            ListView clubsOnly = (ListView) findViewById(R.id.lvfimci);
            clubsOnly.setVisibility(View.GONE);
        }

        // Each tournament is checked for null and for a current link. Its rows go to clubRows with
        // country -1 and position -1.
        if (GameContext.GameState.getChampionsLeague() != null) {
            if (GameContext.GameState.getChampionsLeague().getCurrentLink() != null) {
                addClubRows(clubRows, GameContext.GameState.getChampionsLeague().getCurrentLink(), GameContext.GameState.getChampionsLeague().getNome(), -1, -1);
            }
        }

        if (GameContext.GameState.getLibertadores() != null) {
            if (GameContext.GameState.getLibertadores().getCurrentLink() != null) {
                addClubRows(clubRows, GameContext.GameState.getLibertadores().getCurrentLink(), GameContext.GameState.getLibertadores().getNome(), -1, -1);
            }
        }

        if (GameContext.GameState.getPlayoffTournament() != null) {
            if (GameContext.GameState.getPlayoffTournament().getCurrentLink() != null) {
                addClubRows(clubRows, GameContext.GameState.getPlayoffTournament().getCurrentLink(), GameContext.GameState.getPlayoffTournament().getNome(), -1, -1);
            }
        }

        ListView nationalList = (ListView) findViewById(R.id.lvfimcn);
        adapterNational = new EndOfYearAdapter(nationalRows, this, this);
        nationalList.setAdapter(adapterNational);

        ListView clubsList = (ListView) findViewById(R.id.lvfimci);
        adapterClubs = new EndOfYearAdapter(clubRows, this, this);
        clubsList.setAdapter(adapterClubs);

        buttonRound = (ImageView) findViewById(R.id.fabt1);
        buttonRound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRoundDialog();
            }
        });

        buttonFriendlies = (ImageView) findViewById(R.id.fabt2);
        buttonFriendlies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFriendlies();
            }
        });

        buttonContinue = (ImageView) findViewById(R.id.fabt3);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runEndSeasonTask();
            }
        });

        TextView mensagem = (TextView) findViewById(R.id.txtfimano);
        // seasons are counted from 2017
        mensagem.setText(getString(R.string.season_end) + " - " + Integer.toString(GameContext.GameState.getTurn() + 2017));
        // The ranking is updated after both lists and the title have been built.
        GameContext.GameState.updateRanking();
    }

    @Override
    public void onStart() {
        super.onStart();
        // In auto-continue mode the season closes as soon as the screen starts. At turn 10 or
        // later the flag is cleared, but the task still runs for this season; for example, turn 10
        // clears the flag and closes season 10 anyway.
        if (GameContext.GameState.isAutoContinue()) {
            if (GameContext.GameState.getTurn() >= 10)
                GameContext.GameState.setAutoContinue(false);
            runEndSeasonTask();
        }
    }

    /**
     * onPreExecute shows the progress bar, doInBackground calls finishSeason and returns true, and
     * onPostExecute passes that result to onResult.
     */
    private class EndSeasonTask extends AsyncTask<String, Integer, Boolean> {

        protected Boolean runEndSeason(String... parametros) {
            finishSeason();
            return true;
        }

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onResult(result);
        }

        /**
         * Empty hook, so the result is ignored.
         */
        protected void onResult(Boolean result) {
        }

        @Override
        protected Boolean doInBackground(String... parametros) {
            return runEndSeason(parametros);
        }

    }
}
