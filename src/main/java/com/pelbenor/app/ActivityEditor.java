/*
 * Runs a three-page editor for team files stored as serialized TeamFile objects with a ".ban"
 * suffix in the app's private files directory. Page 0 lists the teams, page 1 shows the chosen
 * team's roster, and page 2 is a form for one player. loadTeamsFromFiles fills teamEntries.
 * Choosing a team copies its entry and object into currentEntry, currentTeam and the static
 * editingTeam. Player data goes from fillPlayerForm into the widgets, then back through
 * validatePlayerForm and applyPlayerForm into currentPlayer, and saveTeam rewrites the whole team
 * file. Public static flags let other screens ask for a save or a finish, which onStart performs
 * when this activity returns.
 */
package com.pelbenor.app;

import app.league.CountryCatalog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import components.CountryAdapter;
import components.RankingComparators;
import components.CountryItem;
import components.EditPlayerAdapter;
import components.EditorTeamAdapter;

import app.editor.EditablePlayer;
import app.data.TeamFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ActivityEditor extends Activity
{
    ListView teamListView;
    ListView playerListView;
    /**
     * Child 0 is the team list, child 1 the roster and child 2 the player form; onBackPressed and
     * the click handlers move between these indices.
     */
    ViewFlipper flipper;
    EditText nameEditText;
    Spinner positionSpinner;
    Spinner sideSpinner;
    Spinner ageSpinner;
    Spinner countrySpinner;
    Spinner characteristic1Spinner;
    Spinner characteristic2Spinner;
    CheckBox starCheckBox;
    CheckBox topWorldCheckBox;
    CheckBox starterCheckBox;
    /**
     * leagueIds and leagueNames are filled in step from CountryCatalog's list, so a country
     * spinner position matches a CountryCatalog index.
     */
    ArrayList<Integer> leagueIds;
    ArrayList<String> leagueNames;
    public static String pendingFileName = "";
    TeamFile currentTeam = null;
    /**
     * Public and static, so screens started from here can reach the team being edited; the
     * selection handlers point it at the same object as currentTeam.
     */
    public static TeamFile editingTeam;
    EditablePlayer currentPlayer = null;
    ArrayList<CountryItem> teamEntries;
    EditorTeamAdapter teamAdapter;
    EditPlayerAdapter playerAdapter;
    /**
     * True only while the form holds a player made by oncliCkaddJog, so onClickSaveJ knows whether
     * to append currentPlayer to the roster.
     */
    boolean addingPlayer = false;
    /**
     * Holds the position that fillPlayerForm is about to select, so the spinner callback it
     * triggers does not overwrite the loaded characteristics with defaults; -1 means nothing is
     * skipped.
     */
    int skipPosition = -1;
    CountryItem currentEntry = null;
    /**
     * When true, saveTeam treats currentEntry as unsaved, inserts it at the top of the list and
     * records its file path after writing.
     */
    public static boolean isNewTeam;
    /**
     * Consumed once in onStart: cleared first, then saveTeam runs, so one request gives exactly
     * one save.
     */
    public static boolean pendingSave = false;
    public static boolean finishOnStart = false;

    /**
     * Orders players by ascending getPosicao(); Collections.sort is stable, so players sharing a
     * position keep their relative order.
     */
    public static Comparator < EditablePlayer > playerPositionComparator = new Comparator < EditablePlayer >()
    {
        public int comparePositions(EditablePlayer p1, EditablePlayer p2)
        {
          // Example: positions 3 and 0 give 3 - 0 = 3, so the position-0 player sorts first; equal
          // positions give 0.
          return p2.getPosicao() != p1.getPosicao() ? p1.getPosicao() - p2.getPosicao() : 0;
        }
        
        @Override
        public int compare(EditablePlayer p1, EditablePlayer p2)
        {
            return this.comparePositions(p1, p2);
        }
    };

    /**
     * Sets the team's valid flag from its roster alone: it needs at least one player at position 0
     * and at least eleven players at any other position.
     */
    private void updateValidity(TeamFile t)
    {
        int goleiros = 0;
        int outros = 0;
        for (int i = 0; i < t.getJogadores().size(); i++)
        {
            if (t.getJogadores().get(i).getPosicao() == 0) goleiros++;
            else outros++;
        }
        // Example: one position-0 player and ten others fails the second test, so the team is
        // marked invalid; adding one more outfield player makes it valid.
        if (goleiros < 1 || outros < 11) t.setValid(false);
        else t.setValid(true);
    }

    /**
     * The characteristic string array is split at index 4: entries 0–3 are offered for position 0
     * and entries 4 onward for every other position. Stored cr values are indices into the full
     * array, so callers add or subtract 4 for the non-zero positions.
     */
    private void setupCharacteristicSpinners(int pos, boolean applydefault)
    {
        List < String > carac1 = new ArrayList < String > ();
        List < String > carac2 = new ArrayList < String > ();
        String[] caracteristicas = this.getResources().getStringArray(R.array.player_carac_full);
        // Any non-zero pos builds the same list, which is why fillPlayerForm can pass 1 for every
        // outfield position.
        if (pos == 0)
        {
            for (int i = 0; i < 4; i++) carac1.add(caracteristicas[i]);
            for (int i = 0; i < 4; i++) carac2.add(caracteristicas[i]);
        }
        else
        {
            for (int i = 4; i < caracteristicas.length; i++) carac1.add(caracteristicas[i]);
            for (int i = 4; i < caracteristicas.length; i++) carac2.add(caracteristicas[i]);
        }
        ArrayAdapter dataAdapt_A = new ArrayAdapter < String > (this, android.R.layout.simple_spinner_item, carac1);
        dataAdapt_A.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        characteristic1Spinner.setAdapter(dataAdapt_A);
        ArrayAdapter dataAdapt_B = new ArrayAdapter < String > (this, android.R.layout.simple_spinner_item, carac2);
        dataAdapt_B.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        characteristic2Spinner.setAdapter(dataAdapt_B);
        // Default picks are spinner indices, not full-array indices, and are applied only when the
        // user changes position through the spinner listener, never while fillPlayerForm loads a
        // player.
        if (applydefault && currentPlayer != null)
        {
            switch (pos)
            {
                case 0:
                    characteristic1Spinner.setSelection(0);
                    characteristic2Spinner.setSelection(2);
                    break;
                case 1:
                    characteristic1Spinner.setSelection(2);
                    characteristic2Spinner.setSelection(3);
                    break;
                // Example: for pos 2, spinner indices 3 and 9 correspond to full-array indices 7
                // and 13 once applyPlayerForm adds 4.
                case 2:
                    characteristic1Spinner.setSelection(3);
                    characteristic2Spinner.setSelection(9);
                    break;
                case 3:
                    characteristic1Spinner.setSelection(7);
                    characteristic2Spinner.setSelection(3);
                    break;
                case 4:
                    characteristic1Spinner.setSelection(5);
                    characteristic2Spinner.setSelection(9);
                    break;
            }
        }
    }

    /**
     * Deserializes one TeamFile from the stream. A read or class failure returns without adding
     * anything, so an unreadable file simply does not appear in the list. s becomes the entry's
     * description, which saveTeam later reuses as the file name, and path is kept so
     * deleteSelectedTeam can find the file.
     */
    public void loadTeamFile(InputStream inS, String s, String path)
    {
        TeamFile tp = new TeamFile();
        try
        {
            ObjectInputStream in = new ObjectInputStream(inS);
            tp = (TeamFile) in.readObject();
            in.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return;
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            return;
        }
        finally
        {
            try
            {
                if (inS != null) inS.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // Only objects whose getVid() returns 185 are listed; onClickAddT sets the same value, so
        // teams created here pass this check when the list is reloaded.
        if (tp.getVid() == 185)
        {
            CountryItem teamEntry = new CountryItem();
            teamEntry.setNome(tp.getNome());
            teamEntry.setPais(tp.getPais());
            teamEntry.setDescricao(s);
            teamEntry.setPath(path);
            teamEntry.setTeam(tp);
            teamEntries.add(teamEntry);
        }
    }

    /**
     * Rebuilds teamEntries from scratch from every regular file ending in ".ban" in getFilesDir(),
     * the same directory openFileOutput writes to in saveTeam.
     */
    private void loadTeamsFromFiles()
    {
        teamEntries.clear();
        File filesDir = this.getFilesDir();
        boolean exists = true;
        // If the directory is missing and mkdir fails, exists stays false and the scan is skipped,
        // leaving an empty list.
        if (!filesDir.exists())
        {
            exists = filesDir.mkdir();
        }
        if (filesDir != null && exists)
        {
            for (File f: filesDir.listFiles())
            {
                if (f.isFile() && f.getPath().endsWith(".ban"))
                {
                    String path = f.getPath();
                    String n = f.getName();
                    FileInputStream fis = null;
                    try
                    {
                        fis = new FileInputStream(f.getPath());
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    loadTeamFile(fis, n, path);
                }
            }
        }
        // Sorting happens after every file is read, so directory order never shows through; the
        // adapter is then told to redraw.
        Collections.sort(teamEntries, RankingComparators.countryItemsByCountry);
        teamAdapter.notifyDataSetChanged();
    }

    /**
     * Copies currentPlayer into the form widgets and shows page 2. Characteristic spinners are
     * rebuilt for the player's position group before their selections are set, because a selection
     * only means something against the matching list.
     */
    private void fillPlayerForm()
    {
        nameEditText.setText(currentPlayer.getNome());
        countrySpinner.setSelection(CountryCatalog.getIndex(currentPlayer.getPais()));
        // The age spinner holds 16 to 42 at positions 0 to 26, so age 20 selects position 4; ages
        // of 43 or more leave the previous selection unchanged.
        if (currentPlayer.getIdade() < 43) ageSpinner.setSelection(currentPlayer.getIdade() - 16);
        // Set before the position selection so the listener in onCreate ignores the callback this
        // selection causes and keeps the values set below.
        skipPosition = currentPlayer.getPosicao();
        positionSpinner.setSelection(currentPlayer.getPosicao());
        sideSpinner.setSelection(currentPlayer.getLado());
        if (currentPlayer.getPosicao() == 0)
        {
            setupCharacteristicSpinners(0, false);
            characteristic1Spinner.setSelection(currentPlayer.getCr1());
            characteristic2Spinner.setSelection(currentPlayer.getCr2());
        }
        else
        {
            setupCharacteristicSpinners(1, false);
            // Outfield cr values are full-array indices starting at 4, so a stored 7 selects
            // spinner position 3.
            characteristic1Spinner.setSelection(currentPlayer.getCr1() - 4);
            characteristic2Spinner.setSelection(currentPlayer.getCr2() - 4);
        }
        if (currentPlayer.isEstrela()) starCheckBox.setChecked(true);
        else starCheckBox.setChecked(false);
        if (currentPlayer.isTopMundial()) topWorldCheckBox.setChecked(true);
        else topWorldCheckBox.setChecked(false);
        if (currentPlayer.getStatus() == 0) starterCheckBox.setChecked(false);
        else starterCheckBox.setChecked(true);
        // Shows the player form page.
        flipper.setDisplayedChild(2);
    }

    /**
     * Returns true when the form has an error, after showing a toast; callers continue only on
     * false. Name checks are tested in order, empty then shorter than 2 then longer than 30, and a
     * failed top-world check replaces any name message, so only the last error found is shown.
     */
    private boolean validatePlayerForm()
    {
        String toastMsg = null;
        if (nameEditText.getText().toString().equals("")) toastMsg = this.getString(R.string.error_jog_name_invalid);
        else if (nameEditText.getText().toString().length() < 2) toastMsg = this.getString(R.string.error_jog_name_short);
        else if (nameEditText.getText().toString().length() > 30) toastMsg = this.getString(R.string.error_jog_name_long);
        // A top-world player is rejected when the team's reputation is below 4, so a team created
        // by onClickAddT with reputation 3 cannot have one.
        if (topWorldCheckBox.isChecked())
        {
            if (currentTeam.getReputacao() < 4) toastMsg = this.getString(R.string.error_jog_top);
        }
        if (toastMsg != null)
        {
            Toast t = Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_LONG);
            t.show();
            return true;
        }
        return false;
    }

    /**
     * Writes the team name and roster size into the header, using the singular label for exactly
     * one player and the plural label otherwise, and colours it with the team's text and
     * background colour strings.
     */
    private void updateTeamHeader()
    {
        String nomeTe = getString(R.string.players);
        if (currentTeam.getJogadores().size() == 1) nomeTe = getString(R.string.player);
        TextView tNomeTime = (TextView) findViewById(R.id.txtednometime);
        // Example: a team with 23 players shows "name (23 " followed by the plural label and ")".
        tNomeTime.setText(currentTeam.getNome() + " (" + Integer.toString(currentTeam.getJogadores().size()) + " " + nomeTe + ")");
        tNomeTime.setTextColor(Color.parseColor(currentTeam.getCorT()));
        tNomeTime.setBackgroundColor(Color.parseColor(currentTeam.getCorF()));
    }

    private void setupSideSpinner()
    {
        List < String > side = new ArrayList < String > ();
        side.add(getString(R.string.search_side_right));
        side.add(getString(R.string.search_side_left));
        ArrayAdapter sideAdapt = new ArrayAdapter < String > (this, android.R.layout.simple_spinner_item, side);
        sideAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sideSpinner.setAdapter(sideAdapt);
    }

    /**
     * Position i in this list stands for age 16 + i; applyPlayerForm and fillPlayerForm rely on
     * that offset.
     */
    private void setupAgeSpinner()
    {
        List < String > ages = new ArrayList < String > ();
        for (int i = 16; i < 43; i++) ages.add(Integer.toString(i));
        ArrayAdapter ageAdapt = new ArrayAdapter < String > (this, android.R.layout.simple_spinner_item, ages);
        ageAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ageSpinner.setAdapter(ageAdapt);
    }

    /**
     * List order gives the position codes stored on players: 0 is the first entry, which
     * updateValidity and the characteristic split treat as the special group.
     */
    private void setupPositionSpinner()
    {
        List < String > pos = new ArrayList < String > ();
        String[] sides = new String[] {
          this.getString(R.string.position_goal),
          this.getString(R.string.position_sideback),
          this.getString(R.string.position_centerback),
          this.getString(R.string.position_mid),
          this.getString(R.string.position_att)
        };
        for (int i = 0; i < sides.length; i++)
        {
            pos.add(sides[i]);
        }
        ArrayAdapter sidesAdapter = new ArrayAdapter < String > (this, android.R.layout.simple_spinner_item, pos);
        sidesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        positionSpinner.setAdapter(sidesAdapter);
    }

    /**
     * Must run after teamListView is found in onCreate. It builds the adapter over a new
     * teamEntries list, loads the files and preselects the first team if there is one, so the edit
     * and delete buttons have a target without a tap.
     */
    public void setupTeamList()
    {
        teamEntries = new ArrayList < CountryItem > ();
        teamAdapter = new EditorTeamAdapter(teamEntries, this, ActivityEditor.this);
        teamListView.setAdapter(teamAdapter);
        teamListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                teamAdapter.setSelectedPosition(position);
            }
        });
        loadTeamsFromFiles();
        if (teamEntries.size() > 0)
        {
            teamListView.setSelection(0);
            teamAdapter.setSelectedPosition(0);
        }
        teamAdapter.notifyDataSetChanged();
    }

    /**
     * Called from the confirm dialog. The entry leaves the list only when its file really was
     * deleted, so a missing or undeletable file keeps its row. On success the current references
     * are cleared and the selection goes back to the top.
     */
    private void deleteSelectedTeam()
    {
        boolean deleted = false;
        int selectedPos = teamAdapter.getSelectedPosition();
        if (selectedPos >= 0 && selectedPos < teamEntries.size())
        {
            currentTeam = teamEntries.get(selectedPos).getTeam();
            editingTeam = currentTeam;
            currentEntry = teamEntries.get(selectedPos);
            File file = new File(currentEntry.getPath());
            boolean exists = file.exists();
            if (exists) deleted = file.delete();
            if (deleted)
            {
                teamEntries.remove(currentEntry);
                currentTeam = null;
                currentEntry = null;
                teamAdapter.notifyDataSetChanged();
                teamAdapter.setSelectedPosition(0);
                teamListView.setSelection(0);
                teamListView.scrollTo(0, 0);
            }
        }
    }

    /**
     * Walks back one page: form to roster, roster to team list. From the team list it relaunches
     * the app's launch intent with FLAG_ACTIVITY_CLEAR_TOP instead of calling super, so the
     * default back action never runs here.
     */
    @Override
    public void onBackPressed()
    {
        if (flipper.getDisplayedChild() == 0)
        {
            Intent i = getBaseContext().getPackageManager().
            getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            return;
        }
        if (flipper.getDisplayedChild() == 1)
        {
            flipper.setDisplayedChild(0);
            return;
        }
        if (flipper.getDisplayedChild() == 2)
        {
            flipper.setDisplayedChild(1);
            return;
        }
    }

    /**
     * Writes currentTeam over its file after recomputing validity. It needs both editingTeam and
     * currentEntry, and returns silently without either. The entry's name and country are
     * refreshed from editingTeam first, so the list shows edits made on other screens.
     */
    public void saveTeam()
    {
        if (editingTeam == null || currentEntry == null) return;
        currentEntry.setNome(editingTeam.getNome());
        currentEntry.setPais(editingTeam.getPais());
        FileOutputStream fout;
        ObjectOutputStream objectOut;
        String savedFileName = currentEntry.getDescricao();
        // For a new team the file name comes from pendingFileName, for example "lions" becomes
        // "lions.ban", which matches the suffix loadTeamsFromFiles looks for; otherwise the
        // existing file name held in the description is reused and overwritten.
        if (isNewTeam && pendingFileName != null)
        {
            savedFileName = pendingFileName + ".ban";
            currentEntry.setPais(currentTeam.getPais());
            currentEntry.setDescricao(savedFileName);
            currentEntry.setNome(currentTeam.getNome());
            teamEntries.add(0, currentEntry);
        }
        try
        {
            updateValidity(currentTeam);
            fout = openFileOutput(savedFileName, MODE_PRIVATE);
            objectOut = new ObjectOutputStream(fout);
            objectOut.writeObject(currentTeam);
            objectOut.close();
            fout.close();
            // openFileOutput does not hand back a File, so for a new team the files directory is
            // scanned by name to record the full path that deleteSelectedTeam later needs.
            if (isNewTeam)
            {
                File filesDir = this.getFilesDir();
                for (File f: filesDir.listFiles())
                {
                    if (f.isFile() && f.getName().equals(savedFileName))
                    {
                      currentEntry.setPath(f.getPath());
                    }
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Copies each widget value into currentPlayer only where it differs and returns whether
     * anything changed, which decides in onClickSaveJ if the team is sorted and saved. Spinner
     * positions are mapped back with the same offsets fillPlayerForm used.
     */
    public boolean applyPlayerForm()
    {
        boolean alteracao = false;
        if (!nameEditText.getText().toString().equals(currentPlayer.getNome()))
        {
            alteracao = true;
            currentPlayer.setNome(nameEditText.getText().toString());
        }
        // Example: spinner position 4 means age 20, so a player already aged 20 counts as
        // unchanged.
        if (ageSpinner.getSelectedItemPosition() + 16 != currentPlayer.getIdade())
        {
          alteracao = true;
          currentPlayer.setIdade(ageSpinner.getSelectedItemPosition() + 16);
        }
        if (sideSpinner.getSelectedItemPosition() != currentPlayer.getLado())
        {
          alteracao = true;
          currentPlayer.setLado(sideSpinner.getSelectedItemPosition());
        }
        if (positionSpinner.getSelectedItemPosition() != currentPlayer.getPosicao())
        {
          alteracao = true;
          currentPlayer.setPosicao(positionSpinner.getSelectedItemPosition());
        }
        // The position is written above, so the characteristic offset below follows the newly
        // chosen position, matching the list setupCharacteristicSpinners built for it.
        if (currentPlayer.getPosicao() == 0)
        {
            if (characteristic1Spinner.getSelectedItemPosition() != currentPlayer.getCr1())
            {
              alteracao = true;
              currentPlayer.setCr1(characteristic1Spinner.getSelectedItemPosition());
            }
            if (characteristic2Spinner.getSelectedItemPosition() != currentPlayer.getCr2())
            {
              alteracao = true;
              currentPlayer.setCr2(characteristic2Spinner.getSelectedItemPosition());
            }
        }
        else if (currentPlayer.getPosicao() != 0)
        {
            if (characteristic1Spinner.getSelectedItemPosition() + 4 != currentPlayer.getCr1())
            {
              alteracao = true;
              currentPlayer.setCr1(characteristic1Spinner.getSelectedItemPosition() + 4);
            }
            if (characteristic2Spinner.getSelectedItemPosition() + 4 != currentPlayer.getCr2())
            {
              alteracao = true;
              currentPlayer.setCr2(characteristic2Spinner.getSelectedItemPosition() + 4);
            }
        }
        // A changed spinner position is turned back into a country code through
        // CountryCatalog.getCode, the inverse of the getIndex used when the form was filled.
        if (countrySpinner.getSelectedItemPosition() != CountryCatalog.getIndex(currentPlayer.getPais()))
        {
          alteracao = true;
          currentPlayer.setPais(CountryCatalog.getCode(countrySpinner.getSelectedItemPosition()));
        }
        if (topWorldCheckBox.isChecked() != currentPlayer.isTopMundial())
        {
          alteracao = true;
          currentPlayer.setTopMundial(topWorldCheckBox.isChecked());
        }
        if (starCheckBox.isChecked() != currentPlayer.isEstrela())
        {
          alteracao = true;
          currentPlayer.setEstrela(starCheckBox.isChecked());
        }
        // Status is stored as 0 or 1 and follows the starter checkbox; any other stored value is
        // left as it is.
        if (starterCheckBox.isChecked() && currentPlayer.getStatus() == 0)
        {
            alteracao = true;
            currentPlayer.setStatus(1);
        }
        else if (!starterCheckBox.isChecked() && currentPlayer.getStatus() == 1)
        {
            alteracao = true;
            currentPlayer.setStatus(0);
        }
        return alteracao;
    }

    /**
     * Finds every widget and attaches adapters before setupTeamList runs, because loading and
     * preselecting teams uses the list view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        this.finishOnStart = false;
        leagueIds = new ArrayList < Integer > ();
        leagueNames = new ArrayList < String > ();
        flipper = (ViewFlipper) findViewById(R.id.flipEditor);
        teamListView = (ListView) findViewById(R.id.lvedteams);
        playerListView = (ListView) findViewById(R.id.lvedelenco);
        playerListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                playerAdapter.setSelectedPosition(position);
            }
        });
        nameEditText = (EditText) findViewById(R.id.ednomej);
        positionSpinner = (Spinner) findViewById(R.id.spinpos);
        setupPositionSpinner();
        // Changing position rebuilds both characteristic spinners with default picks, unless the
        // selection equals skipPosition, which marks the programmatic selection made by
        // fillPlayerForm. skipPosition is reset in both branches so only one callback is skipped.
        positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
              if (position == skipPosition)
              {
                  skipPosition = -1;
                  return;
              }
              skipPosition = -1;
              setupCharacteristicSpinners(position, true);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        countrySpinner = (Spinner) findViewById(R.id.spinpj);
        // Names and flag resources are added in catalog order, keeping spinner positions equal to
        // CountryCatalog indices.
        for (int i = 0; i < CountryCatalog.getCountries().size(); i++)
        {
          leagueNames.add(CountryCatalog.getCountries().get(i).getNome());
          leagueIds.add(CountryCatalog.getCountries().get(i).getFlagResId(this));
        }
        countrySpinner = (Spinner) findViewById(R.id.spinpj);
        countrySpinner.setAdapter(new CountryAdapter(this, R.layout.row_ligas, leagueNames, leagueIds, false));
        sideSpinner = (Spinner) findViewById(R.id.spinside);
        setupSideSpinner();
        ageSpinner = (Spinner) findViewById(R.id.spinage);
        setupAgeSpinner();
        characteristic1Spinner = (Spinner) findViewById(R.id.spincar1);
        characteristic2Spinner = (Spinner) findViewById(R.id.spincar2);
        starCheckBox = (CheckBox) findViewById(R.id.ckedstar);
        topWorldCheckBox = (CheckBox) findViewById(R.id.ckedtop);
        starterCheckBox = (CheckBox) findViewById(R.id.cktitular);
        // Create team File Path folder
        File dFiles = new File(this.getExternalFilesDir(null), "TeamsAndroid");
        // Makes a "TeamsAndroid" folder in external app storage; a failure to create it is ignored
        // and does not stop the editor from opening.
        if (!dFiles.exists())
        {
            try
            {
              dFiles.mkdir();
            }
            catch (Exception e)
            { }
        }
        this.setupTeamList();
    }

    /**
     * Runs on first show and whenever the activity returns to the foreground. It closes
     * MainActivity's loading dialog if shown, then acts on flags other screens may have set: a
     * pending save is done once, and finishOnStart closes this activity.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        if (MainActivity.currentActivity != null && ((MainActivity)MainActivity.currentActivity).loadingDialog != null && ((MainActivity)MainActivity.currentActivity).loadingDialog.isShowing()) ((MainActivity)MainActivity.currentActivity).loadingDialog.dismiss();
        if (pendingSave)
        {
            this.pendingSave = false;
            this.saveTeam();
            teamAdapter.notifyDataSetChanged();
        }
        if (finishOnStart)
        {
            finishOnStart = false;
            this.finish();
        }
    }

    /**
     * Saves the form only when validatePlayerForm reports no error. When nothing changed, no file
     * is written, but the header is still refreshed and the roster page shown.
     */
    public void onClickSaveJ(View v)
    {
        if (!validatePlayerForm())
        {
            boolean alterado = applyPlayerForm();
            if (alterado)
            {
                // A new player is appended only while the roster has fewer than 28; the same cap
                // is checked in oncliCkaddJog before the form opens.
                if (addingPlayer && currentTeam.getJogadores().size() < 28)
                {
                    currentTeam.getJogadores().add(currentPlayer);
                }
                // Re-sorting by position keeps the roster grouped and lets the player adapter
                // redraw in the new order before the file is rewritten.
                Collections.sort(currentTeam.getJogadores(), playerPositionComparator);
                playerAdapter.notifyDataSetChanged();
                playerListView.deferNotifyDataSetChanged();
                saveTeam();
            }
            updateTeamHeader();
            flipper.setDisplayedChild(1);
        }
    }

    /**
     * Removes the selected player, rewrites the team file and updates the header count. Clearing
     * isNewTeam first stops saveTeam from inserting the team entry into the list again.
     */
    public void onClickDelJog(View v)
    {
        this.isNewTeam = false;
        int pos = playerAdapter.getSelectedPosition();
        // Any selection outside the roster, such as after the last player was removed, makes this
        // a no-op.
        if (pos < 0 || pos >= currentTeam.getJogadores().size()) return;
        currentPlayer = currentTeam.getJogadores().get(pos);
        currentTeam.getJogadores().remove(currentPlayer);
        currentPlayer = null;
        int nrJog = currentTeam.getJogadores().size();
        playerListView.clearChoices();
        playerAdapter.notifyDataSetChanged();
        playerListView.deferNotifyDataSetChanged();
        saveTeam();
        updateTeamHeader();
    }

    /**
     * Opens the form on the selected player; addingPlayer is false so saving edits the player in
     * place instead of appending a copy.
     */
    public void onClickEJog(View v)
    {
        currentPlayer = null;
        addingPlayer = false;
        this.isNewTeam = false;
        int pos = playerAdapter.getSelectedPosition();
        if (pos < 0 || pos >= currentTeam.getJogadores().size()) return;
        currentPlayer = currentTeam.getJogadores().get(pos);
        fillPlayerForm();
    }

    /**
     * Makes the selected team current and opens its roster page. The references are cleared first
     * so nothing from an earlier team stays if the selection is out of range, in which case
     * nothing opens. The player adapter is built on the team's own player list after sorting it.
     */
    public void onClickEditListaJog(View v)
    {
        currentPlayer = null;
        editingTeam = null;
        currentTeam = null;
        pendingSave = false;
        int selectedPos = teamAdapter.getSelectedPosition();
        if (selectedPos >= 0 && selectedPos < teamEntries.size())
        {
            currentTeam = teamEntries.get(selectedPos).getTeam();
            editingTeam = currentTeam;
            currentEntry = teamEntries.get(selectedPos);
        }
        if (currentTeam == null) return;
        Collections.sort(currentTeam.getJogadores(), playerPositionComparator);
        playerAdapter = new EditPlayerAdapter(currentTeam.getJogadores(), this, ActivityEditor.this);
        playerListView.setAdapter(playerAdapter);
        flipper.setDisplayedChild(1);
        updateTeamHeader();
        playerAdapter.notifyDataSetChanged();
        // When the roster is not empty the first player is preselected so the edit and delete
        // buttons act on something without a tap.
        if (currentTeam.getJogadores().size() > 0)
        {
            playerAdapter.setSelectedPosition(0);
            playerListView.setSelection(0);
            currentPlayer = currentTeam.getJogadores().get(0);
        }
    }

    /**
     * Refuses a new player once the roster has 28. Otherwise it opens the form with a new player
     * that has the team's country, age 20, position 0, characteristics 0 and 1 and side 0; the
     * characteristic values fall in the 0–3 range used for position 0.
     */
    public void oncliCkaddJog(View v)
    {
        if (currentTeam.getJogadores().size() >= 28)
        {
            Toast t = Toast.makeText(getApplicationContext(), getString(R.string.player_limit_reached_2), Toast.LENGTH_LONG);
            t.show();
            return;
        }
        addingPlayer = true;
        this.isNewTeam = false;
        currentPlayer = new EditablePlayer();
        currentPlayer.setPais(currentTeam.getPais());
        currentPlayer.setIdade(20);
        currentPlayer.setPosicao(0);
        currentPlayer.setCr1(0);
        currentPlayer.setCr2(1);
        currentPlayer.setLado(0);
        fillPlayerForm();
    }

    /**
     * Leaves the form without applying anything: widget values are copied into currentPlayer only
     * in onClickSaveJ.
     */
    public void clickCanceleJ(View v)
    {
        flipper.setDisplayedChild(1);
    }
    
    /**
     * finishOnStart is cleared so this activity stays alive when the file manager returns.
     */
    public void onClickCopy(View v)
    {
        this.finishOnStart = false;
        startActivity(new Intent(this, ActivityFileManager.class));
    }

    /**
     * Builds a new in-memory team with fixed starting values and opens the team details screen; no
     * file exists until saveTeam runs with isNewTeam true and a non-null pendingFileName. The vid
     * of 185 lets the saved file pass the filter in loadTeamFile.
     */
    public void onClickAddT(View v)
    {
        editingTeam = null;
        currentTeam = null;
        pendingSave = false;
        isNewTeam = true;
        pendingFileName = null;
        currentTeam = new TeamFile();
        currentTeam.setReputacao(3);
        currentTeam.setNivel(15);
        currentTeam.setCor1("#ffffff");
        currentTeam.setCor2("#00281f");
        currentTeam.setCapacidade(20000);
        currentTeam.setPais(29);
        currentTeam.setTecNac(29);
        currentTeam.setVid(185);
        editingTeam = currentTeam;
        currentEntry = new CountryItem();
        currentEntry.setPais(29);
        currentEntry.setTeam(currentTeam);
        if (editingTeam != null) startActivity(new Intent(this, ActivityEditorTeam.class));
    }

    /**
     * Asks for confirmation before deleting; the current references are set now because
     * deleteSelectedTeam reads the adapter's selection again when the user confirms.
     */
    public void onClickDelT(View v)
    {
        int selectedPos = teamAdapter.getSelectedPosition();
        if (selectedPos >= 0 && selectedPos < teamEntries.size())
        {
            currentTeam = teamEntries.get(selectedPos).getTeam();
            editingTeam = currentTeam;
            currentEntry = teamEntries.get(selectedPos);
            if (currentTeam != null)
            {
                showConfirmDialog(String.format(this.getResources().getString(R.string.del_team_warning), currentTeam.getNome()));
            }
        }
    }

    /**
     * Makes the selected team current and opens the team details screen. isNewTeam is cleared so a
     * later saveTeam overwrites the existing file instead of adding a new entry.
     */
    public void onClickEdit(View v)
    {
        editingTeam = null;
        currentTeam = null;
        pendingSave = false;
        this.isNewTeam = false;
        int selectedPos = teamAdapter.getSelectedPosition();
        if (selectedPos >= 0 && selectedPos < teamEntries.size())
        {
            currentTeam = teamEntries.get(selectedPos).getTeam();
            editingTeam = currentTeam;
            currentEntry = teamEntries.get(selectedPos);
        }
        if (editingTeam != null) startActivity(new Intent(this, ActivityEditorTeam.class));
    }
    
    /**
     * Shows a title-less yes/no dialog with the given message; only the yes button deletes the
     * selected team, and both buttons close the dialog.
     */
    public void showConfirmDialog(String message)
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        TextView tx = (TextView) dialog.findViewById(R.id.dinfo);
        tx.setText(message);
        Button btYes = (Button) dialog.findViewById(R.id.btyes);
        btYes.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
              ActivityEditor.this.deleteSelectedTeam();
              dialog.dismiss();
          }
        });
        Button btNo = (Button) dialog.findViewById(R.id.btno);
        btNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.cancel();
            }
        });
        dialog.show();
    }

}
