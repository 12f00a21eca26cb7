/*
 * Shows the results of the current season's matches: a spinner of competitions, a list of the
 * chosen competition's matches with round headers, and for the chosen match its score, statistics,
 * both lineups and its events. onCreate finds the match with an active team. setupKind then fills
 * the competition items and match rows, and the adapters are built over those same lists, so later
 * reloads rebuild the lists in place and call notifyDataSetChanged. All data comes from the shared
 * GameContext.GameState. Leaving through the back button or the continue button clears the
 * detailed per-match data of every match in that state before the activity finishes.
 */
package com.pelbenor.app;

import app.dialogs.Division;
import app.league.ClubFinance;
import app.league.DateFormatter;
import app.league.GameFlowController;
import app.league.Match;
import app.league.MatchEvent2;
import app.league.NationalCup;
import app.league.Player;
import app.league.Stage;
import app.league.Team;
import app.state.GameContext;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import components.Annotation;
import components.EventListAdapter;
import components.FormationAdapter;
import components.League;
import components.LeagueSpinnerAdapter;
import components.LineupSlot;
import components.ScoreboardAdapter3;
import components.SelectableItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ActivityResults extends Activity  {

    /**
     * Copy of the current season's stages, filled by setupKind; loadCompetitions adds one spinner
     * item per entry, so item positions match positions in this list.
     */
    private ArrayList<Stage> stages = new ArrayList<Stage>();

    /**
     * Linear search by equals that returns the first slot holding the player, or -1 when the
     * player has no slot.
     */
    private int indexOfPlayer(ArrayList<LineupSlot> list, Player player) {
        for (int i=0; i<list.size(); i++) {
            if (list.get(i).getPlayer().equals(player)) return i;
        }
        return -1;
    }


    /**
     * team 1 rebuilds lineup1 from the home side; any other value rebuilds lineup2 from the away
     * side. Slots are sorted by rating before substitutes are inserted, so inserted slots are not
     * reordered. Example: ratings 8, 6, 7 sort to 8, 7, 6; if the player rated 6 left in minute
     * 60, his replacement's slot, with slot index 60, follows him at the end.
     */
    private void fillLineups(Match match, int team) {
        ArrayList<LineupSlot> list;
        ArrayList<Player> players;
        Team team1;
        if (team == 1) {
            list = lineup1;
            players =match.getHomeOnPitch();
            team1 = match.getHomeTeam();
        }
        else {
            list = lineup2;
            players =match.getAwayOnPitch();
            team1 = match.getAwayTeam();
        }
        list.clear();
        for (int f=0; f<players.size(); f++) {
            LineupSlot slot = new LineupSlot();
            slot.setPlayer(players.get(f));
            slot.setPosition(players.get(f).getRole());
            list.add(slot);
        }
        Collections.sort(list,byRatingDesc);
        // events of type 6 put their second player right below the first player's slot
        for (int e=0; e<match.getEvents().size(); e++) {
            if (match.getEvents().get(e).getType()==6 && match.getEvents().get(e).getClub()==team1) {
                // The players on the pitch include the substitute; his own slot is dropped, so he
                // shows only under the player he replaced.
                list.remove(indexOfPlayer(list,match.getEvents().get(e).getSecondPlayer()));
                int p = indexOfPlayer(list,match.getEvents().get(e).getPlayer());
                if (p>=0) {
                    LineupSlot slot = new LineupSlot();
                    slot.setPlayer(match.getEvents().get(e).getSecondPlayer());
                    // The slot index carries the event minute here rather than a lineup position.
                    slot.setSlotIndex(match.getEvents().get(e).getMinute());
                    list.add(p+1,slot);
                }
            }
        }
        // Both adapters are refreshed whichever side was rebuilt.
        team1Adapter.notifyDataSetChanged();
        team2Adapter.notifyDataSetChanged();
    }

    /**
     * Spinner entries, one per competition; a spinner position indexes this list, and savedIndex
     * refers to it.
     */
    private ArrayList<SelectableItem> items = new ArrayList<SelectableItem>();
    /**
     * Rows of the match list: a row with a note and no match is a round header, a row with a match
     * is a result; openMatchFromList skips header rows.
     */
    private ArrayList<Annotation> rows = new ArrayList<Annotation>();
    /**
     * Events of the shown match without type 6, refilled by showMatch and displayed by the event
     * adapter.
     */
    private ArrayList<MatchEvent2> events = new ArrayList<MatchEvent2>();
    /**
     * Backing list of team1Adapter (home side); fillLineups clears and refills it in place, so the
     * list object must stay the same.
     */
    private ArrayList<LineupSlot> lineup1 = new ArrayList<LineupSlot>();
    private ArrayList<LineupSlot> lineup2 = new ArrayList<LineupSlot>();
    ListView matchListView;



    /**
     * Copy of the first stage's type set by setupKind; loadMatchRows adds a header only when it is
     * 1, and showMatch replaces the round text with the game date when it is 5.
     */
    private int mode = 0;
    private Stage selectedStage = null;
    private Division selectedDivision = null;
    private NationalCup selectedNational =null;
    /**
     * Type of the season's first stage; it decides how a spinner selection is loaded and whether
     * items get flags.
     */
    private int kind = 0;
    /**
     * Last match in GameState whose home or away team is active, set in onCreate; it picks the
     * competition shown first and the match opened first.
     */
    private Match currentMatch = null;
    /**
     * Match whose details are on screen; onClickClass hands it to the next screen.
     */
    private Match shownMatch = null;
    /**
     * Spinner position whose rows are loaded, or -1 before any load; the spinner listener reloads
     * only for a different position.
     */
    private int savedIndex = -1;







    Spinner competitionSpinner;
    ScoreboardAdapter3 matchAdapter;
    FormationAdapter team1Adapter,team2Adapter;
    EventListAdapter eventAdapter;

    ListView spareListA,spareListB;







    /**
     * Loads the rows for the item at position: through loadNationalRows when kind is 1, not at all
     * when kind is 3, otherwise through loadMatchRows with the item's stage. With no items the
     * rows stay as they are.
     */
    private void onCompetitionSelected(int position) {
        if (items.size()>0) {
            if (kind==1) {
                loadNationalRows((NationalCup)items.get(position).getOption());
                return;
            }
            else if (kind == 3) {
                return;
            }
            else {
                loadMatchRows(items.get(position).getOption());
            }
        }
    }



    /**
     * Orders slots by rating, highest first: for ratings 5 and 9, r2-r1 is 4, so the slot rated 9
     * comes first. Equal ratings compare as 0, and Collections.sort is stable, so such slots keep
     * their order from the on-pitch list.
     */
    public static Comparator<LineupSlot> byRatingDesc = new Comparator<LineupSlot>() {
        private int compareSlots(LineupSlot s1, LineupSlot s2) {
            int r1 = s1.getRating();
            int r2 = s2.getRating();
            if (r1!=r2) return r2-r1;
            return 0;
        }


        @Override
        public int compare(LineupSlot s1, LineupSlot s2) {
            return compareSlots(s1,s2);
        }
    };

    /**
     * Orders slots by the first column of DateFormatter.SLOT_POSITIONS for the player's role,
     * lowest first; a role of -1 counts as 0.
     */
    public static Comparator<LineupSlot> byPositionOrder = new Comparator<LineupSlot>() {
        private int compareSlots(LineupSlot s1, LineupSlot s2) {
            int n1 = 0, n2=0;
            if (s1.getPlayer().getRole()!=-1) n1 = DateFormatter.SLOT_POSITIONS[s1.getPlayer().getRole()][0];
            if (s2.getPlayer().getRole()!=-1) n2 = DateFormatter.SLOT_POSITIONS[s2.getPlayer().getRole()][0];
            if (n1!=n2) return n1-n2;
            return 0;
        }


        @Override
        public int compare(LineupSlot s1, LineupSlot s2) {
            return compareSlots(s1,s2);
        }
    };

    /**
     * Adds one item per season stage in order, then loads the rows of the stage that holds the
     * current match, directly or as its parent stage. If several stages match, the last one wins;
     * with no current match the first stage is used. savedIndex is set to that position, so the
     * later setSelection in onCreate triggers no second load.
     */
    private void loadCompetitions() {
        items.clear();
        int pos = 0;
        for (int c = 0; c<stages.size(); c++) {
            addCompetitionItem(stages.get(c));
            if (currentMatch!=null && (currentMatch.getStage()==stages.get(c) || currentMatch.getParentStage()==stages.get(c))) pos=c;
        }


        loadMatchRows(items.get(pos).getOption());
        savedIndex = pos;

    }

    /**
     * The runnable runs directly on the calling thread, so the bar is made visible before
     * leaveResults continues.
     */
    private void showLoadingDialogInline() {
        Runnable runnable1 = new Runnable() {
            @Override
            public void run() {
                showProgressBar();
            }
        };
        runnable1.run();
    }


    /**
     * Adds one item per national cup that is the group of at least one season stage, following the
     * order of GameState's stage list. aux holds the cups already added, so each cup appears once,
     * and its positions match the item positions. The cup whose leagues contain the current
     * match's stage or parent stage gives the initial position; otherwise the first cup is used.
     */
    private void loadNationalCompetitions() {
        items.clear();
        ArrayList<Stage> aux = new ArrayList<Stage>();
        int position = 0;

        for (int g=0; g<GameContext.GameState.getStages().size(); g++) {
            for (int c = 0; c<stages.size(); c++) {
                if (stages.get(c).getGroup() == GameContext.GameState.getStages().get(g) && !aux.contains(GameContext.GameState.getStages().get(g))) {
                    aux.add(GameContext.GameState.getStages().get(g));
                    addCompetitionItem(GameContext.GameState.getStages().get(g));


                    if (currentMatch!=null) {
                        for (int l = 0; l<((NationalCup)GameContext.GameState.getStages().get(g)).getLeagues().size(); l++) {
                            if (currentMatch.getStage() == ((NationalCup)GameContext.GameState.getStages().get(g)).getLeagues().get(l) || currentMatch.getParentStage() == ((NationalCup)GameContext.GameState.getStages().get(g)).getLeagues().get(l)) {
                                position = aux.size()-1;
                            }
                        }
                    }
                }
            }
        }

        loadNationalRows((NationalCup)aux.get(position));
        savedIndex = position;

    }

    /**
     * Returns the position of the first result row involving an active team, passing over header
     * rows, or -1 when there is none.
     */
    private int findActiveRow() {
        for (int i = 0; i<rows.size(); i++) {
            if (rows.get(i).getMatch()!=null) {
                if (rows.get(i).getMatch().getHomeTeam().isAtivo() || rows.get(i).getMatch().getAwayTeam().isAtivo()) return i;
            }
        }
        return -1;
    }

    /**
     * The item value records kind at the moment the item is added. For kinds 1 and 2 the selected
     * index holds a flag resource: a NationalCup's own flag, or else its group's flag. For kind 1
     * a cup is labelled with its country name instead of its display name.
     */
    private void addCompetitionItem(Stage stage) {
        SelectableItem item = new SelectableItem();
        item.setOption(stage);
        item.setLabel(stage.getDisplayName());
        item.setValue(kind);
        if (kind==1 || kind==2) {
            if (stage instanceof NationalCup) {
                item.setSelectedIndex(((NationalCup) stage).getFlagResId(this));
                if (kind==1) item.setLabel(League.getCountryName(((NationalCup)stage).getPais2()));
            }

            else if (stage.getGroup()!=null) {
                item.setSelectedIndex(stage.getGroup().getFlagResId(this));
            }
        }
        items.add(item);
    }

    /**
     * With start true it opens the first result row, passing over headers; otherwise it opens the
     * row selected in matchAdapter. It does nothing when there is no such row, nothing is
     * selected, or the selected row is a header.
     */
    public void openMatchFromList(boolean start) {
        Match match;
        if (start) {
            if (rows.size()<=0) return;
            match = null;
            for (int i = 0; i<rows.size(); i++) {
                if (rows.get(i).getMatch()!=null) {
                    match = rows.get(i).getMatch();
                    break;
                }
            }
            if (match==null) return;

        }
        else {
            if (matchAdapter.getSelected()<0) return;
            Annotation row = rows.get(matchAdapter.getSelected());
            if (row.getMatch()==null) return;
            match =row.getMatch();
        }
        showMatch(match);
    }





    public String roundName(int round) {
        return DateFormatter.formatDivision(round, this, false);
    }

    /**
     * Adds a header whenever a match's round number differs from the previous matching match's
     * round. For rounds 1, 1, 2 the rows are header 1, match, match, header 2, match. b starts
     * true, so the first match always gets a header even for round 0, and a round that returns
     * after another round gets a second header.
     */
    public void loadNationalRows(NationalCup stage) {
        rows.clear();
        selectedNational = stage;
        int round = 0;
        boolean b = true;
        for (int m = 0; m< GameContext.GameState.getMatches().size(); m++) {
            if (GameContext.GameState.getMatches().get(m).getStage().getGroup() == stage) {
                int n = GameContext.GameState.getMatches().get(m).getStage().getRoundNumber();
                if (n!=round) b=true;
                if (b) {
                    String r = roundName(n);
                    Annotation a = new Annotation();
                    a.setNote(r);
                    rows.add(a);
                    round = n;
                    b = false;
                }
                Annotation row = new Annotation();
                row.setMatch(GameContext.GameState.getMatches().get(m));
                rows.add(row);
            }
        }
        if (matchAdapter!=null) matchAdapter.notifyDataSetChanged();
    }




    /**
     * Expects the layout to hold a progress bar with this id; nothing in this class hides it
     * again.
     */
    public void showProgressBar() {
        ProgressBar bar = this.findViewById(R.id.progressBar);
        bar.setVisibility(View.VISIBLE);
    }

    /**
     * Per-match data is cleared before finishing, and invitations are checked only after finish
     * has been requested.
     */
    public void leaveResults() {
        ActivityJogo.matchRows = null;
        clearMatchData();
        finish();
        GameFlowController.checkInvites();
    }



    /**
     * Fills the header, statistics, both lineups and the event list for match, and records it as
     * shownMatch. Each name view takes its colours from the team's primary and secondary colour
     * strings, parsed by Color.parseColor.
     */
    public void showMatch(Match match) {
        shownMatch = match;



        String[] s = match.getRoundInfo(true);
        TextView t = this.findViewById(R.id.txtinforodada);
        TextView nm1 = this.findViewById(R.id.nomeTeam1);
        TextView nm2 = this.findViewById(R.id.nomeTeam2);
        TextView p1 = this.findViewById(R.id.labPlacar);
        TextView p2 = this.findViewById(R.id.placarpenalties);
        TextView pub = this.findViewById(R.id.infoPublico);
        TextView mon = this.findViewById(R.id.infoMoney);
        TextView std = this.findViewById(R.id.infoestadio);
        t.setText(s[1]);
        if (mode == 5)  t.setText(GameContext.GameState.getDate().format(this, true));

        nm1.setBackgroundColor(Color.parseColor(match.getHomeTeam().getCorPrimaria()));
        nm1.setTextColor(Color.parseColor(match.getHomeTeam().getCorSecundaria()));

        nm2.setBackgroundColor(Color.parseColor(match.getAwayTeam().getCorPrimaria()));
        nm2.setTextColor(Color.parseColor(match.getAwayTeam().getCorSecundaria()));

        // Stadium, income and attendance are set only when the match has a budget object;
        // otherwise these three views keep their previous text.
        if (match.getBudget()!=null) {
            std.setText(match.getBudget().getTeamName());
            mon.setText(ClubFinance.formatMoney(match.getIncome()));
            pub.setText(Integer.toString(match.getAttendance()));
        }
        // A negative entry means there was no shootout. The penalty line is shown only when both
        // counts are zero or more; for example, 4 and 3 show as the abbreviation followed by ": 4
        // x 3".
        int penaltyGoals[] = match.getPenalties();
        if (penaltyGoals[0]>=0 && penaltyGoals[1]>=0) {
            p2.setText(getString(R.string.penalty_abr)+": "+Integer.toString(penaltyGoals[0])+" x "+Integer.toString(penaltyGoals[1]));

            p2.setVisibility(View.VISIBLE);
        }
        else {
            p2.setText("");
            p2.setVisibility(View.GONE);
        }

        p1.setText(""+match.getHomeGoals()+" x "+match.getAwayGoals());
        nm1.setText(match.getHomeTeam().getNome());
        nm2.setText(match.getAwayTeam().getNome());
        TextView st1_1 = this.findViewById(R.id.st1_1);
        TextView st1_2 = this.findViewById(R.id.st1_2);
        TextView st2_1 = this.findViewById(R.id.st2_1);
        TextView st2_2 = this.findViewById(R.id.st2_2);
        TextView st3_1 = this.findViewById(R.id.st3_1);
        TextView st3_2 = this.findViewById(R.id.st3_2);
        TextView st4_1 = this.findViewById(R.id.st4_1);
        TextView st4_2 = this.findViewById(R.id.st4_2);



        st1_1.setText(match.getPossession()[0]+"%");
        st1_2.setText(match.getPossession()[1]+"%");
        st2_1.setText(match.getShots(0));
        st2_2.setText(match.getShots(1));
        st3_1.setText(match.getShotsOnTarget(0));
        st3_2.setText(match.getShotsOnTarget(1));
        st4_1.setText(match.getCorners(0));
        st4_2.setText(match.getCorners(1));

        fillLineups(match,1);
        fillLineups(match,2);
        team1Adapter.notifyDataSetChanged();
        team2Adapter.notifyDataSetChanged();

        // Type 6 events are left out here because fillLineups already places them inside the
        // lineups.
        events.clear();
        for (int e=0; e<match.getEvents().size(); e++) {
            if (match.getEvents().get(e).getType()!=6) {
                events.add(match.getEvents().get(e));
            }
        }

        // setDone marks the event objects that the match itself holds, since events holds the same
        // references.
        for (int e=0; e<events.size(); e++) events.get(e).setDone(true);
        eventAdapter.notifyDataSetChanged();
    }

    public void continueToNext() {
        showLoadingDialogInline();
        leaveResults();
    }

    /**
     * Empties the on-pitch lists, stats, ratings, records, events and penalty lists of every match
     * in GameState and drops their lineup caches. After this, showMatch would find no lineups or
     * events, so the call belongs only on the way out of this screen.
     */
    public void clearMatchData() {
        for (int i = 0; i<GameContext.GameState.getMatches().size(); i++) {
            GameContext.GameState.getMatches().get(i).getHomeOnPitch().clear();
            GameContext.GameState.getMatches().get(i).getAwayOnPitch().clear();
            GameContext.GameState.getMatches().get(i).getHomeStats().clear();
            GameContext.GameState.getMatches().get(i).getAwayStats().clear();
            GameContext.GameState.getMatches().get(i).getHomeRatings().clear();
            GameContext.GameState.getMatches().get(i).getAwayRatings().clear();
            GameContext.GameState.getMatches().get(i).getHomeRecords().clear();
            GameContext.GameState.getMatches().get(i).getAwayRecords().clear();
            GameContext.GameState.getMatches().get(i).getEvents().clear();
            GameContext.GameState.getMatches().get(i).getPenaltyList().clear();
            GameContext.GameState.getMatches().get(i).lineupCache = null;
        }
    }

    /**
     * Shows the current match when there is one; otherwise opens the first result row of the
     * loaded rows.
     */
    public void showInitialMatch() {
        if (currentMatch!=null) showMatch(currentMatch);
        else {
            openMatchFromList(true);
        }
    }

    /**
     * Binds each lineup ListView to its own FormationAdapter over lineup1 or lineup2; a tap only
     * marks the slot as selected.
     */
    public void setupTeamLists() {

        ListView listView1 = this.findViewById(R.id.team1);
        team1Adapter = new FormationAdapter(lineup1,this, this);
        listView1.setAdapter(team1Adapter);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                team1Adapter.setSelected(position);
            }
        });

        ListView listView2 = this.findViewById(R.id.team2);
        team2Adapter = new FormationAdapter(lineup2,this, this);
        listView2.setAdapter(team2Adapter);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                team2Adapter.setSelected(position);
            }
        });
    }

    /**
     * The match list adapter shares the rows list; a tap selects the row and opens its match, and
     * openMatchFromList ignores header rows.
     */
    public void setupMatchList() {
        ListView list = this.findViewById(R.id.listjogos);
        matchAdapter = new ScoreboardAdapter3(rows,this,this);
        list.setAdapter(matchAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                matchAdapter.setSelected(position);
                openMatchFromList(false);
            }
        });
    }




    public void setupEventList() {
        ListView elist = this.findViewById(R.id.listaEventos);
        eventAdapter = new EventListAdapter(events,this,this);
        elist.setAdapter(eventAdapter);
    }



    /**
     * The labels are copied into a separate string list at this call, while the adapter also
     * receives items itself for the rest of each row.
     */
    public void setupSpinner() {
        ArrayList<String> list = new ArrayList<String>();
        for (int c = 0; c<items.size(); c++) {
            list.add(items.get(c).getLabel());
        }
        LeagueSpinnerAdapter spinnerAdapter = new LeagueSpinnerAdapter(this, R.layout.row_ligas, list,items);
        competitionSpinner.setAdapter(spinnerAdapter);
        competitionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the selection of the competition already shown (the initial setup) changes nothing
                if (position!=savedIndex) {
                    savedIndex = position;
                    onCompetitionSelected(position);
                    if (matchAdapter!=null) {
                        matchAdapter.notifyDataSetChanged();
                        matchAdapter.setSelected(-1);
                    }
                    openMatchFromList(true);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }



    /**
     * Must run before setupSpinner, since it fills items. kind and mode come from the first
     * stage's type: type 1 loads national cups, type 3 loads nothing, and any other type loads the
     * season's stages directly. Stages are read from the season at GameState's season index.
     */
    public void setupKind() {
        stages.clear();
        stages.addAll(GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getStages());
        kind = 0;


        kind = stages.get(0).getType();
        if (stages.size()>0) {
            if (stages.get(0).getType()==1) {
                loadNationalCompetitions();
                mode = 1;
            }
            else if (stages.get(0).getType()==3) {
                mode = 3;
            }
            else {
                mode = stages.get(0).getType();
                loadCompetitions();
            }
        }

    }

    /**
     * Back leaves the screen like the continue button, but without showing the progress bar.
     */
    @Override
    public void onBackPressed() { leaveResults(); }

    /**
     * The match goes to ActivityClass through a static setter on MainActivity before that activity
     * starts.
     */
    public void onClickClass(View v) {
        MainActivity.setGame(shownMatch);
        Intent mainIntent = new Intent(this, ActivityClass.class);
        startActivity(mainIntent);
    }

    public void onClickContinuar(View v)
    {
        continueToNext();
    }





    /**
     * Without a GameState, the app's launch intent is started with FLAG_ACTIVITY_CLEAR_TOP and
     * onCreate returns early; if that fails the activity finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);

        try {
            if (GameContext.GameState==null) {
                try {
                    Intent i = getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage( getBaseContext().getPackageName() );
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    return;
                } catch (Exception ex) {
                    finish();
                    return;
                }
            }
        }
        catch (Exception e2) {
            try {
                Intent i = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage( getBaseContext().getPackageName() );
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return;
            } catch (Exception ex2) {
                finish();
            }
        }



        competitionSpinner = this.findViewById(R.id.spinKon);
        matchListView = this.findViewById(R.id.listjogos);

        // The loop has no break, so each match with an active team overwrites the previous one and
        // the last in the list is kept.
        for (int m = 0; m< GameContext.GameState.getMatches().size(); m++) {
            if (GameContext.GameState.getMatches().get(m).getHomeTeam().isAtivo() || GameContext.GameState.getMatches().get(m).getAwayTeam().isAtivo()) {
                currentMatch = GameContext.GameState.getMatches().get(m);
            }
        }

        // The order matters: items and rows are filled first, the adapters are then built over
        // them, and the initial match is shown only once the lineup and event adapters exist,
        // since showMatch notifies them.
        setupKind();
        setupSpinner();
        setupMatchList();
        setupTeamLists();

        setupEventList();
        showInitialMatch();
        // savedIndex equals the position already loaded, so this selection passes the listener's
        // check without a reload.
        if (savedIndex>=0 && savedIndex<competitionSpinner.getCount()) competitionSpinner.setSelection(savedIndex);
    }


    /**
     * Passes the cup last loaded by loadNationalRows, or null if none was, through a static
     * setter, then opens DialogTimeRodada with "tipo" set to 0.
     */
    public void oncliCkTimeRodada(View v) {
        DialogTimeRodada.setSelectedCountry(selectedNational);
        Intent mainIntent = new Intent(this, DialogTimeRodada.class);
        Bundle b = new Bundle();
        b.putInt("tipo",0);
        mainIntent.putExtras(b);
        startActivity(mainIntent);



    }



    /**
     * Lists every match whose stage is exactly stage. old starts at 0, so the first match keeps b
     * true. In mode 1 that match adds one header built from its two round-info parts joined by a
     * space and sets old to -1, which keeps b false for every later match. In any other mode no
     * header is added.
     */
    public void loadMatchRows(Stage stage) {
        rows.clear();
        int old = 0;
        boolean b = true;
        int defaultIndex = -1;
        int activeIndex = -1;
        for (int m = 0; m< GameContext.GameState.getMatches().size(); m++) {
            if (GameContext.GameState.getMatches().get(m).getStage()==stage) {

                if (-1!=old) b=true;
                // round headers are only shown in mode 1
                if (b && mode != 1) b = false;

                if (b) {
                    String[] stageInfo = GameContext.GameState.getMatches().get(m).getRoundInfo(true);
                    Annotation a = new Annotation();
                    a.setNote(stageInfo[0]+" "+stageInfo[1]);
                    rows.add(a);
                    old = -1;
                    b=false;
                }
                Annotation cRow = new Annotation();
                cRow.setMatch(GameContext.GameState.getMatches().get(m));
                rows.add(cRow);
                if (defaultIndex==-1) defaultIndex = rows.size()-1;
                if (activeIndex==-1 && (GameContext.GameState.getMatches().get(m).getHomeTeam().isAtivo() || GameContext.GameState.getMatches().get(m).getAwayTeam().isAtivo())) {
                    activeIndex= rows.size()-1;
                }

            }
        }
        if (matchAdapter!=null) matchAdapter.notifyDataSetChanged();

    }
}
