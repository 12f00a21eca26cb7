/*
 * Test screen that builds a game world, runs the simulation without user input up to a given
 * round, and saves it. simulateUntil loads country names, sets up GameContext.GameState, sets the
 * season options, starts the season and loops until the target is reached. saveGame and
 * onClickSalvar both take the first team of the first league in the first national cup as the
 * user's team, add it and its coach to the user lists and copy their details into the save info.
 * saveGame then writes the state to a private file, while onClickSalvar opens ActivitySave
 * instead.
 */
package com.pelbenor.app;

import app.dialogs.Division;
import app.league.CountryCatalog;
import app.league.LeagueSetup;
import app.league.NationalCup;
import app.league.Team;
import app.state.GameContext;
import app.state.SeasonScheduler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class ActivityTeste extends Activity {
	
	/**
	 * Calls saveGame with both names null; because the name is fixed inside saveGame, this still
	 * writes the test file.
	 */
	public class SaveRunnable implements Runnable {
		@Override
		public void run(){
	    	saveGame(null, null);
		}
	}
	SaveRunnable worker = new SaveRunnable();
	ThreadGroup threadGroup = new ThreadGroup("threadGroup");
	/**
	 * The thread has its own group and asks for a stack of 2000000 bytes, which the Thread
	 * constructor treats only as a hint.
	 */
	Thread workerThread = new Thread(threadGroup, worker, "My thread", 2000000);
	
	private void syncTeamInfo(Team clube) {
		if(GameContext.GameState.getSaveInfo()!=null) {
			GameContext.GameState.getSaveInfo().setTc(clube.getManager().getNome());
			GameContext.GameState.getSaveInfo().setN(clube.getNome());
			GameContext.GameState.getSaveInfo().setA(GameContext.GameState.getTurn());
			GameContext.GameState.getSaveInfo().setI("");
		}
	}
	
	public boolean saveGame(String fileName, String savegameName) {
    	Team team = GameContext.GameState.getNationalCups().get(0).getLeagues().get(0).getTeams().get(0);
    	team.setAtivo(true);
    	team.getManager().setAtivo(true);
    	GameContext.GameState.getUserCoaches().add(team.getManager());
    	GameContext.GameState.getUserTeams().add(team);
    	syncTeamInfo(team);
		
        boolean success = true;
        
        // success becomes false only when the files directory is missing and mkdir fails.
        File path = getFilesDir();
        
        if (!path.exists())
            success = path.mkdir();

        // the test save always goes to the same file
        savegameName="teste.s18";
        String sgName = null;
        if (savegameName != null)
                sgName = savegameName;
        else if (fileName != null)
                sgName = new File(fileName).getName();
        else
                sgName = null;
        
        if (success && sgName != null) {
        	// The season schedule is prepared before the state is written.
        	SeasonScheduler.prepareSeason();
        	SeasonScheduler.unlinkFixtures();
        	SeasonScheduler.setupLeagues();
            FileOutputStream fos;
            try {
                fos = this.openFileOutput(sgName, MODE_PRIVATE);
                ObjectOutputStream out = null;
                out = new ObjectOutputStream(fos);
                // The save info object is written first and the whole GameState second, so a
                // reader must read them back in that same order.
                out.writeObject(GameContext.GameState.getSaveInfo());
    			out.writeObject(GameContext.GameState);
                out.close();
                fos.close();
                
                // The save path is recorded only after the write finishes. An IOException skips
                // this line, but the method still returns success.
                GameContext.GameState.setSavePath(sgName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return success;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teste);
	}
	
	public void simulateUntil(Context context, int round) {
		String[] countryNames = getResources().getStringArray(R.array.country_names);
		CountryCatalog.loadNames(countryNames);
		new GameContext();
		LeagueSetup.setupSeason(context);
		GameContext.GameState.interactive = false;
		GameContext.GameState.initialize();
		GameContext.GameState.setJogaEstadual(false);
		GameContext.GameState.setRoundCount(10);
		GameContext.GameState.setJogaIntClubes(true);
		
		LeagueSetup.beginSeason(context);
		// busy-wait until the simulation reaches the requested round
		int currentRound = 0;
		// Keeps spinning until the turn reaches the requested round and the country state at index
		// 204 reports finished.
		while(GameContext.GameState.getTurn()<round || !GameContext.GameState.getCountryStates().get(204).isFinished()) {
			if(currentRound!=GameContext.GameState.getTurn()) {
				currentRound=GameContext.GameState.getTurn();
			}
		}
	}
	
	public void onClickTeste(View view) {
		simulateUntil(this, 2);
	}
	
	public void onClickSalvar(View view) {
    	Team team = GameContext.GameState.getNationalCups().get(0).getLeagues().get(0).getTeams().get(0);
    	team.setAtivo(true);
    	team.getManager().setAtivo(true);
    	GameContext.GameState.getUserCoaches().add(team.getManager());
    	GameContext.GameState.getUserTeams().add(team);
    	syncTeamInfo(team);
		
		startActivity(new Intent(this, ActivitySave.class));
	}
}
