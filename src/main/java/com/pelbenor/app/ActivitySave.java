/*
 * Lists the saved games kept in the app's private files directory and writes the current game to a
 * new slot or over a chosen one. refreshSaveList rebuilds the rows: first a "novo" row for a new
 * slot, then one row per ".ai8" info file that loadSaveFile can read. It also preselects the row
 * whose name matches the game's current save path. prepareSave picks the info and state file names
 * from the selected row, and startSaveTask shows a progress dialog and starts saveThread, whose
 * runnable calls saveGameToFile. That method writes the game state with Kryo and the save info
 * with Java serialization, then finishes the activity, or reports failure through onSaveFailed.
 */
package com.pelbenor.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;

import app.state.GameContext;
import app.state.SeasonScheduler;

import components.SaveLoadNewAdapter;
import components.ClubInfo;

import est.InfoArquivoSalvoType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class ActivitySave extends Activity {
    /**
     * Rows behind the adapter; after refreshSaveList, index 0 is the "novo" new-slot row and each
     * later index is one info file that loaded, so adapter positions index this list directly.
     */
    private ArrayList<ClubInfo> saveFiles = new ArrayList<ClubInfo>();
    SaveLoadNewAdapter adapter;
    /**
     * When set, the next refreshSaveList saves at once to the preselected row, or to row 0 if none
     * is selected, and then clears the flag.
     */
    public static boolean saveOnLoad;
    Dialog confirmDialog;

    /**
     * Set by clickDelete and read by deleteSelectedFile, so the confirm button's listener can
     * reach the file chosen before the dialog opened.
     */
    File fileToDelete = null;

    /**
     * Reset by prepareSave and set only after the files are written; onSaveFinished reloads the
     * list and shows the toast only when it is true.
     */
    boolean saved = false;

    SaveRunnable saveRunnable = new SaveRunnable();
    ThreadGroup threadGroup = new ThreadGroup("threadGroup");
    /**
     * A Java Thread can be started only once, so onSaveFailed replaces this one with a fresh
     * thread before another save attempt calls startSaveTask. The last argument asks for a stack
     * size of 2000000 bytes.
     */
    Thread saveThread = new Thread(threadGroup, saveRunnable, "My thread", 2000000);

    /**
     * Full path of the existing save being overwritten, or null when saving to a new slot.
     */
    public String loadedPath = null;
    public String infoFileName = null;
    public String stateFileName = null;
    public String pendingFileName = null;

    private SavingDialog savingDialog;

    /**
     * Callers may run off the UI thread, so dialog creation is queued on it; the Thread object is
     * only used as a Runnable and is never started.
     */
    private void postShowSavingDialog() {
        runOnUiThread(new Thread(new Runnable() {
            public void run() {
                showSavingDialog();
            }
        }));
    }

    /**
     * Dismisses the dialog if it is still up, then refreshes the list and confirms only when the
     * save succeeded.
     */
    private void onSaveFinished() {
        runOnUiThread(new Thread(new Runnable() {
            public void run() {
                if (savingDialog.isShowing()) {
                    savingDialog.dismiss();
                }

                if(saved) {
                    refreshSaveList();
                    String msg = getString(R.string.saved_game);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }

            }
        }));
    }

    /**
     * Besides reporting the error, swaps in a new saveThread, because the old one has already run
     * and cannot be started again.
     */
    private void onSaveFailed() {
        runOnUiThread(new Thread(new Runnable() {
            public void run() {
                savingDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.error_saving, Toast.LENGTH_LONG).show();
                saveThread = new Thread(threadGroup, saveRunnable, "My thread", 2000000);
            }
        }));
    }

    /**
     * Body of saveThread: the whole Kryo save runs off the UI thread.
     */
    public class SaveRunnable implements Runnable {
        @Override
        public void run() {
            saveGameToFile();
        }
    }

    /**
     * When executed, shows the dialog, runs save() in the background and then onSaveFinished; it
     * passes true on completion whatever save() returned.
     */
    private class SaveTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            postShowSavingDialog();
        }

        @Override
        protected Boolean doInBackground(final String... args) {
            save();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onSaveDone(result);
        }

        protected void onSaveDone(Boolean result) {
            onSaveFinished();
        }
    }


    /**
     * Reads the first serialized object of the file as the save info and appends a ClubInfo
     * carrying the path and each non-null field of that info. A file that fails to read or whose
     * class is unknown prints a stack trace and adds no row.
     */
    public void loadSaveFile(String path) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            try { fis = new FileInputStream(path); } catch (FileNotFoundException e) { e.printStackTrace(); }
            ois = new ObjectInputStream(fis);
            InfoArquivoSalvoType ait = (InfoArquivoSalvoType) ois.readObject();
            // A file holding a null object yields no row.
            if (ait != null) {
                ClubInfo ci = new ClubInfo();
                ci.setPath(path);
                if (ait.getA() != null) {
                    ci.setPosition(ait.getA());
                }
                if (ait.getN() != null) {
                    ci.setDescription(ait.getN());
                }
                if (ait.getTc() != null) {
                    ci.setTecnico(ait.getTc());
                }
                if (ait.getI() != null) {
                    ci.setLogo(ait.getI());
                }
                if (saveFiles == null) {
                    saveFiles = new ArrayList<ClubInfo>();
                }
                saveFiles.add(ci);
            }
            // The finally block closes the streams again, so they are also released when reading
            // throws.
            ois.close();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) ois.close();
                if (fis != null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handler for the delete button. An out-of-range selection only shows the "select a file"
     * toast, and a path that no longer exists on disk does nothing at all.
     */
    public void clickDelete(View v) {
        int pos = adapter.getSelected();
        if ((pos < 0) || (saveFiles == null) || (saveFiles.size() <= pos)) {
            String msg = getString(R.string.str_sel_file);
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            return;
        }
        ClubInfo item = saveFiles.get(pos);
        File f = new File(item.getPath());
        if (f.exists()) {
            fileToDelete = f;
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_confirm);
            TextView tv1 = (TextView) dialog.findViewById(R.id.dinfo);
            tv1.setText(R.string.warning_delete);
            Button ydelete = (Button) dialog.findViewById(R.id.btyes);
            ydelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSelectedFile();
                    dialog.dismiss();
                }
            });
            Button ndelete = (Button) dialog.findViewById(R.id.btno);
            ndelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }

    /**
     * The list is rebuilt only when File.delete reports success; a failed delete leaves the rows
     * unchanged.
     */
    public void deleteSelectedFile() {
        boolean success = false;
        if (fileToDelete != null) {
            success = fileToDelete.delete();
        }
        if (success) {
            refreshSaveList();
        }
    }

    /**
     * Rebuilds the rows from disk, replaces the adapter, which also resets its selection, and
     * reselects the current save. It may also trigger a pending save-on-load.
     */
    public void refreshSaveList() {
        String currentFilePath = null;
        if (GameContext.GameState.getSavePath() != null) {
            currentFilePath = GameContext.GameState.getSavePath();
        }
        if (saveFiles == null) {
            saveFiles = new ArrayList<ClubInfo>();
        } else {
            saveFiles.clear();
        }
        // OBTEM SAVE FILES LIST
        ClubInfo ci = new ClubInfo();
        // Position 0 is this placeholder; prepareSave treats it as a request for a new pair of
        // save files.
        ci.setPath("novo");
        saveFiles.add(ci);

        File directory = getFilesDir();
        boolean checkSaveFiles = true;
        // If the directory is missing and cannot be created, no save files are listed, but the
        // "novo" row still appears.
        if (!directory.exists()) {
            checkSaveFiles = directory.mkdir();
        }
        ArrayList<String> saves = new ArrayList<String>();
        if (directory != null && checkSaveFiles) {
            for(File f : directory.listFiles()) {
                // Only info files are listed; the ".s18" state files and options.bcf in the same
                // directory never become rows.
                if(f.isFile() && f.getPath().endsWith(".ai8")) {
                    saves.add(f.getPath());
                }
            }
        }
        // CARREGA ARQUIVOS SALVOS
        for (int i = 0; i < saves.size(); i++) {
            loadSaveFile(saves.get(i));
        }
        // IMPLANTA ADAPTER
        ListView lv = (ListView) findViewById(R.id.listaSalvos);
        adapter = new SaveLoadNewAdapter(saveFiles, this, this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                adapter.setSelected(arg2);
            }
        });
        // Rows are matched on the base name without the last extension, so a current save path
        // ".../bf42.s18" selects the row for ".../bf42.ai8".
        int idx = -1;
        if (currentFilePath != null) {
            for (int i = 0; i < saveFiles.size(); i++) {
                ClubInfo cinfo = saveFiles.get(i);
                File f = new File(cinfo.getPath());
                String fname = f.getName().replaceFirst("[.][^.]+$", "");
                File f2 = new File(currentFilePath);
                String fname2 = f2.getName().replaceFirst("[.][^.]+$", "");
                if (fname.equals(fname2)) {
                    idx = i;
                    break;
                }
            }
        }
        // A match at index 0 (the "novo" row) is never selected; only existing saves are.
        if (idx > 0) {
            adapter.setSelected(idx);
        }
        // With no matching save, the automatic save falls back to row 0 and creates a new slot.
        if (saveOnLoad) {
            if (adapter.getSelected() == -1) {
                adapter.setSelected(0);
            }
            prepareSave();
            saveOnLoad = false;
        }
    }

    public void showSavingDialog() {
        // The dialog cannot be cancelled, so it stays up until onSaveFinished, onSaveFailed or
        // onDestroy dismisses it.
        savingDialog = new SavingDialog(this, getString(R.string.saving), 0);
        savingDialog.setCancelable(false);
        savingDialog.show();
    }

    /**
     * Turns the selected row into file names and starts the save thread for any position of 0 or
     * more. Row 0 gets fresh names from "bf" plus the current millisecond count; a count of 42
     * gives "bf42.ai8" and "bf42.s18". Any other row reuses its own info file name.
     */
    public void prepareSave() {
        // Cleared first so a success flag from an earlier attempt cannot trigger a list refresh
        // for this one.
        saved = false;
        int pos = adapter.getSelected();
        loadedPath = null;
        infoFileName = null;
        if (pos == -1) {
            String msg = getString(R.string.str_sel_file);
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        } else if (pos == 0) {
            infoFileName = "bf" + System.currentTimeMillis();
            stateFileName = infoFileName + ".s18";
            infoFileName += ".ai8";
            // pendingFileName is read only by save(). saveGameToFile uses infoFileName and stateFileName.
            pendingFileName = stateFileName;
        } else if (pos > 0) {
            if ((saveFiles != null) && (saveFiles.size() > pos)) {
                ClubInfo item = saveFiles.get(pos);
                loadedPath = item.getPath();
                File f = new File(loadedPath);
                infoFileName = f.getName();
                // "bf123.ai8" gives the state file name "bf123.s18".
                stateFileName = infoFileName.replaceFirst("[.][^.]+$", "") + ".s18";
            }
        }
        // If a positive position is out of range, infoFileName stays null and saveGameToFile writes no
        // game files.
        if (pos >= 0) {
            startSaveTask();
        }
    }

    /**
     * Runs on saveThread. It writes the options, runs the three SeasonScheduler steps in order,
     * and serializes the whole game state to the state file with Kryo. Only if that worked does it
     * record the state file's path in the game and write the save info to the info file. Returns
     * true without writing game files when either name is null.
     */
    public boolean saveGameToFile() {
        File directory = getFilesDir();
        boolean saveOkay = true;
        // The options file is written even when the game files are not.
        saveOptions();
        if (!directory.exists()) {
            saveOkay = directory.mkdir();
        }
        if (saveOkay && stateFileName != null && infoFileName != null) {
            SeasonScheduler.prepareSeason();
            SeasonScheduler.unlinkFixtures();
            SeasonScheduler.setupLeagues();
            try {
                FileOutputStream stateOut = openFileOutput(stateFileName, Context.MODE_PRIVATE);
                // usa kryo
                boolean kryook = false;
                // Any exception from Kryo is swallowed here; the only result is that kryook stays
                // false and onSaveFailed runs.
                try {
                    Kryo kryo = new Kryo();
                    Output output = new Output(stateOut);
                    kryo.writeClassAndObject(output, GameContext.GameState);
                    output.close();
                    kryook = true;
                } catch (Exception e) {
                }
                if (kryook) {
                    // SALVA ARQUIVO INFO
                    String statePath = "";
                    File filesDir = getFilesDir();
                    // Looks up the full path of the state file just written. statePath stays "" if no
                    // file has that name.
                    for(File file : filesDir.listFiles()) {
                        if(file.isFile() && file.getName().equals(stateFileName)) {
                            statePath = file.getPath();
                            break;
                        }
                    }
                    // Set before the info is serialized, so the info file stores where its state
                    // file is. The game's save path is what refreshSaveList later matches to
                    // preselect this row.
                    GameContext.GameState.getSaveInfo().setPath(statePath);
                    GameContext.GameState.setSavePath(statePath);
                    FileOutputStream fs = openFileOutput(infoFileName, Context.MODE_PRIVATE);
                    try {
                        ObjectOutputStream outputStream = new ObjectOutputStream(fs);
                        InfoArquivoSalvoType info = GameContext.GameState.getSaveInfo();
                        outputStream.writeObject(info);
                        outputStream.close();
                    } finally {
                        fs.close();
                    }
                    stateOut.close();
                    saved = true;
                    // Closing the activity on success leaves the dialog to onDestroy, which
                    // dismisses it.
                    finish();
                } else {
                    stateOut.close();
                    onSaveFailed();
                }

            } catch (IOException e) {
                e.printStackTrace();
                saveOkay = false;
                onSaveFailed();
            }
        }
        return saveOkay;
    }

    public void startSaveTask() {
        // The dialog is only queued on the UI thread, so the thread may start writing before the
        // dialog appears.
        postShowSavingDialog();
        saveThread.start();
    }

    /**
     * Overwrites options.bcf in private storage with the current options; write errors are only
     * printed, and the method returns true in every case.
     */
    public boolean saveOptions() {
        File directory = getFilesDir();
        // SALVA ARQUIVO OPTIONS
        try {
            FileOutputStream fs = openFileOutput("options.bcf", Context.MODE_PRIVATE);
            ObjectOutputStream outputStream = new ObjectOutputStream(fs);
            outputStream.writeObject(GameContext.getOptions());
            outputStream.close();
            fs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        // Building the list here also runs any save requested through saveOnLoad as soon as the
        // screen opens.
        refreshSaveList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not stay attached to a destroyed activity, for example
        // after finish() on a successful save.
        if (savingDialog != null) {
            if (savingDialog.isShowing()) {
                savingDialog.dismiss();
            }
        }
    }

    /**
     * Used by SaveTask: writes the save info and then the whole game state, in that order, into
     * one file named pendingFileName, for example "bf42.s18" for a new slot. It then stores that
     * bare file name, not a full path, as the game's save path.
     */
    public boolean save() {
        File directory = getFilesDir();
        boolean saveOkay = true;
        saveOptions();
        if (!directory.exists()) {
            saveOkay = directory.mkdir();
        }
        // When overwriting with no pending name, the loaded file's own name is reused, so the
        // existing file is replaced.
        if (pendingFileName == null && loadedPath != null) {
            File f = new File(loadedPath);
            pendingFileName = f.getName();
        }
        if (saveOkay && pendingFileName != null) {
            SeasonScheduler.prepareSeason();
            SeasonScheduler.unlinkFixtures();
            SeasonScheduler.setupLeagues();
            try {
                // SALVA ARQUIVO
                FileOutputStream fs = openFileOutput(pendingFileName, Context.MODE_PRIVATE);
                ObjectOutputStream outputStream = new ObjectOutputStream(fs);
                InfoArquivoSalvoType info = GameContext.GameState.getSaveInfo();
                outputStream.writeObject(info);
                outputStream.writeObject(GameContext.GameState);

                outputStream.close();
                fs.close();
                // GUARDA NOME ARQUIVO SALVO
                GameContext.GameState.setSavePath(pendingFileName);
                saved = true;
                finish();
            } catch (IOException e) {
                e.printStackTrace();
                saveOkay = false;
            }
        }
        return saveOkay;
    }

    /**
     * Handler for the save button; every position except -1 goes to prepareSave, which makes the
     * checks again.
     */
    public void saveClick(View v) {
        int pos = adapter.getSelected();
        if (pos == -1) {
            String msg = getString(R.string.str_sel_file);
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        } else if (pos >= 0) {
            prepareSave();
        }
    }
}
