/*
 * Main team screen of a team management game, built on the shared GameContext.GameState. onCreate
 * reads the user team and next match from that state and, with no match set, falls back to the
 * first match of the current season that has an active, unblocked side; it then fills the header,
 * the squad list and the save summary. Four tab icons open popup menus whose handlers publish team
 * and fixture through the static lastTeam/lastFixture fields and MainActivity setters before
 * starting the chosen screen. onStart runs on every return and consumes static flags set elsewhere
 * (offersChecked, needsListRefresh, needsFullRefresh, pendingSync) to roll offers, redraw, renew
 * contracts, auto save or sync friendly transfers. Offers pass from makeRandomOffer through
 * showOfferDialog to onOfferAnswered, which share the offeredPlayer, offeringTeam and offerAmount
 * fields.
 */
package com.pelbenor.app;

import app.dialogs.BracketChampionship;
import app.dialogs.Division;
import app.dialogs.FriendlyMatch;
import app.league.Coach;
import app.league.ClubFinance;
import app.league.GameFlowController;
import app.league.Match;
import app.league.Player;
import app.league.Season;
import app.league.Stage;
import app.league.Team;
import app.league.TransferMarket;
import app.state.GameContext;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import components.RankingComparators;
import components.SquadListAdapter2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Classe principal do jogo, no menu principal
 */
public class ActivityMainTeam extends Activity {

	/**
	 * Cleared elsewhere to ask for one offer roll; onStart sets it back to true after rolling, so
	 * each clear gives at most one roll, and only when the game is not simulating.
	 */
	public static boolean offersChecked = true;

	/**
	 * Starts true so the first friendly-mode onStart syncs transfers; after that it is raised
	 * again only when the game state reports a pending save.
	 */
	private static boolean pendingSync = true;
	/**
	 * Reset to 0.1 on every header refresh, then raised to 0.15 when nextInt(100) returns 81 to
	 * 99, which is 19 chances in 100.
	 */
	private static double bonusChance=0.1;

	/**
	 * Rebuilt by every refreshPlayerList call; the row click listener reads this field, so it
	 * always marks rows on the newest adapter.
	 */
	SquadListAdapter2 playerAdapter;
	
	private static boolean loaded;

	private static Stage cachedSquad;
	
	/**
	 * Static hand-off to other screens: openLineup and every menu handler copy team and fixture
	 * here before starting an activity, and the values outlive this instance.
	 */
	private static Match lastFixture;
	private static Team lastTeam ;
		
	/**
	 * Assigned in onCreate only after the GameState check passes, so when this instance bails out
	 * to relaunch the app it keeps its previous value, possibly null.
	 */
	public static ActivityMainTeam instance;
		
	private ImageButton tabButton1,tabButton2,tabButton3,tabButton4;
	private TextView infoLabel1,infoLabel2,infoLabel3,infoLabel4,infoLabel5;
	private Color primaryColor;
	private Color secondaryColor ;

	
	public static void setLastTeam(Team lastTeam) {
		ActivityMainTeam.lastTeam = lastTeam;
	}

	/**
	 * User team for this screen; when GameState has no user team, onCreate takes a side of a
	 * season match instead.
	 */
	private Team team=null;
	
	private Player focusPlayer=null;
	private Team opponent=null;
	private Match fixture=null;
	public static boolean needsListRefresh;
	public static boolean needsFullRefresh;
	/**
	 * 0 when the user team is the home side, 1 when away; set in refreshTeamHeader and read by
	 * updateSavedMatch for the home/away prefix.
	 */
	private int opponentSide=0;
	private boolean isDerby=false;
	private int competitionType=0;
	/**
	 * Both this and hasSpecialEvent turn true only when competitionType is 7, and nothing in this
	 * class sets them back to false.
	 */
	private boolean isSpecialRound=false;
	private boolean hasSpecialEvent=false;
	/**
	 * Filled by makeRandomOffer and read by onOfferAnswered when the user accepts. offerAmount is
	 * written only for purchase offers, so a loan offer leaves the previous amount in place.
	 */
	private Player offeredPlayer = null;
	private Team offeringTeam = null;
	private int offerAmount = 0;

	/**
	 * Ao clicar no icone superior para fazer a escalação
	 * */
	public void onClick1(View v){
		openLineup();
	}
	
