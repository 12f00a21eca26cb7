/*
 * Plays out a penalty shootout for one GameContext match, chosen by the "index" intent extra. The
 * user's lineup fills an editable list in which tapping two rows swaps their kick order, while the
 * other side's order is sorted and fixed. setupShootout copies the edited list into the user's
 * order and starts a timed loop: showKickerRunnable shows the next kicker, and one second later
 * takeKickRunnable takes the kick, updates the score, asks checkShootoutEnd for a decision,
 * switches sides and schedules the next kicker. When a side wins, the winner and score go to the
 * Match and the continue button closes the screen. In auto-play, onStart begins the shootout and
 * the screen closes itself once the shootout is decided.
 */
package com.pelbenor.app;

import app.league.Match;
import app.league.Player;
import app.league.Team;
import app.state.GameContext;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import components.SquadMember;
import components.RankingComparators;
import components.PenaltyShootoutAdapter;
import components.PenaltyListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

@SuppressLint("NewApi")
public class ActivityPenalty extends Activity{
	
	PenaltyListAdapter team1Adapter;
	PenaltyShootoutAdapter kicksAdapter;
	/**
	 * Always the user's own lineup, whichever side the user plays. setupShootout copies it into
	 * team1Order or team2Order.
	 */
	ArrayList<Player> team1Players = new ArrayList<Player>();
	/**
	 * Holds one entry per kick taken, in order; kicksAdapter displays it.
	 */
	ArrayList<SquadMember> kicks = new ArrayList<SquadMember>();
	Button kickButton, continueButton;
	Match match = null;
	ListView penaltyList;
	ListView kicksList;
	TextView scoreText;
    /**
     * team1Order always holds the home kickers and team2Order the away kickers, matching the home
     * and away teams used in showKickerName.
     */
    ArrayList<Player> team1Order = new ArrayList<Player>();
    ArrayList<Player> team2Order = new ArrayList<Player>();  
    /**
     * Set to 1 when the home team is the user's and to 2 when the away team is; it decides which
     * order receives team1Players.
     */
    int userTeam = 1;
    Handler handler = new Handler();
    
    /**
     * Back is ignored, so the screen can close only through the continue button or the auto-play
     * close.
     */
    @Override
    public void onBackPressed() {

        // Do nothing
    	
    }
    
    private void showTeamBanner(Team winner){
    	
        //el vencedor
        TextView penover = (TextView) findViewById(R.id.infobatida);
        // Color.parseColor throws IllegalArgumentException when the team's colour string cannot be
        // parsed.
        penover.setText(winner.getNome() + " " + this.getString(R.string.wins));
        penover.setTextColor(Color.parseColor(winner.getCorSecundaria()));
        penover.setBackgroundColor(Color.parseColor(winner.getCorPrimaria()));
    }

    
    
    /**
     * Goals scored: index 0 is home and index 1 is away.
     */
    private int[] score = {0, 0};
	
    /**
     * Clearing every pending message on handler first means repeated posts cannot queue more than
     * one kicker display. takeKick uses a separate handler, so clearing one does not cancel the
     * other's step.
     */
    public Runnable showKickerRunnable = new Runnable() {
        @Override
        public void run() { 
                
        	handler.removeCallbacksAndMessages(null); 
        	showKickerName();
        } 
     };
    
     Handler kickHandler = new Handler();
     
     public Runnable takeKickRunnable = new Runnable() {
         @Override
         public void run() { 
                 
        	 kickHandler.removeCallbacksAndMessages(null); 
        	 takeKick();
         } 
      };
    /**
     * Kicks taken per side: indices 1 and 2 follow the side numbers used by currentTeam.
     */
    private int[] kicksTaken = {0, 0, 0};
    private int team1KickerIndex = 0;
    private int team2KickerIndex = 0;
    /**
     * Home (1) always kicks first, because this is never reset before setupShootout.
     */
    private int currentTeam = 1;
    /**
     * Stays -1 until checkShootoutEnd decides a winner.
     */
    private int winnerTeam = -1;
    
