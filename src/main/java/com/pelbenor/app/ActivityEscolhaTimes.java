/*
 * Lets the player pick a national cup, a division and a team from the global game state, and enter
 * a manager name and nationality, then starts a new game. onCreate fills the cup and nationality
 * spinners and calls loadDivisions(0), which in turn calls loadTeams(0). A TeamSpinnerListener is
 * attached to each of the cup and division spinners after its first fill, with 0 for the cup
 * spinner and 1 for the division spinner. The start handler validates the name and runs
 * StartGameTask, which blocks touches and then hires the manager for the selected team. Spinner
 * positions are used directly as indexes into the nested cup, league and team lists, so each
 * adapter must keep the order of its list.
 */
package com.pelbenor.app;

import app.league.CountryCatalog;
import app.league.Country;
import app.league.GameFlowController;
import app.league.Team;
import app.state.GameContext;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import components.CountryAdapter;
import components.LeagueFlagAdapter;
import components.TeamSpinnerListener;

import java.util.ArrayList;

public class ActivityEscolhaTimes extends Activity {

	/**
	 * Selected positions of spinLiga, spinDiv and spinTeam are used as indexes into
	 * getNationalCups(), getLeagues() and getTeams().
	 */
	Spinner spinLiga, spinDiv, spinTeam, spinNationality;
	/**
	 * Parallel lists: entry i of ligaNames and ligaIds describes national cup i, and entry i of
	 * nationalityNames and nationalityIds describes catalog country i.
	 */
	ArrayList<String> ligaNames = new ArrayList<String>();
	ArrayList<String> divNames = new ArrayList<String>();
	ArrayList<String> teamNames = new ArrayList<String>();
	ArrayList<Integer> ligaIds = new ArrayList<Integer>();
	ArrayList<Integer> nationalityIds = new ArrayList<Integer>();
	ArrayList<String> nationalityNames = new ArrayList<String>();
	int scrollPositionLiga = 0, scrollPositionDiv = 0, scrollPositionTime = 0;

	/**
	 * Rebuilds the division spinner with one label per league in the cup at cupIndex, then resets
	 * the team spinner to division 0. The label array has four entries, so a cup must have at most
	 * four leagues; a cup with 3 leagues gets div1 to div3.
	 */
	public void loadDivisions(int cupIndex) {

		String[] divs = {getResources().getString(R.string.div1),
				getResources().getString(R.string.div2),
				getResources().getString(R.string.div3),
				getResources().getString(R.string.div4)};

		int i;
		divNames.clear();
		for(i=0;i<GameContext.GameState.getNationalCups().get(cupIndex).getLeagues().size();i++) divNames.add(divs[i]);

		spinDiv.setAdapter(new LeagueFlagAdapter(this, R.layout.row_ligas, divNames, null, false, false));

		// loadTeams takes the cup from spinLiga's current selection, not from cupIndex, so
		// cupIndex must match what spinLiga shows.
		loadTeams(0);

		spinDiv.setOnItemSelectedListener(new TeamSpinnerListener(this,1));

	}

	/**
	 * Fills teamNames with the name of every team in league divIndex of the cup selected in
	 * spinLiga, in list order, and replaces the team adapter.
	 */
	public void loadTeams(int divIndex) {

		int cupIndex = spinLiga.getSelectedItemPosition();
		int i;
		teamNames.clear();
		for(i=0;i<GameContext.GameState.getNationalCups().get(cupIndex).getLeagues().get(divIndex).getTeams().size();i++) {
			teamNames.add(GameContext.GameState.getNationalCups().get(cupIndex).getLeagues().get(divIndex).getTeams().get(i).getNome());
		}

		spinTeam.setAdapter(new LeagueFlagAdapter(this, R.layout.row_ligas, teamNames, null, false, false));
	}

	/**
	 * Shows a warning toast through validateTeamName and does nothing else when the name is
	 * rejected. Otherwise it starts the setup task.
	 */
	public void iniciarJogo(View view) {
		String managerName;
		boolean nameOK;

		EditText txName = (EditText) findViewById(R.id.id_tecnome);
		managerName = txName.getText().toString();
		nameOK = validateTeamName(managerName);

		if (nameOK) new StartGameTask().execute();
	}

