package com.pelbenor.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the game from MainActivity on Robolectric (the device) and taps, in order, what
 * -Dtaps names (separated by ';'): a view's id or text, "id:N" for row N of a list or spinner, "id:N/view" for a
 * view in row N, "id=text" to type, "long:id" or "long:id:N" for a long press on a view or a row, "menu:id" for an
 * options-menu or popup item, "back"; "step@N" lets the clock run N seconds at most after the step. While a dialog
 * shows, back closes it and only its views take taps. Between taps the clock runs until the screen waits for the
 * user; each screen reached is printed, with the toast a tap raised.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    private final ArrayList<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final HashSet<Thread> otherThreads = new HashSet<>(Thread.getAllStackTraces().keySet());
    private int toasts;

    @Test
    public void play() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        open(MainActivity.class, new Intent());
        settle(600);
        for (String step : System.getProperty("taps", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            System.out.println("\n> " + step.trim());
            String[] at = step.trim().split("@(?=\\d+$)");
            tap(at[0]);
            settle(at.length > 1 ? Integer.parseInt(at[1]) : 600);
        }
    }

    private void open(Class<? extends Activity> type, Intent intent) {
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        while (!screens.isEmpty() && (top().isFinishing() || clearTop && screens.stream().anyMatch(c -> c.get().getClass() == type)))
            screens.remove(screens.size() - 1).pause().stop().destroy();
        if (!screens.isEmpty()) screens.get(screens.size() - 1).pause().stop();
        screens.add(Robolectric.buildActivity(type, intent).setup());
    }

    private Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    /**
     * Lets the clock run (at most the given seconds) and the game's working threads finish, following started and
     * finished screens, until the screen waits for the user; then prints what shows.
     */
    private void settle(int seconds) {
        for (int s = 0; s <= seconds; s++) {
            for (int ms = 0; ms < 60000 && Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> !otherThreads.contains(t) && !t.isDaemon() && t.getState() == Thread.State.RUNNABLE); ms += 10) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(top()).getNextStartedActivity();
            if (next != null) {
                try {
                    open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
                continue;
            }
            if (top().isFinishing() && screens.size() > 1) {
                screens.remove(screens.size() - 1).pause().stop().destroy();
                screens.get(screens.size() - 1).restart().resume();
            } else if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero() || s == seconds) break;
            else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        if (ShadowToast.shownToastCount() > toasts) System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        System.out.println("== " + top().getClass().getSimpleName());
        print(top().getWindow().getDecorView(), "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            for (int i = 0; i < popup.getMenu().size(); i++)
                System.out.println("  menu:" + name(popup.getMenu().getItem(i).getItemId()) + " " + popup.getMenu().getItem(i).getTitle());
        }
    }

    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 || v.isClickable())
            System.out.println(indent + "[" + name(v.getId()) + "] " + (v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription() != null ? v.getContentDescription() : "")
                    + (v instanceof Checkable ? ((Checkable) v).isChecked() ? " (on)" : " (off)" : "") + (v.isEnabled() ? "" : " (disabled)"));
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + name(v.getId()) + ":" + i + (list instanceof Spinner && i == list.getSelectedItemPosition() ? " (chosen)" : ""));
                print(row(list, i), indent + "    ");
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    private String name(int id) {
        try {
            return id <= 0 ? "" : top().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return Integer.toString(id);
        }
    }

    private void tap(String step) {
        if (step.equals("back")) {
            if (dialog() != null) dialog().onBackPressed();
            else top().onBackPressed();
            return;
        }
        if (step.startsWith("menu:")) {
            int id = top().getResources().getIdentifier(step.substring(5), "id", top().getPackageName());
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            MenuItem item = popup == null ? null : popup.getMenu().findItem(id);
            if (item != null && shadowOf(popup).isShowing()) {
                popup.dismiss();
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            } else shadowOf(top()).clickMenuItem(id);
            return;
        }
        boolean longPress = step.startsWith("long:");
        String rest = longPress ? step.substring(5) : step;
        String key = rest.split("[:=]")[0];
        View v = find(key);
        if (v == null) throw new IllegalArgumentException("nothing to tap: " + step);
        if (dialog() != null && v.getRootView() != dialog().getWindow().getDecorView()) {
            System.out.println("  (under the dialog: no tap)");
            return;
        }
        if (!rest.contains("=") && rest.contains(":")) {
            AdapterView<?> list = (AdapterView<?>) v;
            String[] at = rest.substring(key.length() + 1).split("/", 2);
            int n = Integer.parseInt(at[0]);
            View row = row(list, n);
            long id = list.getAdapter().getItemId(n);
            if (at.length == 1) {
                if (!list.isEnabled()) System.out.println("  (disabled: no tap)");
                else if (list instanceof Spinner) list.setSelection(n);
                else if (!longPress) list.performItemClick(row, n, id);
                else if (list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, row, n, id);
                return;
            }
            v = find(row, at[1]);
            if (v == null) throw new IllegalArgumentException("nothing to tap: " + step);
        }
        if (!v.isEnabled()) System.out.println("  (disabled: no tap)");
        else if (rest.contains("=")) ((EditText) v).setText(rest.substring(rest.indexOf('=') + 1));
        else if (longPress) v.performLongClick();
        else v.performClick();
    }

    /** Row n of a list as it shows, or as its adapter makes it when it is out of sight. */
    private View row(AdapterView<?> list, int n) {
        View shown = list instanceof Spinner ? null : list.getChildAt(n - list.getFirstVisiblePosition());
        return shown != null ? shown : list.getAdapter().getView(n, null, list);
    }

    /** The dialog that shows over the screen, if any: one of a screen that is gone or hidden shows no more. */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
        return owner == top() && dialog.isShowing() ? dialog : null;
    }

    /** The view whose id name or text is the key, in the showing dialog first, then the screen. */
    private View find(String key) {
        View found = dialog() != null ? find(dialog().getWindow().getDecorView(), key) : null;
        return found != null ? found : find(top().getWindow().getDecorView(), key);
    }

    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (key.equals(name(v.getId())) || key.equals(String.valueOf(v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription()))) return v;
        if (v instanceof ViewGroup && !(v instanceof AdapterView))
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), key);
                if (found != null) return found;
            }
        return null;
    }
}
