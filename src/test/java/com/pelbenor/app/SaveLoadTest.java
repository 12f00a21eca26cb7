/*
 * These Robolectric tests drive a career through the app's screens to check saving and loading.
 * The first test sets options, lets the end-of-season automatic save run, reloads that save from a
 * freshly built main menu and compares club, cash, date, round, league table and options with
 * values captured before. The second test makes a manual save, checks that it is listed, and
 * deletes it through the confirm dialog. The helpers count save files by extension, wait for the
 * save and load worker threads, and turn a table into comparable strings. Options live in static
 * state, so the after-hook resets them between tests.
 */
package com.pelbenor.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SeekBar;

import app.dialogs.Division;
import app.league.Team;
import app.state.GameContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import static com.pelbenor.app.CareerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Options, the automatic and the manual save, loading from the main menu, deleting a save. */
@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {

    /**
     * Counts only the files in the app's files directory whose names end with the given extension,
     * so each kind of save file is checked on its own.
     */
    private static File[] files(Activity screen, String ending) {
        return screen.getFilesDir().listFiles((dir, name) -> name.endsWith(ending));
    }

    /**
     * Waits at most 30 seconds, then fails if the thread is still running rather than letting the
     * test hang; Career.settle runs only after the thread has ended.
     */
    private static void join(Thread thread) throws InterruptedException {
        thread.join(30000);
        assertFalse(thread.isAlive());
        Career.settle();
    }

    /**
     * Each row is the club name and its points in standings order, for example "Club 3", so
     * comparing two lists checks both the order and the points.
     */
    private static ArrayList<String> table(Division league) {
        ArrayList<String> rows = new ArrayList<>();
        for (Team t : league.getStandings()) {
            rows.add(t.getNome() + " " + t.getOrCreateAppearance(league).getPoints());
        }
        return rows;
    }

    /** The options are static: the next test starts, as a new start of the app does, with the defaults. */
    @After
    public void defaultOptions() {
        GameContext.setOptions(new est.Options());
    }

    @Test
    public void optionsAndTheAutosaveAreKeptAndTheGameLoadsBackAndPlaysOn() throws Exception {
        ActivityMainTeam hub = Career.newCareer();
        Career.settingsMenu(hub, R.id.m3_opcoes);
        ActivityPref pref = Career.next(ActivityPref.class);
        ((SeekBar) pref.findViewById(R.id.seekBarV)).setProgress(1500);
        Career.click(pref, "Sounds");
        Career.click(pref, "Auto-renew contracts");
        // The end-of-season box starts disabled; Autosave is clicked first, and only then the box.
        assertFalse(pref.findViewById(R.id.ckSalvar2).isEnabled());
        Career.click(pref, "Autosave");
        Career.click(pref, "End of season");
        // Back is what stores the options, so the speed is asserted only after it.
        pref.onBackPressed();
        assertEquals(500, GameContext.GameState.getVelocidade());

        // the season's last matchday, then its end: the hub saves by itself (mode 3: once a season)
        while (!GameContext.GameState.isSeasonOver()) Career.playDay();
        ActivityMainTeam.needsFullRefresh = true; // as after a day played from the lineup screen: contracts auto-renewed
        app.league.GameFlowController.proceedNextScreen();
        Career.playMatchday(Career.next(ActivityMainTeam.class));
        // Nothing is saved yet, because the automatic save waits for the end of the year.
        assertEquals(0, files(hub, ".s18").length);
        // Forces continueNextStep into the end-of-year path, which opens the hub and then the save
        // screen.
        GameContext.GameState.setYearEnded(true);
        app.league.GameFlowController.continueNextStep();
        hub = Career.next(ActivityMainTeam.class);
        ActivitySave save = Career.next(ActivitySave.class);
        join(save.saveThread);
        assertTrue(save.isFinishing());
        assertEquals(1, files(save, ".s18").length);
        assertEquals(1, files(save, ".ai8").length);
        assertEquals(1, files(save, ".bcf").length);

        // These values are captured from the saved game before loading, so the comparisons after
        // loading come from the file and not from memory.
        GameContext saved = GameContext.GameState;
        Team user = saved.getUserTeam();
        String club = user.getNome();
        long money = user.getCaixa();
        long date = saved.getCurrentDate().getTimeInMillis();
        int round = saved.getSeasonIndex();
        Division league = saved.getNationalCups().get(0).getLeagues().get(0);
        ArrayList<String> table = table(league);
        GameContext.setOptions(new est.Options()); // a new start of the app has the default options

        // A freshly built main menu stands for a new start of the app.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Career.click(main, "Load");
        ActivityLoad load = Career.next(ActivityLoad.class);
        ListView list = load.findViewById(R.id.listaSalvos);
        // Only the automatic save exists, so the load list has one row.
        assertEquals(1, list.getAdapter().getCount());
        Career.row(load, R.id.listaSalvos, 0);
        Career.click(load, "Load");
        join(load.loadThread);
        hub = Career.next(ActivityMainTeam.class);

        GameContext loaded = GameContext.GameState;
        // A different GameContext object proves that the load built a new game from the file.
        assertNotSame(saved, loaded);
        assertEquals(club, loaded.getUserTeam().getNome());
        assertEquals(club, text(hub, R.id.nometime));
        assertEquals(money, loaded.getUserTeam().getCaixa());
        assertEquals(date, loaded.getCurrentDate().getTimeInMillis());
        assertEquals(round, loaded.getSeasonIndex());
        assertEquals(table, table(loaded.getNationalCups().get(0).getLeagues().get(0)));
        // Speed, the sounds switch and auto-renew match what was set on the options screen,
        // although the options were reset before the load, so the load restores them.
        assertEquals(500, loaded.getVelocidade());
        assertFalse(GameContext.getOptions().isUsaSons());
        assertTrue(loaded.isAutoRenovaContrato());

        // The next match being unplayed before and played after one matchday shows that the loaded
        // game plays on.
        app.league.Match next = loaded.getNextMatch();
        assertFalse(next.isPlayed());
        Career.playMatchday(hub);
        assertTrue(next.isPlayed());
    }

    @Test
    public void aManualSaveIsListedAndDeletedAfterTheConfirm() throws Exception {
        ActivityMainTeam hub = Career.newCareer();
        Career.settingsMenu(hub, R.id.m3_salvar);
        ActivitySave save = Career.next(ActivitySave.class);
        // Row 0 must be picked before Save.
        Career.row(save, R.id.listaSalvos, 0);
        Career.click(save, "Save");
        join(save.saveThread);
        assertTrue(save.isFinishing());
        assertEquals(1, files(save, ".s18").length);

        Career.settingsMenu(hub, R.id.m3_salvar);
        save = Career.next(ActivitySave.class);
        ListView list = save.findViewById(R.id.listaSalvos);
        // After one save the screen lists two rows and preselects row 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, ((components.SaveLoadNewAdapter) list.getAdapter()).getSelected());

        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Career.click(main, "Load");
        ActivityLoad load = Career.next(ActivityLoad.class);
        Career.row(load, R.id.listaSalvos, 0);
        Career.click(load, "Delete");
        // The first Delete is answered with the no button, so the save file stays.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btno).performClick();
        assertEquals(1, files(load, ".ai8").length);
        Career.click(load, "Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
        // Only after the yes button and a settle are both kinds of file gone, the list empty and
        // the "No saved games" text visible.
        Career.settle();
        assertEquals(0, files(load, ".ai8").length);
        assertEquals(0, files(load, ".s18").length);
        assertEquals(0, ((ListView) load.findViewById(R.id.listaSalvos)).getAdapter().getCount());
        assertEquals(android.view.View.VISIBLE, load.findViewById(R.id.info).getVisibility());
        assertEquals("No saved games", text(load, R.id.info));
    }
}
