/*
 * Screen where a new game's settings are chosen: which countries' leagues take part, the season
 * length and international club play. onCreate builds one checkable row per entry in
 * GameState.countryInfos. It then restores the last season and interleague choices, or locks them
 * to fixed defaults outside the full version. onClick checks that some country is selected, saves
 * both choices with Labels and runs SaveOptionsTask. Its background step applyGameSetup writes
 * everything into GameState and, once the state reports ready, begins the season and opens
 * ActivityEscolhaTimes.
 */
package com.pelbenor.app;

import app.league.Labels;
import app.league.LeagueSetup;
import app.league.NationalCup;
import app.state.GameContext;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import components.CheckableListAdapter;
import components.League;

import java.util.ArrayList;

public class StartOptions extends Activity {
    RadioButton seasonOption1;
    RadioButton seasonOption2;
    CheckBox interleagueCheckBox;
    ArrayList<League> countries = new ArrayList<>();
    ListView countryList;
    CheckableListAdapter countryAdapter;
    TextView infoView;

    /**
     * Used outside the full version. Shows the info text, turns international play off and picks
     * the first season option, then disables the checkbox and the second option so neither can be
     * changed.
     */
    private void resetOptionsForNewGame() {
        infoView.setVisibility(View.VISIBLE);
        interleagueCheckBox.setChecked(false);
        interleagueCheckBox.setEnabled(false);
        seasonOption1.setChecked(true);
        seasonOption2.setEnabled(false);
    }

    public void showProgressBar() {
        ((ProgressBar) findViewById(R.id.progressBar))
                .setVisibility(View.VISIBLE);
        // To prevent UI interaction
        (getWindow()).setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


    /**
     * onPreExecute shows the progress bar and blocks touches, applyGameSetup runs on a worker
     * thread, and onTaskResult hides the bar and unblocks the window.
     */
    private class SaveOptionsTask extends
            AsyncTask<String, Void, Boolean> {

        protected Boolean runTask(String[] params) {
            applyGameSetup();
            return true;
        }

        @Override
        protected Boolean doInBackground(String[] params) {
            return runTask(params);
        }

        protected void onTaskResult(Boolean param) {
            ((ProgressBar) findViewById(R.id.progressBar))
                    .setVisibility(View.GONE);
            (getWindow()).clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        protected void onPostExecute(Boolean result) {
            onTaskResult(result);
        }

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

    }

    /**
     * Row i maps to countryInfos entry i because onCreate built the rows from that list in the
     * same order.
     */
    public void applyGameSetup() {

        int i;
        for (i = 0; i < countries.size(); i++) {
            GameContext.GameState.countryInfos.get(i).setQualified(
                    countries.get(i).isSelected());
        }
        GameContext.GameState.setJogaEstadual(false);
        // Ten for the first season option, twenty for the second.
        GameContext.GameState.setRoundCount((seasonOption1
                .isChecked()) ? 10 : 20);
        GameContext.GameState.setSalarioMensal(true);
        if (interleagueCheckBox.isChecked())
            GameContext.GameState.setJogaIntClubes(true);
        else
            GameContext.GameState.setJogaIntClubes(false);

        // Short division labels, except index 0, which uses the full div0 string.
        NationalCup.divisionNames = new String[]{
                getString(R.string.div0), getString(R.string.div1_abr),
                getString(R.string.div2_abr), getString(R.string.div3_abr),
                getString(R.string.div4_abr), getString(R.string.div5_abr)};
        // The season begins and this screen is replaced only when GameState reports ready;
        // otherwise the user stays here.
        if (GameContext.GameState.isReadyToPlay()) {

            LeagueSetup.beginSeason(this);
            Intent intent = new Intent(this, ActivityEscolhaTimes.class);
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * Starts the app's launch activity with CLEAR_TOP instead of the default back behaviour, so
     * back returns to the start screen rather than only closing this one.
     */
    @Override
    public void onBackPressed() {
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * At least one country must be checked; otherwise a toast asks for a league and nothing is
     * saved.
     */
    public void onClick(View view) {
        boolean found = false;
        for (int i = 0; i < this.countries.size(); i++) {
            if (this.countries.get(i).isSelected() == true) {
                found = true;
                break;
            }
        }
        if (found == false) {
            Toast.makeText(this.getApplicationContext(),
                    getString(R.string.str_sel_liga), Toast.LENGTH_LONG)
                    .show();
            return;
        }
        // Stored as "fD" (0 or 1) and "pI" (1 or 0), the values onCreate reads back in the full
        // version.
        Labels.saveInt(StartOptions.this, "fD",
                (seasonOption1.isChecked()) ? 0 : 1);
        Labels.saveInt(StartOptions.this, "pI",
                (interleagueCheckBox.isChecked()) ? 1 : 0);
        new SaveOptionsTask().execute(new String[0]);

    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_start_options);

        String[] strs = getResources().getStringArray(R.array.country_names);
        // Criando listas
        int i;
        League s;
        // Each row's name comes from indexing country_names with getPais, and its detail is
        // getRank followed by the teams label. The entry whose getPais is 29 starts checked.
        if (GameContext.GameState.countryInfos.size() > 0)
            for (i = 0; i < GameContext.GameState.countryInfos.size(); i++) {
                s = new League();
                s.setNome(strs[GameContext.GameState.countryInfos.get(i).getPais()]);
                s.setDetail(Integer.toString(GameContext.GameState.countryInfos.get(i)
                        .getRank())
                        + " " + getString(R.string.str_teams));
                s.setPais(GameContext.GameState.countryInfos.get(i).getPais());
                if (s.getPais() == 29)
                    s.setSelected(true);
                countries.add(s);
            }
        countryList = (ListView) findViewById(R.id.paises);
        seasonOption1 = (RadioButton) findViewById(R.id.rd1);
        seasonOption2 = (RadioButton) findViewById(R.id.rd2);
        interleagueCheckBox = (CheckBox) findViewById(R.id.ckInter);
        infoView = (TextView) findViewById(R.id.txtPrInfo);

        countryAdapter = new CheckableListAdapter(countries, this,
                StartOptions.this);
        countryList.setAdapter(countryAdapter);
        // Outside the full version the saved choices are ignored. In it, an "fD" of 1 selects the
        // second option, any other non-negative value the first, and a negative value leaves the
        // layout's default.
        if (!GameContext.isFullVersion(this)) {
            resetOptionsForNewGame();
        } else {
            i = Labels.loadInt(this, "fD");
            if (i >= 0) {
                if (i == 1) {
                    seasonOption2.setChecked(true);
                    seasonOption1.setChecked(false);
                } else {
                    seasonOption1.setChecked(true);
                    seasonOption2.setChecked(false);
                }
            }
            // Any value other than 1, including a missing one, leaves the box unchecked.
            i = Labels.loadInt(this, "pI");
            if (i == 1)
                interleagueCheckBox.setChecked(true);
            else
                interleagueCheckBox.setChecked(false);

            infoView.setVisibility(View.GONE);
        }

    }

}
