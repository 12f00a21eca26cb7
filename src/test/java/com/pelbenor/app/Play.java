package com.pelbenor.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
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

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the game from MainActivity on Robolectric (the device) and taps, in order, what
 * -Dtaps names (separated by ';'): a view's id or text, "id:N" for row N of a list or spinner, "id=text" to
 * type, "long:id" for a long press, "menu:id" for an options-menu or popup item, "back". It prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    private final ArrayList<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Test
    public void play() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        open(MainActivity.class, new Intent());
        for (String step : System.getProperty("taps", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            System.out.println("\n> " + step.trim());
            tap(step.trim());
            settle();
        }
    }

    private void open(Class<? extends Activity> type, Intent intent) {
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        while (!screens.isEmpty() && (top().isFinishing() || clearTop && screens.stream().anyMatch(c -> c.get().getClass() == type)))
            screens.remove(screens.size() - 1).pause().stop().destroy();
        if (!screens.isEmpty()) screens.get(screens.size() - 1).pause().stop();
        screens.add(Robolectric.buildActivity(type, intent).setup());
        settle();
    }

    private Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    /** Runs posted work, follows started and finished screens, then prints what shows. */
    private void settle() {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(top()).getNextStartedActivity();
            if (next != null) {
                try {
                    open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
                return;
            }
            if (!top().isFinishing() || screens.size() == 1) break;
            screens.remove(screens.size() - 1).pause().stop().destroy();
            screens.get(screens.size() - 1).restart().resume();
        }
        System.out.println("== " + top().getClass().getSimpleName());
        print(top().getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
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
            System.out.println(indent + "[" + name(v.getId()) + "] " + (v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription() != null ? v.getContentDescription() : ""));
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + name(v.getId()) + ":" + i);
                print(list.getAdapter().getView(i, null, list), indent + "    ");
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
            top().onBackPressed();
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
        String key = longPress ? step.substring(5) : step.split("[:=]")[0];
        View v = find(key);
        if (v == null) throw new IllegalArgumentException("nothing to tap: " + step);
        if (step.contains("=")) ((EditText) v).setText(step.substring(step.indexOf('=') + 1));
        else if (!longPress && step.contains(":")) {
            AdapterView<?> list = (AdapterView<?>) v;
            int row = Integer.parseInt(step.substring(step.indexOf(':') + 1));
            if (list instanceof android.widget.Spinner) list.setSelection(row);
            else list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        } else if (longPress) v.performLongClick();
        else v.performClick();
    }

    /** The view whose id name or text is the key, in the showing dialog first, then the screen. */
    private View find(String key) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), key) : null;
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
