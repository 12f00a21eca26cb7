/*
 * Lets the user filter the game's players, lists the matches sorted by strength, and acts on the
 * selected row: view details, buy, borrow, or send an offer. Each filter spinner has "any" at
 * index 0, and runSearch passes each index minus one to PlayerFilter. Every action first re-reads
 * selectedPlayer from the adapter's selected position, checked against the size of results. An
 * offer goes from showOfferDialog to makeOffer and evaluateOffer, then either to buyPlayer or to a
 * confirm dialog whose action code onDialogConfirm carries out. evaluateOffer shares counterPrice
 * with makeOffer's message and with confirm action 4.
 */
package com.pelbenor.app;

import app.league.ClubFinance;
import app.league.NationalCup;
import app.league.Player;
import app.league.PlayerFilter;
import app.league.Team;
import app.league.TransferMarket;
import app.state.GameContext;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import components.ContractOffer;
import components.PlayerSearchAdapter;
import components.RankingComparators;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ActivityProcura extends Activity{

	
	/**
	 * Built on the same results list, so changes to results appear after notifyDataSetChanged; its
	 * selected position is the row index every action reads.
	 */
	PlayerSearchAdapter resultAdapter;
	/**
	 * Filled by runSearch and emptied by resetFilters; never holds more than 200 players.
	 */
	ArrayList<Player> results = new ArrayList<Player>();
	ListView resultList;

	Spinner positionSpinner;
	Spinner ageSpinner;
	Spinner valueSpinner;
	Spinner qualitySpinner;
	Spinner strengthSpinner;
	Spinner clubSpinner;
	TextView infoText;
	Button searchButton;
	Button resetButton;

	Spinner sideSpinner;

	ViewFlipper filterFlipper;
	Button filterTabButton;
	Button listTabButton;
	
	ImageView buyImage;
	ImageView loanImage;
	ImageView offerImage;


	/**
	 * The buying team, set in onCreate from ActivityMainTeam.getLastTeam and passed as the buyer
	 * to every transfer check.
	 */
	private Team myTeam = null;
	/**
	 * Set again at the start of each list action; makeOffer and onDialogConfirm use whatever value
	 * the last action left here.
	 */
	private Player selectedPlayer = null;
	/**
	 * Written by evaluateOffer only when it returns 7; makeOffer's counter-proposal message and
	 * confirm action 4 read it afterwards.
	 */
	public int counterPrice;

	/**
	 * Index 0 shows flipper child 0, the filter page, and 1 shows the result list; the button of
	 * the shown page gets R.color.branco and the other gets R.color.cinza.
	 */
	private void switchTab(int tabIndex) {
		if(tabIndex == 0) {
			listTabButton.setBackgroundColor(getResources().getColor(R.color.cinza));
			filterTabButton.setBackgroundColor(getResources().getColor(R.color.branco));
			filterFlipper.setDisplayedChild(0);
		}else {
			filterTabButton.setBackgroundColor(getResources().getColor(R.color.cinza));
			listTabButton.setBackgroundColor(getResources().getColor(R.color.branco));
			filterFlipper.setDisplayedChild(1);
		}
	}

	/**
	 * Every filter spinner starts with the "any" entry at index 0, and runSearch subtracts one, so
	 * "any" reaches the filter as -1 and the first real choice as 0. For this spinner, right
	 * arrives as 0 and left as 1.
	 */
	private void setupSideSpinner() {
		sideSpinner = (Spinner) findViewById(R.id.spinpLado);

		List<String> sideItems = new ArrayList<String>();
		sideItems.add(getString(R.string.search_any));
		sideItems.add(getString(R.string.search_side_right));
		sideItems.add(getString(R.string.search_side_left));

		ArrayAdapter<String> sideAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, sideItems);
		sideAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sideSpinner.setAdapter(sideAdapter);
		sideSpinner.setSelection(0);
	}

	private void setupAgeSpinner() {
		ageSpinner = (Spinner) findViewById(R.id.spinpIdade);

		// Selecting "26..36" (index 2) sends age band 1 to the filter.
		List<String> ageItems = new ArrayList<String>();
		ageItems.add(getString(R.string.search_any));
		ageItems.add("16..25");
		ageItems.add("26..36");
		ageItems.add("37..");

		ArrayAdapter<String> ageAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, ageItems);
		ageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ageSpinner.setAdapter(ageAdapter);
		ageSpinner.setSelection(0);
	}

	private void setupPositionSpinner() {
		positionSpinner = (Spinner) findViewById(R.id.spinpPos);

		List<String> positionItems = new ArrayList<String>();
		positionItems.add(getString(R.string.search_any));
		positionItems.add(getString(R.string.position_goal));
		positionItems.add(getString(R.string.position_sideback));
		positionItems.add(getString(R.string.position_centerback));
		positionItems.add(getString(R.string.position_mid));
		positionItems.add(getString(R.string.position_att));

		ArrayAdapter<String> positionAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, positionItems);
		positionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		positionSpinner.setAdapter(positionAdapter);
		positionSpinner.setSelection(0);
	}

	/**
	 * Puts every spinner back on "any", clears the name and all four check boxes, and empties the
	 * list, so the screen matches its state right after onCreate.
	 */
	private void resetFilters() {
		EditText nameEditText = (EditText) findViewById(R.id.editpNome);
		nameEditText.setText("");
		positionSpinner.setSelection(0);
		sideSpinner.setSelection(0);
		strengthSpinner.setSelection(0);
		ageSpinner.setSelection(0);
		valueSpinner.setSelection(0);
		qualitySpinner.setSelection(0);
		clubSpinner.setSelection(0);

		CheckBox starCheck = (CheckBox) findViewById(R.id.ckpStar);
		starCheck.setChecked(false);
		CheckBox topWorldCheck = (CheckBox) findViewById(R.id.ckpTop);
		topWorldCheck.setChecked(false);
		CheckBox loanListCheck = (CheckBox) findViewById(R.id.ckpEmp);
		loanListCheck.setChecked(false);
		CheckBox availableCheck = (CheckBox) findViewById(R.id.ckpVenda);
		availableCheck.setChecked(false);

		// results is the adapter's own list, so it is emptied in place and the adapter is then
		// notified to redraw it empty.
		results.clear();
		infoText.setText(getString(R.string.search_empty_list));
		resultList.deferNotifyDataSetChanged();
		resultAdapter.notifyDataSetChanged();
	}

	/**
	 * Copies the current filter widgets into a new PlayerFilter, keeps at most 200 of its matches,
	 * sorts them and writes a summary into infoText.
	 */
	private void runSearch() {
		PlayerFilter filter = new PlayerFilter();

		EditText nameEditText = (EditText) findViewById(R.id.editpNome);
		filter.setNome(nameEditText.getText().toString());
		// Example: the goalkeeper entry sits at spinner index 1 and is sent as position 0; "any"
		// is sent as -1.
		filter.setPosicao(positionSpinner.getSelectedItemPosition()-1);
		filter.setLado(sideSpinner.getSelectedItemPosition()-1);
		filter.setFaixaForca(strengthSpinner.getSelectedItemPosition()-1);
		filter.setFaixaIdade(ageSpinner.getSelectedItemPosition()-1);
		filter.setFaixaValor(valueSpinner.getSelectedItemPosition()-1);
		filter.setHabilidade(qualitySpinner.getSelectedItemPosition()-1);
		filter.setClubeFiltro(clubSpinner.getSelectedItemPosition()-1);

		CheckBox starCheck = (CheckBox) findViewById(R.id.ckpStar);
		boolean lStar = starCheck.isChecked();
		filter.setOnlyStars(lStar);
		CheckBox topWorldCheck = (CheckBox) findViewById(R.id.ckpTop);
		boolean lTop = topWorldCheck.isChecked();
		filter.setOnlyTopWorld(lTop);
		CheckBox loanListCheck = (CheckBox) findViewById(R.id.ckpEmp);
		boolean lEmp = loanListCheck.isChecked();
		filter.setOnlyLoanListed(lEmp);
		CheckBox availableCheck = (CheckBox) findViewById(R.id.ckpVenda);
		boolean lVenda = availableCheck.isChecked();
		filter.setOnlyForSale(lVenda);

		// Cleared first so that a new search replaces the old rows instead of adding to them.
		results.clear();
		ArrayList<Player> searchResults = filter.searchPlayers();
		int count = 0;
		// count reaches 200 right after the 200th add and the loop stops, so only the first 200
		// players in searchPlayers' order are kept.
		for(int idx = 0; idx < searchResults.size(); idx++) {
			results.add(searchResults.get(idx));
			count++;
			if(count >= 200) {
				break;
			}
		}

		// The sort runs after the cap, so the list shows those first 200 matches ordered by
		// strength, which need not be the 200 strongest matches.
		Collections.sort(results, RankingComparators.playersByStrength);

		// The plural texts get the full match count from searchResults, not the capped size.
		// Example: 350 matches keep 200 rows and show the limit text with 350; 5 matches show the
		// plural text with 5; none keeps the zero text.
		String info = getResources().getString(R.string.search_result_zero);
		if(results.size() == 1) {
			info = getResources().getString(R.string.search_result_singular);
		}else if(results.size() > 1 && results.size() < 200) {
			info = getResources().getString(R.string.search_result_plural, searchResults.size());
		}else if(results.size() >= 200) {
			info = getResources().getString(R.string.search_result_plural_limit, searchResults.size());
		}
		infoText.setText(info);
		resultList.deferNotifyDataSetChanged();
		resultAdapter.notifyDataSetChanged();
	}


	/**
	 * Lists the country name of each national cup in the game state after "any", so spinner index
	 * i+1 sends cup index i to the filter.
	 */
	private void setupClubSpinner() {
		clubSpinner = (Spinner) findViewById(R.id.spinpAtua);

		List<String> clubItems = new ArrayList<String>();
		clubItems.add(getString(R.string.search_any));
		for(int idx = 0; idx < GameContext.GameState.getNationalCups().size(); idx++) {
			clubItems.add(GameContext.GameState.getNationalCups().get(idx).getCountryName());
		}

		ArrayAdapter<String> clubAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, clubItems);
		clubAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		clubSpinner.setAdapter(clubAdapter);
		clubSpinner.setSelection(0);
	}

	private void setupStrengthSpinner() {
		strengthSpinner = (Spinner) findViewById(R.id.spinpFor);

		// Five strength bands; "1..10" at index 1 is sent as band 0.
		List<String> strengthItems = new ArrayList<String>();
		strengthItems.add(getString(R.string.search_any));
		strengthItems.add("1..10");
		strengthItems.add("11..30");
		strengthItems.add("31..50");
		strengthItems.add("51..70");
		strengthItems.add("71..100");

		ArrayAdapter<String> strengthAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, strengthItems);
		strengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		strengthSpinner.setAdapter(strengthAdapter);
		strengthSpinner.setSelection(0);
	}

	private void setupValueSpinner() {
		valueSpinner = (Spinner) findViewById(R.id.spinpValor);

		// Seven value bands after "any"; "10M ..." at index 7 is sent as band 6.
		List<String> valueItems = new ArrayList<String>();
		valueItems.add(getString(R.string.search_any));
		valueItems.add("1K ... 100K");
		valueItems.add("101K ... 500K");
		valueItems.add("501K ... 1M");
		valueItems.add("1M ... 3M");
		valueItems.add("3M ... 5M");
		valueItems.add("5M ... 10M");
		valueItems.add("10M ...");

		ArrayAdapter<String> valueAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, valueItems);
		valueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		valueSpinner.setAdapter(valueAdapter);
		valueSpinner.setSelection(0);
	}

	private void setupQualitySpinner() {
		// The order of this array decides the quality index given to setHabilidade: placement is 0
		// and the last entry is 13.
		String[] qualityItems = {
			getString(R.string.player_quality_goal_placement),
			getString(R.string.player_quality_goal_penalty_defender),
			getString(R.string.player_quality_goal_reflexes),
			getString(R.string.player_quality_box_cover),
			getString(R.string.player_quality_playmaking),
			getString(R.string.player_quality_ball_heading),
			getString(R.string.player_quality_crossing),
			getString(R.string.player_quality_tackle),
			getString(R.string.player_quality_dribling),
			getString(R.string.player_quality_scoring),
			getString(R.string.player_quality_manmarking),
			getString(R.string.player_quality_passing),
			getString(R.string.player_quality_toughness),
			getString(R.string.player_quality_fast),
		};

		qualitySpinner = (Spinner) findViewById(R.id.spinpCar);

		List<String> qualityList = new ArrayList<String>();
		qualityList.add(getString(R.string.search_any));
		qualityList.addAll(Arrays.asList(qualityItems));

		ArrayAdapter<String> qualityAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, qualityList);
		qualityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		qualitySpinner.setAdapter(qualityAdapter);
		qualitySpinner.setSelection(0);
	}

	/**
	 * True only when Integer.parseInt succeeds: a null string, a non-digit or a value above the
	 * int range gives false, e.g. "3000000000".
	 */
	public static boolean isNumeric(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		} catch (NullPointerException e) {
			return false;
		}
	}

	/**
	 * The typed amount is in thousands: "000" is appended, so "250" becomes 250000. An empty or
	 * unreadable entry leaves nValue at -1, and so does "" (read as 0), because only positive
	 * values are kept.
	 */
	public void makeOffer(String provaDots) {
		String prova = provaDots + "000";
		int nValue = -1;

		// The appended zeros mean prova is never empty; the digit pattern rejects signs and
		// separators, and isNumeric rejects amounts past the int range, e.g. "3000000" becomes
		// "3000000000" and is refused.
		if (!prova.equals("") && prova.matches("\\d+") && isNumeric(prova)) {
			if (Integer.parseInt(prova) > 0) {					
				nValue = Integer.parseInt(prova); 
			}
		}

		// Runs before the direct-buy test, so counterPrice may be updated even when that test then
		// buys the player.
		int verifica = evaluateOffer(selectedPlayer, myTeam, nValue);

		// A ready player offered at least his value is bought at once; passing -1 makes buyPlayer
		// charge getValue, not the larger offer.
		if (selectedPlayer.getReady() && nValue >= selectedPlayer.getValue()) {
			buyPlayer(selectedPlayer, myTeam, -1, -1);
		}else if (verifica == 1) {
			buyPlayer(selectedPlayer, myTeam, nValue, -1);
		}else {
			// Indexed by the code from evaluateOffer, which returns only 0, 1, 4, 6 or 7; 1 is
			// handled above, so this array shows the refusal and the "does not want to play"
			// texts.
			String[] resultsList = {
				getString(R.string.Offer_refused),
				getString(R.string.str_player_bought),
				getString(R.string.player_form_your_team),
				getString(R.string.player_limit_reached),
				getString(R.string.doesnot_want_to_play_in_your_team),
				getString(R.string.no_money_to_buy_this_player),
			};
			if(verifica <= 5) {
				Toast.makeText(getApplicationContext(), resultsList[verifica], Toast.LENGTH_LONG).show();
			}else if(verifica == 6) {
				String msg = getString(R.string.str_player_wants_new_salary)
					+ " " + ClubFinance.formatMoney(TransferMarket.getOfferBonus()) + "."
					+ getString(R.string.would_accept);
				showConfirmDialog(msg, 3);
			}else if(verifica == 7) {
				String msg = selectedPlayer.getClub().getNome()
					+ " " + getString(R.string.str_counter_proposal)
					+ " " + ClubFinance.formatMoney(counterPrice) + ". "
					+ getString(R.string.would_accept);
				showConfirmDialog(msg, 4);
			}
		}
	}

	/**
	 * Live preview for the offer field using the same thousands rule as makeOffer, but zero is
	 * allowed: "" becomes "000" and shows formatMoney(0); unreadable text shows the invalid-value
	 * string.
	 */
	public String formatOffer(String provaDots) {
		String prova = provaDots + "000";

		if (!prova.equals("") && prova.matches("\\d+") && isNumeric(prova)) {
			if (Integer.parseInt(prova) >= 0) {					
				int nnValue = Integer.parseInt(prova);
				String nValue = ClubFinance.formatMoney(nnValue);
				return nValue;
			}else {
				return getString(R.string.invalid_value);
			}
		}else {
			return getString(R.string.invalid_value);
		}
	}

	/**
	 * Checks run in order and the first failing one decides the code. Loan eligibility is read
	 * from player.getSuspended(); false gives 5 before team or squad size are looked at.
	 */
	public int canBorrow(Player player, Team team) {
		// 0 - equipes em branco
		// 1 - jogador pode ser emprestado
		// 2 - equipes conflitantes
		// 3 - limite de 3 jogadores emprestados
		// 4 - clubes incompativeis
		// 5 - jogador nao disponivel para emprestimo
		// 6 - limite de 30 jogadores

		if (player != null && team != null){
			if (player.getSuspended()){
				if (team != player.getClub()){
					if (team.getJogadores().size() < 30){
						int nLimit = 0;
						// Counts the game's contract offers whose player currently belongs to this
						// team; 3 or more block the loan with code 3.
						for (int nIndex = 0; nIndex < GameContext.GameState.getContractOffers().size(); nIndex++){	
							if (GameContext.GameState.getContractOffers().get(nIndex).getPlayer().getClub() != null && 
								GameContext.GameState.getContractOffers().get(nIndex).getPlayer().getClub() == team){
								nLimit += 1;
							}
						}

						if (nLimit >= 3){
							return 3;
						}else{						
							if (TransferMarket.isReputationCompatible(player, team)){
								return 1;
							}else{
								return 4;
							}						
						}
					}else{
						return 6;	
					}
				}else{
					return 2;	
				}
			}else{				
				return 5;	
			}
		}else{
			return 0;				
		}	
	}

	/**
	 * Works out the selling club's askingPrice and compares the offer with it. Arrays are
	 * indexed by the player's position. Returns 1 (accepted), 4 or 6 when the offer reaches the
	 * price, 7 (counter-proposal) or 0 (refused) when it does not.
	 */
	public int evaluateOffer(Player player, Team team, int nValue) {
		// 0 - Recusa do clube
		// 1 - Proposta aceita
		// 4 - Jogador nao quer jogar na equipe
		// 6 - Jogador quer novo salario
		// 7 - Contraproposta do clube

		int[] minActives = {3, 4, 4, 5, 4};
		int askingPrice = 0;
		// Per-position player counts of the selling club, indexed by the player's position;
		// minActives has five entries, so the position must be 0 to 4.
		int[] posQtd = player.getClub().countPositions(false);
		double[] soleMarkup = {1.5, 1.5, 1.5, 1.5, 2.0, 1.0};
		double[] fewMarkup = {1.0, 1.0, 1.0, 1.0, 1.5, 2.0};
		double[] surplusMarkup = {0.5, 0.20, 0.20, 0.20, 0.5, 1.0};

		int[] percentage = {15, 20, 20, 10, 10, 2};

		// Base price from squad depth: a club's only player in that position uses soleMarkup.
		// Example: value 1,000,000 at position 4 alone gives 1,000,000 + 2,000,000 = 3,000,000;
		// with two players it uses fewMarkup, 1,000,000 + 1,500,000 = 2,500,000.
		if (posQtd[player.getPosicao()] == 1){
			askingPrice = player.getValue() + (int) (Math.round(player.getValue() * soleMarkup[player.getPosicao()]));
		}else{
			askingPrice = player.getValue() + (int) (Math.round(player.getValue() * fewMarkup[player.getPosicao()]));
		}

		// A club with at least minActives players in that position replaces the base price: a
		// player with strength 30 or more and age 35 or less uses surplusMarkup, anyone else is
		// discounted. Example: position 1 with four players, value 1,000,000, strength 20 gives
		// 1,000,000 - 200,000 = 800,000.
		if ((posQtd[player.getPosicao()]) >= minActives[player.getPosicao()]){
			if (player.getForca() >= 30 && player.getIdade() <= 35){				
				askingPrice = player.getValue() + (int) (Math.round(player.getValue() * surplusMarkup[player.getPosicao()]));
			}else{
				askingPrice = player.getValue() - Math.round(player.getValue() * percentage[player.getPosicao()] / 100);
			}
		}

		// When the offer reaches the price, the fee tier from TransferMarket decides: tier 1 gives
		// 4, tier 2 gives 6, any other tier gives 1.
		if (nValue >= askingPrice){
			int nReputation = TransferMarket.getFeeTier(player, team);
			if (nReputation == 1){
				return 4;
			}else if (nReputation == 2){
				return 6;
			}
			return 1;
		}else{
			// A counter-proposal needs the buyer's cash to cover askingPrice and a fee tier of 0 or 2.
			// It stores askingPrice in counterPrice, which the dialog message and action 4 read
			// afterwards. Everything else falls through to 0.
			if (team.getCaixa() >= askingPrice){
				int nReputation = TransferMarket.getFeeTier(player, team);
				if(nReputation == 0 || nReputation == 2) {
					this.counterPrice = askingPrice;
					return 7;	
				}
			}
		}

		return 0;
	}

	/**
	 * A positive nValue is charged as the fee, otherwise the player's current value; a positive
	 * bonus becomes his new salary after the transfer. The success toast is shown on every call.
	 */
	public void buyPlayer(Player player, Team team, int nValue, int bonus){
		int nCompraValue;		
		nCompraValue = player.getValue();
		player.transferTo(team, (nValue > 0) ? nValue : nCompraValue, false, false, false);

		if (bonus > 0) {
			player.setSalario(bonus);
		}
		Toast.makeText(getApplicationContext(), getString(R.string.str_player_bought), Toast.LENGTH_LONG).show();
	}

	/**
	 * Checks run in order and the first failing one decides the code; onClickCompra uses the code
	 * as an index into its message array, so codes stay within 0 to 5.
	 */
	public int canBuy(Player player, Team team) {
		// 0 - Jogador inexistente, clube inexistente ou jogador nao esta a venda
		// 1 - Jogador pode ser comprado
		// 2 - Equipes conflitantes
		// 3 - Limite da equipe
		// 4 - Clubes incompativeis
		// 5 - Caixa insuficiente

		if (player != null && team != null){
			if (player.getReady() == true){
				if (team != player.getClub()){					
					if (team.getCaixa() >= player.getValue()){
						if (team.getJogadores().size() < 30){
							if (TransferMarket.isReputationCompatible(player, team)){
								return 1;
							}else{
								return 4;
							}								
						}else{
							return 3;
						}
					}else{
						return 5;
					}
				}else{
					return 2;
				}							
			}else{
				return 0;
			}
		}else{
			return 0;
		}
	}

	/**
	 * Action codes: 1 buys at value, 2 takes the player on loan, 3 buys at value with
	 * TransferMarket.getOfferBonus as salary, 4 buys at counterPrice. The list is refreshed
	 * afterwards so the row shows the change.
	 */
	public void onDialogConfirm(int action) {
		if (action == 1) {
			buyPlayer(selectedPlayer, myTeam, -1, -1);
		}else if (action == 2){
			borrowPlayer(selectedPlayer, myTeam);
		}else if (action == 3){
			buyPlayer(selectedPlayer, myTeam, -1, TransferMarket.getOfferBonus());
		}else if (action == 4) {
			buyPlayer(selectedPlayer, myTeam, counterPrice, -1);
		}

		resultList.deferNotifyDataSetChanged();
		resultAdapter.notifyDataSetChanged();
	}

	public void borrowPlayer(Player player, Team team){
		player.signFor(team);
		Toast.makeText(getApplicationContext(), getString(R.string.str_player_taken_loan), Toast.LENGTH_LONG).show();	
	}

	/**
	 * "Yes" runs onDialogConfirm with the given action and then closes the dialog; "no" cancels it
	 * and nothing is carried out.
	 */
	public void showConfirmDialog(String message, final int action) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirm);

		TextView info = (TextView) dialog.findViewById(R.id.dinfo);
		info.setText(message);

		Button yesBtn = (Button) dialog.findViewById(R.id.btyes);
		yesBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onDialogConfirm(action);
				dialog.dismiss();
			}
		});

		Button noBtn = (Button) dialog.findViewById(R.id.btno);
		noBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();		
	}

	/**
	 * Hands the player and his club over through MainActivity's static setters before starting
	 * DialogIgrokInfo; does nothing when no row in range is selected.
	 */
	public void openPlayerInfo() {
		selectedPlayer = null;
		if(resultAdapter.getSelectedPosition() >= 0 && resultAdapter.getSelectedPosition() < results.size()) {
			selectedPlayer = results.get(resultAdapter.getSelectedPosition());
		}
		if (selectedPlayer != null) {
			MainActivity.setSelectedPlayer(selectedPlayer);
			MainActivity.setTeamManager(selectedPlayer.getClub());
			Intent intent = new Intent(ActivityProcura.this, DialogIgrokInfo.class);
			startActivity(intent);							
		}
	}

	/**
	 * An offer is only possible for a player outside myTeam whose getWantsTransfer is false, and
	 * only while the squad has fewer than 30 players; both other cases show the same "from your
	 * team" toast.
	 */
	public void startOffer() {       
		selectedPlayer = null;
		if(resultAdapter.getSelectedPosition() >= 0 && resultAdapter.getSelectedPosition() < results.size()) {
			selectedPlayer = results.get(resultAdapter.getSelectedPosition());
		}
		if (selectedPlayer != null) {	            	

			if (selectedPlayer.getClub() != myTeam && !selectedPlayer.getWantsTransfer()){
				if (myTeam.getJogadores().size() < 30){
					showOfferDialog();
				}else{
					Toast.makeText(getApplicationContext(), getString(R.string.player_limit_reached), Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(getApplicationContext(), getString(R.string.player_form_your_team), Toast.LENGTH_LONG).show();
			}	
		}	       
	}

	/**
	 * The dialog shows the player's value and a live formatted preview of the typed offer, and
	 * checks the amount before makeOffer runs.
	 */
	public void showOfferDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_proposta);

		TextView titulo = (TextView) dialog.findViewById(R.id.txtpTitulo);
		titulo.setText(R.string.send_offer);

		TextView name = (TextView) dialog.findViewById(R.id.dNome);
		name.setText(selectedPlayer.getNome());

		TextView value = (TextView) dialog.findViewById(R.id.txtValue);
		value.setText(getString(R.string.player_value) + ":" + ClubFinance.formatMoney(selectedPlayer.getValue()));

		TextView yOffer = (TextView) dialog.findViewById(R.id.txtYouroffer);
		yOffer.setText(getString(R.string.your_offer) + ":");

		final TextView formattedOffer = (TextView) dialog.findViewById(R.id.txtFormatado);

		final EditText offer = (EditText) dialog.findViewById(R.id.editOffer);
		offer.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on each edit, so the preview always reflects the full current text times
				// one thousand.
				formattedOffer.setText(formatOffer(offer.getText().toString()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		Button yesBtn = (Button) dialog.findViewById(R.id.btyes);
		yesBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String prova = offer.getText().toString();
				prova = prova + "000";
				int nnValue = -1;

				if (!prova.equals("") && prova.matches("\\d+") && isNumeric(prova)) {
					if (Integer.parseInt(prova) > 0) {					
						nnValue = Integer.parseInt(prova); 
					}
				}

				// nnValue stays -1 for unreadable or zero input. The team's cash must be strictly
				// greater than the offer: with 500,000 in cash, "500" becomes 500000 and is
				// refused.
				if (nnValue >= 0){
					if (myTeam.getCaixa() > nnValue){
						// The raw text is passed on, and makeOffer parses it again with the same
						// rule.
						makeOffer(offer.getText().toString());
						dialog.dismiss();
					}else{
						Toast.makeText(getApplicationContext(), getString(R.string.offer_bigger_than_money), Toast.LENGTH_LONG).show();
					}	
				}else{
					Toast.makeText(getApplicationContext(), getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
				}		
			}
		});

		Button noBtn = (Button) dialog.findViewById(R.id.btno);
		noBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();
	}

	/**
	 * From the filter page back closes the screen; from the result list it returns to the filters
	 * first.
	 */
	@Override
	public void onBackPressed() {
		if(filterFlipper.getDisplayedChild() == 0) {
			finish();
		}else {
			switchTab(0);
		}
	} 
	
	/**
	 * Resets TransferMarket's accepted-offer flag before checking; a code other than 1 indexes
	 * resultsList, whose empty entry at 1 is never shown because 1 opens the confirm dialog.
	 */
	public void onClickCompra(){
		int canBuy;
		selectedPlayer = null;
		if(resultAdapter.getSelectedPosition() >= 0 && resultAdapter.getSelectedPosition() < results.size()) {
			selectedPlayer = results.get(resultAdapter.getSelectedPosition());
		}
		if (selectedPlayer != null) {
			TransferMarket.setOfferAccepted(false);
			canBuy = canBuy(selectedPlayer, myTeam);

			String[] resultsList = {getString(R.string.str_not_to_sell),"",
				getString(R.string.player_form_your_team),
				getString(R.string.player_limit_reached),
				getString(R.string.doesnot_want_to_play_in_your_team),
				getString(R.string.no_money_to_buy_this_player)
			};

			if (canBuy == 1){
				showConfirmDialog(getString(R.string.buy_player_confirm) + " " + selectedPlayer.getNome() + "?", 1);
			}else{
				Toast.makeText(getApplicationContext(), resultsList[canBuy], Toast.LENGTH_LONG).show();			
			}
		}else{
			Toast.makeText(getApplicationContext(), getString(R.string.str_not_to_sell), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * canBorrow itself handles a null selection by returning 0; codes 0 to 6 each match one entry
	 * of resultsList, and 1 opens the loan confirmation instead.
	 */
	public void onClickEmprestimo(){
		int canBorrow;
		selectedPlayer = null;
		if(resultAdapter.getSelectedPosition() >= 0 && resultAdapter.getSelectedPosition() < results.size()) {
			selectedPlayer = results.get(resultAdapter.getSelectedPosition());
		}
		canBorrow = canBorrow(selectedPlayer, myTeam);

		String[] resultsList = {getString(R.string.str_not_borrow_sell),"",
			getString(R.string.player_form_your_team),
			getString(R.string.limite_3players_borrow),
			getString(R.string.doesnot_want_to_play_in_your_team),
			getString(R.string.str_not_borrow_sell),
			getString(R.string.player_limit_reached),
		};
		if (canBorrow == 1){ 
			showConfirmDialog(getString(R.string.borrow_player_confirm) + " " + selectedPlayer.getNome() + "?", 2);
		}else{
			Toast.makeText(getApplicationContext(), resultsList[canBorrow], Toast.LENGTH_LONG).show();	
		}
	}
	
	public void onClickOferta(){
		// Offers are limited to the full version; otherwise only a notice is shown.
		boolean canMakeOffer = GameContext.isFullVersion(this);
		if (canMakeOffer == true){
			ActivityProcura.this.startOffer();
		}else{
			Toast.makeText(getApplicationContext(), R.string.info6, Toast.LENGTH_LONG).show();			
		}	
	}

	/**
	 * Builds the screen: loads myTeam, wires the tab, search and reset buttons, fills the
	 * spinners, attaches the list and binds the buy, loan and offer images. The search button
	 * switches to the list page before running the search.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_procura);

		myTeam = ActivityMainTeam.getLastTeam();

		filterFlipper = (ViewFlipper) findViewById(R.id.flipFiltro);
		filterTabButton = (Button) findViewById(R.id.btpfiltro);
		filterTabButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityProcura.this.switchTab(0);
			}
		});
		listTabButton = (Button) findViewById(R.id.btplista);
		listTabButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityProcura.this.switchTab(1);
			}
		});

		searchButton = (Button) findViewById(R.id.btProcurar);
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityProcura.this.switchTab(1);
				runSearch();
			}
		});

		resetButton = (Button) findViewById(R.id.btReset);
		resetButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resetFilters();
			}
		});

		setupPositionSpinner();
		setupSideSpinner();
		setupAgeSpinner();
		setupValueSpinner();
		setupQualitySpinner();
		setupStrengthSpinner();
		// Any exception while building the club list is ignored, so the screen still opens.
		try {
			setupClubSpinner();
		}catch(Exception e) {}

		resultList = (ListView) findViewById(R.id.lvProcura);
		resultAdapter = new PlayerSearchAdapter(results, ActivityProcura.this, ActivityProcura.this);
		resultList.setAdapter(resultAdapter);
		// A short tap only marks the row; a long tap marks it and opens the player's details.
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				resultAdapter.setSelected(position);
			}            
		});

		resultList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				resultAdapter.setSelected(position);
				openPlayerInfo();
				return true;
			}
		});

		infoText = (TextView) findViewById(R.id.txtpInfo);
		
		buyImage = (ImageView) findViewById(R.id.btCompra);
		buyImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickCompra();
			}
		});
			
		loanImage = (ImageView) findViewById(R.id.btEmp);
		loanImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickEmprestimo();
			}
		});

		offerImage = (ImageView) findViewById(R.id.btOfer);
		offerImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickOferta();
			}
		});
	}

}