	/**Ao clicar no icone superior para o menu principal
	 * */
	public void onClick2(View v){
		showMainMenu();
	}
	/**Ao clicar no icone superior para o menu equipe
	 * */
	public void onClick3(View v){
		showTeamMenu();
	}
	/**
	 * Ao clicar no icone superior para o menu estatisticas
	 */
	public void onClick4(View v){
		showRankingsMenu();
	}
	/**
	 * Ao clicar no icone superior para fazer opções atuais
	 */
	public void onClick5(View v){
		showSettingsMenu();
		
	}
	/**
	 * Para clique no nome do tecnico, e ver detalhes dele
	 */
	public void onClickTec(View v){
	  // The coach goes to the details screen through the static MainActivity.selectedCoach; the
	  // screen opens only when the team has a manager.
	  MainActivity.selectedCoach = team.getManager();
	  if(MainActivity.selectedCoach!=null){
	    startActivity(new Intent(this, ActivityTecnico.class));
	  }
	}
	/**
	 * Para clique no nome do time, e ver detalhes do time
	 */
    public void onClickTime(View v){
      // The team is passed through MainActivity's static setter; the intent itself carries no
      // extras.
      MainActivity.setTeamManager(team);
      startActivity(new Intent(this, ActivityTeamHistory.class));
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_team);
		try{
			
			// Without a loaded GameState the app relaunches its launcher activity with CLEAR_TOP
			// and this screen does no further setup; if even building that intent throws, the
			// activity just finishes.
			if(GameContext.GameState==null){
				try{
		            Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
		            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            startActivity(i);
		        
					return;}
				catch(Exception e){finish();return;}
			}
		}
		catch(Exception e){
			// Any exception thrown by the state check takes the same relaunch path.
			try{
	            Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
	            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(i);
	        
				return;}
			catch(Exception ee){finish();}
		}
		instance = this;
		tabButton1 = (ImageButton)findViewById(R.id.tab1_icon);
		tabButton2 = (ImageButton)findViewById(R.id.tab2_icon);
		tabButton3 = (ImageButton)findViewById(R.id.tab3_icon);
		tabButton4 = (ImageButton)findViewById(R.id.tab4_icon);
		team = GameContext.GameState.getUserTeam();
		fixture = GameContext.GameState.getNextMatch();
		/*------ sem partida marcada, procura na temporada atual a partida do time do usuario ------*/
		if(fixture==null && GameContext.GameState!=null){
			ArrayList<Match> matches = null;
			// Guards the season index so get() stays in range; with no current season, matches
			// stays null and the scan is skipped.
			if(GameContext.GameState.getSeasonIndex() < GameContext.GameState.getSeasons().size()){
				matches = GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getMatches();
			}
			if(matches!=null && matches.size()>0){
				int i=0;
				// Picks the first match whose home side is active and unblocked, else whose away
				// side is; a match where both sides fail is skipped. The chosen side becomes team
				// only while team is still null, so an existing user team keeps itself but still
				// receives this fixture. Example: match 0 has an inactive home and a blocked away
				// side, so it is skipped; match 1 has an active, unblocked home side, so fixture
				// becomes match 1.
				while(i<matches.size()){
					if(matches.get(i).getHomeTeam().isAtivo() && !matches.get(i).getHomeTeam().isBlocked()){
						if(team==null)
							team = matches.get(i).getHomeTeam();
					}
					else{
						if(!matches.get(i).getAwayTeam().isAtivo() || matches.get(i).getAwayTeam().isBlocked()){
							i++;
							continue;
						}
						if(team==null)
							team = matches.get(i).getAwayTeam();
					}
					fixture = matches.get(i);
					break;
				}
			}
		}
		// The screen is filled only with both a fixture and a team. The header goes first because
		// it sets opponent and opponentSide, which updateSavedMatch reads.
		if(fixture!=null && team!=null){
			refreshTeamHeader();
			refreshPlayerList();
			updateSavedMatch();
			return;
		}
		// With no fixture or no team the screen closes and the flow controller moves on to its
		// next screen.
		finish();
		GameFlowController.proceedNextScreen();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onBackPressed() {
	  // The back key is swallowed, so the user leaves this screen only through the menus.
	  return;
    	}
	
