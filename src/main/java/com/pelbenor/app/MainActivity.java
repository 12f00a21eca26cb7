/*
 * Home screen that prepares shared state and starts the other screens. On creation it stores
 * itself in static fields read elsewhere through getContext and loads the country names. It also
 * copies ".ban" team files from the "teams" asset folder into app storage when fewer than 100 are
 * present. Its click handlers open the editor, the load screen, ActivitySub, or a new game. A new
 * game runs season setup in an AsyncTask and then opens StartOptions, and static accessors hold
 * the current match, team, coach and selected player for other screens.
 */
package com.pelbenor.app;

import app.league.Coach;
import app.league.Country;
import app.league.CountryCatalog;
import app.league.GameFlowController;
import app.league.LeagueSetup;
import app.league.Match;
import app.league.Player;
import app.league.Team;
import app.state.GameContext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends Activity {
    /**
     * Static so other classes can reach the live activity; getContext falls back to it when
     * appContext is unset.
     */
    public static Activity currentActivity;
    public LoadingDialog loadingDialog;
    public static Context appContext;
    private static Match game;
    private static Team teamManager;
    public static Coach selectedCoach;
    private static Player selectedPlayer;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void setTeamManager(Team team) {
        teamManager = team;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count actually read. A
     * 2500-byte file is written as 1024, 1024 and 452 bytes. Neither stream is closed here.
     */
    private void copyStream(InputStream src, OutputStream dest)
            throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = src.read(buffer)) != -1) {
            dest.write(buffer, 0, read);
        }
    }

    /**
     * Fills appContext from currentActivity when it is null, and returns null if neither has been
     * set.
     */
    public static Context getContext() {
        if (appContext == null)
            appContext = MainActivity.currentActivity;
        return appContext;
    }

    public static void setGame(Match m) {
        game = m;
    }

    public static Match getGame() {
        return game;
    }

    public static Team getTeamManager() {
        return teamManager;
    }

    /**
     * Counts regular files ending in ".ban" in the app files directory and copies the bundled set
     * when fewer than 100 are found. With 99 present, every asset team file is copied again.
     */
    public void ensureTeamFilesCopied() {
        File files = getFilesDir();
        boolean success = true;
        int filesFound = 0;
        // If mkdir fails, filesFound stays 0, so the copy is still attempted.
        if (!files.exists())
            success = files.mkdir();
        if (files != null && success) {
            for (File f : files.listFiles()) {
                if (f.isFile())
                    if (f.getPath().endsWith(".ban"))
                        filesFound++;
            }
        }

        if (filesFound < 100) {
            copyTeamFiles();
        }
    }

    /**
     * Copies each ".ban" entry under assets/teams to a same-named file in app storage. It reads
     * the static appContext, so setContext must run first, as in onCreate. A listing failure
     * leaves the array empty and nothing is copied, while a failure on one file is logged and the
     * loop goes on to the next.
     */
    private void copyTeamFiles() {
        Context context = appContext;
        AssetManager assetManager = context.getAssets();
        String[] files = new String[0];
        try {
            files = assetManager.list("teams");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String filename : files) {
            if (filename.endsWith(".ban")) {
                InputStream in = null;
                OutputStream out = null;

                try {
                    in = assetManager.open("teams/" + filename);

                    // Mode 0 is private mode, which replaces any existing file with that name.
                    out = openFileOutput(filename, 0);

                    copyStream(in, out);
                    in.close();
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_main);
        currentActivity = MainActivity.this;
        CountryCatalog.loadNames(getResources().getStringArray(R.array.country_names));
        GameFlowController.setContext(this);

        // Must come before ensureTeamFilesCopied, whose copy step reads the static appContext.
        setContext(this);
        ensureTeamFilesCopied(); // Copia os times dos assets quando faltam arquivos

        // Início da configuracao dos anúncios
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onClickPr(View v) {
        currentActivity = this;
        Intent i = new Intent(this, ActivitySub.class);
        startActivity(i);
        // Rechecks the full-version flag so the start button can be hidden.
        hideButtonIfLoggedIn();
    }

    public void onClickEditor(View v) {
        openEditorFlow();
    }

    public void waitForAssets() {
        for (int i = 0; i < Country.getCountryCount(); i++) {
        }
    }

    public void openEditorFlow() {
        currentActivity = this;
        showLoadingDialogInline();
        openEditor();
    }

    /**
     * run is called directly, so the dialog is shown on the calling thread, just as a direct call
     * to showLoadingDialog would be.
     */
    private void showLoadingDialogInline() {
        new Runnable() {
            public void run() {
                showLoadingDialog();
            }
        }.run();
    }

    /**
     * In the full version the bt_PR button becomes invisible; otherwise its visibility is left
     * unchanged. onStart calls this, so the check repeats whenever the screen returns.
     */
    public void hideButtonIfLoggedIn() {
        if (GameContext.isFullVersion(this)) {
            hideStartButton();
        }

    }

    public void hideStartButton() {
        ((Button) findViewById(R.id.bt_PR)).setVisibility(View.INVISIBLE);
    }

    private void openEditor() {
        currentActivity = this;
        Intent intent = new Intent(this, ActivityEditor.class);
        startActivity(intent);
    }

    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(MainActivity.this, getString(R.string.loading_teams), 0);
        // Not cancelable, so the back key does not close it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    private class OpenEditorTask extends
            AsyncTask<String, Void, Boolean> {

        protected Boolean runTask(String[] params) {
            openEditor();
            return true;
        }

        @Override
        protected Boolean doInBackground(String[] params) {
            return runTask(params);
        }

        protected void onTaskResult(Boolean param) {

        }

        protected void onPostExecute(Boolean result) {
            onTaskResult(result);
        }

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

    }

    /**
     * Run by onClick. onPreExecute shows the progress bar and blocks touches on the UI thread, and
     * doInBackground runs initAndOpenStartOptions on a worker thread. onTaskResult does nothing,
     * so the touch block lasts until onStop lifts it.
     */
    private class StartGameTask extends
            AsyncTask<String, Void, Boolean> {

        protected Boolean runTask(String[] params) {
            initAndOpenStartOptions();
            return true;
        }

        @Override
        protected Boolean doInBackground(String[] params) {
            return runTask(params);
        }

        protected void onTaskResult(Boolean param) {

        }

        protected void onPostExecute(Boolean result) {
            onTaskResult(result);
        }

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

    }

    public void onClick(View v) {
        new StartGameTask().execute(new String[0]);
    }


    public void onClick3(View v) {
        Intent i = new Intent(this, ActivityLoad.class);
        startActivity(i);
    }

    /**
     * Constructs a GameContext, sets up the season and opens StartOptions; if starting that
     * activity throws, an error toast is shown instead.
     */
    private void initAndOpenStartOptions() {
        new GameContext();
        LeagueSetup.setupSeason(this);
        try {
            Intent intent = new Intent(this, StartOptions.class);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.erro,
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        hideButtonIfLoggedIn();
    }

    public static Player getSelectedPlayer() {
        return selectedPlayer;
    }

    public static void setSelectedPlayer(Player selectedPlayer) {
        MainActivity.selectedPlayer = selectedPlayer;
    }

    /**
     * Makes the whole window ignore touches while work runs; only onStop in this class clears the
     * flag.
     */
    public void showProgressBar() {
        ((ProgressBar) findViewById(R.id.progressBar))
                .setVisibility(View.VISIBLE);
        // To prevent UI interaction
        (getWindow()).setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Undoes showProgressBar whenever the screen stops, for example when another activity covers
     * it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        (getWindow()).clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        ((ProgressBar) findViewById(R.id.progressBar))
                .setVisibility(View.INVISIBLE);
    }
}
