/*
 * Drives the team editor from the main menu under Robolectric, finding controls by the text a user
 * would tap. It covers adding, editing and deleting teams and players, refusing bad form data, and
 * exporting and importing team files. Each test starts from openEditor, which sets up the main
 * screen with the editor opened on top of it. The helper next builds the activity from the intent
 * a tap started and stops the screen below. The helper back taps an action that finishes a form
 * and brings the editor to the front again. Results are checked in the on-screen lists, in the
 * .ban files of the app's files directory, and in GameState.teamPool after a new game reads those
 * files.
 */
package com.pelbenor.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.data.TeamFile;
import app.league.CountryCatalog;
import app.state.GameContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Team editor (job 5) and team-file import/export (job 6), from the main menu's "Editor" button as a user taps it. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * The main menu's controller, restarted whenever a test returns to it.
     */
    ActivityController<MainActivity> main;
    /**
     * The editor's controller; back restarts it after each form, and exportAndImportTeamFiles
     * replaces it with a fresh one.
     */
    ActivityController<? extends Activity> editor;

    @Before
    public void openEditor() {
        // Runs paused AsyncTasks on the calling thread, so work a screen starts finishes before
        // the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        editor = next(main, "Editor");
    }

    @Test
    public void addTeamAndSquad_newGameLoadsIt() {
        Activity ed = editor.get();
        // The team list has one row per .ban file in the files directory.
        assertEquals(ed.getFilesDir().list((d, n) -> n.endsWith(".ban")).length, list(ed, R.id.lvedteams).getCount());

        // an existing team's form names its file, and its country lists show every flag (EUA's too)
        pick(ed, R.id.lvedteams, 0);
        // Edit acts on the row picked just before it.
        ActivityController<? extends Activity> form = next(editor, "Edit");
        String file = ((TextView) form.get().findViewById(R.id.txtnomearq)).getText().toString();
        assertTrue(file, new File(ed.getFilesDir(), file + ".ban").exists());
        Spinner countries = form.get().findViewById(R.id.spinpt);
        // The spinner's row for country 68 is found through CountryCatalog.getIndex, and its flag
        // must be created from flag_68.
        View usa = countries.getAdapter().getView(CountryCatalog.getIndex(68), null, countries);
        assertEquals(R.drawable.flag_68, shadowOf(((android.widget.ImageView) usa.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId());
        back(form, "Cancel");

        form = next(editor, "New team");
        type(form.get(), R.id.editfilename, "MeuTime");
        type(form.get(), R.id.ednomet, "Meu Time");
        type(form.get(), R.id.ednometec, "Joao Tecnico");
        type(form.get(), R.id.ednometeest, "Estadio Novo");
        type(form.get(), R.id.ednomelugest, "45000");
        ((Spinner) form.get().findViewById(R.id.spinpt)).setSelection(CountryCatalog.getIndex(5));
        ((Spinner) form.get().findViewById(R.id.spinnivel)).setSelection(19);
        ((Spinner) form.get().findViewById(R.id.spinpreput)).setSelection(4);
        // Opens the colour dialog and picks black by touching its square.
        tap(form.get(), "Background colour");
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View square = picker.findViewById(R.id.colorpicker_viewSatBri);
        long t = SystemClock.uptimeMillis();
        // Touches the square at x 0 and y at its full measured height, the point that gives the
        // #000000 checked later.
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, square.getMeasuredHeight(), 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's posted callbacks run before Save is tapped.
        ShadowLooper.idleMainLooper();
        back(form, "Save");

        assertTrue(new File(ed.getFilesDir(), "MeuTime.ban").exists());
        // The new team appears as the first row of the list.
        assertEquals("Meu Time", row(ed, R.id.lvedteams, 0));

        form = next(editor, "Edit");
        type(form.get(), R.id.ednometec, "Ana Tecnica");
        back(form, "Save");

        tap(ed, "Squad");
        // Thirteen players are added: the first at position 0, the rest cycling through positions
        // 1 to 4 via 1 + i % 4 (i = 5 gives 2).
        for (int i = 0; i < 13; i++) {
            tap(ed, "New player");
            type(ed, R.id.ednomej, "Jogador " + i);
            ((Spinner) ed.findViewById(R.id.spinpos)).setSelection(i == 0 ? 0 : 1 + i % 4);
            tap(ed, "Save");
        }
        assertEquals("Meu Time (13 players)", ((TextView) ed.findViewById(R.id.txtednometime)).getText().toString());
        // Row 1 is renamed and row 2 is deleted, leaving 12 players, one of them named Craque
        // Novo.
        pick(ed, R.id.lvedelenco, 1);
        tap(ed, "Edit");
        type(ed, R.id.ednomej, "Craque Novo");
        tap(ed, "Save");
        pick(ed, R.id.lvedelenco, 2);
        tap(ed, "Delete");
        assertEquals("Meu Time (12 players)", ((TextView) ed.findViewById(R.id.txtednometime)).getText().toString());

        // Back to the main menu; a new game reads the team files with its own loader and offers the club.
        ed.onBackPressed();
        // After the second back, the editor has started MainActivity.
        ed.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(ed).getNextStartedActivity().getComponent().getClassName());
        // The stopped main screen is restarted, so its New game button can be tapped.
        main.restart().resume();
        tap(main.get(), "New game");
        TeamFile mine = null;
        // Finds the team by its display name among the files a new game loaded; its file reference
        // stays MeuTime.
        for (TeamFile f : GameContext.GameState.teamPool) if (f.getNome().equals("Meu Time")) mine = f;
        assertNotNull(mine);
        assertEquals("MeuTime", mine.getFileRef());
        assertEquals("Ana Tecnica", mine.getTecnico());
        assertEquals("Estadio Novo", mine.getEstadio());
        assertEquals(45000, mine.getCapacidade());
        assertEquals(5, mine.getPais());
        // The level spinner's index 19 is stored as level 20, while the reputation index 4 is
        // stored as 4.
        assertEquals(20, mine.getNivel());
        assertEquals(4, mine.getReputacao());
        assertEquals("#000000", mine.getCorF());
        assertEquals(12, mine.getJogadores().size());
        boolean renamed = false;
        for (app.editor.EditablePlayer p : mine.getJogadores()) renamed |= p.getNome().equals("Craque Novo");
        assertTrue(renamed);
    }

    @Test
    public void invalidTeamDataIsRefused() {
        ActivityController<? extends Activity> form = next(editor, "New team");
        Activity f = form.get();
        // Each case gives the team name, coach, capacity, file name and the expected toast; each
        // case breaks one field, for example a capacity of 999 or 12a00.
        String[][] cases = {
                {"", "Joao Tecnico", "45000", "MeuTime", "Invalid team name"},
                {"Meu Time", "Jo", "45000", "MeuTime", "Coach name too short"},
                {"Meu Time", "Joao Tecnico", "999", "MeuTime", "Invalid stadium capacity"},
                {"Meu Time", "Joao Tecnico", "12a00", "MeuTime", "Invalid stadium capacity"},
                {"Meu Time", "Joao Tecnico", "45000", "ab", "File name too short"}};
        // The stadium name is typed once, since every case shares it.
        type(f, R.id.ednometeest, "Estadio Novo");
        for (String[] c : cases) {
            type(f, R.id.ednomet, c[0]);
            type(f, R.id.ednometec, c[1]);
            type(f, R.id.ednomelugest, c[2]);
            type(f, R.id.editfilename, c[3]);
            tap(f, "Save");
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            // A refused save leaves the form open.
            assertFalse(f.isFinishing());
        }
        int teams = list(editor.get(), R.id.lvedteams).getCount();
        back(form, "Cancel");
        assertEquals(teams, list(editor.get(), R.id.lvedteams).getCount());
        // Cancelling after the refusals writes no file.
        assertFalse(new File(f.getFilesDir(), "ab.ban").exists());
    }

    @Test
    public void deleteTeamOnlyAfterConfirm() {
        Activity ed = editor.get();
        int teams = list(ed, R.id.lvedteams).getCount();
        // Row 3 is picked and its name read before Delete is tapped.
        pick(ed, R.id.lvedteams, 3);
        String name = row(ed, R.id.lvedteams, 3);
        tap(ed, "Delete");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete the team " + name + "?", ((TextView) confirm.findViewById(R.id.dinfo)).getText().toString());
        // Answering No leaves both the list and the files unchanged.
        confirm.findViewById(R.id.btno).performClick();
        assertEquals(teams, list(ed, R.id.lvedteams).getCount());
        assertEquals(teams, ed.getFilesDir().list((d, n) -> n.endsWith(".ban")).length);

        tap(ed, "Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
        assertEquals(teams - 1, list(ed, R.id.lvedteams).getCount());
        assertEquals(teams - 1, ed.getFilesDir().list((d, n) -> n.endsWith(".ban")).length);
        // The deleted name appears in none of the remaining rows.
        for (int i = 0; i < teams - 1; i++) assertNotEquals(name, row(ed, R.id.lvedteams, i));
    }

    /** Import and export of team files (job 6): Editor, then "Files". */
    @Test
    public void exportAndImportTeamFiles() throws Exception {
        int teams = list(editor.get(), R.id.lvedteams).getCount();
        ActivityController<? extends Activity> files = next(editor, "Files");
        Activity fm = files.get();
        // The export directory is TeamsAndroid under the app's external files directory, which the
        // info text also shows.
        File shared = new File(fm.getExternalFilesDir(null), "TeamsAndroid");
        // An import before any export finds nothing and reports failure.
        tap(fm, "Import");
        assertEquals("Could not import the files", ((TextView) fm.findViewById(R.id.txtfminfo)).getText().toString());

        tap(fm, "Export");
        assertEquals(teams + " files exported", ((TextView) fm.findViewById(R.id.txtfminfo2)).getText().toString());
        assertEquals(shared.getPath(), ((TextView) fm.findViewById(R.id.txtfminfo3)).getText().toString());
        // One .ban file is exported per team.
        assertEquals(teams, shared.list((d, n) -> n.endsWith(".ban")).length);

        // A team file lost from the app and one brought in from outside both come in on import.
        String lost = fm.getFilesDir().list((d, n) -> n.endsWith(".ban"))[0];
        assertTrue(new File(fm.getFilesDir(), lost).delete());
        Files.copy(new File(shared, lost).toPath(), new File(shared, "Trazido.ban").toPath());
        tap(fm, "Import");
        assertEquals((teams + 1) + " files imported", ((TextView) fm.findViewById(R.id.txtfminfo)).getText().toString());
        assertTrue(new File(fm.getFilesDir(), lost).exists());

        // Back in the editor, the list is reloaded from the main menu with the imported team.
        fm.onBackPressed();
        // The files screen is torn down by hand after its back press.
        files.pause().stop().destroy();
        editor.restart().resume();
        // The restarted editor finishes itself, so a fresh one is opened from the main menu to see
        // the reloaded list.
        assertTrue(editor.get().isFinishing());
        main.restart().resume();
        editor = next(main, "Editor");
        assertEquals(teams + 1, list(editor.get(), R.id.lvedteams).getCount());
    }

    // ---- driving the screens as a user does ----

    /** Taps the view showing text on a, and opens the screen it starts (a is stopped under it). */
    private ActivityController<? extends Activity> next(ActivityController<? extends Activity> from, String text) {
        tap(from.get(), text);
        // The intent the tap started names the class to build; a null intent means the tap started
        // nothing, and the assertion fails with the tapped text.
        Intent i = shadowOf(from.get()).getNextStartedActivity();
        assertNotNull(text, i);
        // The screen below is paused and stopped, as it would be under the new one.
        from.pause().stop();
        try {
            // Class.forName on the component name gives the activity class, which is built with
            // the same intent.
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Taps text on a screen that finishes, and brings the editor back to the front. */
    private void back(ActivityController<? extends Activity> form, String text) {
        tap(form.get(), text);
        // The tapped action must finish the form; otherwise the assertion fails before the editor
        // is restarted.
        assertTrue(form.get().isFinishing());
        form.pause().stop().destroy();
        // The editor resumes, and idling runs the work its resume posts, so its list is current
        // before the next check.
        editor.restart().resume();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks the first visible TextView, Buttons included, whose text equals the given text, then
     * idles the main looper so the click's posted work runs.
     */
    static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that skips views that are not visible and never descends into an
     * AdapterView, so list rows are never matched; the first match in child order wins.
     */
    static View find(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && !(v instanceof AdapterView))
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /**
     * Clicks a row through performItemClick with a freshly built row view, which fires the list's
     * item click listener.
     */
    static void pick(Activity a, int id, int row) {
        ListView l = list(a, id);
        l.performItemClick(l.getAdapter().getView(row, null, l), row, l.getAdapter().getItemId(row));
    }

    /**
     * Reads the ednometeam text of a row view built afresh by the adapter.
     */
    static String row(Activity a, int id, int row) {
        ListView l = list(a, id);
        return ((TextView) l.getAdapter().getView(row, null, l).findViewById(R.id.ednometeam)).getText().toString();
    }
}
