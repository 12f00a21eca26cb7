/*
 * Shows the seat counts of the team's stadium in four sections and lets the player price and order
 * an expansion. onCreate takes the team from ActivityMainTeam.getLastTeam(), sets section limits,
 * works out the room left in each section and wires two buttons. The expand button runs
 * computeExpansion, which reads the four input fields, checks them against the room left, and
 * computes a price and an end date. The order button runs orderExpansion, which reuses totalCost,
 * constructionDate and expansionSeats from that last computeExpansion. An ordered build is stored
 * as a TrainingSchedule whose plan is the stadium object, and restoreConstruction finds it again
 * by that reference.
 */
package com.pelbenor.app;

import app.league.ClubFinance;
import app.league.DateFormatter;
import app.league.Season;
import app.league.Team;
import app.league.TeamBudget;
import app.state.GameContext;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import components.TrainingSchedule;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ActivityEstadio extends Activity {
	private TeamBudget stadium;
	private Team team;
	/**
	 * All four-element arrays here share one order: 0 poor, 1 medium, 2 high and 3 top-quality
	 * seats. This matches the editGeral, editArq, editCad and editCam fields.
	 */
	private int[] maxCapacities = {18000,80000,9000,700};
	/**
	 * Room left in each section, filled in onCreate. computeExpansion rejects any request that
	 * exceeds it.
	 */
	private int[] remainingCapacities = new int[4];
	private int[] currentCapacities = new int[4];
	/**
	 * Seats requested by the last computeExpansion. Each call assigns a new array, so an array
	 * already passed to a schedule is not changed by later calls.
	 */
	private int[] expansionSeats = new int[4];
	private boolean isInitialState = true;

	/**
	 * Price from the last successful computeExpansion. It is reset to 0 on every call, and
	 * orderExpansion charges it.
	 */
	private int totalCost;
	/**
	 * Completion date, set either by computeExpansion or by restoreConstruction, which replaces it
	 * with the schedule's Calendar.
	 */
	private Calendar constructionDate = Calendar.getInstance();

	Button expandButton;
	Button expandOrderButton;
	TextView costsText;
	TextView dateText;

	/**
	 * Build time in days from the total seats added. Under 1000 seats takes 15 days, under 10000
	 * takes 20, under 30000 takes 30, and anything larger takes 40. For example, 5000 seats gives
	 * 20 days.
	 */
	private int daysForSeats(int n) {
		if (n < 1000) 
			return 15;
		else if (n < 10000) 
			return 20;
		else if (n < 30000)
			return 30;
		else 
			return 40;
	}

	/**
	 * Hides the expansion inputs and the expand button, and reuses costsText to show the end date
	 * as dd/MM/yyyy.
	 */
	private void showConstructionStarted() {
		((LinearLayout) findViewById(R.id.layEspand)).setVisibility(View.INVISIBLE);
		expandButton.setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.txtstInfo3)).setVisibility(View.INVISIBLE);
		DateFormat format = SimpleDateFormat.getDateInstance();
		String mask = "dd/MM/yyyy";
		SimpleDateFormat df = new SimpleDateFormat(mask);
		String dt = df.format(constructionDate.getTime());
		costsText.setVisibility(View.VISIBLE);
		costsText.setText(getString(R.string.stadium_date_ends_const) + " " + dt);
	}

	/**
	 * Hides the result views and the order button first, so an empty or rejected request leaves
	 * nothing that can be ordered.
	 */
	private void computeExpansion() {
		costsText.setVisibility(View.INVISIBLE);
		dateText.setVisibility(View.INVISIBLE);
		expandOrderButton.setVisibility(View.INVISIBLE);
		totalCost = 0;
		String val;
		int section;
		boolean isOK = false;
		int count;

		val = ((EditText) findViewById(R.id.editGeral)).getText().toString();
		// A field counts as 0 when it is empty, is not all digits, is out of int range, or is 0.
		// isNumeric has to run before the last parseInt, so that "9999999999" becomes 0 instead of
		// throwing.
		if (val.equals("")|| !val.matches("\\d+") || !isNumeric(val) || Integer.parseInt(val)<=0)
			section = 0;
		else 
			section = Integer.parseInt(val);
		int geral = section;

		val = ((EditText) findViewById(R.id.editArq)).getText().toString();
		if (val.equals("")|| !val.matches("\\d+") || !isNumeric(val) || Integer.parseInt(val)<=0)
			section = 0;
		else 
			section = Integer.parseInt(val);
		int arquib = section;

		val = ((EditText) findViewById(R.id.editCad)).getText().toString();
		if (val.equals("")|| !val.matches("\\d+") || !isNumeric(val) || Integer.parseInt(val)<=0)
			section = 0;
		else 
			section = Integer.parseInt(val);
		int cadeiras = section;

		val = ((EditText) findViewById(R.id.editCam)).getText().toString();
		if (val.equals("")|| !val.matches("\\d+") || !isNumeric(val) || Integer.parseInt(val)<=0)
			section = 0;
		else 
			section = Integer.parseInt(val);
		int camarote = section;

		expansionSeats = new int[] { geral, arquib, cadeiras, camarote };

		count = expansionSeats[0] + expansionSeats[1] + expansionSeats[2] + expansionSeats[3];

		// When all four fields are 0, isOK stays false, so nothing is shown and no toast appears.
		if (count != 0) {
			// Each section must fit its own remaining room. If any one section is over, the whole
			// request is rejected with a toast.
			if(expansionSeats[0] <= remainingCapacities[0] && expansionSeats[1] <= remainingCapacities[1] && expansionSeats[2] <= remainingCapacities[2] && expansionSeats[3] <= remainingCapacities[3])
				isOK = true;
			else
				Toast.makeText(getApplicationContext(), R.string.stadium_exceds_limit, Toast.LENGTH_LONG).show();
		}

		if (isOK) {
			int amount = 0;
			int total = 0;
			// Each section is priced separately by seatCost, and a fixed 100000 is then added. For
			// example, 500 poor seats added to 800 existing costs 80000, plus 100000, for 180000
			// in total.
			for (int i=0;i<expansionSeats.length ;i++) {
				amount = seatCost(i, expansionSeats[i]);
				totalCost += amount;
				total += expansionSeats[i];
			}
			// custo fixo da obra
			totalCost += 100000;


			// The build time uses the sum of all sections, counted from the current season date.
			// For example, 12000 seats gives 30 days.
			int days = daysForSeats(total);
			Season season = GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex());
			Calendar cal = (season.getDate());
			// Only year, month and day are copied from the season date. The time-of-day fields
			// keep whatever constructionDate already held.
			constructionDate.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			constructionDate.add(Calendar.DAY_OF_MONTH, (days));
			DateFormat format = SimpleDateFormat.getDateInstance();
			String mask = "dd/MM/yyyy";
			SimpleDateFormat df = new SimpleDateFormat(mask);
			String dt = df.format(constructionDate.getTime());

			costsText.setVisibility(View.VISIBLE);
			dateText.setVisibility(View.VISIBLE);
			expandOrderButton.setVisibility(View.VISIBLE);

			costsText.setText(getString(R.string.stadium_budget_costs)+": "+ClubFinance.formatMoney(totalCost));
			dateText.setText(getString(R.string.stadium_construction_end_date)+": "+dt);
		}
	}

	/**
	 * If the club's cash is below totalCost, it shows a toast and changes nothing. Otherwise it
	 * records the schedule, pays totalCost with 4 as the second argument, and switches the screen
	 * to the started state.
	 */
	private void orderExpansion() {
		if (team.getCaixa() < totalCost) {
			String msg = getString(R.string.stadium_no_money_to_const);
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(getApplicationContext(), msg, duration);
			toast.show();
		} else {
			TrainingSchedule constr = new TrainingSchedule();
			constr.setTrainingPlan(stadium);
			constr.setScheduledDate(constructionDate);
			constr.setPendingSessions(expansionSeats);
			GameContext.GameState.getTrainingSchedules().add(constr);
			team.payMoney(totalCost, 4);

			String msg = getString(R.string.stadium_construction_started);
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(getApplicationContext(), msg, duration);
			toast.show();

			showConstructionStarted();
			dateText.setVisibility(View.INVISIBLE);
			expandOrderButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The section's size after the addition picks the price per seat: the first threshold at or
	 * above that size gives the index, and sizes past the last threshold use index 4. The whole
	 * addition is billed at that single rate. For example, section 0 with 800 + 500 = 1300 falls
	 * under threshold 2500 at index 1, so the cost is 160 × 500 = 80000.
	 */
	private int seatCost(int seatType, int addSeats) {

		final int[][] values = new int[][] { { 80, 160, 240, 500, 700 }, { 120, 380, 640, 700, 1400 }, { 300, 600, 750, 800, 1200 }, { 1500, 3500, 4000, 6000,6400 } };
		final int[][] thresholds = new int[][] { { 1000, 2500, 3500, 10000, 18000 }, { 5000, 15000, 30000, 60000, 80000 }, { 1000, 2000, 3000, 5000, 9000 }, { 100, 200, 500, 600, 700 } };
		int index = 4;
		int targetSeats = currentCapacities[seatType]+addSeats;

		for (int i=0; i<thresholds[seatType].length; i++) {
			if ((targetSeats) <= thresholds[seatType][i]) {
				index = i;
				break;
			}
		}

		return values[seatType][index] * addSeats;
	}

	/**
	 * Returns true exactly when Integer.parseInt accepts the string, so a sign such as "-5"
	 * passes. Text that is not a number, an out-of-range value or null returns false.
	 */
	public static boolean isNumeric(String str){
		try {
			int d = Integer.parseInt(str);
		} catch (NumberFormatException nfe){
			return false;
		}
		catch (NullPointerException npe){
			return false;
		}
		return true;
	}

	/**
	 * Looks for the first schedule whose plan is this same stadium object, compared with ==. If
	 * one exists, it adopts that schedule's date and shows the started state. It must run after
	 * expandButton and costsText are assigned.
	 */
	public void restoreConstruction() {
		if (GameContext.GameState.getTrainingSchedules() != null && GameContext.GameState.getTrainingSchedules().size() > 0) {
			for (int i=0;i<GameContext.GameState.getTrainingSchedules().size();i++) {
				if (GameContext.GameState.getTrainingSchedules().get(i).getTrainingPlan() == stadium) {
					constructionDate = GameContext.GameState.getTrainingSchedules().get(i).getScheduledDate();
					expandButton.setVisibility(View.INVISIBLE);
					showConstructionStarted();
					break;
				}
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_estadio);

		// The team must be non-null, because its stadium is read right away.
		team = ActivityMainTeam.getLastTeam();
		TextView textView;

		stadium = team.getEstadio();

		textView = (TextView)findViewById(R.id.nomeEstadio);
		textView.setText(stadium.getTeamName());

		int[] seats = stadium.getAllocations();
		int totalSeats = stadium.getTotalAllocation();

		// garante que o limite nao fique abaixo da capacidade atual
		if (seats[0] > maxCapacities[0]) maxCapacities[0] = seats[0];
		if (seats[1] > maxCapacities[1]) maxCapacities[1] = seats[1];
		if (seats[2] > maxCapacities[2]) maxCapacities[2] = seats[2];
		if (seats[3] > maxCapacities[3]) maxCapacities[3] = seats[3];

		int currentTier = 0;

		textView = (TextView)findViewById(R.id.txtCap);
		textView.setText(totalSeats+" "+getString(R.string.stadium_seats));

		textView = (TextView)findViewById(R.id.txtcapgeral);
		textView.setText(getString(R.string.Stadium_poor_seats)+": "+seats[0]);

		textView = (TextView)findViewById(R.id.txtcaparq);
		textView.setText(getString(R.string.stadium_medium_quality_seats)+": "+seats[1]);

		textView = (TextView)findViewById(R.id.txtcapcad);
		textView.setText(getString(R.string.stadium_high_quality_seats)+": "+seats[2]);

		textView = (TextView)findViewById(R.id.txtcapcam);
		textView.setText(getString(R.string.stadium_top_quality_seats)+": "+seats[3]);

		// The turn picks a row of DateFormatter.seatTiers: turn 10 or later gives row 3, turns 6
		// to 9 give row 2, and turns 2 to 5 give row 1. When a row is picked, it replaces
		// maxCapacities and discards the raised defaults. Below turn 2, the raised defaults stay.
		if (GameContext.GameState.getTurn() >= 10) {
			currentTier = 3;
			maxCapacities = DateFormatter.seatTiers[currentTier];
		}
		else if (GameContext.GameState.getTurn() >= 6) {
			currentTier = 2;
			maxCapacities = DateFormatter.seatTiers[currentTier];
		}
		else if (GameContext.GameState.getTurn() >= 2) {
			currentTier = 1;
			maxCapacities = DateFormatter.seatTiers[currentTier];
		}


		// These counts are the base seatCost adds to, which is how the price tiers follow the
		// stadium's current size.
		currentCapacities = stadium.getAllocations();
		for (int i=0;i<4 ;i++ ) {
			// Remaining capacity is the section limit minus the seats already built, none where
			// they already pass it. It is computed after the tier limits are chosen.
			remainingCapacities[i] = Math.max(maxCapacities[i], currentCapacities[i])-currentCapacities[i];
		}

		textView = (TextView)findViewById(R.id.txtGeralM);
		textView.setText(getString(R.string.stadium_maximum_more)+" "+remainingCapacities[0]);

		textView = (TextView)findViewById(R.id.txtArqM);
		textView.setText(getString(R.string.stadium_maximum_more)+" "+remainingCapacities[1]);

		textView = (TextView)findViewById(R.id.txtCadM);
		textView.setText(getString(R.string.stadium_maximum_more)+" "+remainingCapacities[2]);

		textView = (TextView)findViewById(R.id.txtCamM);
		textView.setText(getString(R.string.stadium_maximum_more)+" "+remainingCapacities[3]);

		expandButton = (Button)findViewById(R.id.btExpand);
		expandButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				computeExpansion();
			}
		});

		expandOrderButton = (Button)findViewById(R.id.btExpandOrder);
		expandOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderExpansion();
			}
		});

		// Both views are assigned before restoreConstruction, which may write to costsText.
		costsText = (TextView)findViewById(R.id.txtInfoCon1);
		dateText = (TextView)findViewById(R.id.txtInfoCon2);

		restoreConstruction();
	}
}