    private boolean checkShootoutEnd(int goal){
    	
    	// Within the first five kicks a side wins once the other cannot catch up with the kicks it
    	// has left. For example, home leads 3-0 after its 4th kick while away has taken 3: 3 > 0 +
    	// (5 - 3), so home wins. The check that makes home lose does not need a goal, so a miss
    	// can end the shootout.
    	if(currentTeam == 1 && kicksTaken[1] <= 5){
    		
        	if(goal == 1 && score[0] > score[1] + (5 - kicksTaken[2])){
        		winnerTeam = 1;
        		return true;
        	}else if(score[0] + (5 - kicksTaken[1]) < score[1]){
        		winnerTeam = 2;
        		return true;
        	}
    	
    	}else if(currentTeam == 2 && kicksTaken[2] <= 5){
    		
        	if(goal == 1 && score[0] + (5 - kicksTaken[1]) < score[1]){
        		winnerTeam = 2;
        		return true;
        	}else if(score[0] > score[1] + (5 - kicksTaken[2])){
        		winnerTeam = 1;
        		return true;
        	}
    	}  	
    	
    	//morte súbita
    	else if(currentTeam == 2 && kicksTaken[2] > 5){
    		
        	if(score[0] > score[1]){
        		winnerTeam = 1;
        		return true;
        	}else if(score[0] < score[1]){
        		winnerTeam = 2;
        		return true;
        	}
    	}
		
		return false;
    }
    
    private void takeKick(){   

        kickHandler.removeCallbacksAndMessages(null); 

    	ArrayList<Player> order;
    	
    	double[] pLess, pAvg, pUp;
    	
    	pLess = new double[3];
    	pAvg = new double[3];
    	pUp = new double[3];
    	
    	pLess[0] = 100 * 0.078;
    	pLess[1] = 100 * 0.4578;
    	pLess[2] = 100 * 0.5352;
    	
    	pAvg[0] = 100 * 0.108;
    	pAvg[1] = 100 * 0.4378;
    	pAvg[2] = 100 * 0.5352;
    	
    	
    	pUp[0] = 100 * 0.132;
    	pUp[1] = 100 * 0.3678;
    	pUp[2] = 100 * 0.4452;
    	
    	//get order
    	if(currentTeam == 1){
    		order = team1Order;
    		// Indexes wrap to 0, so in a long sudden death the kickers start again from the top of
    		// the order.
    		if(team1KickerIndex >= order.size()) team1KickerIndex = 0;
    	}else{
    		order = team2Order;
    		if(team2KickerIndex >= order.size()) team2KickerIndex = 0;
    	}
    	
    	int ov = 70; //70% de chance de fazer o gol
    	
    	SquadMember sm = new SquadMember();
    	// The kicking side is 1 or 2, and scored holds the outcome, 1 for
    	// a goal and 0 for a miss.
    	sm.setKickingSide(currentTeam);
    	
    	if(currentTeam == 1){
    		sm.setPlayer(order.get(team1KickerIndex));
    	}else if(currentTeam == 2){
    		sm.setPlayer(order.get(team2KickerIndex));
	    }
    	
    	Random gerador = new Random();
		// The value lies between 1 and 100, and the 70 values up to ov give a goal, so each kick
		// has a 70% chance of scoring regardless of who takes it.
		int nRand1 = gerador.nextInt( 100 ) + 1;
        
    	int result = 1; //resultado da cobrança
    	
    	if(nRand1 <= ov) result = 1;
    	else result = 0;
    	
    	if(currentTeam == 1){
	    	   sm.setScored(result);
	    	   team1KickerIndex++;
	    	   kicksTaken[1]++;
	    		
	    	   if(result == 1){
	    		   
	    		score[0]++;  	   
	    	   }
    	}else if(currentTeam == 2){
    		   sm.setScored(result);
    		   team2KickerIndex++;
    		   kicksTaken[2]++;
	    		
    		   if(result == 1){
    		   
    			score[1]++;  	   
    		   }
    	}		    	

		TextView penover = (TextView) findViewById(R.id.infobatida);
		
		if(result == 0){
			penover.setText(getString(R.string.missed_kick));
		}else{
	    	
			penover.setText(getString(R.string.penalty_goal)); 
    	}	
		
		
		kicks.add(sm);
		
		//refresh listview
		kicksList.deferNotifyDataSetChanged();
		kicksAdapter.notifyDataSetChanged();
		
		updateScore();
	    
        // Sides switch only when the shootout is still open, and the next kicker appears 1200 ms
        // after this result.
        if(checkShootoutEnd(result)){
        	
        	onShootoutWon();
        }else{
		    	//trocar o kicker
		    	if(currentTeam == 1)
		            currentTeam = 2;   
		    	else if(currentTeam == 2)	 
		    		currentTeam = 1;
		    	
		        handler.postDelayed(showKickerRunnable, 1200);
        }

    }
    
