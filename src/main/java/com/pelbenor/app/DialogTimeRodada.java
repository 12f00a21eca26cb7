/*
 * Shows a team from one national league, either for a single round or, when the launching intent's
 * "tipo" extra is nonzero, for a whole year. The user picks it through three chained spinners:
 * country, then division, then round or year. A country change rebuilds the division labels, a
 * division change rebuilds the round labels, and every path ends in loadTeams, which refills the
 * teamPlayers list read by the list view's adapter. Static setters let another screen pick the
 * starting country and league before launch. onCreate falls back to the first cup and its first
 * league when those are null.
 */
package com.pelbenor.app;

import app.dialogs.Division;
import app.league.NationalCup;
import app.league.Player;
import app.state.GameContext;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import components.CountrySpinnerAdapter;
import components.RoundTeamAdapter;
import components.WhiteSpinnerAdapter;

import java.util.ArrayList;

public class DialogTimeRodada extends Activity {

    ListView teamListView;
    RoundTeamAdapter teamAdapter;
    ArrayList<Integer> countryFlags = new ArrayList<Integer>();
    Spinner countrySpinner;
    Spinner divisionSpinner;
    Spinner roundSpinner;
    private NationalCup currentCountry = null;
    /**
     * Static so another screen can set it before starting this activity; this class only reads it,
     * in onCreate.
     */
    private static NationalCup selectedCountry;
    private static Division selectedRound;
    ArrayList<String> countryNames = new ArrayList<>();
    ArrayList<NationalCup> countries = new ArrayList<NationalCup>();
    ArrayList<String> divisionNames = new ArrayList<String>();
    ArrayList<String> roundNames = new ArrayList<String>();
    /**
     * The same list object is given to teamAdapter in onCreate; loadTeams clears and refills it in
     * place and then calls notifyDataSetChanged on that adapter.
     */
    ArrayList<Player> teamPlayers = new ArrayList<Player>();
    int savedRoundIndex;
    /**
     * 0 is the round view; any other value from the "tipo" extra selects the year view, which has
     * one label per turn and data from getQualified and getRankings.
     */
    int roundType = 0;
    private Division currentRound = null;
    private Player selectedPlayer = null;


    public static void setSelectedCountry(NationalCup selectedCountry) {
        DialogTimeRodada.selectedCountry = selectedCountry;
    }

    public static void setSelectedRound(Division selectedRound) {
        DialogTimeRodada.selectedRound = selectedRound;
    }

    /**
     * Takes the league at the division spinner's position, keeping the current one when that
     * position is past the cup's league count. It then rebuilds the round labels, selects a
     * default entry and reloads the team.
     */
    private void loadRounds() {
        // Buscando a divisão selecionada
        if (divisionSpinner.getSelectedItemPosition() < currentCountry
                .getLeagues().size()) {
            currentRound = currentCountry.getLeagues().get(
                    divisionSpinner.getSelectedItemPosition());
        }
        roundNames.clear();
        // arrays_rodadas must have more entries than the league has round squads, since labels
        // start at index 1.
        String[] roundsArr = MainActivity.getContext().getResources()
                .getStringArray(R.array.arrays_rodadas);
        int i;
        if (roundType == 0) {
            if (roundType == 0) { // Time da rodada
                // One label per round played (each has its team), from roundsArr[1]. For
                // example, 9 rounds played give roundsArr[1] to roundsArr[9].
                for (i = 0; i < currentRound.getRoundSquads().size(); i++) {
                    roundNames
                            .add(roundsArr[i + 1] + " " + getString(R.string.round_abr));
                }
                setupRoundSpinner();

                // Selecionando a última rodada
                if (currentRound != null) {
                    // Selects the last label, the last round played. With 9 rounds played that
                    // is position 8, which is applied only if the spinner holds that many items.
                    if (currentRound.getRoundSquads().size() - 1 < roundSpinner
                            .getCount())
                        roundSpinner.setSelection(currentRound.getRoundSquads().size() - 1);
                }
            }
        } else {
            // Year view: one label per turn, counting up by one from a fixed starting year, so
            // turn 3 gives three consecutive year labels.
            for (i = 0; i < GameContext.GameState.getTurn(); i++) {
                roundNames.add(Integer.toString(i + 2018));
            }
            setupRoundSpinner();

            // With more than one turn, the second-to-last label is selected, so 3 labels select
            // position 1; with a single turn no selection is set here.
            if (GameContext.GameState.getTurn() > 1) {
                roundSpinner.setSelection(roundSpinner.getCount() - 2);
            }
        }
        loadTeams();
    }

