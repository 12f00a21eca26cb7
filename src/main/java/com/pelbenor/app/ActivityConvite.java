/*
 * Lets the candidate coach accept one of up to six club invitations. onCreate reads the invite
 * list and the coach from static fields of GameFlowController. It labels one radio button per
 * invitation with the club name, country and division, and hides the rest. Accept takes the first
 * checked option and asks the coach's current club to find a replacement manager. It then calls
 * replaceCoach to put the coach in the new club. Accept, cancel and back all finish the screen and
 * then call checkDismissals, and cancel also clears the invite list.
 */
package com.pelbenor.app;

import app.league.Coach;
import app.league.Country;
import app.league.GameFlowController;
import app.league.Team;
import app.state.GameContext;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class ActivityConvite extends Activity {
	private ArrayList<Team> invitations=null;
	Coach invitedCoach=null;

	// View references
	RadioButton choices[] = { null, null, null, null, null, null };
	/**
	 * Both arrays have six slots, filled from the layout in onCreate. Slot i belongs to invitation
	 * i, so at most six invitations are offered.
	 */
	TextView choiceLabels[] = { null, null, null, null, null, null };

/**
 * Cancel invitation.
 */
public void cancelInvite(){
	// The pending invitations are cleared before the screen closes.
	GameFlowController.inviteList=null;
	this.finish();
	GameFlowController.checkDismissals();
}

/**
 * When back button is pressed, close the screen.
 */
 @Override
 public void onBackPressed() {
	 finish();
	 GameFlowController.checkDismissals();
 }
 
/**
 * Handle click on the Accept button.
 */
public void onClickAccept(View view) {
	
	int selected=-1;
	// Only the first checked button counts. If none is checked, selected stays -1 and no coach is
	// moved.
	for(int i=0;i<choices.length;i++){
		if (choices[i].isChecked()){
			selected=i;
			break;
		}
	}
	// The selection must fall within invitations, and a coach must be present.
	if(selected>=0 && selected<invitations.size() && invitedCoach!=null){
		Team newTeam=invitations.get(selected);
		// The coach's current club, if he has one, looks for a new manager before the coach moves.
		if(invitedCoach.getClub()!=null){
			invitedCoach.getClub().findReplacementManager();
		}
		// The new club's current manager is replaced by the invited coach.
		GameContext.GameState.replaceCoach(newTeam,newTeam.getManager(),invitedCoach);
	}

	this.finish();
	GameFlowController.checkDismissals();

}

/**
 * Handle click on the Cancel button.
 */
public void onClickCancel(View view) {
	this.cancelInvite();
}

/**
 * Loads the layout and fills the options with the pending invitations.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_convite);

	// Get references
	choices[0] = (RadioButton) findViewById(R.id.con_ck1);
	choices[1] = (RadioButton) findViewById(R.id.con_ck2);
	choices[2] = (RadioButton) findViewById(R.id.con_ck3);
	choices[3] = (RadioButton) findViewById(R.id.con_ck4);
	choices[4] = (RadioButton) findViewById(R.id.con_ck5);
	choices[5] = (RadioButton) findViewById(R.id.con_ck6);
	choiceLabels[0] = (TextView) findViewById(R.id.con_txt1);
	choiceLabels[1] = (TextView) findViewById(R.id.con_txt2);
	choiceLabels[2] = (TextView) findViewById(R.id.con_txt3);
	choiceLabels[3] = (TextView) findViewById(R.id.con_txt4);
	choiceLabels[4] = (TextView) findViewById(R.id.con_txt5);
	choiceLabels[5] = (TextView) findViewById(R.id.con_txt6);
	// Get invitations
	invitations = GameFlowController.getInviteList();
	invitedCoach = GameFlowController.selectedCandidate;
	if (invitations != null && invitedCoach != null) {
		String divLabels[] = { getString(R.string.div0), getString(R.string.div1), getString(R.string.div2),
				getString(R.string.div3), getString(R.string.div4), getString(R.string.div5) };
		// Hide empty invitations
		for (int i = 0; i < choices.length; i++) {
			// Slots that have no invitation are hidden. For example, with two invitations, slots 2
			// to 5 are hidden.
			if (i >= invitations.size())
				choices[i].setVisibility(View.INVISIBLE);
		}
		// Fill invitation options
		for (int i = 0; i < invitations.size(); i++) {
			// Invitations beyond the sixth get no option.
			if (i < choices.length) {
				// The Country constant is looked up by "P" plus the team's country code.
				// getDivisao indexes divLabels, which holds six labels (0 to 5).
				String country = Country.valueOf("P" + invitations.get(i).getPais()).getNome();
				String level = divLabels[invitations.get(i).getDivisao()];
				choices[i].setText(invitations.get(i).getNome());
				choiceLabels[i].setText(country + " " + level);
			}
		}
	} else {
		// Hide every option
		for (int i = 0; i < choices.length; i++) {
			choices[i].setVisibility(View.INVISIBLE);
		}
	}
}

@Override
public void onStart(){
	super.onStart();
	// The game state resumes every time this screen starts.
	GameContext.GameState.resumeGame();
}

}
