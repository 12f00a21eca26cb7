/*
 * Android screen that edits the shared team in place. onCreate copies the team's names, capacity,
 * countries, level, reputation and two colors into widgets. The color swatches open a picker whose
 * callback only updates the pending ints corT and corF. Save runs validarCampos first, and only
 * when that passes does saveChanges copy each widget value that differs back into the team, so
 * ActivityEditor.pendingSave is true only when something changed or a file name was given. For a
 * new team (ActivityEditor.isNewTeam) a file name field is shown, validated and handed over
 * through ActivityEditor.pendingFileName.
 */
package com.pelbenor.app;

import components.ColorPickerDialog;
import components.CountryAdapter;
import app.data.TeamFile;
import app.league.CountryCatalog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Edits the team held in ActivityEditor.editingTeam in place and reports back through
 * ActivityEditor.pendingSave and ActivityEditor.pendingFileName.
 */
public class ActivityEditorTeam extends Activity {

    /**
     * The team being edited is the same object as ActivityEditor.editingTeam, so every setter call
     * in saveChanges and the reputation cap in onCreate change that shared team directly.
     */
    TeamFile insp = null;
    EditText ednomet;
    EditText ednometec;
    EditText ednometeest;
    EditText ednomelugest;
    Spinner spinpt;
    Spinner spinptec;
    Spinner spinnivel;
    Spinner spinpreput;
    EditText editfilename;
    /**
     * True when editing a new team; it decides whether the file name field is shown, validated and
     * reported back.
     */
    boolean colocarnoarquivo = false;
    /**
     * These two lists run in parallel and are filled in onCreate from
     * CountryCatalog.getCountries(), so item n of either country spinner is catalog entry n. That
     * lets spinner positions be compared with CountryCatalog.getIndex and turned back into codes
     * with CountryCatalog.getCode.
     */
    ArrayList<Integer> spinnersicones;
    ArrayList<String> spinnerstitulos;
    /**
     * ARGB colors picked so far for the two swatches; onCreate sets them from the team's color
     * strings, and saveChanges compares them with those strings to decide whether to write.
     */
    int corT = 0;
    int corF = 0;
    TextView txtcorT, txtcorF;


    public void clickCancel(View view) {
        finish();
    }

    /**
     * Returns true when a field is invalid, after showing a toast, so callers stop on true. The
     * three check groups are not exclusive: the name chain, the capacity check and the file name
     * check may each assign error, and a later group overwrites an earlier one. With an empty team
     * name and a capacity of 500, the toast shows only the capacity message. Lengths count every
     * character with no trimming, so a name of three spaces passes.
     */
    private boolean validarCampos() {
        String error = null;

        // validar nome
        if (ednomet.getText().toString().equals("")) {
            error = getString(R.string.error_team_name_invalid);
        } else if (ednomet.getText().toString().length() < 3) {
            error = getString(R.string.error_team_name_short);
        } else if (ednomet.getText().toString().length() > 30) {
            error = getString(R.string.error_team_name_long);
        } else if (ednometec.getText().toString().equals("")) {
            error = getString(R.string.error_coach_name_invalid);
        } else if (ednometec.getText().toString().length() < 3) {
            error = getString(R.string.error_coach_name_short);
        } else if (ednometec.getText().toString().length() > 30) {
            error = getString(R.string.error_coach_name_long);
        } else if (ednometeest.getText().toString().equals("")) {
            error = getString(R.string.error_stad_name_invalid);
        } else if (ednometeest.getText().toString().length() < 3) {
            error = getString(R.string.error_stad_name_short);
        } else if (ednometeest.getText().toString().length() > 30) {
            error = getString(R.string.error_stad_name_long);
        }

        // validar capacidade
        String capStr = ednomelugest.getText().toString();
        // Only plain digit strings get past here, so a sign or a decimal point fails as a format
        // error rather than a range error.
        if (capStr.equals("") || !capStr.matches("\\d+")) {
            error = getString(R.string.error_stad_capacity);
        } else {
            int cap = 0;
            // A digit string too long for int, such as 9999999999, makes parseInt throw; cap then
            // stays 0 and the range check below rejects it.
            try {
                cap = Integer.parseInt(capStr);
            } catch (Exception e) {
                // Intentional no-op
            }
            // Accepted capacity is 1000 to 120000 inclusive; saveChanges applies the same bounds.
            if (cap < 1000 || cap > 120000) {
                error = getString(R.string.error_stad_capacity);
            }
        }

        // validar filename se é um novo time
        if (colocarnoarquivo) {
            if (editfilename.getText().toString().equals("")) {
                error = getString(R.string.error_filename_invalid);
            } else if (editfilename.getText().toString().length() < 3) {
                error = getString(R.string.error_filename_short);
            } else if (editfilename.getText().toString().length() > 30) {
                error = getString(R.string.error_filename_long);
            }
        }

        // retornar true se houver erro e mostrar erro na tela
        if (error != null) {
            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    private void popularSpinnerNivel() {
        List<String> l = new ArrayList<String>();
        // Levels 1 to 25 map to positions 0 to 24, which is why the selection is the level minus
        // one and saveChanges adds one back.
        for (int n = 1; n < 26; n++) {
            l.add(Integer.toString(n));
        }
        ArrayAdapter<String> lAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, l);
        lAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnivel.setAdapter(lAdapter);
        spinnivel.setSelection(insp.getNivel() - 1);
    }

    private void popularSpinnerReputacao() {
        List<String> l = new ArrayList<String>();
        // The six labels give positions 0 to 5, equal to the reputation value. onCreate caps
        // reputation at 5 before this runs, so the selection stays inside the list.
        String arr[] = new String[]{getString(R.string.reputation_level_0),
                getString(R.string.reputation_level_1),
                getString(R.string.reputation_level_2),
                getString(R.string.reputation_level_3),
                getString(R.string.reputation_level_4),
                getString(R.string.reputation_level_5)};
        l.addAll(Arrays.asList(arr));
        ArrayAdapter<String> lAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, l);
        lAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinpreput.setAdapter(lAdapter);
        spinpreput.setSelection(insp.getReputacao());
    }