    /**
     * Each call builds a fresh adapter over divisionNames and attaches a listener that reruns
     * loadRounds, so choosing a division rebuilds the round list as well as the team.
     */
    private void setupDivisionSpinner() {
        WhiteSpinnerAdapter divisionAdapter = new WhiteSpinnerAdapter(this, R.layout.row_ligas,
                divisionNames, 1);
        divisionSpinner.setAdapter(divisionAdapter);
        divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                loadRounds();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * A fresh adapter over roundNames; its listener only reloads the team, since the league does
     * not change.
     */
    private void setupRoundSpinner() {
        WhiteSpinnerAdapter roundAdapter = new WhiteSpinnerAdapter(this, R.layout.row_ligas,
                roundNames, 1);
        roundSpinner.setAdapter(roundAdapter);
        roundSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                loadTeams();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Reads the cup at the country spinner's position, which matches getNationalCups because
     * onCreate filled the spinner in that order. It then relabels the divisions and rebuilds
     * everything below them.
     */
    private void onCountryChanged() {
        // Six labels with index 0 unused for leagues, so divNames[i + 1] stays in range only for
        // cups with at most five leagues.
        String[] divNames = new String[6];
        divNames[0] = getString(R.string.div0);
        divNames[1] = getString(R.string.div1);
        divNames[2] = getString(R.string.div2);
        divNames[3] = getString(R.string.div3);
        divNames[4] = getString(R.string.div4);
        divNames[5] = getString(R.string.div5);

        currentCountry = GameContext.GameState.getNationalCups()
                .get(countrySpinner.getSelectedItemPosition());
        divisionNames.clear();
        int i;

        // League i gets label i + 1: a cup with three leagues shows div1, div2 and div3.
        for (i = 0; i < currentCountry.getLeagues().size(); i++) {
            divisionNames.add(divNames[i + 1]);
        }
        // Called before setupDivisionSpinner attaches the new adapter.
        divisionSpinner.setSelection(0);
        setupDivisionSpinner();
        loadRounds();
    }

    /**
     * Rebuilds teamPlayers for the selected round or year. selectedPlayer is reset on each call,
     * so it stays null unless the year view finds a qualified entry at the selected index.
     */
    private void loadTeams() {
        selectedPlayer = null;
        teamPlayers.clear();
        TextView infoTR = ((TextView) findViewById(R.id.txtTRinfo));
        infoTR.setVisibility(View.GONE);
        final int[] roundNumbers = {1, 9, 3, 5, 2, 11, 13, 14, 16, 22, 24};
        int roundNumber;
        if (roundType == 0) { // Time da rodada
            roundNumber = roundSpinner.getSelectedItemPosition();
            if (roundNumber < currentRound.getRoundSquads().size()
                    && roundNumber >= 0) {
                for (int i = 0; i < currentRound.getRoundSquads().get(roundNumber)
                        .getPlayers().size(); i++)
                    teamPlayers.add(currentRound
                            .getRoundSquads().get(roundNumber).getPlayers().get(i));
            } else {
                infoTR.setVisibility(View.VISIBLE);
            }

        } else { // Campanha do ano
            roundNumber = roundSpinner.getSelectedItemPosition();
            // In the year view one position indexes two lists: getQualified supplies the player
            // passed to the adapter and getRankings supplies the roster. Each is bounds-checked on
            // its own, so either can be missing.
            if (roundNumber < currentRound.getQualified().size()
                    && roundNumber >= 0) {
                selectedPlayer = currentRound.getQualified().get(
                        roundNumber);
            }
            if (roundNumber < currentRound.getRankings().size()
                    && roundNumber >= 0) {
                for (int i = 0; i < currentRound.getRankings()
                        .get(roundNumber).getPlayers().size(); i++)
                    teamPlayers.add(currentRound.getRankings()
                            .get(roundNumber).getPlayers().get(i));
            } else {
                infoTR.setVisibility(View.VISIBLE);
            }

        }
        // Whatever the branches set, the info text ends hidden here and is shown below only when
        // no players were loaded.
        infoTR.setVisibility(View.GONE);
        teamAdapter.notifyDataSetChanged();
        teamAdapter.setSelectedPlayer(selectedPlayer);
        if (teamPlayers.size() == 0) {
            TextView txtTRinfo = (TextView) findViewById(R.id.txtTRinfo);
            txtTRinfo.setVisibility(View.VISIBLE);
        }
    }

    public static NationalCup getSelectedCountry() {
        return selectedCountry;
    }

    public static Division getSelectedRound() {
        return selectedRound;
    }

    public void onClickFechar(View pView) {
        DialogTimeRodada.this.finish();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.dialog_time_rodada);
        final Bundle extras = getIntent().getExtras();
        roundType = 0;
        // Without extras roundType stays 0, the round view.
        if (extras != null)
            roundType = extras.getInt("tipo");
        // Fallback when no country was set: the first cup; likewise the first league of
        // currentCountry when no league was set.
        currentCountry = getSelectedCountry();
        if (currentCountry == null)
            currentCountry = GameContext.GameState.getNationalCups().get(0);
        currentRound = getSelectedRound();
        if (currentRound == null)
            currentRound = currentCountry.getLeagues().get(0);
        // Saving View objects
        countrySpinner = (Spinner) findViewById(R.id.spinPais);
        divisionSpinner = (Spinner) findViewById(R.id.spinDivisao);
        roundSpinner = (Spinner) findViewById(R.id.spinRodada);
        teamListView = (ListView) findViewById(R.id.listaTime);
        // Teams List View handler
        final ListView lv = (ListView) findViewById(R.id.listaTime);
        // The adapter is built over teamPlayers and told roundType, so later refills need only
        // notifyDataSetChanged.
        teamAdapter = new RoundTeamAdapter(teamPlayers, this,
                this, null, roundType);
        lv.setAdapter(teamAdapter);

        ((TextView) findViewById(R.id.textView11))
                .setText((roundType == 0) ? getString(R.string.team_of_the_round)
                        : getString(R.string.team_of_the_year));
        // Initializing Spinner data
        int i;
        // Found by reference, so the spinner opens on the preselected cup; it stays 0 if none
        // matches.
        int selectedPos = 0;
        for (i = 0; i < GameContext.GameState.getNationalCups().size(); i++) {
            countryNames.add(GameContext.GameState.getNationalCups().get(i)
                    .getCountryName());
            countries.add(GameContext.GameState.getNationalCups().get(i));
            countryFlags.add(GameContext.GameState.getNationalCups().get(i)
                    .getFlagResId(this));
            if (currentCountry == GameContext.GameState.getNationalCups().get(i))
                selectedPos = i;
        }
        CountrySpinnerAdapter countryAdapter = new CountrySpinnerAdapter(this,
                R.layout.row_ligas, countryNames, countryFlags, false);
        countrySpinner.setAdapter(countryAdapter);
        countrySpinner.setSelection(selectedPos);
        // Country spinner listener
        countrySpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                        onCountryChanged();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        // Divisions Spinner data
        String[] divNames = new String[6];
        divNames[0] = getString(R.string.div0);
        divNames[1] = getString(R.string.div1);
        divNames[2] = getString(R.string.div2);
        divNames[3] = getString(R.string.div3);
        divNames[4] = getString(R.string.div4);
        divNames[5] = getString(R.string.div5);
        for (i = 0; i < currentCountry.getLeagues().size(); i++) {
            divisionNames.add(divNames[i + 1]);
        }
        // Attaches the loadRounds listener; the listener set further down replaces it.
        setupDivisionSpinner();
        divisionSpinner.setSelection(0);
        // Rounds spinner data
        String[] roundsArr = MainActivity.getContext().getResources()
                .getStringArray(R.array.arrays_rodadas);
        // Same labels as loadRounds builds, but no default round is selected here.
        if (roundType == 0) { // Time da rodada
            for (i = 0; i < currentRound.getRoundSquads().size(); i++) {
                roundNames
                        .add(roundsArr[i + 1] + " " + getString(R.string.round_abr));
            }
        } else { // Campanha do ano
            for (i = 0; i < GameContext.GameState.getTurn(); i++) {
                roundNames.add(Integer.toString(i + 2018));
            }
        }
        setupRoundSpinner();
        // Division Spinner Listener
        divisionSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        loadTeams();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        loadTeams();
    }

}