	@Override
	protected void onStart() {
		super.onStart();
		try{
			
			if(GameContext.GameState==null){
				try{
		            Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
		            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            startActivity(i);
		        
					return;}
				catch(Exception e){finish();return;}
			}
		}
		catch(Exception e){
			try{
	            Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
	            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(i);
	        
				return;}
			catch(Exception ee){finish();}
		}
		// Captured before the else branch below clears the simulating flag, so auto save later in
		// this call runs only when the game was not simulating on entry.
		boolean userOptOut = !GameContext.GameState.isSimulating();
		// Offers are rolled only outside simulation and only after offersChecked was cleared; in
		// every other case the simulating flag is reset to false here.
		if(!GameContext.GameState.isSimulating() && !offersChecked)
		{
			Random r = new Random();
			
			if(r.nextInt(2)==150){
				makeRandomOffer(false);
			}
			else{
				// A fair nextInt(2) roll decides whether a loan request dialog is offered, so
				// about half of the rolls reach makeRandomOffer(true).
				if(r.nextInt(2)==1){
					makeRandomOffer(true);
				}
			}
			// Marked as checked whether or not a dialog appeared, so the next onStart does not
			// roll again until someone clears the flag.
			offersChecked=true;
		}
		else{
			GameContext.GameState.setSimulating(false);
		}
		/*----------- atualiza a tela quando pedido ------*/
		if(needsListRefresh){
			// Each refresh flag is cleared right after its redraw, so coming back to the screen
			// does not repeat the work.
			refreshPlayerList();
			needsListRefresh=false;
		}
		if(needsFullRefresh){
			// The header is redrawn before the save summary because it refreshes opponent and
			// opponentSide; contracts are then renewed when the option is on, and auto save runs
			// only if the game was not simulating on entry.
			refreshTeamHeader();
			refreshPlayerList();
			updateSavedMatch();
			needsFullRefresh=false;
			autoRenewContracts();
			if(userOptOut)
				autoSaveGame();
		}
		// autoSaveGame above runs first and, in mode 3, clears the same savePending flag, in which
		// case no sync is triggered here. The lineup screen opens on every start while friendly
		// mode is on.
		if(GameContext.GameState.isFriendlyMode()){
			if(GameContext.GameState.isSavePending()){
				pendingSync = true;
				GameContext.GameState.setSavePending(false);
			}
			if(pendingSync){
				pendingSync = false;
				syncPlayerTransfers();
			}
			//open lineup
			openLineup();
		}
	
	}
	public static void setLastFixture(Match f){
		lastFixture = f;
	}
	public static Match getLastFixture(){
		return lastFixture;
	}
	public static Team getLastTeam(){
		return lastTeam;
	}
	
	
	public static ActivityMainTeam getInstance() {
		return instance;
	}
		/*----------------monta a lista-------------*/
	private void refreshPlayerList(){
		// Sorted in place on the team's own list, so the adapter and the first-player selection
		// below follow the position, fitness, strength and star order.
		Collections.sort(team.getJogadores(), RankingComparators.playersByPositionThenFitLevelThenStrengthThenStar);
		ListView listaE = (ListView)findViewById(R.id.listaE);
		playerAdapter = new SquadListAdapter2(team.getJogadores(), this,this);
		listaE.setAdapter(playerAdapter);
		// The first player after sorting becomes the selected player; an empty squad leaves the
		// previous selection untouched.
		if(team.getJogadores().size()>0)
			MainActivity.setSelectedPlayer(team.getJogadores().get(0));
		MainActivity.setTeamManager(team);
		 // Tapping a row only marks it as selected in the adapter; no screen is opened.
		 listaE.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		      @Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id){
		        playerAdapter.setSelectedPosition(position);
		      }
		    });	
		TextView njogs = (TextView)findViewById(R.id.txtNjog);
		
		njogs.setText(Integer.toString(team.getJogadores().size()));
		TextView tx = (TextView)findViewById(R.id.txtMoney);
		tx.setText("$"+ClubFinance.formatMoney(team.getCaixa()));
	}

	
	private void refreshTeamHeader(){
		// competitionType takes the competition type. A value of 0 makes updatePlayerPositions skip
		// every player, and 7 marks the special round below.
		if(fixture!=null)
			competitionType=fixture.getCompetition().getType();
		// The fixture is published before updatePlayerPositions, which uses the competitionType
		// set just above.
		MainActivity.setGame(fixture);
		updatePlayerPositions();
		TextView nomeT= (TextView)findViewById(R.id.nometime);
		// Team colours go through Color.parseColor, so they must be strings such as #RRGGBB or a
		// supported colour name, otherwise it throws IllegalArgumentException.
		nomeT.setTextColor(Color.parseColor(team.getCorSecundaria()));
		nomeT.setBackgroundColor(Color.parseColor(team.getCorPrimaria()));
		nomeT.setText(team.getNome());
	
		TextView tcomis = (TextView)findViewById(R.id.txtTec);
		tcomis.setText(team.getManager().getNome());
		ProgressBar barCD = (ProgressBar)findViewById(R.id.barCd);
		ProgressBar barCT = (ProgressBar)findViewById(R.id.barCT);
		
		TextView neg = (TextView)findViewById(R.id.txtCTi);
		neg.setText(Integer.toString(team.getManager().getCtRating())+"%");
		
		neg =  (TextView)findViewById(R.id.txtCDi);
		
		neg.setText(Integer.toString(team.getManager().getCdRating())+"%");
		
       barCD.setProgress(team.getManager().getCdRating());
       barCT.setProgress(team.getManager().getCtRating());
       // Layer 2 of each bar's LayerDrawable is tinted with the primary colour; the cast and index
       // rely on the bars using a layered progress drawable with at least three layers.
       Drawable draw1 = ((LayerDrawable)barCD.getProgressDrawable()).getDrawable(2);
		draw1.setColorFilter(Color.parseColor(team.getCorPrimaria()),PorterDuff.Mode.SRC_IN);
		Drawable draw2 = ((LayerDrawable)barCT.getProgressDrawable()).getDrawable(2);
		draw2.setColorFilter(Color.parseColor(team.getCorPrimaria()),PorterDuff.Mode.SRC_IN);
		TextView txtData= (TextView)findViewById(R.id.txtData);
		txtData.setText(GameContext.GameState.getDateText());
		TextView txtf1= (TextView)findViewById(R.id.txtProx1);
		TextView txtf2= (TextView)findViewById(R.id.txtProx2);
		TextView tx = (TextView)findViewById(R.id.txtMoney);
		tx.setText("$"+ClubFinance.formatMoney(team.getCaixa()));
		bonusChance=0.1;
		Random r = new Random();
		if(r.nextInt(100)>80)
			bonusChance = 0.15;
		if(fixture !=null){
			// Identity comparison: the user team counts as home only when it is the same object as
			// the fixture's home team.
			if(fixture.getHomeTeam()==team){
				opponent = fixture.getAwayTeam();
				opponentSide=0;
			}
			else{
				opponent = fixture.getHomeTeam();
				opponentSide=1;
			}
			if(competitionType == 7){
				hasSpecialEvent = true;
				isSpecialRound=true;
				
			}
			isDerby=fixture.isDerby();
			Collections.sort(team.getJogadores(), RankingComparators.playersByPositionThenFitLevelThenStrengthThenStar);
		}
		
		String divString = "";
		Resources res = MainActivity.getContext().getResources();
		String[] arrGroups = res.getStringArray(R.array.arrays_positions);
		if(fixture.getCompetition()!=null){
			
			// Group labels are added only for divisions with more than one group, looked up in
			// arrays_positions by group index, and index 0 adds none. Example: getGroupIndex
			// returning 2 appends " (" + arrGroups[2] + ")" to the team name.
			if(fixture.getCompetition() instanceof Division && ((Division)fixture.getCompetition()).getGroupCount()>1){
				int div = ((Division)fixture.getCompetition()).getGroupIndex(team);
				if(div>0)
					divString = " (" +arrGroups[div]+ ")";
			}
			
			if(divString!="")
				nomeT.setText(team.getNome()+divString);
			
			txtf1.setText(fixture.getDescription());
		}
		else{
			txtf1.setText("");
			txtf2.setText("");
		}
		
		// The derby tag is appended after the description, so with no competition it follows the
		// empty text set above.
		if(isDerby){
			String derbyStr = " - "+getString(R.string.derby);
			txtf1.append(derbyStr);
		}
		if(opponent!=null){
			divString = "";
			if(fixture.getCompetition() instanceof Division && ((Division)fixture.getCompetition()).getGroupCount()>1){
				int div = ((Division)fixture.getCompetition()).getGroupIndex(opponent);
				if(div>0)
					divString = "("+arrGroups[div]+ ")";
			}
			String homeStr = getString(R.string.home_abr)+" - ";
			// opponentSide 1 gives the away abbreviation, any other value the home one; for a
			// BracketChampionship stage the prefix is dropped and only the opponent name and group
			// label remain.
			String sideStr = opponentSide==1 ? getString(R.string.away_abr)+" - " : homeStr;
			String opStr = sideStr;
			if(fixture!=null)
				if(fixture.getStage() instanceof BracketChampionship){
					opStr = "";
				}
			txtf2.setText(opStr+opponent.getNome()+" "+ divString);
			txtf2 = (TextView) findViewById(R.id.txtProx);
			
		}	
		
	}
	/**Abre dialogo escalar
	 */
	
	private void openLineup(){
		// The lineup screen reads the team and fixture from these statics rather than from intent
		// extras.
		lastTeam = team;
	    lastFixture = fixture;
	    startActivity(new Intent(this,ActivityEscala.class));
	}
	
	/**
	 * Menu principal: classificação, calendario e amistosos
	*/
            	
    private void showMainMenu(){
      // The popup is themed through a ContextThemeWrapper with popStyle and anchored to the second
      // tab icon; each choice is handled by onMainMenuSelected.
      ImageButton button = (ImageButton) findViewById(R.id.tab2_icon);
    // create the popup menu and specify the anchor
    ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.popStyle);
    PopupMenu popup = new PopupMenu(ctw, button);
    
    MenuInflater inflater = popup.getMenuInflater();
    
    // inflate the menu
    inflater.inflate(R.menu.popup0, popup.getMenu());
    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      public boolean onMenuItemClick(MenuItem item) {
        // respond to menu item selection
        onMainMenuSelected(item.getItemId());
        return true;
      }
    });
    popup.show();
  }

  private void showTeamMenu(){
    // Same popup pattern anchored to the third tab icon, handled by onTeamMenuSelected.
    ImageButton button = (ImageButton) findViewById(R.id.tab3_icon);
    // create the popup menu and specify the anchor
    ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.popStyle);
    PopupMenu popup = new PopupMenu(ctw, button);
    
    MenuInflater inflater = popup.getMenuInflater();
    
    // inflate the menu
    inflater.inflate(R.menu.popup1, popup.getMenu());
    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      public boolean onMenuItemClick(MenuItem item) {
        // respond to menu item selection
        onTeamMenuSelected(item.getItemId());
        return true;
      }
    });
    popup.show();
  }

  private void showRankingsMenu(){
    // Same popup pattern anchored to the fourth tab icon, handled by onRankingsMenuSelected.
    ImageButton button = (ImageButton) findViewById(R.id.tab4_icon);
    // create the popup menu and specify the anchor
    ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.popStyle);
    PopupMenu popup = new PopupMenu(ctw, button);
    
    MenuInflater inflater = popup.getMenuInflater();
    
    // inflate the menu
    inflater.inflate(R.menu.popup4, popup.getMenu());
    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      public boolean onMenuItemClick(MenuItem item) {
        // respond to menu item selection
        onRankingsMenuSelected(item.getItemId());
        return true;
      }
    });
    popup.show();

  }
  private void showSettingsMenu(){
    // Anchored to the fourth tab icon, the same anchor as the rankings menu.
    ImageButton button = (ImageButton) findViewById(R.id.tab4_icon);
    // create the popup menu and specify the anchor
    ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.popStyle);
    PopupMenu popup = new PopupMenu(ctw, button);
    
    MenuInflater inflater = popup.getMenuInflater();
    
    // inflate the menu
    inflater.inflate(R.menu.popup3, popup.getMenu());
    // In the full version the upgrade item is removed, so m3_atualizar can only be chosen in the
    // limited version.
    if(GameContext.isFullVersion(this)){
      popup.getMenu().removeItem(R.id.m3_atualizar);
    }
    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      public boolean onMenuItemClick(MenuItem item) {
        // respond to menu item selection
        onSettingsMenuSelected(item.getItemId());
        return true;
      }
    });
    popup.show();
  }

	private void onMainMenuSelected(int menuId){
		// Each menu handler first republishes team and fixture, so the screen it opens sees the
		// current state.
		lastTeam = team;
	    lastFixture=fixture;
	    MainActivity.setTeamManager(team);
        MainActivity.setGame(fixture);
		if(menuId==R.id.m0_class){
	      startActivity(new Intent(ActivityMainTeam.this, ActivityClass.class));
	    }
	    else if(menuId==R.id.m0_calendario){
	      startActivity(new Intent(ActivityMainTeam.this, ActivityCalendario.class));
	      
	    }
	    else if(menuId==R.id.m0_amistosos){
	    	// Friendlies are limited to the full version; otherwise only a long toast is shown.
	    	if(!GameContext.isFullVersion(this)){
	    		Toast.makeText(getApplicationContext(), R.string.info5, Toast.LENGTH_LONG).show();
	    	}
	    	else{
	    		startActivity(new Intent(ActivityMainTeam.this, ActivityAmistosos.class));
	    	
	    	}
	    }
		
	}
	private void onTeamMenuSelected(int menuId){
		lastTeam = team;
	    lastFixture=fixture;
	    MainActivity.setTeamManager(team);
        MainActivity.setGame(fixture);
		if(menuId==R.id.m1_times){
	      startActivity(new Intent(ActivityMainTeam.this, ActivityTimes.class));
	    }
	    else if(menuId==R.id.m1_estadio){
	      startActivity(new Intent(ActivityMainTeam.this, ActivityEstadio.class));
	    }
	    else if(menuId==R.id.m1_juniores){
	      startActivity(new Intent(ActivityMainTeam.this, ActivityJuniores.class));
	    }
	    else if(menuId==R.id.m1_procura){
	      startActivity(new Intent(ActivityMainTeam.this, ActivityProcura.class));
	    }
	    else if(menuId==R.id.m1_financas){
	      startActivity(new Intent(ActivityMainTeam.this, ActivityFinancas.class));
	    }
		
	}
	private void onRankingsMenuSelected(int itemId){
		lastTeam = team;
	    lastFixture=fixture;
	    MainActivity.setTeamManager(team);
        MainActivity.setGame(fixture);
		
	    if(itemId==R.id.m2_rankingsTeams){
	      startActivity(new Intent(ActivityMainTeam.this,ActivityRankings.class));
	    }
	    else if(itemId==R.id.m2_rankingsTec){
	      startActivity(new Intent(ActivityMainTeam.this,ActivtyRankingTecnicos.class));
	    }
	    else if(itemId==R.id.m2_campeoes){
	      startActivity(new Intent(ActivityMainTeam.this, ActivityCampeoes.class));
	    }
	    else if(itemId==R.id.m2_artilheiros){
	      startActivity(new Intent(ActivityMainTeam.this, ActivityArt.class));
	    } else if(itemId==R.id.m2_timeRO){
	    	// Both team-of-the-round items open the same dialog activity; the "tipo" extra is 0
	    	// for m2_timeRO and 1 for m2_time_ano.
	    	Intent i = new Intent(this, DialogTimeRodada.class);
	    	Bundle b = new Bundle();
	    	b.putInt("tipo", 0);
	    	i.putExtras(b);
		    startActivity(i);
		}
	    else if(itemId==R.id.m2_time_ano){
	    	Intent i = new Intent(this, DialogTimeRodada.class);
	    	Bundle b = new Bundle();
	    	b.putInt("tipo", 1);
	    	i.putExtras(b);
		    startActivity(i);
		}
	}
	private void onSettingsMenuSelected(int itemId){
		lastTeam = team;
	    lastFixture=fixture;
	    MainActivity.setTeamManager(team);
        MainActivity.setGame(fixture);
		
		if(itemId==R.id.m3_salvar){
			
	      // False marks a manual save from the menu; autoSaveGame sets it to true before opening
	      // the same screen.
	      ActivitySave.saveOnLoad = false;
	      startActivity(new Intent(ActivityMainTeam.this, ActivitySave.class));
	    }
	    else if(itemId==R.id.m3_demissao){
	      confirmResign();
	    }
	    else if(itemId==R.id.m3_opcoes){
	      startActivity(new Intent(ActivityMainTeam.this, ActivityPref.class));
	                
	    }
	    
	    else if(itemId==R.id.m3_voltar){
	    	confirmBackToMenu();
	    }
	    else if(itemId==R.id.m3_sobre){
		      openAbout();
		    }
	    else if(itemId==R.id.m3_atualizar){
		      openSubscription();
		    }
	}
	private void openAbout(){
	    startActivity(new Intent(this, DialogA.class));
	}
	private void openSubscription(){
		MainActivity.currentActivity = null;
	    startActivity(new Intent(this, ActivitySub.class));
	}
	/**
	 * Checa por demisões nos outros times
	 */
	private void checkResignations(){
		/*-------pega se tem demissões pro ano-----*/
		GameFlowController.dismissList = GameContext.GameState.getDismissals(1);
		// The dismissals dialog opens when the list has entries and either the game is interactive
		// with coach-change viewing set to 1, or some dismissed coach is active. The list stays in
		// GameFlowController for the dialog to read.
		boolean showResign=false;
		if(GameFlowController.dismissList!=null && GameFlowController.dismissList.size()>0){
			boolean hasNac=false;
			for(int i=0;i<GameFlowController.dismissList.size();i++){
				if(GameFlowController.dismissList.get(i).getDismissedCoach()!=null && GameFlowController.dismissList.get(i).getDismissedCoach().isAtivo()){
					hasNac=true;
				}				
			}
			if (GameContext.GameState.interactive && GameContext.GameState.getVerMudancaTecnicos() == 1) {
				showResign = true;
			}
			if(hasNac)
				showResign=true;
		}
		if(showResign){		
			startActivity(new Intent(this, DialogDemissoes.class));
		}
	}
	/**
	 * Atualiza os jogadores do time conforme a competição da proxima partida
	 */
	private void updatePlayerPositions(){
		if(team!=null && team.getJogadores()!=null && fixture!=null){
			for(int i=0;i<team.getJogadores().size();i++){
				// Applied only when competitionType is nonzero. Null squad entries are skipped.
				if(competitionType!=0 && team.getJogadores().get(i)!=null){
					// Each non-null player's training days is set to that player's goal count in
					// the next match's competition.
					team.getJogadores().get(i).setTrainingDays(team.getJogadores().get(i).getGoalsFor(fixture.getCompetition()));
				}
			}
		}
	}
	
	private void openInvitations(){
		GameFlowController.inviteList = null;
		GameFlowController.selectedCandidate = null;
		// Teams found for the user's coach are stored in GameFlowController. The invitation screen
		// starts only when there is at least one, with selectedCandidate set to the first active
		// coach in the game's list, or null when none is active.
		GameFlowController.inviteList = GameContext.GameState.findTeamsFor(team.getManager(),true);
		if(GameFlowController.inviteList != null && GameFlowController.inviteList.size()>0){
			for(int i=0;i<GameContext.GameState.getCoaches().size();i++){
				if(GameContext.GameState.getCoaches().get(i).isAtivo()){
					GameFlowController.selectedCandidate = GameContext.GameState.getCoaches().get(i);
					break;
				}
			}
			startActivity(new Intent(this,ActivityConvite.class));
		}
	}
	private void confirmResign(){
		// Yes runs resignTeam and then dismisses; No only cancels the dialog.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirm);
		TextView txt = (TextView) dialog.findViewById(R.id.dinfo);
		txt.setText(R.string.resign_team);
		
		Button dialogButton = (Button) dialog.findViewById(R.id.btyes);
	
		dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					resignTeam();
					dialog.dismiss();
				}
			});
		dialogButton = (Button) dialog.findViewById(R.id.btno);
		
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
		});
		
		dialog.show();
	}
	private void resignTeam(){
		team.getManager();
		// Resigning needs a replacement manager; without one only a toast is shown and the game
		// state is not changed.
		if(team.findReplacementManager()==null){
			Toast.makeText(getApplicationContext(), getString(R.string.no_coach), Toast.LENGTH_LONG).show();
		}
		else{
	        GameContext.GameState.setResigned(true);
			Toast.makeText(getApplicationContext(), getString(R.string.new_coach), Toast.LENGTH_LONG).show();
			GameFlowController.proceedNextScreen();
		}
	}
	
	/**
	 * Atualiza os dados da partida salva com o time, tecnico, ano e adversario
	 */
	private void updateSavedMatch(){
		// Reads opponent and opponentSide, so it must run after refreshTeamHeader. The summary
		// gets the coach name, team name, current turn and the home or away abbreviation plus " -
		// " and the opponent name.
		if(GameContext.GameState.getSaveInfo()!=null){
			String homeStr = getString(R.string.home_abr)+" - ";
			String sideStr = opponentSide==1 ? getString(R.string.away_abr)+" - " : homeStr;
			GameContext.GameState.getSaveInfo().setTc(team.getManager().getNome());
			GameContext.GameState.getSaveInfo().setN(team.getNome());
			GameContext.GameState.getSaveInfo().setA(GameContext.GameState.getTurn());
			GameContext.GameState.getSaveInfo().setI(sideStr + opponent.getNome());
		}
	}
	
    /**
    * Another club offers to buy or borrow a random player of the team
    */
    public boolean makeRandomOffer(final boolean borrow){
      Random r;
      ArrayList modelPlayers = new ArrayList<>();
      Player p = null;
      // A loan needs at least one available player; sale offers skip this check.
      if(borrow && team.countAvailablePlayers()<=0)
          return false;


      // Sale candidates are all players not asking for a transfer; loan candidates must also be
      // suspended.
      if(!borrow){

            for(int i=0;i<team.getJogadores().size();i++){
               if(!team.getJogadores().get(i).getWantsTransfer()){
                  modelPlayers.add(team.getJogadores().get(i));
               }

            }
            Collections.shuffle(modelPlayers);
            r = new Random();
      }
      else{
            for(int i=0;i<team.getJogadores().size();i++){
               if(!team.getJogadores().get(i).getWantsTransfer() && team.getJogadores().get(i).getSuspended()){
                    modelPlayers.add(team.getJogadores().get(i));
               }

            }
            Collections.shuffle(modelPlayers);
            r = new Random();
      }
      // Picks a random index in the shuffled list. An empty list yields index 0, which fails the
      // bound check, so p stays null and no dialog appears.
      int randomIndex = modelPlayers.size() > 0 ? r.nextInt(modelPlayers.size()) : 0;
      p = (randomIndex < modelPlayers.size()) ? (Player)modelPlayers.get(randomIndex) : null;

      if(p!=null){
          TransferMarket tb = new TransferMarket(p, p.getValue(),false,true);
          Team TeamTo = tb.pickClubForTransfer(true);
          
          // The offer is the value plus 30% rounded: a value of 1000 gives 1000 + round(300.0) =
          // 1300, then cast to int.
          int val = (int)(p.getValue()+Math.round(p.getValue()*.30));//give 30% higher value

          if(TeamTo!=null){
             String value =ClubFinance.formatMoney(val);
             offeringTeam = TeamTo;
             offeredPlayer = p;
             // Loan offers use dialog state 2 and leave offerAmount unchanged; sale offers store
             // the amount and use state 1.
             if(borrow){
            	 showOfferDialog(String.format(getResources().getString(R.string.str_ask_for_borrow_player), TeamTo.getNome(), p.getNome()),2);
             }
             else{
            	 offerAmount = val;
            	 showOfferDialog(String.format(getResources().getString(R.string.str_offer_to_buy), TeamTo.getNome(),p.getNome(), value),1);
             }
          }
      }
       // Returns false only when a loan is asked with no available player; otherwise true, whether
       // or not a dialog was shown.
       return true;
    }

    public void onOfferAnswered(int state) {
        // State 1 sells at offerAmount and state 2 loans through signFor. Any other state returns
        // with no redraw; state 2 still redraws when the offer fields are null, while state 1 does
        // not.
        if (state==1) {
            // Sell player logic
            if (offeredPlayer == null || offeringTeam == null) {
                return;
            }
            offeredPlayer.transferTo(offeringTeam, offerAmount, false, false, false);
        } else if (state==2) {
            // Loan player logic
            if (offeredPlayer != null && offeringTeam != null) {
                offeredPlayer.signFor(offeringTeam);
            }
        } else {
            return;
        }
        refreshPlayerList();
    }

	public void showOfferDialog(String info,final int state) {
		// custom dialog
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirm);
		// Not cancelable, so the user must answer with a button; only yes calls onOfferAnswered,
		// with the state chosen by makeRandomOffer.
		dialog.setCancelable(false);
		TextView txt = (TextView) dialog.findViewById(R.id.dinfo);
		txt.setText(info);

		Button dialogButton = (Button) dialog.findViewById(R.id.btyes);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOfferAnswered(state);
				dialog.dismiss();
			}
		});
		dialogButton = (Button) dialog.findViewById(R.id.btno);

		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();
	}
	/**
	 * Sync players transfered, transfer in and out
	 */
	public void syncPlayerTransfers(){
		ArrayList<Integer> temp = new ArrayList<Integer>();
		// Each entry i of findOpponents is paired with the i-th team of league 1 in national cup
		// 29, so the list index doubles as a team index. The user team is skipped, and
		// createTransfer receives the entry's value.
		temp=FriendlyMatch.findOpponents(team);
		Team teamB;
		if(GameContext.GameState.isFriendlyMode()){
			for(int i=0;i<temp.size();i++){
				teamB = GameContext.GameState.getNationalCup(29).getLeagues().get(1).getTeams().get(i);
				if(team!=teamB)
					{
						FriendlyMatch.createTransfer(team, teamB, 1, temp.get(i).intValue());
					}
			}
		}
	}
	/**
	 * Salva o jogo automaticamente conforme a opção de auto salvar
	 */
	public void autoSaveGame(){
		// Runs only when the option is above 0 and the user team is active. Option 2 saves on
		// every call; option 3 saves only when a save is pending and clears that flag.
		if(GameContext.getOptions().getAutoSalvar()>0 && team!=null && team.isAtivo()){
			int autoSalvar = GameContext.getOptions().getAutoSalvar();
			boolean hasChampion=false;
			// Option 1 saves every fourth call: the counter goes 0, 1, 2, 3, and the call that
			// finds 3 resets it to 0 and saves.
			if(autoSalvar==1){
				if(GameContext.GameState.autoSaveCounter<3)
					GameContext.GameState.autoSaveCounter++;
				else{
					GameContext.GameState.autoSaveCounter=0;
					hasChampion=true;
				}
				
			}
			else if(GameContext.getOptions().getAutoSalvar()==2){
				hasChampion=true;
			}
			else if(GameContext.getOptions().getAutoSalvar()==3){
				if(GameContext.GameState.isSavePending()){
					GameContext.GameState.setSavePending(false);
					hasChampion=true;
				}
			}
			if(hasChampion){
				
				// True tells the save screen this is an automatic save, unlike the false set by
				// the menu.
				ActivitySave.saveOnLoad = true;
    			startActivity(new Intent(this, ActivitySave.class));
				
			}
		}
	}
	/**
	 * caso seja usuario escolheu a opção
	 */
	public void autoRenewContracts(){
		// With auto renewal on, every player in the squad has renewContract called, with no check
		// on contract state here.
		if(GameContext.GameState.isAutoRenovaContrato()){
			for (int i=0;i<team.getJogadores().size();i++){
				team.getJogadores().get(i).renewContract();
			}
		}
	}
	public void confirmBackToMenu(){
		String message = getString(R.string.back_main_menu);
		showRestartConfirm(message);
	}
	public void restartApp() {
		// Relaunches the launcher activity with CLEAR_TOP, so when that activity is already in the
		// task, the activities above it are closed.
		Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage( getBaseContext().getPackageName() );
		   i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	public void showRestartConfirm(String info){
		// custom dialog
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirm);
		TextView txt = (TextView) dialog.findViewById(R.id.dinfo);
		txt.setText(info);

		Button dialogButton = (Button) dialog.findViewById(R.id.btyes);
		// Yes restarts the app and then dismisses; No only cancels, leaving the game where it is.
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				restartApp();
				dialog.dismiss();
			}
		});
		dialogButton = (Button) dialog.findViewById(R.id.btno);

		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();
	}

}
