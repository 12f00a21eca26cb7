/*
 * Lets the manager browse teams grouped by country and buy, borrow or bid for their players.
 * onCreate fills the expandable team list through loadGroups, and picking a team in showTeamInfo
 * sets selectedTeam and reloads the squad list through refreshSquad. The button handlers copy the
 * highlighted squad row into selectedPlayer and run checkBuy, checkBorrow or the offer dialog. A
 * confirmation passes an operation code through showConfirmDialog to handleDialogAction, which
 * ends in completeTransfer or borrowPlayer. myTeam comes from ActivityMainTeam at creation and
 * must be set before any money text or purchase logic runs.
 */
package com.pelbenor.app;

import app.league.ClubFinance;
import app.league.Country;
import app.league.DateFormatter;
import app.league.Player;
import app.league.Team;
import app.league.TransferMarket;
import app.state.GameContext;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import components.RankingComparators;
import components.SquadListAdapter;
import components.TreeListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ActivityTimes extends Activity {
	ListView playersList;
	SquadListAdapter playersAdapter;
	ExpandableListView groupList;
	TreeListAdapter groupAdapter;
	List<String> groupNames = new ArrayList<String>();
    List<List<Team>> groupTeams = new ArrayList<List<Team>>();
    private ArrayList<Player> squad = new ArrayList<Player>();
    HashMap<String, List<Team>> teamsByGroup = new HashMap<String, List<Team>>();
    private ArrayList<Team> worldTeams = new ArrayList<Team>();
    private Team selectedTeam = null;
    private Team myTeam = null;
    private Player selectedPlayer = null;
    TextView moneyText;
    /**
     * Asking price of a rival club, written by evaluateOffer when it returns 7 and read both for
     * the counterproposal message and as the fee for dialog operation 4.
     */
    public int counterValue;
    
    /**
     * Rebuilds the group data in place. Each national cup gets one group holding the teams of all
     * its leagues followed by its extra teams. A final world group takes every team whose
     * isUsaLimiteDivisao() is false, sorted by normalized name. groupNames and groupTeams stay
     * parallel by index, and teamsByGroup maps each name to its list, so two groups with the same
     * name leave only the later list in the map.
     */
    private void loadGroups() {
    	selectedTeam = null;
    	teamsByGroup.clear();
    	groupTeams.clear();
    	groupNames.clear();
    	worldTeams.clear();
    	// adicionando ligas
    	//adicionando times
    	for (int i = 0; i < GameContext.GameState.getNationalCups().size(); i++){
    		groupNames.add(GameContext.GameState.getNationalCups().get(i).getCountryName());
    		List<Team> child = new ArrayList<Team>();
    		for (int j = 0; j < GameContext.GameState.getNationalCups().get(i).getLeagues().size(); j++){
    			if (GameContext.GameState.getNationalCups().get(i).getLeagues().get(j).getTeams().size() > 0){
    				for (int m = 0; m < GameContext.GameState.getNationalCups().get(i).getLeagues().get(j).getTeams().size(); m++){
    					child.add(GameContext.GameState.getNationalCups().get(i).getLeagues().get(j).getTeams().get(m));
    				}
    			}
    		}
    		if (GameContext.GameState.getNationalCups().get(i).getExtraTeams().size() > 0){
    			child.addAll(GameContext.GameState.getNationalCups().get(i).getExtraTeams());
    		}
    		groupTeams.add(child);
    	}
		groupNames.add(getString(R.string.teams_world));
		List<Team> child = new ArrayList<Team>();
    	for (int i = 0; i < GameContext.GameState.getTeams().size(); i++){
    		if (!GameContext.GameState.getTeams().get(i).isUsaLimiteDivisao()){
    			worldTeams.add(GameContext.GameState.getTeams().get(i));
    		}
    	}
    	Collections.sort(worldTeams, RankingComparators.teamsByNormalizedName);
    	for (int i = 0; i < worldTeams.size(); i++){
    		child.add(worldTeams.get(i));
    	}
    	groupTeams.add(child);    	
    		for (int i = 0; i < groupTeams.size(); i++){
    			teamsByGroup.put(groupNames.get(i), groupTeams.get(i));
    		}
    }
    
    private void updateMoneyText() {
    	// atualiza quantidade de dinheiro do clube na interface
        final TextView textView = (TextView) findViewById(R.id.txtMoney);
        textView.setText(getString(R.string.your_money) + ": " + ClubFinance.formatMoney(myTeam.getCaixa()));    	
    }
    
	/**
	 * Reports whether the text parses as a Java int; null or out-of-range text such as
	 * "3000000000" gives false instead of throwing.
	 */
	public static boolean isInteger(String input)
	{
	   try {
		  Integer.parseInt(input);
	      return true;
	   }
	   catch(NumberFormatException e) {
	      return false;
	   } catch(NullPointerException e) {
		      return false;
		   }
	}
	
	/**
	 * The typed text is in thousands: "12" becomes "12000", while "" becomes "000", parses to 0
	 * and leaves playerValue at -1, as does text with non-digits or an int overflow. A player who
	 * is ready and gets at least his value is bought at that value. Otherwise the evaluateOffer
	 * code chooses between an immediate purchase at the offered amount, a message and a
	 * confirmation dialog.
	 */
	public void makeOffer(String offer) { // digitei uma proposta - resultado: Código de resultado
		int playerValue = -1;
		String auxOffer = offer + "000";
		if (!auxOffer.equals("") && auxOffer.matches("\\d+") && isInteger(auxOffer)){
			if (Integer.parseInt(auxOffer) > 0){
				// não é 0
				playerValue = Integer.parseInt(auxOffer);
			}
		}
		
		// jogador foi vendido
		int codOffer = evaluateOffer(selectedPlayer, myTeam, playerValue);
		if ((selectedPlayer.getReady()) && (playerValue >= selectedPlayer.getValue())){
			completeTransfer(selectedPlayer, myTeam, -1, -1);
		} else if (codOffer == 1){
			// ofereceu o que o jogador pede, aceitando na hora
			completeTransfer(selectedPlayer, myTeam, playerValue, -1);
		} else 	if (codOffer <= 5){
			// Of the codes evaluateOffer returns, only 0 and 4 reach this array, showing the
			// refusal text or the text at index 4.
			String result[] = {this.getString(R.string.Offer_refused), this.getString(R.string.str_player_bought), this.getString(R.string.player_form_your_team), this.getString(R.string.player_limit_reached), this.getString(R.string.doesnot_want_to_play_in_your_team), this.getString(R.string.no_money_to_buy_this_player)};
			Toast.makeText(getApplicationContext(), result[codOffer], Toast.LENGTH_LONG).show();
		} else if(codOffer == 6){
			// jogador quer um bônus para aceitar
			showConfirmDialog(getString(R.string.str_player_wants_new_salary) + " " + ClubFinance.formatMoney(TransferMarket.getOfferBonus()) + "." + getString(R.string.would_accept), 3);
		} else if(codOffer == 7){
			// outro time oferece mais
			showConfirmDialog(selectedTeam.getNome() + " " + getString(R.string.str_counter_proposal) + " " + ClubFinance.formatMoney(counterValue) + ". " + getString(R.string.would_accept), 4);
		}
	}
	
	/**
	 * Live preview that follows the same thousands rule as makeOffer but also accepts zero, so an
	 * empty box previews 0 as money rather than the invalid-value text.
	 */
	public String formatOffer(String offer){
		String auxOffer = offer + "000";
		int result;
		if (!auxOffer.equals("") && auxOffer.matches("\\d+") && isInteger(auxOffer)){
			if (Integer.parseInt(auxOffer) >= 0){
				result = Integer.parseInt(auxOffer);
				return ClubFinance.formatMoney(result);
			}
		}
		return getString(R.string.invalid_value);
	}
	
	/**
	 * onClickEmprestimo uses the returned code as an index into its message array. The checks run
	 * in order and the first failure decides the code: 0 for a null player or team, and 5 when
	 * getSuspended() is false. Next come 2 when the team already owns the player, 6 at 30 or more
	 * players, and 3 when three or more contract offers have a player belonging to this team. Last
	 * come 4 on a reputation mismatch and 1 when the loan may go ahead.
	 */
	public int checkBorrow(Player player, Team team){
		if (player != null){
			if (team == null) return 0;
		} else {
			return 0;
		}
		// player é um jogador válido
		if (!player.getSuspended()){
			return 5;
		} // não está livre para emprestimo
		if (team == player.getClub()){
			return 2; // é o dono atual do jogador
		}
		
		// não ja tem 30 jogadores
		if (team.getJogadores().size() >= 30){
			return 6;
		}
		// conta quantos jogadores estão emprestados para ele
		int emprestados = 0;
		for (int i = 0; i < GameContext.GameState.getContractOffers().size(); i++){
			if (GameContext.GameState.getContractOffers().get(i).getPlayer().getClub() != null){
				if (GameContext.GameState.getContractOffers().get(i).getPlayer().getClub() == team){
					emprestados++;
				}
			}
		}
		if ((emprestados >= 3)){
			return 3;
		}
		// conta quantos jogadores estão emprestados para ele - fim
		// nivel de clubes adverários compatível
		if (!TransferMarket.isReputationCompatible(player, team)){
			return 4;
		}
		// nivel de clubes adverários compatível - fim
		
		return 1;
	}
	
	/**
	 * Builds an asking price from the player's value and from how many players of his position his
	 * current club has, so the player must belong to a club. At or above the essentialPlayers
	 * threshold, a player with strength of at least 30 and age of at most 35 gets the surplus
	 * markup, and anyone else gets a percentage discount. Below the threshold, a lone player gets
	 * the sole markup and others the few markup. At value 1000 and position 4 this gives 1500,
	 * 3000 or 2500; a position-0 veteran with three keepers asks 1000 - 150 = 850.
	 */
	public int evaluateOffer(Player player, Team team, int amountOffered){
		// retorna 1 pra aceitou; 0 pra negou; cod. pra erro
		int numPosition[] = player.getClub().countPositions(false);
		double fewMarkup[] = {1, 1, 1, 1, 1.5, 2}; // goleiro, ld, zg, zd, meio, atk
		double soleMarkup[] = {1.5, 1.5, 1.5, 1.5, 2, 1}; // goleiro, ld, zg, zd, meio, atk
		double surplusMarkup[] = {0.5, 0.2, 0.2, 0.2, 0.5, 1}; // goleiro, ld, zg, zd, meio, atk
		int essentialPlayers[] = {3, 4, 4, 5, 4};
		int askingPrice;
		int discountPercent[] = {15, 20, 20, 10, 10, 2}; //percentual de desconto para pendurados de idade - goleiro, fixo, etc..
		
		if (numPosition[player.getPosicao()] >= essentialPlayers[player.getPosicao()]){
			if ((player.getForca() >= 30) && (player.getIdade() <= 35)){
				// tem mais jogadores da posição
				askingPrice = player.getValue() + ((int)Math.round(player.getValue() * surplusMarkup[player.getPosicao()]));
			} else {
				// é um pendurado, descontar o valor pedido
				askingPrice = player.getValue() - Math.round(player.getValue() * discountPercent[player.getPosicao()] / 100);
			}
		} else {
			if (numPosition[player.getPosicao()] == 1){
				// só tem um da posição
				askingPrice = player.getValue() + ((int)Math.round(player.getValue() * soleMarkup[player.getPosicao()]));				
			} else {
				// tem poucos jogadores da posição
				askingPrice = player.getValue() + ((int)Math.round(player.getValue() * fewMarkup[player.getPosicao()]));				
			}
		}
		
		// An offer at or above the asking price is then filtered by TransferMarket.getFeeTier:
		// tier 1 gives code 4, tier 2 gives code 6 (bonus wanted), and any other tier gives code 1
		// (accepted).
		if (amountOffered >= askingPrice){
			int feeTier = TransferMarket.getFeeTier(player, team);
			if (feeTier == 1) {
				return 4;
			} else if (feeTier == 2) {
				return 6;
			} else {
				return 1; // se aceitou nao precisa perguntar mais nada
			}
		} else { // caso negue a proposta, verificar se tem ofertas melhores
			// verifica se tem outro time compatível
			if (team.getCaixa() >= askingPrice){
				int feeTier = TransferMarket.getFeeTier(player, team);
				if (feeTier == 0 || feeTier == 2){
					counterValue = askingPrice;
					return 7; // tem outro time que paga mais
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * A fee of zero or less, such as the -1 from the purchase and bonus paths, is replaced by the
	 * player's current value. A salary of zero or less leaves his salary as it was. The squad list
	 * and money line are refreshed afterwards because the transfer changes both.
	 */
	public void completeTransfer(Player player, Team team, int transferFee, int salary){
		// se transferFee <= 0, usa valor automático do pedido do jogador
		int fee = transferFee;
		int aux = player.getValue();
		if (fee <= 0){
			fee = aux;
		}
		player.transferTo(team, fee, false, false, false);
		if (salary > 0) {
			player.setSalario(salary);
		}
		Toast.makeText(getApplicationContext(), getString(R.string.str_player_bought), Toast.LENGTH_LONG).show();
		refreshSquad();
		updateMoneyText();
	}

	
	/**
	 * Cash is tested before squad size, so a club that is both short of money and full sees the
	 * no-money text.
	 */
	public int checkBuy(Player player, Team team){
		// retorna
		// 0 -> o jogador não pode ser comprado (null ou não está à venda)
		// 1 -> o jogador pode ser comprado
		// 2 -> é do time
		// 3 -> limite de 30 jogadores
		// 4 -> reputação
		// 5 -> sem dinheiro disponível
		
		if ((player != null) && (team != null)){
			if (!player.getReady()){
				return 0; // não está à venda
			}
		} else {
			return 0;
		}
		// player é um jogador válido
		if (team == player.getClub()){
			return 2; // é o dono atual do jogador
		}
		// não tem dinheiro
		if (team.getCaixa() < player.getValue()){
			return 5;
		}
		// não ja tem 30 jogadores
		if (team.getJogadores().size() >= 30){
			return 3;
		}
		// nivel de clubes adverários compatível
		if (!TransferMarket.isReputationCompatible(player, team)){
			return 4;
		}
		return 1;
	}
	
	/**
	 * Operation 1 comes only from onClickCompra and 2 only from onClickEmprestimo, while 3 and 4
	 * come from the bonus and counterproposal branches of makeOffer. It acts on selectedPlayer and
	 * myTeam as they are when Yes is pressed.
	 */
	public void handleDialogAction (int op){
		if (op == 1){
			completeTransfer(selectedPlayer, myTeam, -1, -1); // compra com valor automático de venda do jogador
		} else if (op == 2) {
			borrowPlayer(selectedPlayer, myTeam); // empréstimo
		} else if (op == 3) {
			completeTransfer(selectedPlayer, myTeam, -1, TransferMarket.getOfferBonus()); // jogador quer um bônus para aceitar
		} else if (op == 4) {
			completeTransfer(selectedPlayer, myTeam, counterValue, -1); // valor informado por outro time na transferência
		}
	}
    
    /**
     * Looks up a drawable named "flag_" followed by the country code; Resources.getIdentifier
     * returns 0 when no such drawable exists.
     */
    public int flagResourceId(int countryCode) {
        return this.getResources().getIdentifier("flag_" + Integer.toString(countryCode) , "drawable", this.getPackageName());
    }   	
    
	public void borrowPlayer(Player player, Team team){
		// empresta um jogador
		player.signFor(team);
		Toast.makeText(getApplicationContext(), getString(R.string.str_player_taken_loan), Toast.LENGTH_LONG).show();
		refreshSquad();
	}
	   
    /**
     * The Yes listener captures op and runs handleDialogAction before dismissing; No only cancels,
     * so nothing changes.
     */
    public void showConfirmDialog(String infov, final int op){
    	final Dialog dialog = new Dialog(this);    	
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirm);
		TextView info = (TextView) dialog.findViewById(R.id.dinfo);
		info.setText(infov);
		((Button) dialog.findViewById(R.id.btyes)).setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				handleDialogAction(op);
				dialog.dismiss();					
			}
		});
		((Button) dialog.findViewById(R.id.btno)).setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
    }
	
    /**
     * Refills the squad list in place because the adapter was built on that same list, so a new
     * list would not reach the screen. It then sorts with
     * playersByPositionThenFitLevelThenStrengthThenStar and highlights row 0, dropping any earlier
     * row selection. With no selected team nothing changes.
     */
    public void refreshSquad(){
    	if (selectedTeam != null){
    		squad.clear();
    	    squad.addAll(selectedTeam.getJogadores());
    	    Collections.sort(squad, RankingComparators.playersByPositionThenFitLevelThenStrengthThenStar);
    	    playersAdapter.notifyDataSetChanged();
    	    if (squad.size() > 0){
    	    	playersList.setSelection(0);
    	    	playersAdapter.setSelected(0);
    	    }
    	}
    }
    
	/**
	 * Passes the highlighted player and the shown team to the info screen through MainActivity's
	 * static setters before starting it. An out-of-range selection leaves selectedPlayer null and
	 * opens nothing.
	 */
	public void openPlayerInfo(){
		selectedPlayer = null;
		if ((playersAdapter.getSelected() >= 0) && (playersAdapter.getSelected() < squad.size())) {
			selectedPlayer = squad.get(playersAdapter.getSelected());
			MainActivity.setSelectedPlayer(selectedPlayer);
			MainActivity.setTeamManager(selectedTeam);
			Intent intent2 = new Intent(this, DialogIgrokInfo.class);
			startActivity(intent2);
		}
	}
	
	/**
	 * Opens the offer dialog only for another club's player and only while myTeam has fewer than
	 * 30 players; otherwise it explains with a message.
	 */
	public void tryOffer(){
		// aba para digitar a proposta de compra
		selectedPlayer = null;
		int id = 0;
		if ((playersAdapter.getSelected() >= 0) && (playersAdapter.getSelected() < squad.size())) {
			selectedPlayer = squad.get(playersAdapter.getSelected());
		}
		// Players with getWantsTransfer set get no offer dialog and no message.
		if ((selectedPlayer != null) && (!selectedPlayer.getWantsTransfer())) {
			// direciona para a página específica, de acordo com o time selecionado
			if (selectedPlayer.getClub() != myTeam) {
				if (myTeam.getJogadores().size() < 30){
						showOfferDialog();
				} else {
					id = R.string.player_limit_reached;
					Toast.makeText(getApplicationContext(), getString(id), Toast.LENGTH_LONG).show();				}
			} else {
				id = R.string.player_form_your_team;
				Toast.makeText(getApplicationContext(), getString(id), Toast.LENGTH_LONG).show();
			}			
		}
	}
	
	/**
	 * Shows the player's name and value and previews the typed amount through formatOffer on every
	 * change. On Yes the text is parsed with the thousands rule of makeOffer. The offer goes on
	 * only when it is positive and strictly below myTeam's cash, so an offer of the whole cash is
	 * rejected. makeOffer then receives the raw text rather than the parsed value.
	 */
	public void showOfferDialog(){		
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_proposta);
		// dados do jogador
		((TextView) dialog.findViewById(R.id.txtpTitulo)).setText(R.string.send_offer);
		((TextView) dialog.findViewById(R.id.dNome)).setText(selectedPlayer.getNome());
		((TextView) dialog.findViewById(R.id.txtValue)).setText(this.getString(R.string.player_value) + ":" + ClubFinance.formatMoney(selectedPlayer.getValue()));
		((TextView) dialog.findViewById(R.id.txtYouroffer)).setText(this.getString(R.string.your_offer) + ":");
		final TextView txtFormatado = (TextView) dialog.findViewById(R.id.txtFormatado);
		final EditText input = (EditText) dialog.findViewById(R.id.editOffer);
		input.addTextChangedListener(new TextWatcher() {
			
            /** Text Watcher **/
            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	txtFormatado.setText(formatOffer(input.getText().toString()));
            }
        });
		((Button) dialog.findViewById(R.id.btyes)).setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				String texto = input.getText().toString();
				String auxOffer = texto + "000";
				int valor = -1;
				if (!auxOffer.equals("") && auxOffer.matches("\\d+") && isInteger(auxOffer)){
					if (Integer.parseInt(auxOffer) > 0){
						// não é 0
						valor = Integer.parseInt(auxOffer);
					}
				}
				if (valor >= 0){					
					if (myTeam.getCaixa() > valor){
						makeOffer(texto);
						dialog.dismiss();					
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.offer_bigger_than_money), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.invalid_value), Toast.LENGTH_LONG).show();			
				}				
			}
		});
		((Button) dialog.findViewById(R.id.btno)).setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();		
	}
	
	
	// inicio handlers para botões
	public void onClickCalend(View v){
		if (selectedTeam != null){
			MainActivity.setTeamManager(selectedTeam);
			Intent intent = new Intent(this, ActivityCalendario.class);
			startActivity(intent);
		}
	}
	/**
	 * Resets TransferMarket's accepted-offer flag, then uses the checkBuy code as an index into
	 * result. Index 1 is empty because code 1 opens the confirmation dialog instead.
	 */
	public void onClickCompra(View v){
		selectedPlayer = null;
		if ((playersAdapter.getSelected() >= 0) && (playersAdapter.getSelected() < squad.size())) {
			selectedPlayer = squad.get(playersAdapter.getSelected());
		}
		// faz a compra com um clique no jogador
		int codResult;
		if (selectedPlayer != null){
			TransferMarket.setOfferAccepted(false);
			codResult = checkBuy(selectedPlayer, myTeam);
			String result[] = {this.getString(R.string.str_not_to_sell), "" , this.getString(R.string.player_form_your_team), this.getString(R.string.player_limit_reached), this.getString(R.string.doesnot_want_to_play_in_your_team), this.getString(R.string.no_money_to_buy_this_player)};
			if (codResult == 1){
				showConfirmDialog(getString(R.string.buy_player_confirm) + " " + selectedPlayer.getNome() + "?", 1);
			} else {
				Toast.makeText(getApplicationContext(), result[codResult], Toast.LENGTH_LONG).show();
			}
		} else {
			codResult = -1;
			Toast.makeText(getApplicationContext(), getString(R.string.str_not_to_sell), Toast.LENGTH_LONG).show();
		}				
	}
	/**
	 * Same pattern with checkBorrow: indexes 0 and 5 share the not-for-loan text, index 6 holds
	 * the squad-limit text, and a null selection yields code 0.
	 */
	public void onClickEmprestimo(View v){
		// empresta o jogador com um clique
		selectedPlayer = null;
		if ((playersAdapter.getSelected() >= 0) && (playersAdapter.getSelected() < squad.size())) {
			selectedPlayer = squad.get(playersAdapter.getSelected());
		}
		int codResult = 0;
		codResult = checkBorrow(selectedPlayer, myTeam);
		String result[] = {this.getString(R.string.str_not_borrow_sell), "" , this.getString(R.string.player_form_your_team), this.getString(R.string.limite_3players_borrow), this.getString(R.string.doesnot_want_to_play_in_your_team), this.getString(R.string.str_not_borrow_sell), this.getString(R.string.player_limit_reached)};
		if (codResult == 1){
			showConfirmDialog(this.getString(R.string.borrow_player_confirm) + " " + selectedPlayer.getNome() + "?", 2);
		} else {
			Toast.makeText(getApplicationContext(), result[codResult], Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Offers are limited to the full version and to teams other than myTeam; the free version
	 * shows a notice instead.
	 */
	public void onClickOferta(View v){
		// envia uma proposta de compra
		if (GameContext.isFullVersion(this)){
			if (selectedTeam != myTeam) {
				tryOffer();
			}
		} else {
			Toast.makeText(getApplicationContext(), R.string.info6, Toast.LENGTH_LONG).show();
		}
	}
	public void onClickTH(View v){
		if (selectedTeam != null){
			MainActivity.setTeamManager(selectedTeam);
			Intent intent = new Intent(this, ActivityTeamHistory.class);
			startActivity(intent);
		}
	}
	// fim handlers para botões
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_times);
        
        // Must come before updateMoneyText and any purchase logic, which read myTeam.
        myTeam = ActivityMainTeam.getLastTeam();
        // montando lista de jogadores
        playersList = (ListView) findViewById(R.id.lvElenco);
    	playersAdapter = new SquadListAdapter(squad, this, this);

    	playersList.setAdapter(playersAdapter);
    	playersList.setOnItemClickListener(new OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        	playersAdapter.setSelected(position);
		        }
        });
    	// A long press selects the row and opens the info screen; returning true consumes the
    	// press so it is not also handled as a plain click.
    	playersList.setOnItemLongClickListener(new OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				playersAdapter.setSelected(position);
				openPlayerInfo();
    	    	return true;
			}
		});
        //carregando times
    	loadGroups();
    	//carregando times - fim

    	//carregando listbox - inicio
        groupList = (ExpandableListView) findViewById(R.id.lvTimes);
        // Built after loadGroups so the adapter receives the filled name list and map.
        groupAdapter = new TreeListAdapter(this, groupNames, teamsByGroup);
        groupList.setAdapter(groupAdapter);
        //carregando listbox - fim
        
        groupList.setOnChildClickListener(new OnChildClickListener() {
			
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				groupAdapter.setSelection(groupPosition, childPosition);
				showTeamInfo(groupPosition, childPosition);
				return true;
			}
		});

        // atualiza status inicial do primeiro time selecionado
        groupList.setSelectedChild(0, 0, true);
    	// Shows the first team of the first group so that selectedTeam and the squad list are
    	// filled before the user picks anything.
    	showTeamInfo(0, 0);
    	groupAdapter.setSelection(0, 0);
    	// expande o primeiro item da lista
    	groupList.expandGroup(0);
        updateMoneyText();
    } // onCreate  
   
    /**
     * Takes the team at the given group and child from the adapter and makes it selectedTeam. It
     * then fills the header: the name in the team's colors, the reputation text indexed by
     * getReputacao(), and the manager's name or a temporary-coach text. The division is written
     * only when it is non-negative, so a negative one leaves the earlier text. The squad is
     * refreshed even when no team is found.
     */
    public void showTeamInfo(int groupPosition, int childPosition) {

        final TextView txtNomeTime = (TextView) findViewById(R.id.txtNomeTime);
        final TextView txtNivel = (TextView) findViewById(R.id.txtNivel);
        final TextView txtTec = (TextView) findViewById(R.id.txtTec);
        final TextView txtPais = (TextView) findViewById(R.id.txtPais);
        final TextView txtDivisao = (TextView) findViewById(R.id.txtDivi);
        final ImageView imgPais = (ImageView) findViewById(R.id.imgPais);
        // exibe os dados do time selecionado na lista
        Team aux = (Team) groupAdapter.getChild(groupPosition, childPosition);
        String nomeReputacao[] = {getString(R.string.reputation_level_0), getString(R.string.reputation_level_1), getString(R.string.reputation_level_2), getString(R.string.reputation_level_3), getString(R.string.reputation_level_4), getString(R.string.reputation_level_5)};
        if (aux != null){
        	selectedTeam = aux;
        	txtNomeTime.setText(selectedTeam.getNome());
        	txtNomeTime.setTextColor(Color.parseColor(selectedTeam.getCorSecundaria()));
        	txtNomeTime.setBackgroundColor(Color.parseColor(selectedTeam.getCorPrimaria()));
        	txtNivel.setText(nomeReputacao[selectedTeam.getReputacao()]);
        	if (selectedTeam.getManager() != null){
        		txtTec.setText(selectedTeam.getManager().getNome());
        	} else {
        		txtTec.setText(R.string.temporary_coach);
        	}
        	if (selectedTeam.getDivisao() >= 0){
        		txtDivisao.setText(DateFormatter.formatDivision(selectedTeam.getDivisao(), this, true));
        	}
        	// Country constants are named "P" followed by the numeric code; Enum.valueOf throws
        	// IllegalArgumentException for a code without a constant.
        	txtPais.setText(Country.valueOf("P" + selectedTeam.getPais()).getNome());
        	imgPais.setImageResource(flagResourceId(selectedTeam.getPais()));	
        }
        refreshSquad();
    }
}