    private void onShootoutWon(){
    	
        if(winnerTeam == 1){
        	match.setPenaltyWinner(match.getHomeTeam());

        	showTeamBanner(match.getHomeTeam());
        }else if(winnerTeam == 2){
        	match.setPenaltyWinner(match.getAwayTeam());
        	
        	showTeamBanner(match.getAwayTeam());
        }
        
    	// The score array is handed to the Match after the last kick has been counted.
    	match.setPenaltyScore(score);
    	
    	continueButton.setVisibility(android.widget.Button.VISIBLE);
    	
        // In auto-play the screen closes as soon as the winner is recorded, without waiting for
        // the continue button.
        if(GameContext.GameState.isAutoPlay()) closeShootout();
    }

    private void updateScore(){
    	
		String sPlacar = Integer.toString(score[0]) + "x" + Integer.toString(score[1]);
        scoreText.setText(sPlacar);
    }
    
    private void closeShootout(){
    	
    	finish();
    }

	/**
	 * Called by the kick button or, in auto-play, by onStart. The kick order is copied here, so
	 * swaps made after the shootout starts do not change who kicks.
	 */
	private void setupShootout(){

		
		//fazer as lista de batedores da partida
        ArrayList<Player> order;
		
    	if(userTeam == 1){
    		order = team1Order;
    	}else{
    		order = team2Order;
    	}  

    	order.addAll(team1Players);
    	
    	//batedores times
		TextView tm1 = (TextView) findViewById(R.id.penteam1);
		
		tm1.setTextColor(Color.parseColor(match.getHomeTeam().getCorSecundaria()));
		tm1.setBackgroundColor(Color.parseColor(match.getHomeTeam().getCorPrimaria()));
		tm1.setText(match.getHomeTeam().getNome());
		

		TextView tm2 = (TextView) findViewById(R.id.penteam2);
		
		tm2.setTextColor(Color.parseColor(match.getAwayTeam().getCorSecundaria()));			
		tm2.setBackgroundColor(Color.parseColor(match.getAwayTeam().getCorPrimaria()));	
		tm2.setText(match.getAwayTeam().getNome());
		

		
		//batidas
		kicksList = (ListView) findViewById(R.id.lvbatidas);
		
		kicksAdapter = new PenaltyShootoutAdapter(kicks, this, this);
		kicksList.setAdapter(kicksAdapter);
		
		//placar
		scoreText = (TextView) findViewById(R.id.penplacar);		
		
		//exibir view banter
        ViewFlipper flip = (ViewFlipper) findViewById(R.id.flipPenal);

		// Switches the flipper from the order editor to the shootout view.
		flip.setDisplayedChild(1);
        
		//iniciar batidas
        handler.postDelayed(showKickerRunnable, 1000);
    	
	}

	/**
	 * Called from the list's item click with the selected row and the tapped row. The selection is
	 * cleared afterwards, so the next tap starts a new selection.
	 */
	public void swapPlayers(int index1, int index2){

		Collections.swap(team1Players, index1, index2);
		
		penaltyList.setSelection(android.widget.ListView.INVALID_POSITION);
		team1Adapter.setSelectedPosition(android.widget.ListView.INVALID_POSITION);         	
		team1Adapter.notifyDataSetChanged();
	}
	
