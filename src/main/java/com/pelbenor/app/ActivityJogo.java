/*
 * Runs the live match-day screen for one group of stages: it simulates a shared clock for every
 * match of that group, applies each match's scheduled events as their minute passes, and shows the
 * scoreboard of the user's team. onCreate builds the static matchRows list and picks the
 * scoreboard match. The clock is a chain of one-shot Handler posts: tick advances the minute, and
 * updateMatch either schedules the next tick or stops the clock to open the field screen. Static
 * fields hand the clock, the selected row and the current game to the field, settings and penalty
 * screens. onResume restarts the chain when one of those screens closes.
 */
package com.pelbenor.app;

import app.league.DateFormatter;
import app.league.GameFlowController;
import app.league.Match;
import app.league.MatchEvent2;
import app.league.GroupBuilder;
import app.league.Player;
import app.league.Stage;
import app.state.GameContext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import components.ScoreboardAdapter2;
import components.TransferOffer;

import java.util.ArrayList;
import java.util.Locale;

public class ActivityJogo extends Activity {

    /**
     * Set by finishMatch, and copied from ended whenever another screen is opened. onResume
     * finishes this screen while it is true.
     */
    public static boolean matchOver = false;

    /**
     * Minute within the current half. tick increments it before using it, so the first tick shows
     * minute 1.
     */
    private int minute = 0;
    /**
     * Milliseconds between ticks. applySpeed sets it, and fast mode forces it to 1.
     */
    private int tickDelay = 1;
    private int half = 1;
    /**
     * Once true, openFieldInfo and finishMatch do nothing, and onResume closes the screen.
     */
    private boolean ended = false;

    /**
     * Row index stored by processEvent for a type 3, 4 or 5 event of an isAtivo club. When it is 0
     * or more, updateMatch opens the field screen on that row instead of scheduling the next tick.
     */
    private int pendingIndex = -1;
    private Match currentMatch = null;

    /**
     * The saved values are written just before another screen opens. onCreate restores minute and
     * half from savedMinute and savedHalf.
     */
    private static boolean savedFlag = false;
	public static int savedMinute;
	public static int savedHalf;

    /**
     * 5 after a type 3 or 4 event, 6 after a type 5 event, both only for an isAtivo club. It is
     * reset to -1 at the start of every updateMatch pass.
     */
    private static int pendingAction = -1;

    private String language = "pt_BR";
    private int currentRowIndex = -1;
    /**
     * Match and row handed to the field and penalty screens through the static getters.
     */
    private static Match currentGame;
    private static TransferOffer selectedRow;

    private ArrayList<Player> homePlayers = new ArrayList<Player>();
    private ArrayList<Player> awayPlayers = new ArrayList<Player>();

    private ArrayList<Match> penaltyGames = new ArrayList<Match>();

    private Stage selectedEvent = null;
    private int selectedEventIndex = -1;

    /**
     * Rows shared with the list adapter. A header row carries only a note and no match, which is
     * why loops check getMatch() for null.
     */
    public static ArrayList<TransferOffer> matchRows;

    /**
     * Player of the latest type 3 or 4 event of an isAtivo club.
     */
    public static Player pendingPlayer;

    private TextView minuteText;
    private TextView halfText;
    private ProgressBar progressBar;
    private TextView event1Text;
    private TextView event2Text;
    private ImageView event1Image;
    private ImageView event2Image;

    /**
     * One slot per sound type 0 to 6, each holding the last player created for that slot. They are
     * released in onDestroy.
     */
    MediaPlayer[] sounds = {null, null, null, null, null, null, null};
    ScoreboardAdapter2 listAdapter;
    /**
     * Stages of the group chosen by matchIndex.
     */
    private ArrayList<Stage> groupStages = null;
    /**
     * Group index from the "index" extra. It stays 0 when the intent has no extras.
     */
    private int matchIndex = 0;