    /**
     * Copies each widget value into the team only when it differs from what the team holds, and
     * returns whether anything was written. It expects validarCampos to have passed; a capacity
     * that is not digits or is out of range is skipped rather than written.
     */
    public boolean saveChanges() {
        boolean resp = false;
        if (!ednomet.getText().toString().equals(insp.getNome())) {
            insp.setNome(ednomet.getText().toString());
            resp = true;
        }
        if (!ednometec.getText().toString().equals(insp.getTecnico())) {
            insp.setTecnico(ednometec.getText().toString());
            resp = true;
        }
        if (!ednometeest.getText().toString().equals(insp.getEstadio())) {
            insp.setEstadio(ednometeest.getText().toString());
            resp = true;
        }
        String capStr = ednomelugest.getText().toString();
        if (!capStr.equals("") && capStr.matches("\\d+")) {
            int cap = Integer.parseInt(capStr);
            if (cap >= 1000 && cap <= 120000) {
                if (cap != insp.getCapacidade()) {
                    insp.setCapacidade(cap);
                    resp = true;
                }
            }
        }
        // Spinner positions are catalog indices, so a changed position is converted back to a
        // country code before it is stored.
        if (spinpt.getSelectedItemPosition() != CountryCatalog.getIndex(insp.getPais())) {
            insp.setPais(CountryCatalog.getCode(spinpt.getSelectedItemPosition()));
            resp = true;
        }
        if (spinptec.getSelectedItemPosition() != CountryCatalog.getIndex(insp.getTecNac())) {
            insp.setTecNac(CountryCatalog.getCode(spinptec.getSelectedItemPosition()));
            resp = true;
        }
        if (spinnivel.getSelectedItemPosition() != insp.getNivel() - 1) {
            insp.setNivel(spinnivel.getSelectedItemPosition() + 1);
            resp = true;
        }
        if (spinpreput.getSelectedItemPosition() != insp.getReputacao()) {
            insp.setReputacao(spinpreput.getSelectedItemPosition());
            resp = true;
        }
        // corT is written through setCor2 and corF through setCor1. The mask drops the alpha byte,
        // so for example 0xFF1A2B3C is stored as "#1A2B3C".
        if (Color.parseColor(insp.getCorT()) != corT) {
            insp.setCor2(String.format("#%06X", (0xFFFFFF & corT)));
            resp = true;
        }
        if (Color.parseColor(insp.getCorF()) != corF) {
            insp.setCor1(String.format("#%06X", (0xFFFFFF & corF)));
            resp = true;
        }
        // A new team always counts as changed, so the caller receives the file name.
        if (colocarnoarquivo) {
            ActivityEditor.pendingFileName = editfilename.getText().toString();
            resp = true;
        }

        return resp;
    }

    public void onClickCorF(View v) {
        // The picker opens on the team's stored color, not on a color picked earlier in this
        // session but not yet saved. tipo 2 sends the result to the corF branch of applyColor.
        showColorPicker(Color.parseColor(insp.getCorF()), 2);
    }

