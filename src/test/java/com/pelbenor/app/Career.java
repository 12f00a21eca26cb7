package com.pelbenor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app.league.Match;
import app.league.Team;
import app.state.GameContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test steps shared by the test classes: start a career as a user does, follow the screens. */
public final class Career {
    public static final String MANAGER = "Joao Silva";
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    private Career() {
    }

    /** MainActivity → New game → StartOptions (Brasil, 10 rounds) → ActivityEscolhaTimes, name typed. */
    public static ActivityEscolhaTimes chooseClub() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controllers.clear();
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(main, "New game");
        StartOptions options = next(StartOptions.class);
        row(options, R.id.paises, 2);
        click(options, "10 rounds");
        click(options, "OK");
        ActivityEscolhaTimes choose = next(ActivityEscolhaTimes.class);
        ((EditText) choose.findViewById(R.id.id_tecnome)).setText(MANAGER);
        return choose;
    }

    /** A new career from MainActivity: returns the hub with the chosen club. */
    public static ActivityMainTeam newCareer() {
        ActivityEscolhaTimes choose = chooseClub();
        choose.findViewById(R.id.bt_iniciar).performClick();
        return next(ActivityMainTeam.class);
    }

    /** Runs what is posted on the main looper. */
    public static void settle() {
        ShadowLooper.idleMainLooper();
    }

    /** Settles, then builds and shows the next started screen, which must be of the given class. */
    public static <T extends Activity> T next(Class<T> type) {
        settle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started, expected " + type.getSimpleName(), intent);
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", expected " + type.getName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    /** The screen shows again after the one above it closed (onPause, onResume). */
    public static void resume(Activity screen) {
        controllers.get(screen).pause().resume();
        settle();
    }

    /** Lets the clock run (at most 10 minutes) until a screen is started; that screen's class name. */
    public static String runUntilStarted() {
        for (int s = 0; s < 600; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (intent != null) {
                return intent.getComponent().getClassName();
            }
        }
        throw new AssertionError("no screen started");
    }

    /** From the hub: lineup screen, Play; returns the match screen. */
    public static ActivityJogo kickOff(ActivityMainTeam hub) {
        hub.findViewById(R.id.tab1_icon).performClick();
        ActivityEscala lineup = next(ActivityEscala.class);
        click(lineup, "Play");
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
            // refused: a player of the saved lineup is out (injured, banned); another formation gets a full lineup
            ((android.widget.Spinner) lineup.findViewById(R.id.spinTat)).setSelection(lineup.getFormation() == 0 ? 3 : 0);
            click(lineup, "Play");
        }
        return next(ActivityJogo.class);
    }

    /** From the hub: lineup screen, Play, the day's matches to the end (resuming at each pause); returns the results. */
    public static ActivityResults playMatchday(ActivityMainTeam hub) {
        return watchMatchday(kickOff(hub));
    }

    /** Watches the day's matches from this match screen to the end (resuming at each pause); returns the results. */
    public static ActivityResults watchMatchday(ActivityJogo match) {
        while (true) {
            String started = runUntilStarted();
            if (started.equals(DialogFieldInfo.class.getName())) {
                click(next(DialogFieldInfo.class), "Resume");
                resume(match);
            } else if (started.equals(ActivityPenalty.class.getName())) {
                shootOut(next(ActivityPenalty.class));
                resume(match);
            } else if (started.equals(ActivityJogo.class.getName())) {
                match = next(ActivityJogo.class);
            } else {
                return next(ActivityResults.class);
            }
        }
    }

    /** A new career, then its first matchday played (results, Continue); returns the hub. */
    public static ActivityMainTeam afterMatchday() {
        click(playMatchday(newCareer()), "Continue");
        return next(ActivityMainTeam.class);
    }

    /** A new career, then matchdays played (results, Continue) until the first league round is done; returns the hub. */
    public static ActivityMainTeam afterLeagueRound() {
        ActivityResults results = playMatchday(newCareer());
        app.dialogs.Division league = app.state.GameContext.GameState.getNationalCups().get(0).getLeagues().get(0);
        while (true) {
            click(results, "Continue");
            String started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName();
            if (started.equals(ActivityConvite.class.getName())) {
                click(next(ActivityConvite.class), "Cancel");
                started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName();
            }
            if (started.equals(ActivityResults.class.getName())) {
                results = next(ActivityResults.class);
                continue;
            }
            ActivityMainTeam hub = next(ActivityMainTeam.class);
            for (app.league.Season day : app.state.GameContext.GameState.getSeasons()) {
                for (app.league.Match m : day.getMatches()) {
                    if (m.getCompetition() == league && m.isPlayed()) return hub;
                }
            }
            results = playMatchday(hub);
        }
    }

    /** Today's matches played as the turn loop plays them; the user's lineup is picked as the game picks one. */
    public static void playMatches() {
        if (GameContext.GameState.isTeamChoicePending()) {
            Team user = GameContext.GameState.getUserTeam();
            Match next = GameContext.GameState.getNextMatch();
            Team.fillLineup(user, next, next.getHomeTeam() == user ? 1 : 2, -1, false);
        }
        Team.refreshAllSquads();
        Match.updateRound();
    }

    /** One day of the calendar, as the turn loop plays it: today's matches, then the round closed and the turn ended. */
    public static void playDay() {
        playMatches();
        Match.closeRound();
        GameContext.GameState.updateTables();
        GameContext.GameState.updateStats();
        GameContext.GameState.endTurn();
    }

    /** Taps the visible view with this text. */
    public static void click(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, v);
        v.performClick();
        settle();
    }

    /** Taps a hub tab, then an item of the popup menu that it opens. */
    public static void menu(Activity hub, int tabId, int itemId) {
        hub.findViewById(tabId).performClick();
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        popup.dismiss();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        settle();
    }

    /** Taps the hub's settings icon (it has no id), then an item of its popup menu. */
    public static void settingsMenu(Activity hub, int itemId) {
        java.util.ArrayList<View> icons = new java.util.ArrayList<>();
        hub.getWindow().getDecorView().findViewsWithText(icons, "Settings", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        icons.get(0).performClick();
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        popup.dismiss();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        settle();
    }

    /** Taps row n of a list, as a user does. */
    public static void row(Activity screen, int listId, int n) {
        AdapterView<?> list = screen.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getAdapter().getItemId(n));
        settle();
    }

    /** Takes the kicks in the order shown, watches the shoot-out to its end and continues. */
    public static void shootOut(ActivityPenalty penalty) {
        penalty.findViewById(R.id.btpenal).performClick();
        for (int s = 0; s < 300 && penalty.findViewById(R.id.btpencont).getVisibility() != View.VISIBLE; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        penalty.findViewById(R.id.btpencont).performClick();
        settle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup && !(v instanceof AdapterView))
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
