/*
 * Shows one player's profile screen and lets the managing club act on that player: sell or list
 * for sale, renegotiate salary, list for loan or end a loan, and retire. onCreate reads the
 * selected player and managing team, fills the labels, wires each icon to a dialog or confirm
 * step, and fills the season and match lists. Dialog callbacks go through shared fields:
 * proposedSalary and selectedDuration carry a refused salary offer to its confirm dialog, and
 * integer action codes route the shared confirm dialog to handleConfirmAction. Changes to the
 * player set ActivityMainTeam.needsListRefresh so the team list can be rebuilt later.
 */
package com.pelbenor.app;

import app.league.ClubFinance;
import app.league.Match;
import app.league.Player;
import app.league.Season;
import app.league.PlayerStanding;
import app.league.Team;
import app.state.GameContext;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import components.ContractOffer;
import components.RestoredPosition;
import components.PositionMark;
import components.TransferOffer2;
import components.PlayerMatchAdapter;
import components.PlayerSeasonAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DialogIgrokInfo extends Activity{
	
	Player player;
	Team club;
	private ArrayList<PlayerStanding> statEntries = new ArrayList<PlayerStanding>();
	private ArrayList<RestoredPosition> gameEntries = new ArrayList<RestoredPosition>();
	PlayerSeasonAdapter statsAdapter;
	ListView statsList;
	PlayerMatchAdapter gamesAdapter;
	ListView gamesList;
	ImageView moneyBagButton, agreeButton, retireButton, loanButton;
	public static Activity currentActivity;
	/**
	 * Counter-offer from the last refused salary bid, set by isSalaryAcceptable and applied by
	 * applyPendingSalary if the user confirms.
	 */
	private int proposedSalary=0;
	/**
	 * Duration index (0 to 3) of that bid; it must stay in step with proposedSalary.
	 */
	private int selectedDuration=0;
		
	/**
	 * Release-fee percent and the fee amount for the open sell dialog, both recomputed each time
	 * showSellDialog runs.
	 */
	private int sellFinePercent=0;
	private int sellValue=0;
	
	/**
	 * Decides whether a bid is enough and records the threshold in proposedSalary as a side
	 * effect. A contract with under 60 days left needs at least the lower bound. Otherwise the
	 * player wants the raise in salaryVariation2. Example with salary 1000 and one year (index 1):
	 * the lower bound is 1000-30=970 and the upper bound is 1000+120=1120. So a bid of 1000 passes
	 * with 45 days left but fails with 200 days left, leaving proposedSalary at 1120.
	 */
	private boolean isSalaryAcceptable(int userAmount,int duration){
		selectedDuration=duration;
		int[] salaryVariation={1,3,5,12};
		int minSalary = player.getSalario()-Math.round(player.getSalario()*salaryVariation[duration]/100);
		int[] salaryVariation2={10,12,15,5};
		int maxSalary = player.getSalario()+Math.round(player.getSalario()*salaryVariation2[duration]/100);
		if (player.getDaysLeft()<60){
			proposedSalary=minSalary;
			if (userAmount<minSalary){
				return false;
			}
		}
		else{
			proposedSalary=maxSalary;
			if (userAmount<maxSalary){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * A bid above five times the current salary is rejected. With salary 1000, a bid of 5000
	 * passes and 5001 fails.
	 */
	private boolean isWithinSalaryLimit(int userAmount){
		int maxSalary=player.getSalario()*5;
		if (userAmount>maxSalary){
			return false;
		}
		return true;
	}
	
	/**
	 * Applies an accepted salary. The index maps to 180, 365, 730 or 1095 days, in the same order
	 * as the duration spinner in showContractDialog. The player also leaves the sell list, and the
	 * contract label is refreshed here because the dialog stays open.
	 */
	private void signContract(int salary,int contractDuration){
		int[] durationDays={180,365,730,1095};
		player.setReady(false);
        player.saveValue();
        player.addContractDays(durationDays[contractDuration],false);
        player.setSalario(salary);
        ActivityMainTeam.needsListRefresh=true;
        String message=getString(R.string.new_salary_set);
        Toast.makeText(getApplicationContext(), message,Toast.LENGTH_LONG).show();
        String q="";
        if (player.getContractStatus()==null){
			q=getString(R.string.expired_contract);
		}
		else{
			q=player.getContractStatus();
		}
        String infotxt=getString(R.string.player_contract)+" "+q;
        TextView label2 = (TextView) findViewById(R.id.txtJinfo1);
        label2.setText(infotxt);
	}
	
	/**
	 * Rebuilds both list views from the player's records. The lists are cleared first, so calling
	 * this again does not duplicate rows.
	 */
	private void populateLists(){
		//data to feed listviews
		int[] stats={0,0,0,0,0};
		if (player!=null){
	        statEntries.clear();
	        // Walks the records backwards so the last stored season shows first.
	        for (int u=player.getRecords().size()-1;u>=0;u--){
	        	//populates season stats
	        	statEntries.add(player.getRecords().get(u));
	        }
	        //populate total stats
	        for (int u=player.getRecords().size()-1;u>=0;u--){
	        	// Totals by index: 0 wins, 1 rank, 2 losses, 3 draws, 4 goals, summed over every
	        	// season for the summary row.
	        	stats[0]=stats[0]+player.getRecords().get(u).getWins();
	        	stats[1]=stats[1]+player.getRecords().get(u).getRank();
	        	stats[2]=stats[2]+player.getRecords().get(u).getLosses();
	        	stats[3]=stats[3]+player.getRecords().get(u).getDraws();
	        	stats[4]=stats[4]+player.getRecords().get(u).getGoals();
	        	
	        }
	        // Appends the totals row after the season rows.
	        PlayerStanding st= new PlayerStanding(true,stats);
	        statEntries.add(st);
	        // A positive paired-team value adds one extra row that carries only that value as its
	        // display index.
	        if (player.getPairedTeam()>0){
	    		PlayerStanding st2=new PlayerStanding();
	    		st2.setDisplayIndex(player.getPairedTeam());
	    		statEntries.add(st2);
	    		}
	        //populates stats listview
				statsAdapter = new PlayerSeasonAdapter (statEntries,DialogIgrokInfo.this,this);
				statsList = (ListView) findViewById(R.id.lvStats);
				statsList.setAdapter(statsAdapter);
				for (int q=0;q<statEntries.size();q++){
					if (statEntries.get(q).getTurn()==-1){
						break;
					}
				}
				
				gameEntries.clear();
				
				//populates match listview
		        if (player.getRatings()!=null){
			        for (int u=player.getRatings().size()-1;u>=0;u--){
			        	gameEntries.add(new RestoredPosition(player.getRatings().get(u)));
			        	}
		        }
				gamesAdapter = new PlayerMatchAdapter (gameEntries,DialogIgrokInfo.this,this);
				gamesList = (ListView) findViewById(R.id.lvjogos);
				gamesList.setAdapter(gamesAdapter);
		}
	}
	
	/**
	 * Confirm action 4 leads to removeFromSellList.
	 */
	public void askRemoveFromSell(){
		String message=getString(R.string.remove_from_sell_list);
        showConfirmDialog(message,4);
	}
	
	/**
	 * Undoes setPlayerValue: it clears the ready flag, restores the plain money-bag icon and sends
	 * the next tap back to the sell dialog.
	 */
	public void removeFromSellList(){
		player.setReady(false);
		moneyBagButton.setImageResource(getResources().getIdentifier("ic_moneybag_128", "drawable", getPackageName()));
		moneyBagButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	        	showSellDialog();
	        }
	    });		
	}
	
	/**
	 * With the loan flag set (the player is on loan), asks to end the loan (action 1). With the
	 * suspended flag set (the player is on the loan list), asks to withdraw (action 2). Otherwise
	 * it asks to list the player (action 3), unless the club's available players plus active loans
	 * already reach 3, in which case only a toast appears.
	 */
	public void toggleLoanListing(){
		int action=0;
		int loaned=club.countAvailablePlayers()+club.countActiveLoans();
		if (player.getWantsTransfer()){
			String message=getString(R.string.cancel_player_loan);
	        showConfirmDialog(message,1);
	        return;
		}else{
			String message="";
			if (player.getSuspended()){
				message=getString(R.string.withdrawn_from_loan_list);
				action=2;
			}else{	
			
			if (loaned>=3){
				String message2=getString(R.string.loan_limit);
				Toast.makeText(getApplicationContext(), message2,Toast.LENGTH_LONG).show();
	        	return;
			}
			action=3;
			if (player.getSuspended()){
				return;
			}			
			message=getString(R.string.put_loan_list);
			}
	        showConfirmDialog(message,action);//3 is set player for loan
		}
	}
	
	/**
	 * A farewell message is kept only when it is 2 to 34 characters long; anything else becomes
	 * null. A spinner index of 5 or more becomes -1. The screen closes after leaveClub.
	 */
	public void retirePlayer(String farewellMessage, int abilityIndex){
		String farewell=farewellMessage;
		if (!(farewellMessage.isEmpty()) && farewellMessage.length()>1 && farewellMessage.length()<35){
			 farewell=farewellMessage;
		}else{
			 farewell=null;
		}
		int index=abilityIndex;
		if (abilityIndex>=5){
			index=-1; //5 is the random entry
		}		
	    player.leaveClub(farewell,index, false);
	    ActivityMainTeam.needsListRefresh=true;
		finish();
	}	
		
	/**
	 * Runs the confirmed choice from showConfirmDialog: 1 ends a loan, 2 and 3 clear or set the
	 * loan-list flag and its label, and 4 takes the player off the sell list. Any other code does
	 * nothing.
	 */
	public void handleConfirmAction(int action){
		if (action==1){
			returnLoanedPlayer();
			return;
		}
		if (action==2){
			player.setSuspended(false);
			TextView label2 = (TextView) findViewById(R.id.txtJinfo2);
	        label2.setText("");
			return;
		}
		if (action==3){
			player.setSuspended(true);
			TextView label2 = (TextView) findViewById(R.id.txtJinfo2);
	        label2.setText(R.string.player_on_loan_list);
			return;
		}	
		if (action==4){
			removeFromSellList();
			return;
		}	
		
	}
	
	/**
	 * Finds the first contract offer that holds this exact player object, removes it, and moves
	 * the player to that offer's club.
	 */
	private void returnLoanedPlayer(){
		Team temp=null;
		Object offer=null;
		for (int u=0;u<GameContext.GameState.getContractOffers().size();u++){
			if (GameContext.GameState.getContractOffers().get(u).getPlayer()==player){
				offer=GameContext.GameState.getContractOffers().get(u);
				temp=GameContext.GameState.getContractOffers().get(u).getClub();
				break;
			}
		}
		GameContext.GameState.getContractOffers().remove(offer);
		player.transferOut(temp);
		ActivityMainTeam.needsListRefresh=true;
		finish();
		// The toast uses the application context, so it still shows after finish() has closed this
		// screen.
		String message=getString(R.string.player_returned);
		Toast.makeText(getApplicationContext(), message,Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Also returns false for values outside the int range, so a digit-only string such as
	 * "3000000000" is rejected, as is null.
	 */
	public static boolean isNumeric(String str) {  
		  try  
		  {  
			  Integer.parseInt(str);  
		  }catch(NumberFormatException | NullPointerException nfe)  {  
			  return false;  
		  }  
		  return true;  
	}
	
	/**
	 * Input is typed in thousands, so "000" is appended before parsing: "2500" becomes 2500000 and
	 * is shown formatted. Non-digit or overflowing input shows the invalid-value text instead of a
	 * number.
	 */
	public String formatMoneyInput(String val){
		String value=val+"000";
		int dvalue=-1;
		if (!value.equals("")&&value.matches("\\d+")&&isNumeric(value)&&Integer.parseInt(value)>=0){
			dvalue=Integer.parseInt(value);
		}
		String dvalueText=getString(R.string.invalid_value);
		if (dvalue>=0){
			dvalueText=ClubFinance.formatMoney(dvalue);
		}
		return dvalueText;
	}
	
	/**
	 * Unlike the sell dialog, salary is entered in whole units with no "000" suffix. Zero or
	 * non-digit input gives an invalid-value toast. A bid within the 5x cap that meets the
	 * threshold is signed at once. A bid within the cap that falls short opens a counter-offer
	 * confirm. A bid over the cap shows a warning with the cap value.
	 */
	public void offerSalary(int durationIndex,String offerValue){
		String value=offerValue;
		int dvalue=0;
		if (!value.equals("")&&value.matches("\\d+")&&isNumeric(value)&&Integer.parseInt(value)>0){
			dvalue=Integer.parseInt(value);
		}
		String msg="";
		if (dvalue==0){
			msg=getResources().getString(R.string.invalid_value);
		}
		else if (isWithinSalaryLimit(dvalue)){
			if(isSalaryAcceptable(dvalue,durationIndex)){
				signContract(dvalue,durationIndex);
				return;				
			}
			else{
				// proposedSalary was just set by isSalaryAcceptable, so the counter-offer shown is
				// the threshold the bid missed.
				msg=Integer.toString(proposedSalary);
				String message=getString(R.string.salary_change_refused);
				String is1="";
				is1=message+" "+ClubFinance.formatMoney(proposedSalary)+". "+getString(R.string.accept_question);
				showSalaryConfirm(is1,0);
				return;
				
			}
		}
		else if (!isWithinSalaryLimit(dvalue)){
			msg=getResources().getString(R.string.salary_limit_warning,player.getSalario()*5);
		}
		Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_LONG).show();
		return;
	}
	
	/**
	 * Relies on offerSalary having run isSalaryAcceptable first; otherwise it signs with whatever
	 * values those fields last held.
	 */
	public void applyPendingSalary(){
		signContract(proposedSalary, selectedDuration);
	}
	
	/**
	 * The sale option (askingPrice true) tries an immediate sale; otherwise the amount becomes the
	 * listed value. The text was already checked as digits by the caller, and "000" turns
	 * thousands into units.
	 */
	private void applySellValue(boolean askingPrice,String offerValue){
		String value=offerValue+"000";
		if (askingPrice){
			//set player for transfer
			sellPlayer(Integer.parseInt(value));
		}
		else{
			//sets asking price
			setPlayerValue(Integer.parseInt(value));
		}
	}
	
	/**
	 * Marks the player as listed and switches the money-bag icon and tap action to the
	 * remove-from-sale confirm.
	 */
	private void setPlayerValue(int value){
		player.setReady(true);
		player.setLastValue(value);
		String message=getString(R.string.player_value_set);
        Toast.makeText(getApplicationContext(), message,Toast.LENGTH_LONG).show();
        moneyBagButton.setImageResource(getResources().getIdentifier("ic_moneybag_128_m", "drawable", getPackageName()));
		moneyBagButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	                askRemoveFromSell();
	        }
	    });
	}
	
	/**
	 * Example with value 1000 and a request of 800: the factor is 0.1, or 0.15 when the roll is 51
	 * to 99. The floor is therefore 900 or 850, and the request is raised to it. A request of 950
	 * stays 950, because the floor is lower. A requested value at or above the player's value is
	 * used unchanged.
	 */
	private void sellPlayer(int value){// tries to sell the player to another club
		player.setLastValue(value);
		String message="";
		if (value<player.getValue()){//a price below value may be raised to 10-15% under value
			double factor=0.1;
			int mod=new Random().nextInt(100);
			if (mod>50){
				factor=0.15;
			}
			int change=(int) Math.round(player.getValue()*factor);
			int temp=player.getValue()-change;
			if (temp>=value){
				value=temp;
			}
		}
		TransferOffer2 offer2=new TransferOffer2(player, value,true,false);
        // A null club on the new offer means no buyer was found. The screen then stays open and
        // only the no-buyer toast appears.
        if (offer2.getClube()!=null){
        	message=getString(R.string.info_sell_player);
        	String temp=ClubFinance.formatMoney(offer2.getFee());
        	message=getResources().getString(R.string.info_sell_player,offer2.getClube().getNome(),temp);
        	Toast.makeText(getApplicationContext(), message,Toast.LENGTH_LONG).show();
        	finish();
        	return;
        }
        message=getString(R.string.info_sell_no_buy);
    	Toast.makeText(getApplicationContext(), message,Toast.LENGTH_LONG).show();
    }
	
	
	/**
	 * The dialog cannot be dismissed by back or outside taps; only the offer or cancel buttons
	 * close it. The amount field starts at the current salary.
	 */
	private void showContractDialog(){
		// custom dialog
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_contrato);
		dialog.setCancelable(false);
		//setup dialog			
		TextView dUserName=(TextView) dialog.findViewById(R.id.txtnomeCtr);
		String q="";
		dUserName.setText(player.getNome());
		
		if (player.getContractStatus()==null){
			q=getString(R.string.expired_contract);
		}
		else{
			q=player.getContractStatus();
		}
		String infotxt=getString(R.string.player_contract)+" "+q;
		TextView label2 = (TextView) dialog.findViewById(R.id.txtcontracttill);
		label2.setText(infotxt);
		
		String ss=ClubFinance.formatMoney(player.getSalario());
		String infotxt2=getString(R.string.current_salary)+" "+ss;
		TextView labelsal = (TextView) dialog.findViewById(R.id.txtsalarioatual);
	    labelsal.setText(infotxt2);
		    	
	    String[] durations ={getString(R.string.six_months),
	    		getString(R.string.one_year),
	    		getString(R.string.two_years),
	    		getString(R.string.three_years)
	    };
	    
	    final EditText editamount = (EditText) dialog.findViewById(R.id.editSal);
	    editamount.setText(Integer.toString(player.getSalario()));
	    final Spinner spinner1 = (Spinner) dialog.findViewById(R.id.spinDur);
	    
	    Button oferta = (Button) dialog.findViewById(R.id.btOferecer);
		oferta.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int spinIndex=spinner1.getSelectedItemPosition();
				EditText editamount =(EditText) dialog.findViewById(R.id.editSal);
				String amountText=editamount.getText().toString();
				offerSalary(spinIndex,amountText);
				dialog.dismiss();
		}
	});
		
		Button cancelar = (Button) dialog.findViewById(R.id.btCancelS);
		cancelar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.cancel();
			}
		});
		
		// Spinner positions 0 to 3 must match the durationDays and salaryVariation arrays used
		// later.
		List<String> list = new ArrayList<String>();
		for(int u=0;u<durations.length;u++){
			list.add(durations[u]);
		}

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(dataAdapter);	     
	    spinner1.setSelection(0);
		
		dialog.show();
	}
	
	/**
	 * The release-fee percent grows with remaining contract days. For example, 45 days falls in
	 * the 31 to 60 band, giving 20 percent, and a value of 500000 then gives a fee of 100000. The
	 * fee is 0 when no contract days remain.
	 */
	private void showSellDialog(){
	// custom dialog
		final Dialog dialog = new Dialog(this);
		final int days=player.getDaysLeft();
		if (days<=0){
			sellFinePercent=0;
		}
		else if (days>0 && days<=30){
			sellFinePercent=12;
		}
		else if (days<=60){
			sellFinePercent=20;
		}
		else if (days<=90){
			sellFinePercent=22;
		}
		else if (days<=180){
			sellFinePercent=25;
		}
		else if (days<=722){
			sellFinePercent=30;
		}
		else{
			sellFinePercent=35;
		}
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_venda);
		dialog.setCancelable(false);
		//setup dialog
		TextView dUserName=(TextView) dialog.findViewById(R.id.txtnomeV);
		dUserName.setText(player.getNome());
		
		final EditText editamount = (EditText) dialog.findViewById(R.id.editValorP);
		sellValue=Math.round(player.getValue()*sellFinePercent/100);
		String info=getResources().getString(R.string.player_sell_fine,sellFinePercent);
		TextView fineLabel = (TextView) dialog.findViewById(R.id.txtMulta);
	    fineLabel.setText(info);
	    
	    EditText valueField = (EditText) dialog.findViewById(R.id.editValorP);
	    // The value field shows thousands. For example, a value of 500000 is shown as 500, which
	    // matches the "000" added back on submit.
	    valueField.setText(String.valueOf(Math.round(player.getValue()/1000)));
	    
	    // A zero fee (no days left or a very low value) hides the fee line.
	    if (sellValue==0){
	    	((TextView) dialog.findViewById(R.id.txtMulta)).setVisibility(View.INVISIBLE);
	    }
	    
	    final TextView label=(TextView) dialog.findViewById(R.id.txtinfovalor);//formatted value
	    label.setText(formatMoneyInput(editamount.getText().toString()));
	    	   
	    //update the formatted value while the user types
	    editamount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
            	label.setText(formatMoneyInput(editamount.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            	
            }
        });
		
		Button venda = (Button) dialog.findViewById(R.id.btVenderV);
		venda.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same digit and int-range check as formatMoneyInput. Only a valid amount closes
				// the dialog; an invalid one leaves it open with a toast.
				String value=((EditText) dialog.findViewById(R.id.editValorP)).getText().toString()+"000";
				int dvalue=-1;
				if (!value.equals("")&&value.matches("\\d+")&&isNumeric(value)&&Integer.parseInt(value)>=0){
					dvalue=Integer.parseInt(value);
				}
				if (dvalue>=0){
					
					// The rdv1 radio button picks an immediate sale over only setting the listed
					// value.
					applySellValue(((RadioButton) dialog.findViewById(R.id.rdv1)).isChecked(),
						((EditText) dialog.findViewById(R.id.editValorP)).getText().toString());
					dialog.dismiss();
					return;					
				}
				Toast.makeText(getApplicationContext(), R.string.invalid_value,Toast.LENGTH_LONG).show();	
		}
			});
		
		Button cancelar = (Button) dialog.findViewById(R.id.btcancelV);
		cancelar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
		});
		
		dialog.show();
	}
	
	/**
	 * The Yes button passes the action code to handleConfirmAction before dismissing; No only
	 * cancels.
	 */
	public void showConfirmDialog(String text,final int action){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirm);
		
		TextView dText=(TextView) dialog.findViewById(R.id.dinfo);
		dText.setText(text); 
		Button oferta = (Button) dialog.findViewById(R.id.btyes);
		oferta.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handleConfirmAction(action);
				dialog.dismiss();
				
			}
		});
		
		Button cancelar = (Button) dialog.findViewById(R.id.btno);
		cancelar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.cancel();
				
				}
		});
		
		
		dialog.show();		
	}
	
	/**
	 * Same layout as showConfirmDialog, but Yes always signs the pending counter-offer through
	 * applyPendingSalary.
	 */
	public void showSalaryConfirm(String text,final int action){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirm);
		
		TextView dText=(TextView) dialog.findViewById(R.id.dinfo);
		dText.setText(text); 
		Button oferta = (Button) dialog.findViewById(R.id.btyes);
		oferta.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				applyPendingSalary();
				dialog.dismiss();
				
			}
		});
		
		Button cancelar = (Button) dialog.findViewById(R.id.btno);
		cancelar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.cancel();
				
				}
		});
		
		
		dialog.show();		
	}	
	
	/**
	 * The position spinner starts at the player's current position. Index 5 (random) is turned
	 * into -1 by retirePlayer.
	 */
	public void showRetireDialog(){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_aposentar);
		//setup dialog
		TextView dUserName=(TextView) dialog.findViewById(R.id.txtretirenome);
		dUserName.setText(player.getNome());
		Button retirar = (Button) dialog.findViewById(R.id.btAposentar);
		retirar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Spinner spinner1 = (Spinner) dialog.findViewById(R.id.spinner2);
				EditText editamount2 = (EditText) dialog.findViewById(R.id.editText2);
				retirePlayer(editamount2.getText().toString(), spinner1.getSelectedItemPosition());
				dialog.dismiss();
			}
		});
		
		Button cancelar = (Button) dialog.findViewById(R.id.btCancelR);
		cancelar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
		});
		
		Spinner spinner1 = (Spinner) dialog.findViewById(R.id.spinner2);
		EditText editamount = (EditText) dialog.findViewById(R.id.editText2);
		
		List<String> list1 = new ArrayList<String>();
		list1.add(getString(R.string.position_goal));//0
		list1.add(getString(R.string.position_sideback));//1
		list1.add(getString(R.string.position_centerback));//2
		list1.add(getString(R.string.position_mid));//3
		list1.add(getString(R.string.position_att));//4
		list1.add(getString(R.string.string_random));//5

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list1);
        
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner1.setAdapter(dataAdapter);	     
	    spinner1.setSelection(player.getPosicao());
		
		dialog.show();
	}
	
	/**
	 * Hides the task and info sections for viewers whose team is missing or inactive.
	 */
	public void hideInfoLayouts(){
		((LinearLayout) findViewById(R.id.laytarefasdig)).setVisibility(View.GONE);
	    ((LinearLayout) findViewById(R.id.layinfodig)).setVisibility(View.GONE);
	}
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_igrok);
		// The static reference lets other code reach the open screen; onDestroy clears it.
		currentActivity=this;
		// The player is assumed non-null, since it is dereferenced below without a check.
		player = MainActivity.getSelectedPlayer();
		club = MainActivity.getTeamManager();
		if (club!=null){
			if (!club.isAtivo()){
				hideInfoLayouts();
			}
		}
		
		if(club==null){
			hideInfoLayouts();
		}
				
		// Position labels indexed by getPosicao, 0 to 4, in the same order as the retire spinner.
		String[] cran={
				this.getResources().getString(R.string.position_goal),
				this.getResources().getString(R.string.position_sideback),
				this.getResources().getString(R.string.position_centerback),
				this.getResources().getString(R.string.position_mid),
				this.getResources().getString(R.string.position_att)
		};
		
		String[] characteristic =getResources().getStringArray(R.array.player_carac_full);
				
		String cr1 = characteristic[player.getCr1()];
		String cr2 = characteristic[player.getCr2()];
		String lside = "("+getString(R.string.search_side_right)+")";
		if (player.getLado()==1){
			lside="("+getString(R.string.search_side_left)+")";
		}
		// Position 0 gets no left or right side label.
		if (player.getPosicao()==0){
			lside="";
		}
		TextView label = (TextView) findViewById(R.id.txtNomeJ);
		label.setText(player.getNome() +" - " + cran[player.getPosicao()]+ " " + lside);		
		
		String infotxt =this.getString(R.string.player_age) +": " + Integer.toString(player.getIdade())+"  |  "
				+this.getString(R.string.search_skills)+": " + Integer.toString(player.getForca())+"  |  "
				+this.getString(R.string.player_energy) +": "+ Integer.toString(player.getEnergy())+"%";
				
		TextView label2 = (TextView) findViewById(R.id.txtNomeJ2);
		label2.setText(infotxt);
		
		infotxt = this.getString(R.string.characteristic) +": " + cr1 +"/"+cr2;
		label2 = (TextView) findViewById(R.id.txtNomeJ3);
		label2.setText(infotxt);
		
		infotxt = this.getString(R.string.player_value) + ": " + ClubFinance.formatMoney(player.getValue())+"  |  "
		+this.getString(R.string.player_salary)+  ": " + ClubFinance.formatMoney(player.getSalario());
		
		label2 = (TextView) findViewById(R.id.txtNomeJ4);
		label2.setText(infotxt);
		
		moneyBagButton = (ImageView) findViewById(R.id.jdbt1);
		agreeButton = (ImageView) findViewById(R.id.jdbt2);
		retireButton = (ImageView) findViewById(R.id.jdbt3);
		loanButton = (ImageView) findViewById(R.id.jdbt4);
		//sell_player
		if (!player.getWantsTransfer()){
			if (!player.getReady()){
				moneyBagButton.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		                showSellDialog();
		            }
		        });
			}
			else{
				moneyBagButton.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		                askRemoveFromSell();
		            }
		        });
				moneyBagButton.setImageResource(getResources().getIdentifier("ic_moneybag_128_m", "drawable", getPackageName()));
			}
		}else{
			moneyBagButton.setImageResource(getResources().getIdentifier("ic_moneybag_128_disabled", "drawable", getPackageName()));
		}
		
		if (!player.getWantsTransfer()){
			agreeButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                showContractDialog();
	            }
	        });
		}else{
			agreeButton.setImageResource(getResources().getIdentifier("ic_agree_disabled", "drawable", getPackageName()));
		}
		
		loanButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleLoanListing();
            }
        });
		
		// Retirement is offered only to players over 32 who are not on loan.
		if (player.getIdade()>32 && !player.getWantsTransfer()){
			retireButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                showRetireDialog();
	            }
	       });
	    }
		else{
				retireButton.setImageResource(getResources().getIdentifier("ic_retire_disabled", "drawable", getPackageName()));
	    }
		
		String q="";
		if (player.getContractStatus()==null){
			q=getString(R.string.expired_contract);
		}
		else{
			q=player.getContractStatus();
		}
		infotxt=getString(R.string.player_contract)+": "+q;
		label2 = (TextView) findViewById(R.id.txtJinfo1);
		label2.setText(infotxt);
		//loaned players show the loan status instead
		if (player.getWantsTransfer()){
			infotxt=getString(R.string.player_loan)+": "+player.getContractStatus();
			label2 = (TextView) findViewById(R.id.txtJinfo1);
			label2.setText(infotxt);
		}else if(player.getSuspended()){
			label2 = (TextView) findViewById(R.id.txtJinfo2);
			label2.setText(R.string.player_on_loan_list);
		}
		
		TextView info;
		info=(TextView) findViewById(R.id.txtJinfoSus);
		
		// Suspension text uses index 1 of the player's stats for the next match's competition,
		// with a plural message for more than one game and a singular one for exactly one.
		Match game=GameContext.GameState.getNextMatch();
		if (game!=null){
			int[] gstat = player.getStatsFor(game.getCompetition());
			if (gstat[1]>1){
				info.setText(String.format(getResources().getString(R.string.suspended_for), gstat[1]));
			}
			else if (gstat[1]==1){
				info.setText(getResources().getString(R.string.suspended_for_1));
			}			
		}
		
		info=(TextView) findViewById(R.id.txtJinfoCt);
		// An injury is shown only while its end time is later than the current season date in
		// milliseconds.
		if (player.isInjured() && player.getInjuryEnd()>GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getDate().getTime().getTime()){
			info.setText(getString(R.string.player_injury)+" "+Season.formatDate(player.getInjuryEnd()));
		}
		
		populateLists();
	}
	
	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, so a newer instance that has
		// replaced it is not wiped.
		if (currentActivity==this){
			currentActivity=null;
		}
		super.onDestroy();
	}

}