	/**
	 * FLAG_NOT_TOUCHABLE stops the spinners and button from taking input while the game is
	 * created. This class never clears the flag, because the activity finishes instead.
	 */
	public void showProgress() {
		final ProgressBar p = (ProgressBar) findViewById(R.id.progressBar);
		p.setVisibility(View.VISIBLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	/**
	 * Runs from StartGameTask.doInBackground, on a worker thread. The started flag is set first,
	 * then createTeam reads the spinner selections, then the game flow advances, and finish closes
	 * this screen.
	 */
	public void saveTeamAndFinish() {

		String managerName;
		EditText txName = (EditText) findViewById(R.id.id_tecnome);
		managerName = txName.getText().toString();

		GameContext.GameState.setGameStarted(true);
		createTeam(managerName);
		GameFlowController.continueNextStep();
		finish();
	}

	/**
	 * This hook is called whenever the user presses the Back/Up button
	 * <p/>
	 */
	@Override
	public void onBackPressed() {
		// Replaces the default back action: it relaunches the app's launch activity with
		// FLAG_ACTIVITY_CLEAR_TOP and does not finish this activity itself.
		PackageManager pm = getBaseContext().getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(getBaseContext().getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}


	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_escolha_times);

		spinLiga = (Spinner) findViewById(R.id.spin_liga);
		spinDiv = (Spinner) findViewById(R.id.spin_div);
		spinTeam = (Spinner) findViewById(R.id.spin_time);
		spinNationality = (Spinner) findViewById(R.id.spin_nacionalidade);

		for(int i=0;i<GameContext.GameState.getNationalCups().size();i++) {
			ligaNames.add(GameContext.GameState.getNationalCups().get(i).getCountryName());
			ligaIds.add(GameContext.GameState.getNationalCups().get(i).getFlagResId(this));
		}
		spinLiga.setAdapter(new CountryAdapter(this, R.layout.row_ligas, ligaNames, ligaIds, false));

		// spinLiga needs its adapter before this call, because loadTeams reads spinLiga's selected
		// position.
		loadDivisions(0);

		spinLiga.setOnItemSelectedListener(new TeamSpinnerListener(this,0));

		// popula o spinner de nacionalidades

		for(int i=0;i<Country.getCountryCount();i++) {
			// The loop bound comes from Country.getCountryCount(), but the entries come from
			// CountryCatalog.getCountries(), so the two counts must agree.
			nationalityNames.add(CountryCatalog.getCountries().get(i).getNome());
			nationalityIds.add(CountryCatalog.getCountries().get(i).getFlagResId(this));
		}
		spinNationality.setAdapter(new CountryAdapter(this, R.layout.row_ligas, nationalityNames, nationalityIds, false));

		// coloca a nacionalidade padrao

		spinNationality.setSelection(CountryCatalog.getIndex(29));

		Button btIniciar = (Button) findViewById(R.id.bt_iniciar);

		spinLiga.requestFocus();
	}

	/**
	 * Rejects null or empty names, one-character names and names longer than 35 characters. For
	 * example, "Al" passes and a 36-character name fails. Whitespace counts toward the length.
	 */
	public boolean validateTeamName(String name){

		String warningMessage = null;

		if (name == null || name.isEmpty()) {
			warningMessage = getResources().getString(R.string.warning1);
		} else if (name.length() < 2) {
			warningMessage =getResources().getString(R.string.warning2);
		} else if (name.length() > 35) {
			warningMessage = getResources().getString(R.string.warning3);
		}

		if (warningMessage != null) {
			Toast.makeText(getApplicationContext(), warningMessage, Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	/**
	 * onPreExecute runs showProgress on the UI thread before doInBackground calls
	 * saveTeamAndFinish on a worker thread. onPostExecute does nothing.
	 */
	private class StartGameTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			showProgress();
		}

		@Override
		protected Boolean doInBackground(String... strings) {
			saveTeamAndFinish();
			return true;
		}

		protected void onPostExecute(Boolean result) {
		}

	}

	/**
	 * The three spinner positions pick the team by nested index. For example, positions 1, 0 and 5
	 * pick getNationalCups().get(1).getLeagues().get(0).getTeams().get(5).
	 */
	public void createTeam(String managerName) {

		int cup,l,tm,mngNat;
		cup = spinLiga.getSelectedItemPosition();
		l = spinDiv.getSelectedItemPosition();
		tm = spinTeam.getSelectedItemPosition();

		mngNat = spinNationality.getSelectedItemPosition();
		// The nationality spinner position is turned into a catalog code with
		// CountryCatalog.getCode before it is passed to hireManager.
		mngNat = CountryCatalog.getCode(mngNat);

		Team team;
		team = GameContext.GameState.getNationalCups().get(cup).getLeagues().get(l).getTeams().get(tm);

		team.hireManager(managerName, mngNat);
	}
}