    /**
     * Each post of tickRunnable runs tick once. Removing the pending callbacks is what freezes the
     * clock.
     */
    Handler handler = new Handler();
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jogo);

        try {
            // Without a game state there is nothing to simulate, so the app's launch activity is
            // restarted on top of a cleared stack. If that fails, the screen just closes.
            if (GameContext.GameState == null) {
                try {
                    Context context = getBaseContext();
                    Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    return;
                } catch (Exception ex) {
                    finish();
                    return;
                }
            }
        } catch (Exception ex2) {
            try {
                Context context = getBaseContext();
                Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return;
            } catch (Exception ex3) {
                finish();
            }
        }

        Locale myLocale = MainActivity.getContext().getResources().getConfiguration().locale;
        // The default locale string, for example "pt_BR". tick compares it to decide how
        // second-half minutes are shown.
        language = Locale.getDefault().toString();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            matchIndex = extras.getInt("index");
        }
        // An index outside the groups leaves groupStages null. Then no rows are built and no tick
        // is ever scheduled.
        if (matchIndex < GroupBuilder.getGroups().size()) {
            groupStages = GroupBuilder.getGroups().get(matchIndex).getItems();
        }

        minuteText = (TextView) findViewById(R.id.minutos);
        halfText = (TextView) findViewById(R.id.temp);
        progressBar = (ProgressBar) findViewById(R.id.mProgressbar);

        event1Text = (TextView) findViewById(R.id.evento1);
        event2Text = (TextView) findViewById(R.id.evento2);
        event1Image = (ImageView) findViewById(R.id.imgEvento1);
        event2Image = (ImageView) findViewById(R.id.imgEvento2);
        event1Image.setImageDrawable(null);
        event2Image.setImageDrawable(null);

        if (matchRows == null) {
            matchRows = new ArrayList<TransferOffer>();
        }

        // Resumes the clock from the values saved when this screen last handed off to another one.
        minute = savedMinute;
        half = savedHalf;
        ended = false;
        // tick switches this label to the second-half text once half is 2.
        halfText.setText(R.string.abr_1st_half);

        if (groupStages != null) {
            buildMatchRows();
        }

        // The adapter is attached even when no rows were built.
        setupList();
    }

    /**
     * For each stage, in groupStages order, adds one header row followed by one row per match of
     * that stage. Stage type 1, and type 3 when grouped view is on, relabel the header with a
     * round number that counts only those headers. Stage type 5 blanks the header label. Only the
     * first stage sets the info labels.
     */
    private void buildMatchRows() {
        String headerSubtitle = "";
        String headerTitle = "";
        int roundNumber = 1;
        boolean noUserMatch = true;

        for (int g = 0; g < groupStages.size(); g++) {
            boolean firstMatch = true;
            // Every one of today's matches is scanned for each stage, comparing stages by
            // reference. Rows therefore follow groupStages order first and the match list order
            // second.
            for (int e = 0; e < GameContext.GameState.getMatches().size(); e++) {
                if (GameContext.GameState.getMatches().get(e).getStage() != groupStages.get(g)) {
                    continue;
                }
                if (firstMatch) {
                    // prepare runs only on the first match of each stage, before that match's
                    // round info is read for the header.
                    GameContext.GameState.getMatches().get(e).prepare();
                    String stageName = GameContext.GameState.getMatches().get(e).getStage().getDisplayName();
                    String[] roundInfo = GameContext.GameState.getMatches().get(e).getRoundInfo(false);
                    TransferOffer sb = new TransferOffer();
                    // The default header note joins the two round-info parts with a space. The
                    // type checks below may replace it.
                    sb.setNote(roundInfo[0] + " " + roundInfo[1]);
                    if (GameContext.GameState.getMatches().get(e).getStage().getType() == 1) {
                        sb.setNote(DateFormatter.formatDivision(roundNumber, this, false));
                        roundNumber++;
                    }
                    if (GameContext.GameState.getMatches().get(e).getStage().getType() == 3 && GameContext.GameState.isVerEstaduaisAgrupados()) {
                        sb.setNote(DateFormatter.formatDivision(roundNumber, this, false));
                        roundNumber++;
                    }
                    if (GameContext.GameState.getMatches().get(e).getStage().getType() == 5) {
                        sb.setNote("");
                    }
                    matchRows.add(sb);
                    // Only the first stage fills the info labels. For a type 5 stage with a known
                    // date, the formatted date replaces the round subtitle.
                    if (g == 0) {
                        headerSubtitle = roundInfo[1];
                        if (GameContext.GameState.getMatches().get(e).getStage().getType() == 5 && GameContext.GameState.getDate() != null) {
                            headerSubtitle = GameContext.GameState.getDate().format(this, false);
                        }
                        headerTitle = stageName;
                    }
                    firstMatch = false;
                }
                TransferOffer row = new TransferOffer();
                row.setMatch(GameContext.GameState.getMatches().get(e));
                // The version snapshot is taken before each side's lineup is set and initialised
                // from the match's own lineup. A side that is null is skipped.
                row.snapshotVersion();
                if (row.getMatch().getHomeTeam() != null) {
                    row.getMatch().getHomeTeam().setLineup(row.getMatch().getHomeLineup());
                    row.getMatch().getHomeTeam().initLineup(row.getMatch().getHomeLineup());
                }
                if (row.getMatch().getAwayTeam() != null) {
                    row.getMatch().getAwayTeam().setLineup(row.getMatch().getAwayLineup());
                    row.getMatch().getAwayTeam().initLineup(row.getMatch().getAwayLineup());
                }
                matchRows.add(row);
            }
        }

        // The first row involving the user's team becomes the scoreboard match.
        for (int r = 0; r < matchRows.size(); r++) {
            if (matchRows.get(r).involvesUserTeam()) {
                currentRowIndex = r;
                currentMatch = matchRows.get(r).getMatch();
                noUserMatch = false;
                break;
            }
        }
        // updateTeams does nothing when no row involves the user's team, so the scoreboard stays
        // as laid out.
        updateTeams();
        applySpeed(noUserMatch);

        TextView info1 = (TextView) findViewById(R.id.info1);
        TextView info2 = (TextView) findViewById(R.id.info2);
        info1.setText(headerTitle);
        info2.setText(headerSubtitle);
        // Starts the clock chain. onResume later clears this post and schedules its own.
        scheduleTick();
    }

    public void setupList() {
        ListView listView = (ListView) findViewById(R.id.listplacares);
        // The adapter reads the static matchRows list directly. A click only moves the highlight.
        listAdapter = new ScoreboardAdapter2(matchRows, this, this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                listAdapter.setSelectedPosition(position);
            }
        });
    }

    public void onClickFieldInfo(View v) {
        openFieldInfo(-1, false);
    }

    /**
     * All pending ticks are removed first, so the clock stays frozen while the dialog is open. A
     * rowIdx of -1 picks the first row involving the user's team, or else row 1, the first match after the
     * leading header. forceStay is passed through savedFlag.
     */
    private void openFieldInfo(int rowIdx, boolean forceStay) {
        if (ended) {
            return;
        }
        // Clearing every callback stops the tick chain. onResume posts it again when the dialog
        // closes.
        handler.removeCallbacksAndMessages(null);
        if (tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
        }
        if (rowIdx == -1) {
            boolean foundInterested = false;
            for (int r = 0; r < matchRows.size(); r++) {
                if (matchRows.get(r).involvesUserTeam()) {
                    rowIdx = r;
                    foundInterested = true;
                    break;
                }
            }
            if (!foundInterested) {
                // Row 0 is always a header, so row 1 is the first match row of the first stage.
                rowIdx = 1;
            }
        }
        selectedRow = matchRows.get(rowIdx);
        setCurrentGame(matchRows.get(rowIdx).getMatch());
        setSavedFlag(forceStay);

        // The clock and the ended state are published through statics for the field screen to
        // read.
        setSavedHalf(half);
        setSavedMinute(minute);
        matchOver = ended;
        Intent i = new Intent(ActivityJogo.this, DialogFieldInfo.class);
        startActivity(i);
    }

    public void onClickSettings(View v) {
        // Freezes the clock while preferences are open. onResume reapplies the speed, which may
        // have changed.
        handler.removeCallbacksAndMessages(null);
        setSavedHalf(half);
        setSavedMinute(minute);
        matchOver = ended;
        Intent i = new Intent(ActivityJogo.this, ActivityPref.class);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each created player is released and its slot cleared, so no audio outlives the screen.
        for (int s = 0; s < sounds.length; s++) {
            if (sounds[s] != null) {
                sounds[s].release();
                sounds[s] = null;
            }
        }
    }

    public static TransferOffer getSelectedRow() {
        return selectedRow;
    }

    public static Match getCurrentGame() {
        return currentGame;
    }

    public static void setCurrentGame(Match match) {
        ActivityJogo.currentGame = match;
    }

    public static boolean getSavedFlag() {
        return savedFlag;
    }

    public static int getSavedMinute() {
        return savedMinute;
    }

    public static int getSavedHalf() {
        return savedHalf;
    }

    public static int getPendingAction() {
        return pendingAction;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (GameContext.GameState == null) {
            try {
                Context context = getBaseContext();
                Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return;
            } catch (Exception ex) {
                finish();
                return;
            }
        }
        // A match that ended while another screen was on top, such as the penalty screens, closes
        // here. GameFlowController then moves on to the next step.
        if (ended || matchOver) {
            finish();
            GameFlowController.openMatch();
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }
        // onResume also runs right after onCreate, which already posted a tick. Clearing first
        // keeps a single tick chain running.
        handler.removeCallbacksAndMessages(null);
        // The speed may have been changed on the field screen.
        applySpeed(currentMatch == null);
        // Passing true skips recordMinute. Events already due are still applied, and the next tick
        // is scheduled.
        updateMatch(true);
    }

    public static void setSavedFlag(boolean flag) {
        savedFlag = flag;
    }

    public static void setSavedMinute(int val) {
        savedMinute = val;
    }

    public static void setSavedHalf(int val) {
        savedHalf = val;
    }

    public static void setPendingAction(int val) {
        pendingAction = val;
    }

    public void updateMatch(boolean fromResume) {
        int idx;

        pendingAction = -1;
        // Only on a real tick does each user-team row record the minute. That happens once the
        // match's minute limit for the current half, getMinutesByHalf()[half], is at or below the
        // clock.
        if (!fromResume) {
            for (idx = 0; idx < matchRows.size(); idx++) {
                if (matchRows.get(idx).involvesUserTeam()) {
                    if (matchRows.get(idx).getMatch().getMinutesByHalf()[half] <= minute) {
                        matchRows.get(idx).getMatch().recordMinute(minute, half);
                    }
                }
            }
        }

        // Every event that is not done, in the current half and at or before the clock is applied.
        // An event at minute 30 is therefore caught by the first tick at minute 30 or later.
        for (int r = 0; r < matchRows.size(); r++) {
            if (matchRows.get(r).getMatch() != null) {
                for (int e = 0; e < matchRows.get(r).getMatch().getEvents().size(); e++) {
                    if (!matchRows.get(r).getMatch().getEvents().get(e).isDone() && matchRows.get(r).getMatch().getEvents().get(e).getHalf() == half && matchRows.get(r).getMatch().getEvents().get(e).getMinute() <= minute) {
                        processEvent(matchRows.get(r), matchRows.get(r).getMatch(), matchRows.get(r).getMatch().getEvents().get(e), r);
                    }
                }
            }
        }

        if (currentMatch != null) {
            updateScore();
        }
        listAdapter.notifyDataSetChanged();
        // If several events set pendingIndex in one pass, the last one wins. Opening the field
        // screen stops the clock, so no tick is scheduled here.
        if (pendingIndex >= 0) {
            openFieldInfo(pendingIndex, false);
            pendingIndex = -1;
        } else {
            scheduleTick();
        }
    }

    /**
     * The event is marked done before anything else. Repeat calls are therefore no-ops, even for
     * events whose club is neither side. side is 1 for home and 2 for away, and it chooses the
     * left or right event panel.
     */
    public void processEvent(TransferOffer row, Match match, MatchEvent2 event, int rowIndex) {
        int side = 0;
        if (event.isDone()) {
            return;
        }
        event.setDone(true);
        if (event.getClub() == match.getHomeTeam()) {
            side = 1;
        } else if (event.getClub() == match.getAwayTeam()) {
            side = 2;
        }
        if (side <= 0) {
            return;
        }
        row.setLastEvent(event);
        // Type 1 credits a goal to the scoring side's row.
        if (event.getType() == 1) {
            if (event.getDetail() == 3 && row.involvesUserTeam()) {
                event.setShown(true);
            }
            // Sound 2 plays when the event's club isAtivo and sound 3 otherwise, but only for rows
            // involving the user's team.
            row.recordGoal(side);
            if (!row.involvesUserTeam()) {
                /* user not involved */
            } else if (event.getClub().isAtivo()) {
                playEventSound(2);
            } else {
                playEventSound(3);
            }
        } else if (event.getType() == 3 || event.getType() == 4) {
            if (row.involvesUserTeam()) {
                playEventSound(5);
            }
            if (event.getClub().isAtivo()) {
                pendingPlayer = event.getPlayer();
                pendingIndex = rowIndex;
                pendingAction = 5;
            }
        } else if (event.getType() == 5) {
            if (row.involvesUserTeam()) {
                playEventSound(6);
            }
            if (event.getClub().isAtivo()) {
                pendingIndex = rowIndex;
                pendingAction = 6;
            }
        }

        if (row.involvesUserTeam()) {
            // A type 1 event with detail 3 is displayed only once isShown is set, which happens
            // above on user-team rows. Any other event is always displayed.
            boolean shouldDisplay = (event.getType() != 1 || event.getDetail() != 3) ? true : event.isShown();
            if (shouldDisplay) {
                if (side == 1) {
                    event1Text.setText(event.describe(this));
                    event1Image.setImageDrawable(event.getIcon(this));
                } else {
                    event2Text.setText(event.describe(this));
                    event2Image.setImageDrawable(event.getIcon(this));
                }
            }
        }
    }

    public void playSound(int slot, String soundName) {
        try {
            // The slot's previous player is stopped and released before it is replaced. A stop on
            // a player that is not in a stoppable state is ignored.
            if (sounds[slot] != null) {
                try {
                    sounds[slot].stop();
                } catch (IllegalStateException e1) {
                }
                sounds[slot].release();
            }
            try {
                // The raw resource is looked up by name. If create fails or yields null, start
                // throws, the exception is swallowed, and the sound stays silent.
                sounds[slot] = MediaPlayer.create(this, getResources().getIdentifier(soundName, "raw", getPackageName()));
            } catch (Exception e2) {
            }
            try {
                sounds[slot].start();
            } catch (Exception e3) {
            }
        } catch (IllegalStateException e4) {
        }
    }

    public void playEventSound(int type) {
        // Each type 0 to 6 plays in the slot with the same number. Other types, or sounds switched
        // off in the options, play nothing.
        if (GameContext.getOptions().isUsaSons()) {
            if (type == 0) {
                playSound(0, "intervalo");
            } else if (type == 1) {
                playSound(1, "fimjogo");
            } else if (type == 2) {
                playSound(2, "gol1");
            } else if (type == 3) {
                playSound(3, "goladv");
            } else if (type == 4) {
                playSound(4, "penalty");
            } else if (type == 5) {
                playSound(5, "expulsao");
            } else if (type == 6) {
                playSound(6, "contusao");
            }
        }
    }

    public void startSecondHalf() {
        // The clock restarts at 0 for the second half.
        minute = 0;
        half = 2;
        // With the substitutions window option set to 1, the interval sound plays and the field
        // screen opens with forceStay true. The clock stays stopped until that screen closes.
        // Otherwise play goes straight on to minute 1 of the second half.
        if (GameContext.GameState.getVerJanelaSubs() == 1) {
            playEventSound(0);
            minuteText.setText(getResources().getString(R.string.intervalabr));
            openFieldInfo(-1, true);
        } else {
            tick();
        }
    }

    public void finishMatch() {
        if (ended || matchOver) {
            return;
        }
        // The order matters: the clock stops, both end flags are set, scores are settled, and only
        // then are the penalty matches collected.
        handler.removeCallbacksAndMessages(null);
        minuteText.setText(getResources().getString(R.string.matchendesabr));
        ended = true;
        matchOver = true;
        playEventSound(1);
        syncRows();
        collectPenaltyGames();
        // One penalty screen is started per match, and this screen stays open beneath them. Once
        // they close, onResume sees ended and finishes.
        if (penaltyGames.size() > 0) {
            for (int i = 0; i < penaltyGames.size(); i++) {
                openPenalty(penaltyGames.get(i));
            }
        } else {
            finish();
            GameFlowController.openMatch();
        }
    }

    /**
     * currentGame is set even when neither side isAtivo and the screen is not opened. The penalty
     * screen is handed the match's index in today's matches, as every screen of the loop in
     * finishMatch opens before the first one reads its match.
     */
    public void openPenalty(Match match) {
        selectedRow = null;
        setCurrentGame(match);
        // Penalties between two teams that are not isAtivo open no screen.
        if (!match.getHomeTeam().isAtivo() && !match.getAwayTeam().isAtivo()) {
            return;
        }
        Intent i = new Intent(ActivityJogo.this, ActivityPenalty.class);
        i.putExtra("index", GameContext.GameState.getMatches().indexOf(match));
        startActivity(i);
    }

    /**
     * Delays are in milliseconds. A day with a match of the user's team uses the speed setting; a
     * setting outside 100 to 2000 falls back to 1000, so 50 gives 1000 and 1500 stays 1500. With no
     * such match the delay is 100, and fast mode overrides both with 1.
     */
    private void applySpeed(boolean noUserMatch) {
        int velocAtivo = 1000;
        int velocNAtivo = 100;
        int speed = GameContext.GameState.getVelocidade();
        // With no user-team match the delay is fixed at 100 below, so the value read here does not
        // reach tickDelay.
        if (noUserMatch) {
            speed = GameContext.GameState.getVelocidadeNH();
        }
        if (!noUserMatch) {
            tickDelay = speed > 2000 || speed < 100 ? velocAtivo : speed;
        } else {
            tickDelay = velocNAtivo;
        }
        if (GameContext.GameState.isFastMode()) {
            tickDelay = 1;
        }
    }

    public void scheduleTick() {
        // Each call posts one more tick, so callers clear pending callbacks first to keep a single
        // chain.
        if (GameContext.GameState.isFastMode()) {
            tickDelay = 1;
        }
        if (handler == null) {
            handler = new Handler();
        }
        if (tickRunnable == null) {
            tickRunnable = new Runnable() {
                @Override
                public void run() {
                    tick();
                }
            };
        }
        handler.postDelayed(tickRunnable, tickDelay);
    }

    public void collectPenaltyGames() {
        penaltyGames.clear();
        for (int i = 0; i < matchRows.size(); i++) {
            // A match is kept only when it has a match, needs penalties, isDecided, and has at
            // least one isAtivo side.
            if (matchRows.get(i).getMatch() != null && matchRows.get(i).getMatch().needsPenalties() && matchRows.get(i).getMatch().isDecided() && (matchRows.get(i).getMatch().getHomeTeam().isAtivo() || matchRows.get(i).getMatch().getAwayTeam().isAtivo())) {
                penaltyGames.add(matchRows.get(i).getMatch());
            }
        }
    }

    /**
     * Called from finishMatch before collectPenaltyGames, so penalty checks see the settled
     * scores.
     */
    public void syncRows() {
        for (int i = 0; i < matchRows.size(); i++) {
            // Settles each match whose home score differs from the row's home goals.
            boolean pendingSync = matchRows.get(i).getMatch() != null && matchRows.get(i).getMatch().getHomeScore() != matchRows.get(i).getHomeGoals();
            if (pendingSync) {
                matchRows.get(i).getMatch().settle();
            }
        }
    }

    public void updateTeams() {
        if (currentMatch != null) {
            TextView homeName = (TextView) findViewById(R.id.team1);
            homeName.setText(currentMatch.getHomeTeam().getNome());
            // Color.parseColor throws IllegalArgumentException unless each team colour is a
            // parsable string such as "#RRGGBB".
            homeName.setBackgroundColor(Color.parseColor(currentMatch.getHomeTeam().getCorPrimaria()));
            homeName.setTextColor(Color.parseColor(currentMatch.getHomeTeam().getCorSecundaria()));
            TextView awayName = (TextView) findViewById(R.id.team2);
            awayName.setText(currentMatch.getAwayTeam().getNome());
            awayName.setBackgroundColor(Color.parseColor(currentMatch.getAwayTeam().getCorPrimaria()));
            awayName.setTextColor(Color.parseColor(currentMatch.getAwayTeam().getCorSecundaria()));
            updateScore();
        }
    }

    public void updateScore() {
        TextView scoreDisplay = (TextView) findViewById(R.id.placar);
        // Shows home then away goals, for example "2x1". Callers make sure currentMatch is not
        // null.
        scoreDisplay.setText(currentMatch.getHomeScore() + "x" + currentMatch.getAwayScore());
    }

    public boolean tick() {
        boolean isHalfBreak = false;
        minute += 1;
        // both halves run a few minutes past 45 for stoppage time
        if (half == 1) {
            // In the first half, the tick after minute 48 starts the second half instead of
            // updating matches. That path returns false.
            if (minute > 48) {
                startSecondHalf();
                return false;
            }
        } else if (half == 2) {
            halfText.setText(R.string.abr_2nd_half);
            // The second half ends at minute 51. The finish happens after the label update below.
            if (minute >= 45 + 6) {
                isHalfBreak = true;
            }
        }

        // Minutes 1 to 44 show the count and move the progress bar. From 45 on, the extra-time
        // label replaces them.
        if (minute < 45) {
            minuteText.setText(minute + "\'");
            progressBar.setProgress(minute);
            // Outside pt_BR, the second half counts from 45, so minute 10 shows "55'". In pt_BR
            // the same tick shows "10'".
            if (half == 2 && !language.equals("pt_BR")) {
                minuteText.setText((minute + 45) + "\'");
            }
        } else {
            minuteText.setText(R.string.abr_extra_time);
        }

        if (isHalfBreak) {
            finishMatch();
            return true;
        }
        try {
            updateMatch(false);
            return true;
        } catch (Exception e) {
            finish();
            Context context = getBaseContext();
            Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            return true;
        }
    }
}
