/*
 * Shows the dismissal list from GameFlowController.getDismissList(). Back, the button handler and
 * auto-play all leave through dismissAndFinish, which makes the progress bar visible, advances the
 * game year and then closes the screen.
 */
package com.pelbenor.app;

import app.league.GameFlowController;
import app.state.GameContext;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import components.DemissaoAdapter;
import components.Pairing;

import java.util.ArrayList;

public class DialogDemissoes extends Activity {
	DemissaoAdapter resignationsAdapter;
    private ArrayList<Pairing> resignations = new ArrayList<Pairing>();
    
    private void dismissAndFinish() {
		this.confirmResignation();
		this.finish();    	
    }
    
    /**
     * The Runnable runs directly on the calling thread, so the bar is made visible before
     * advanceYear starts.
     */
    private void showProgressNow() {
       	final Runnable r = new Runnable() {
            public void run() {
            	showProgress();
           }
    	};
    	r.run();
    }
    
    public void showProgress() {
    	((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.VISIBLE);    	
    }
	
	public void confirmResignation() {
		showProgressNow();
		GameFlowController.advanceYear();
	}
	
    @Override
    public void onBackPressed() {
    	this.dismissAndFinish();
    }

	public void onClickCD(View v){
		this.dismissAndFinish();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_demissoes);    
    	resignations = GameFlowController.getDismissList();
        final ListView resignationsList = (ListView) findViewById(R.id.lvdemTec);
    	resignationsAdapter = new DemissaoAdapter(resignations, this, this);
        resignationsList.setAdapter(resignationsAdapter);
    }
    
    
    @Override
    public void onStart() {
    	super.onStart();
        // In auto-play mode the screen closes as soon as it starts, still advancing the year.
        if (GameContext.GameState.isAutoPlay()){
        	this.dismissAndFinish();
        }    	
    }
}
