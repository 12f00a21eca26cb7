/*
 * An Android activity shown while a match is stopped lets the user view both teams' field players
 * and bench, rearrange or substitute players, change formation, and see the score, statistics and
 * played events. onCreate reads the current match, score row and stop reason from ActivityJogo's
 * statics and wires three tab buttons to selectTeam. selectTeam either rebuilds the shared slots
 * and bench lists through loadTeam or refreshes the info page through refreshMatchInfo, then flips
 * the ViewFlipper. The list adapters display those same two lists, so every change to slots or
 * bench is followed by notifyDataSetChanged. When GameContext.GameState is null, onCreate and
 * onStart relaunch the app's launch intent instead of building the screen.
 */
package com.pelbenor.app;

import app.league.DateFormatter;
import app.league.Labels;
import app.league.Match;
import app.league.MatchEvent2;
import app.league.Player;
import app.league.ClubFinance;
import app.league.Team;
import app.dialogs.KnockoutStage;
import app.state.GameContext;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import components.WhiteSpinnerAdapter;
import components.TeamSlot;
import components.TransferOffer;
import components.RankingComparators;
import components.FieldPlayerAdapter;
import components.PlayerListAdapter;
import components.EventListAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class DialogFieldInfo extends Activity {
    EventListAdapter eventAdapter;
    ImageButton tacticsButton;
    ImageButton changeButton;
    Button team1Button;
    Button infoButton;
    Button team2Button;
    TransferOffer scoreRow;
    /**
     * Reserve players of the team on screen; benchAdapter displays this same list, so loadTeam and
     * substitute edit it in place.
     */
    ArrayList<Player> bench = new ArrayList<>();
    PlayerListAdapter benchAdapter;
    ListView fieldList;
    /**
     * Field rows of the team on screen, kept sorted by teamSlotsByScore and shared with
     * slotAdapter, whose selected position indexes into it.
     */
    ArrayList<TeamSlot> slots = new ArrayList<>();
    FieldPlayerAdapter slotAdapter;
    Spinner tacticSpinner;
    ArrayList<String> tacticNames = new ArrayList<>();
    private Match match;
    private ArrayList<MatchEvent2> events = new ArrayList<MatchEvent2>();
    /**
     * Taken from ActivityJogo.getSavedFlag(); it picks the interval header and makes substitutions
     * record minute 1.
     */
    private boolean intervalMode;
    /**
     * Set only when the pending action is 5; loadTeam adds this player back to his team's field
     * list with the slot flagged selected, which blocks substituting him and limits swaps.
     */
    private Player expelledPlayer;
    boolean loading = false;
    // One entry per team of the match
    private Team[] teams = new Team[]{null, null};
    /**
     * teamIndex indexes teams (0 home, 1 away); formationIndex indexes
     * DateFormatter.FORMATION_SLOTS and the spinner, and is replaced by the team's stored value in
     * loadTeam.
     */
    private int teamIndex = 0, formationIndex = 4;
    ViewFlipper flipper;
    boolean finished = false;
    TextView tactic1Text, tactic2Text, tactic3Text;
    boolean paused = false;
    private AdView adView;

    /**
     * Switches between the two team tabs and the match info tab at the top of screen
     */
    private void selectTeam(int side) {
        infoButton.setTextColor(getResources().getColor(R.color.preto));
        // Side 1 and 3 come from the two team buttons and map to teams[0] and teams[1]; any other
        // value, 2 from the info button, shows match info.
        if (side == 1) {
            teamIndex = 0;
            loadTeam(teams[teamIndex], teamIndex);
            team1Button.setBackgroundColor(Color.parseColor(teams[0].getCorPrimaria()));
            team1Button.setTextColor(Color.parseColor(teams[0].getCorSecundaria()));
            infoButton.setBackgroundColor(getResources().getColor(R.color.cinza));
            team2Button.setBackgroundColor(getResources().getColor(R.color.cinza));
            team2Button.setTextColor(getResources().getColor(R.color.preto));
        } else if (side == 3) {
            teamIndex = 1;
            loadTeam(teams[teamIndex], teamIndex);
            team1Button.setBackgroundColor(getResources().getColor(R.color.cinza));
            team1Button.setTextColor(getResources().getColor(R.color.preto));
            infoButton.setBackgroundColor(getResources().getColor(R.color.cinza));
            team2Button.setBackgroundColor(Color.parseColor(teams[1].getCorPrimaria()));
            team2Button.setTextColor(Color.parseColor(teams[1].getCorSecundaria()));
        } else {
            refreshMatchInfo();
            team1Button.setBackgroundColor(getResources().getColor(R.color.cinza));
            team1Button.setTextColor(getResources().getColor(R.color.preto));
            infoButton.setBackgroundColor(getResources().getColor(R.color.branco));
            team2Button.setBackgroundColor(getResources().getColor(R.color.cinza));
            team2Button.setTextColor(getResources().getColor(R.color.preto));
        }
        // Child 0 holds the field and bench lists, child 1 the match info page.
        if (side == 1 || side == 3) {
            flipper.setDisplayedChild(0);
        } else {
            flipper.setDisplayedChild(1);
        }

    }

    /**
     * Rebuilds slots from the current team's match lineup for the chosen formation, doing nothing
     * when the team's isAtivo() is false; the bench is left unchanged.
     */
    private void fillFormationSlots() {

        ArrayList<Player> middle = new ArrayList<>();
        if (teams[teamIndex].isAtivo()) {
            ArrayList<Player> matchStartingPlayers = new ArrayList<Player>();
            if (teamIndex == 0) {
            	matchStartingPlayers.addAll(match.getHomeLineup());
            } else {
            	matchStartingPlayers.addAll(match.getAwayLineup());
            }
            matchStartingPlayers.size();
            Player best;
            slots.clear();
            // Each of the 11 formation positions asks Team.pickPlayer for a player; a position
            // with no player returned produces no slot, so slots can end with fewer than 11 rows.
            for (int i = 0; i < 11; i++) {
                int pos = DateFormatter.FORMATION_SLOTS[formationIndex][i];
                best = Team.pickPlayer(matchStartingPlayers, pos, false);
                if (best != null) {
                    best.setRole(pos);
                    middle.add(best);
                    TeamSlot slot = new TeamSlot();
                    slot.setPlayer(best);
                    slot.setPosition(pos);
                    slot.setQualified(false);
                    // Removing the chosen player means each player fills at most one position.
                    matchStartingPlayers.remove(best);
                    slots.add(slot);
                }
            }
            // Stores the formation as the team's force 0, which loadTeam later reads back to
            // restore formationIndex and the spinner.
            teams[teamIndex].setForcaAt(0, formationIndex);
            Collections.sort(slots, RankingComparators.teamSlotsByScore);
            slotAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the info page: venue, income and attendance, penalty score, the score row's goals,
     * per-team statistics and the list of events already done.
     */
    private void refreshMatchInfo() {
        TextView scoreLbl = (TextView) findViewById(R.id.ilabPlacar);
        TextView penaltyLbl = (TextView) findViewById(R.id.iplacarpenalties);
        TextView publicoLbl = (TextView) findViewById(R.id.dfinfoPublico);
        TextView moneyLbl = (TextView) findViewById(R.id.dfinfoMoney);
        TextView stadiumLbl = (TextView) findViewById(R.id.dfinfoestadio);
        // Venue, income and attendance are only written when getBudget() is non-null; otherwise
        // the labels keep their layout text.
        if (match.getBudget() != null) {
            stadiumLbl.setText(match.getBudget().getTeamName());
            moneyLbl.setText(ClubFinance.formatMoney(match.getIncome()));
            publicoLbl.setText(Integer.toString(match.getAttendance()));
        }
        // Stays {-1, -1} unless the competition is a KnockoutStage with status 2; e.g. scores {4,
        // 3} give "(4 x 3)", while any negative value hides the label.
        int[] pen = new int[]{-1, -1};
        if (match.getCompetition() instanceof KnockoutStage) {
            if (((KnockoutStage) match.getCompetition()).getStatus() == 2) {
                pen = ((KnockoutStage) match.getCompetition()).getMatchScores(match);
            }
        }
        String[] penStr = new String[]{"", ""};
        if (pen[0] >= 0 && pen[1] >= 0) {
            penStr[0] = Integer.toString(pen[0]);
            penStr[1] = Integer.toString(pen[1]);
            penaltyLbl.setText("(" + penStr[0] + " x " + penStr[1] + ")");
        } else {
            penaltyLbl.setText("");
            penaltyLbl.setVisibility(View.GONE);
        }
        // The score comes from the score row passed by ActivityJogo, not from the match object.
        scoreLbl.setText(scoreRow.getHomeGoals() + " x " + scoreRow.getAwayGoals());
        TextView stString1_1, stString1_2, stString2_1, stString2_2, stString3_1, stString3_2, stString4_1, stString4_2;
        stString1_1 = (TextView) findViewById(R.id.st1_1);
        stString1_2 = (TextView) findViewById(R.id.st1_2);
        stString2_1 = (TextView) findViewById(R.id.st2_1);
        stString2_2 = (TextView) findViewById(R.id.st2_2);
        stString3_1 = (TextView) findViewById(R.id.st3_1);
        stString3_2 = (TextView) findViewById(R.id.st3_2);
        stString4_1 = (TextView) findViewById(R.id.st4_1);
        stString4_2 = (TextView) findViewById(R.id.st4_2);

        // getPossession() returns one value per team, index 0 home and 1 away, matching the
        // statistics getters below.
        stString1_1.setText(match.getPossession()[0] + "%");
        stString1_2.setText(match.getPossession()[1] + "%");
        stString2_1.setText(match.getShots(0));
        stString2_2.setText(match.getShots(1));
        stString3_1.setText(match.getShotsOnTarget(0));
        stString3_2.setText(match.getShotsOnTarget(1));
        stString4_1.setText(match.getFouls(0));
        stString4_2.setText(match.getFouls(1));
        // The match is played ahead, so only the events the match screen has already played out
        // (done, up to its current minute and half) are listed.
        events.clear();
        for (int i = 0; i < match.getEvents().size(); i++) {
            if (match.getEvents().get(i).isDone()) {
                events.add(match.getEvents().get(i));
            }
        }
        eventAdapter.notifyDataSetChanged();
    }


    /**
     * Shows the three tactic labels of teams[teamIndex]; forces 1 and 2 index three-entry arrays
     * and force 3 a two-entry array, so they must lie in 0..2, 0..2 and 0..1.
     */
    private void refreshTacticsText() {

        Team T = teams[teamIndex];
        String[] listaMentalidades = {getString(R.string.tatic_play_style_1), getString(R.string.tatic_play_style_2), getString(R.string.tatic_play_style_3)};
        String[] listaDefesa = {getString(R.string.tatic_defense_level_1), getString(R.string.tatic_defense_level_2), getString(R.string.tatic_defense_level_3)};
        String[] listaMarcacao = {getString(R.string.tatic_attack_side1), getString(R.string.tatic_attack_side2)};
        tactic1Text.setText(listaMentalidades[T.getForcaAt(1)]);
        tactic2Text.setText(listaDefesa[T.getForcaAt(2)]);
        tactic3Text.setText(listaMarcacao[T.getForcaAt(3)]);
    }

    /**
     * Loads the banner only once; if loading fails, both the ad view and its adslay container are
     * hidden so no empty space remains.
     */
    public void setupAds() {
        if (adView == null) {
            adView = (AdView) findViewById(R.id.adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adView.setVisibility(View.GONE);
                    ((LinearLayout) findViewById(R.id.adslay)).setVisibility(View.GONE);
                }
            });
            adView = (AdView) this.findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    public void setFormationIndex(int i) {
        formationIndex = i;
    }

    /**
     * Rebuilds slots from the side's lineup (0 home, else away) and bench from its reserves, and
     * enables the change and tactics controls only when the team's isAtivo() is true.
     */
    public void loadTeam(Team team, int side) {
        // Reads teams[teamIndex] rather than the team argument, so teamIndex must already point at
        // this team, as selectTeam ensures.
        refreshTacticsText();
        if (!team.isAtivo()) {
            changeButton.setVisibility(View.GONE);
            tacticsButton.setVisibility(View.GONE);
            tacticSpinner.setEnabled(false);
        } else {
            changeButton.setVisibility(View.VISIBLE);
            tacticsButton.setVisibility(View.VISIBLE);
            tacticSpinner.setEnabled(true);
        }
        slots.clear();
        bench.clear();
        TextView campolabel = (TextView) findViewById(R.id.txtcampo);
        campolabel.setText(getString(R.string.squad_field));
        // formationIndex is updated before setSelection so the spinner listener sees the same
        // index and does not rebuild the slots with fillFormationSlots.
        setFormationIndex(team.getForcaAt(0));
        tacticSpinner.setSelection(team.getForcaAt(0));

        ArrayList<Player> pit = new ArrayList<>();
        ArrayList<Player> reservas;
        if (side == 0) {
            pit.addAll(match.getHomeLineup());
            reservas = match.getHomeBench();
            // The expelled player is shown only on his own club's side, compared by reference with
            // the match's team.
            if (expelledPlayer != null) {
                if (expelledPlayer.getClub() == match.getHomeTeam()) {
                    pit.add(expelledPlayer);
                }
            }
        } else {
            pit.addAll(match.getAwayLineup());
            reservas = match.getAwayBench();
            if (expelledPlayer != null) {
                if (expelledPlayer.getClub() == match.getAwayTeam()) {
                    pit.add(expelledPlayer);
                }
            }
        }

        // Each lineup player keeps the position stored in his role, so the rows reflect the
        // current arrangement, not a fresh formation.
        for (int i = 0; i < pit.size(); i++) {
            int pos = pit.get(i).getRole();
            Player player = pit.get(i);
            TeamSlot slot = new TeamSlot();
            slot.setPlayer(player);
            slot.setPosition(pos);
            slot.setQualified(false);
            if (player == expelledPlayer) {
                slot.setSelected(true);
            }
            slots.add(slot);
        }

        for (int i = 0; i < reservas.size(); i++) {
            Player player = reservas.get(i);
            bench.add(player);
        }
        Collections.sort(slots, RankingComparators.teamSlotsByScore);
        Collections.sort(bench, RankingComparators.playersByPositionThenFitLevelThenStrengthThenStar);
        slotAdapter.notifyDataSetChanged();
        benchAdapter.notifyDataSetChanged();
    }

    /**
     * Tapping the selected row deselects it; tapping another row while one is selected swaps the
     * two; otherwise the tapped row becomes selected. E.g. tap row 2, then row 5, and swapSlots(2,
     * 5) runs.
     */
    public void setupSlotList() {
        slotAdapter = new FieldPlayerAdapter(slots, this, this);
        fieldList.setAdapter(slotAdapter);
        fieldList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                int currentSelected = slotAdapter.getSelectedPosition();
                if (index == currentSelected) {
                    slotAdapter.setSelectedPosition(-1);
                    fieldList.setSelection(-1);
                } else if (currentSelected >= 0) {
                    swapSlots(currentSelected, index);
                } else {
                    slotAdapter.setSelectedPosition(index);
                }
            }
        });
    }

    /**
     * Tapping a bench row only marks it; the substitution itself waits for onClickChange.
     */
    public void setupBenchList() {
        ListView benchLv = (ListView) findViewById(R.id.elenco);
        benchAdapter = new PlayerListAdapter(bench, this, this, false);
        benchLv.setAdapter(benchAdapter);
        benchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int id, long arg3) {
                benchAdapter.setSelectedPosition(id);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Needs both a field row and a bench row selected; the bounds check skips selections that
     * point past the current list sizes.
     */
    public void onClickChange(View v) {
        if (slotAdapter.getSelectedPosition() == -1 || benchAdapter.getSelectedPosition() == -1) {
            Toast.makeText(getApplicationContext(), getString(R.string.str_select_players), Toast.LENGTH_LONG).show();
        } else if (slotAdapter.getSelectedPosition() < slots.size() && benchAdapter.getSelectedPosition() < bench.size()) {
            substitute(slotAdapter.getSelectedPosition(), benchAdapter.getSelectedPosition());
        }
    }

    /**
     * Closes the screen, the same as the back button.
     */
    public void onClickJogar(View View) {
        finish();

    }

    /**
     * Opens the tactics screen; onResume refreshes the tactic labels when the user returns.
     */
    public void onClickTatica(View View) {
        startActivity(new Intent(this, DialogTatics.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set first so the relaunch paths below still have a content view.
        this.setContentView(R.layout.dialog_field_info);
        try {
            // Without game state the screen cannot be built, so the app's launch activity is
            // started with CLEAR_TOP and this method returns; if that throws, the activity just
            // finishes.
            if (GameContext.GameState == null) {
                try {
                    Intent i = getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(getBaseContext().getPackageName());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    return;
                } catch (Exception e) {
                    this.finish();
                    return;
                }
            }
        } catch (Exception e) {
            try {
                Intent i = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return;
            } catch (Exception e1) {
                this.finish();
            }
        }
        setupAds();
        finished = false;
        flipper = (ViewFlipper) findViewById(R.id.flipTimes);
        tactic1Text = (TextView) findViewById(R.id.txttat1);
        tactic2Text = (TextView) findViewById(R.id.txttat2);
        tactic3Text = (TextView) findViewById(R.id.txttat3);
        fieldList = (ListView) findViewById(R.id.campo);
        tacticSpinner = (Spinner) findViewById(R.id.spinTat);
        Collections.addAll(tacticNames, Labels.formationNames);
        tacticSpinner.setAdapter(new WhiteSpinnerAdapter(this, R.layout.row_ligas, tacticNames, 1));
        tacticSpinner.setSelection(formationIndex);
        // Changing the formation rebuilds the slots and clears both list selections so no stale
        // index remains.
        tacticSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                    @Override
                                                    public void onItemSelected(AdapterView<?> parent, View v, int ind, long id) {
                                                        // A selection of the formation already shown (the setup's and loadTeam's) changes nothing
                                                        if (ind != formationIndex) {
                                                            formationIndex = ind;
                                                            fillFormationSlots();
                                                            if (slotAdapter != null) {
                                                                slotAdapter.notifyDataSetChanged();
                                                                slotAdapter.setSelectedPosition(-1);
                                                            }
                                                            if (benchAdapter != null) {
                                                                benchAdapter.notifyDataSetChanged();
                                                                benchAdapter.setSelectedPosition(-1);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onNothingSelected(AdapterView<?> parent) {
                                                    }
                                                }
        );
        // Match, score row, interval flag and pending action are read from ActivityJogo's statics,
        // so those must be set before this activity starts.
        match = ActivityJogo.getCurrentGame();
        scoreRow = ActivityJogo.getSelectedRow();
        teams[0] = match.getHomeTeam();
        teams[1] = match.getAwayTeam();
        TextView tv = (TextView) findViewById(R.id.dftztinfo);
        intervalMode = ActivityJogo.getSavedFlag();
        int status = ActivityJogo.getPendingAction();
        // The interval header wins over any pending action; 5 marks an expulsion and also records
        // the expelled player, 6 an injury, anything else a plain pause.
        if (intervalMode) {
            tv.setText(getString(R.string.interval));
        } else if (status == 5) {
            tv.setText(R.string.player_expulsion);
            this.expelledPlayer = ActivityJogo.pendingPlayer;
        } else if (status == 6) {
            tv.setText(R.string.player_injured);
        } else {
            tv.setText(R.string.paused_game);
        }
        // The first tab shown is the home team when its isAtivo() is true, otherwise the away
        // team.
        if (teams[0].isAtivo()) {
            teamIndex = 0;
        } else {
            teamIndex = 1;
        }
        // Both list adapters and the tactics and change buttons are created before selectTeam
        // runs, because loadTeam notifies the adapters and changes those buttons' visibility.
        setupSlotList();
        setupBenchList();
        ListView eventsLv = (ListView) findViewById(R.id.dflistaEventos);
        eventAdapter = new EventListAdapter(events, this, this);
        eventsLv.setAdapter(eventAdapter);
        tacticsButton = (ImageButton) findViewById(R.id.bttatics);
        changeButton = (ImageButton) findViewById(R.id.btchange);
        team1Button = (Button) findViewById(R.id.bttime1);
        infoButton = (Button) findViewById(R.id.btinfopartida);
        team2Button = (Button) findViewById(R.id.bttime2);
        team1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTeam(1);
            }
        });
        infoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTeam(2);
            }
        });
        team2Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTeam(3);
            }
        });
        team1Button.setText(teams[0].getNome());
        team2Button.setText(teams[1].getNome());
        if (teamIndex == 0) {
            selectTeam(1);
        } else {
            selectTeam(3);
        }
    }

    /**
     * Releases the banner when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTacticsText();
    }


    /**
     * Repeats the missing-state relaunch and calls super.onStart on every path; when
     * GameState.isAutoPlay() is true the screen closes immediately.
     */
    @Override
    public void onStart() {
        if (GameContext.GameState == null) {
            try {
                Intent i = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                super.onStart();
                return;
            } catch (Exception e) {
                this.finish();
                super.onStart();
                return;
            }
        }

        super.onStart();
        if (GameContext.GameState.isAutoPlay()) {
            finish();
        }
    }

    /**
     * Replaces the player in field row currentIndex with bench row newIndex; it is refused with a
     * toast when the team has no substitutions left or the row is flagged selected, as the
     * expelled player's row is.
     */
    public void substitute(int currentIndex, int newIndex) {
        Player playerOut = slots.get(currentIndex).getPlayer();
        Player playerIn = bench.get(newIndex);
        int position = slots.get(currentIndex).getPosition();
        boolean maySubstitute = true;
        if (match.getSubstitutionsLeft(teamIndex) <= 0) {
            Toast.makeText(getApplicationContext(), R.string.subs_limit_reached, Toast.LENGTH_LONG).show();
            maySubstitute = false;
        }
        if (slots.get(currentIndex).isSelected()) {
            Toast.makeText(getApplicationContext(), R.string.cant_change_player, Toast.LENGTH_LONG).show();
            maySubstitute = false;
        }
        if (maySubstitute && playerOut != null && playerIn != null) {
            // The event uses the minute and half saved by ActivityJogo; during the interval the
            // minute is forced to 1.
            int minute = ActivityJogo.getSavedMinute();
            int phase = ActivityJogo.getSavedHalf();
            if (intervalMode) {
                minute = 1;
            }
            MatchEvent2 evt = match.makeSubstitution(teamIndex, playerOut, playerIn, phase, minute, position);
            // Marking the event done makes refreshMatchInfo list it, since that page shows only
            // done events.
            if (evt != null) {
                evt.setDone(true);
            }

            if (playerIn != null) {
                // The incoming player takes over the row and its position; the outgoing player is
                // not added to this bench list.
                slots.get(currentIndex).setPlayer(playerIn);
                bench.remove(playerIn);
            }
            benchAdapter.setSelectedPosition(-1);
            slotAdapter.setSelectedPosition(-1);
            benchAdapter.notifyDataSetChanged();
            slotAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Swaps the players of two field rows and moves their roles and selected flags with them, only
     * when the team's isAtivo() is true.
     */
    public void swapSlots(int index1, int index2) {
        // Allowed when neither index is 0, when neither row is flagged selected, or when row 0
        // itself is flagged; e.g. rows 0 and 3 with only row 3 flagged are refused.
        boolean maySubstitute = (index1 != 0 && index2 != 0)
                || (!slots.get(index1).isSelected() && !slots.get(index2).isSelected())
                || slots.get(0).isSelected();
        if (teams[teamIndex].isAtivo() && maySubstitute && index1 >= 0 && index2 >= 0) {
            boolean sel1 = slots.get(index1).isSelected();
            boolean sel2 = slots.get(index2).isSelected();
            Player player1 = slots.get(index1).getPlayer();
            Player player2 = slots.get(index2).getPlayer();
            slots.get(index1).setPlayer(player2);
            slots.get(index2).setPlayer(player1);
            // Each player's role becomes his new row's position, so loadTeam later rebuilds the
            // same arrangement from the roles.
            player1.setRole(slots.get(index2).getPosition());
            player2.setRole(slots.get(index1).getPosition());
            // The selected flags follow the players, so an expelled player's flag stays with him
            // after the swap.
            slots.get(index1).setSelected(sel2);
            slots.get(index2).setSelected(sel1);
            slotAdapter.notifyDataSetChanged();
            fieldList.setSelection(-1);
            slotAdapter.setSelectedPosition(-1);
        }
    }

}
