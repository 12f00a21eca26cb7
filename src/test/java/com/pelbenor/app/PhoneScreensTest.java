/*
 * Walks from the main menu through each screen reached by taps, on a 360 by 740 dp phone: load,
 * purchase, editor and its two sub-screens, new game options, club choice, the hub, lineup and
 * tactics, a player and his contract dialog, each listed hub menu item and three settings items.
 * After each tap, opened settles the looper and takes the started screen, and assertUsable hands
 * its window to check. check walks the view tree and asserts size, bounds, reach and word breaks,
 * using receiver to replay a touch hit test at each control's centre.
 */
package com.pelbenor.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Comparator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a phone of 360 by 740 dp, each screen reached by touch from the start shows every view that its code uses
 * with a size, on the screen (a scrolling one scrolled to it) and with no word broken across lines, and each control
 * takes a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreensTest {

    @Test
    public void everyScreenOnTheWayInShowsItsControlsWithinReachOfATouch() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Career.settle();
        // Clears activities started while the menu was set up, so each later peek sees only what
        // the last tap started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertUsable(main);
        Career.click(main, "Load");
        // The main menu stays the screen tapped; each screen it opens is checked on its own.
        assertUsable(opened());
        Career.click(main, "Pro");
        assertUsable(opened());
        Career.click(main, "Editor");
        Activity editor = opened();
        assertUsable(editor);
        Career.click(editor, "Edit");
        assertUsable(opened());
        Career.click(editor, "Files");
        assertUsable(opened());

        Career.click(main, "New game");
        Activity options = opened();
        assertUsable(options);
        Career.click(options, "OK");
        Activity choose = opened();
        assertUsable(choose);
        ((EditText) choose.findViewById(R.id.id_tecnome)).setText(Career.MANAGER);
        Career.click(choose, "Start");
        ActivityMainTeam hub = Career.next(ActivityMainTeam.class);
        assertUsable(hub);
        hub.findViewById(R.id.tab1_icon).performClick();
        Activity lineup = opened();
        assertUsable(lineup);
        Career.click(lineup, "Tactics");
        assertUsable(opened());
        ((AdapterView<?>) hub.findViewById(R.id.listaE)).getChildAt(0).findViewById(R.id.btInfoJ).performClick();
        Activity player = opened();
        assertUsable(player);
        player.findViewById(R.id.jdbt2).performClick();
        Career.settle();
        // The dialog has no activity of its own, so its window is checked under the label
        // "contract".
        assertUsable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "contract");
        // Each pair is a hub tab icon and the item of the menu it opens.
        int[][] menus = {{R.id.tab2_icon, R.id.m0_class}, {R.id.tab2_icon, R.id.m0_calendario}, {R.id.tab3_icon, R.id.m1_times},
                {R.id.tab3_icon, R.id.m1_estadio}, {R.id.tab3_icon, R.id.m1_juniores}, {R.id.tab3_icon, R.id.m1_procura},
                {R.id.tab3_icon, R.id.m1_financas}, {R.id.tab4_icon, R.id.m2_rankingsTeams}, {R.id.tab4_icon, R.id.m2_rankingsTec},
                {R.id.tab4_icon, R.id.m2_campeoes}, {R.id.tab4_icon, R.id.m2_artilheiros}, {R.id.tab4_icon, R.id.m2_timeRO}};
        for (int[] menu : menus) {
            Career.menu(hub, menu[0], menu[1]);
            assertUsable(opened());
        }
        for (int item : new int[]{R.id.m3_salvar, R.id.m3_opcoes, R.id.m3_sobre}) {
            Career.settingsMenu(hub, item);
            assertUsable(opened());
        }
    }

    /** The screen that a touch started. */
    private static Activity opened() {
        Career.settle();
        // Only peeks, leaving the intent queued for Career.next.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        try {
            return Career.next(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void assertUsable(Activity screen) {
        assertUsable(screen.getWindow().getDecorView(), screen.getClass().getSimpleName());
    }

    private static void assertUsable(View window, String screen) {
        // Starts at the content view, so only the game's views are checked, yet their bounds are
        // measured against the whole window.
        check(window.findViewById(android.R.id.content), window, screen);
    }

    /** A view of the game's own (one with an id of its own, or a control) and what it holds; a list's rows in sight. */
    private static void check(View v, View window, String screen) {
        // A hidden view skips its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Views with an id in the app's own package count; framework or unset ids are checked only
        // when clickable.
        boolean own = v.getId() > 0 && v.getResources().getResourcePackageName(v.getId()).equals(v.getContext().getPackageName());
        if (own || v.isClickable()) {
            String name = screen + " " + (own ? v.getResources().getResourceEntryName(v.getId()) : v.toString());
            // Asks the scrolling parents to bring the whole view into sight at once before
            // measuring it.
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue(name + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
            assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0
                    && at[0] + v.getWidth() <= window.getWidth() && at[1] + v.getHeight() <= window.getHeight());
            // The touch goes to the centre: a 100 by 40 px view at (20, 300) is touched at (70,
            // 320).
            View touched = receiver(window, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
            while (v.isClickable() && touched != null && touched != v) touched = (View) touched.getParent();
            assertTrue(name + " is covered", !v.isClickable() || touched == v);
            // Text fields are left out, as their text is the user's.
            Layout text = v instanceof TextView && !(v instanceof EditText) ? ((TextView) v).getLayout() : null;
            // For each line but the last, a letter or digit on both sides of the break means a
            // word was split, such as "Champi" and "ons".
            for (int line = 0; text != null && line + 1 < text.getLineCount(); line++) {
                int end = text.getLineEnd(line);
                assertFalse(name + " breaks a word", Character.isLetterOrDigit(text.getText().charAt(end - 1)) && Character.isLetterOrDigit(text.getText().charAt(end)));
            }
        }
        if (!(v instanceof ViewGroup)) return;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            // In a list only rows fully inside its height are checked; half-scrolled rows are
            // skipped.
            if (!(v instanceof AdapterView) || child.getTop() >= 0 && child.getBottom() <= v.getHeight()) check(child, window, screen);
        }
    }

    /** The view that a touch at this point of the window goes to: the topmost control under it. */
    private static View receiver(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Null when the point lies outside this view or the view is not shown.
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            ArrayList<View> children = new ArrayList<>();
            // Children are taken last first, then sorted by Z, highest first; the sort is stable,
            // so among equal Z the later-drawn child is tried first, as it lies on top.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) children.add(((ViewGroup) v).getChildAt(i));
            children.sort(Comparator.comparing(View::getZ).reversed());
            for (View child : children) {
                View r = receiver(child, x, y);
                if (r != null) return r;
            }
        }
        // A view that is not a control takes no touch itself, so the search goes on to views
        // beneath it.
        return v.isClickable() || v.isLongClickable() ? v : null;
    }
}