    public void onClickCorT(View v) {
        showColorPicker(Color.parseColor(insp.getCorT()), 1);
    }

    public void onClickSave(View v) {
        if (validarCampos()) {
            // nao validou - nao pode continuar
            return;
        }
        // confirmar as alterações
        ActivityEditor.pendingSave = saveChanges();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_team);
        // Both values are read from static fields of ActivityEditor, which must be set before this
        // activity starts.
        colocarnoarquivo = ActivityEditor.isNewTeam;
        insp = ActivityEditor.editingTeam;
        // limitar a reputação ao nível máximo
        if (insp.getReputacao() > 5) {
            insp.setReputacao(5);
        }
        editfilename = (EditText) findViewById(R.id.editfilename);
        // For an existing team the file name cannot be changed. The field is hidden but keeps its
        // space, and its label shows the stored file reference instead.
        if (!colocarnoarquivo) {
            editfilename.setVisibility(View.INVISIBLE);
            TextView txt = (TextView) findViewById(R.id.txtnomearq);
            txt.setText(insp.getFileRef()); // mostrar o nome do arquivo
        }

        spinnersicones = new ArrayList<Integer>();
        spinnerstitulos = new ArrayList<String>();

        ednomet = (EditText) findViewById(R.id.ednomet);
        ednomet.setText(insp.getNome());
        ednometec = (EditText) findViewById(R.id.ednometec);
        ednometec.setText(insp.getTecnico());
        ednometeest = (EditText) findViewById(R.id.ednometeest);
        ednometeest.setText(insp.getEstadio());
        ednomelugest = (EditText) findViewById(R.id.ednomelugest);
        ednomelugest.setText(Integer.toString(insp.getCapacidade()));

        for (int n = 0; n < CountryCatalog.getCountries().size(); n++) {
            spinnerstitulos.add(CountryCatalog.getCountries().get(n).getNome());
            spinnersicones.add(CountryCatalog.getCountries().get(n).getFlagResId(this));
        }

        spinpt = (Spinner) findViewById(R.id.spinpt);
        // Each spinner gets its own adapter over the same two lists.
        final CountryAdapter adapter = new CountryAdapter(ActivityEditorTeam.this,
                R.layout.row_ligas, spinnerstitulos, spinnersicones, false);
        spinpt.setAdapter(adapter);
        spinpt.setSelection(CountryCatalog.getIndex(insp.getPais()));
        spinptec = (Spinner) findViewById(R.id.spinptec);
        final CountryAdapter adapter2 = new CountryAdapter(ActivityEditorTeam.this,
                R.layout.row_ligas, spinnerstitulos, spinnersicones, false);
        spinptec.setAdapter(adapter2);
        spinptec.setSelection(CountryCatalog.getIndex(insp.getTecNac()));

        spinnivel = (Spinner) findViewById(R.id.spinnivel);
        popularSpinnerNivel();

        spinpreput = (Spinner) findViewById(R.id.spinpreput);
        popularSpinnerReputacao();

        txtcorT = (TextView) findViewById(R.id.txtcorT);
        txtcorT.setBackgroundColor(Color.parseColor(insp.getCorT()));

        txtcorF = (TextView) findViewById(R.id.txtcorF);
        txtcorF.setBackgroundColor(Color.parseColor(insp.getCorF()));

        // Seeding these from the team means saveChanges sees no color change unless the picker was
        // used.
        corT = Color.parseColor(insp.getCorT());
        corF = Color.parseColor(insp.getCorF());
    }

    /**
     * tipo 1 selects the corT swatch and any other value the corF swatch; both the text and the
     * background of that swatch are set to the chosen color.
     */
    public void applyColor(int color, int tipo) {
        if (tipo == 1) {
            corT = color;
            txtcorT.setTextColor(color);
            txtcorT.setBackgroundColor(color);
        } else {
            corF = color;
            txtcorF.setTextColor(color);
            txtcorF.setBackgroundColor(color);
        }
    }

    public void showColorPicker(final int currentColor, final int tipo) {
        // Only a selection updates the pending color; cancelling leaves corT and corF unchanged.
        ColorPickerDialog.ColorPickerListener listener = new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onColorSelected(ColorPickerDialog dialog, int color) {
                applyColor(color, tipo);
            }

            @Override
            public void onCancel2(ColorPickerDialog dialog) {
                // Não faz nada no cancelamento
            }
        };
        ColorPickerDialog dialog = new ColorPickerDialog(this, currentColor, listener);
        dialog.show();
    }
}