    public void showKickerName(){
    	
    	ArrayList<Player> order;
    	int index = 0;
    	Player kicker;
    	Team kickerTeam;
            
    	if(currentTeam == 1){

            order = team1Order;
            index = team1KickerIndex;
            // Moves the stored index back to 0 as well, so the takeKick that follows picks this
            // same player.
            if(index >= order.size()){
            	index = 0;
            	team1KickerIndex = 0;
            }
            
            kicker = order.get(index);
            kickerTeam = match.getHomeTeam();
    	 
    	}else{

            order = team2Order;
            index = team2KickerIndex;
            if(index >= order.size()){
            	index = 0;
            	team2KickerIndex = 0;
            }           
            
            kicker = order.get(index);
            kickerTeam = match.getAwayTeam();
    	}
    	
    	TextView penover = (TextView) findViewById(R.id.infobatida);
    	
		penover.setTextColor(Color.parseColor(kickerTeam.getCorSecundaria()));
		penover.setBackgroundColor(Color.parseColor(kickerTeam.getCorPrimaria()));	
		
	
	    penover.setText(kicker.getNome() + "...");
        
	    // The kick is taken one second after the name appears, which gives the loop its name,
	    // pause, result rhythm.
	    kickHandler.postDelayed(takeKickRunnable, 1000);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_penal);
		// getIntExtra falls back to 0, so a missing extra opens the first match in the list.
		match = GameContext.GameState.getMatches().get(getIntent().getIntExtra("index", 0));
		
		// The user's (active) team is loaded into the editable list, and the other side's order is
		// sorted by position, strength and energy and used as is.
		if(match.getHomeTeam().isAtivo()){
			
			team1Players.addAll(match.getHomeLineup());
			Collections.sort(team1Players, RankingComparators.playersByPositionDescendingThenStrengthThenEnergy);
			
			team2Order.addAll(match.getAwayLineup());
			Collections.sort(team2Order, RankingComparators.playersByPositionDescendingThenStrengthThenEnergy);
			
			userTeam = 1;
		}else if(match.getAwayTeam().isAtivo()){
			
			team1Players.addAll(match.getAwayLineup());
			Collections.sort(team1Players, RankingComparators.playersByPositionDescendingThenStrengthThenEnergy);
			
			team1Order.addAll(match.getHomeLineup());
			Collections.sort(team1Order, RankingComparators.playersByPositionDescendingThenStrengthThenEnergy);
			
			userTeam = 2;
		}
		
		//times e placar
		TextView timesPen = (TextView) findViewById(R.id.txtpentimes);
		String team = match.getHomeTeam().getNome();
		team += " x ";
		team += match.getAwayTeam().getNome();
		timesPen.setText(team);
		
		//adapter
		penaltyList = (ListView) findViewById(R.id.lvpenal);
		
		team1Adapter = new PenaltyListAdapter(team1Players, this, this);
		penaltyList.setAdapter(team1Adapter);
		
		penaltyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {          
	        @Override
	        public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
	        	
	        	int sel1 = team1Adapter.getSelectedPosition();
	        	
	        	// Tapping the selected row deselects it. Tapping another row while one is selected
	        	// swaps the two, and otherwise the tapped row becomes the selection.
	        	if(position == sel1){
	        		//unselect
	        		team1Adapter.setSelectedPosition(android.widget.ListView.INVALID_POSITION);
	        		
	        		penaltyList.setSelection(android.widget.ListView.INVALID_POSITION);
	        	}else{
	        		
	        		if(sel1 >= 0){
	        			//trocar jogadores
		        		swapPlayers(sel1, position);
	        		}else{
	        			//selecionar posicao
	        			team1Adapter.setSelectedPosition(position);
	        		}
	        		
	        	}
	        }
		});
		
		//kickers e salvar
		kickButton = (Button) findViewById(R.id.btpenal);
		kickButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
		    public void onClick(View v) {
			
				setupShootout();
		    }
		});
		
		continueButton = (Button) findViewById(R.id.btpencont);
		continueButton.setOnClickListener(new View.OnClickListener() {
			
				@Override
			    public void onClick(View v) {
				
					closeShootout();
			    }
		});


    }
    
    @Override
    public void onStart() {
		super.onStart();
                
		// kicksAdapter is still null until setupShootout has run, so auto-play starts the shootout
		// only once even if onStart runs again.
		if(GameContext.GameState.isAutoPlay() && kicksAdapter == null) setupShootout();  
	}
    
    @Override
    protected void onResume() {
        super.onResume();    
    }   

    @Override
    protected void onDestroy() {
        // Pending runnables are removed so that the kick loop does not touch views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        kickHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
