/*
 * Edits the game's options through switches, a speed seek bar and three auto-save radio buttons.
 * onCreate copies the current values from GameContext into the widgets. A back press runs
 * savePreferences, which reads the widgets back into GameContext.getOptions(), and persistOptions
 * then serializes that object to the private file options.bcf. The close button finishes without
 * saving, so no widget change reaches the options that way.
 */
package com.pelbenor.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;

import app.state.GameContext;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class ActivityPref extends Activity {
	/**
	 * Disables the three auto-save choices and greys their text when auto-save is off, and
	 * restores white text when it is on; the radio checks themselves are kept.
	 */
	public void setSalvarOptionsEnabled(boolean enabled) {
		RadioButton ckSalvar1 = (RadioButton) this.findViewById(R.id.ckSalvar1);
		RadioButton ckSalvar2 = (RadioButton) this.findViewById(R.id.ckSalvar2);
		RadioButton ckSalvar3 = (RadioButton) this.findViewById(R.id.ckSalvar3);
		ckSalvar1.setEnabled(enabled);		
		ckSalvar2.setEnabled(enabled);		
		ckSalvar3.setEnabled(enabled);
		if (enabled) {
			ckSalvar1.setTextColor(getResources().getColor(R.color.branco));
			ckSalvar2.setTextColor(getResources().getColor(R.color.branco));
			ckSalvar3.setTextColor(getResources().getColor(R.color.branco));			
		} else {
			ckSalvar1.setTextColor(getResources().getColor(R.color.cinza));
			ckSalvar2.setTextColor(getResources().getColor(R.color.cinza));
			ckSalvar3.setTextColor(getResources().getColor(R.color.cinza));			
		}
	}

	public void savePreferences() {
		
		SeekBar seekBarV = (SeekBar) this.findViewById(R.id.seekBarV);
		int speed = seekBarV.getProgress();
		
		// The seek bar is inverted: a higher progress means a lower speed value
		if (speed >= 0 && speed <= 1900) {
			// Maps progress into 100..2000: progress 0 gives 2000 and 1900 gives 100. Progress
			// outside 0..1900 leaves the stored speed unchanged.
			speed = 1900 - speed + 100;
			GameContext.getOptions().setVelocidade(speed);
			
		}
	
		Switch swJanSub = (Switch) this.findViewById(R.id.swJanSub);
		// Window flags are stored as 1 for on and 0 for off, matching the == 1 tests in onCreate.
		if (swJanSub.isChecked()) {
			GameContext.getOptions().setVerJanelaSubs(1);
		} else {
			GameContext.getOptions().setVerJanelaSubs(0);
		}
		
		Switch swJanTec = (Switch) this.findViewById(R.id.swJanTec);
		if (swJanTec.isChecked()) {
			GameContext.getOptions().setVerMudancaTecnicos(1);
		} else {
			GameContext.getOptions().setVerMudancaTecnicos(0);
		}
		
		Switch swContr = (Switch) this.findViewById(R.id.swContr);
		GameContext.getOptions().setAutoRenovaContrato(swContr.isChecked());
		
		Switch swSons = (Switch) this.findViewById(R.id.swSons);
		GameContext.getOptions().setUsaSons(swSons.isChecked());
		
		Switch swSalvar = (Switch) this.findViewById(R.id.swSalvar);
		// autoSalvar 0 means off and 1 to 3 select a radio button. With the switch on but no
		// button checked it falls back to 0, so the switch reopens as off.
		if (swSalvar.isChecked()) {
			RadioButton ckSalvar1 = (RadioButton) this.findViewById(R.id.ckSalvar1);
			RadioButton ckSalvar2 = (RadioButton) this.findViewById(R.id.ckSalvar2);
			RadioButton ckSalvar3 = (RadioButton) this.findViewById(R.id.ckSalvar3);		
			if (ckSalvar1.isChecked()) {
				GameContext.getOptions().setAutoSalvar(1);
			} else if (ckSalvar2.isChecked()) {
				GameContext.getOptions().setAutoSalvar(2);
			} else if (ckSalvar3.isChecked()) {
				GameContext.getOptions().setAutoSalvar(3);
			} else {
				GameContext.getOptions().setAutoSalvar(0);
			}
		} else {
			GameContext.getOptions().setAutoSalvar(0);
		}

		persistOptions();
	}

	public boolean persistOptions()
	{
		getFilesDir();
		
		FileOutputStream f = null;
		ObjectOutputStream os = null;
		try
		{
			// MODE_PRIVATE replaces any earlier contents, so the file holds only the latest
			// options.
			f = openFileOutput("options.bcf", MODE_PRIVATE);
			
			os = new ObjectOutputStream(f);
			
			os.writeObject(GameContext.getOptions());
			
			os.close();	
			
			f.close();

		} catch (IOException e) {
			e.printStackTrace();
			// The caller gets false on failure, but savePreferences ignores the result, so the
			// in-memory options still hold the new values.
			return false;
		} finally {
			// Runs even after the explicit closes above, so the streams are also closed when the
			// write throws midway.
			closeQuietly(os);
			closeQuietly(f);
		}
		
		return true;
	}

	/**
	 * Closes c if it is non-null, and logs an IOException instead of rethrowing it, so cleanup
	 * never changes the result of persistOptions.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		savePreferences();
		this.finish(); 
	}
	
	public void onClickFechar(View v)
	{
		this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pref);		
		
		SeekBar seekBarV = (SeekBar) this.findViewById(R.id.seekBarV);
		// Inverse of the mapping in savePreferences: a speed of 2000 shows progress 0 and 100
		// shows 1900. The value is read from GameContext.GameState rather than from the options
		// object.
		seekBarV.setProgress(2000 - GameContext.GameState.getVelocidade());
		
		Switch swJanSub = (Switch) this.findViewById(R.id.swJanSub);
		if (GameContext.getOptions().getVerJanelaSubs() == 1) {
			swJanSub.setChecked(true);
		} else {
			swJanSub.setChecked(false);
		}
		
		Switch swJanTec = (Switch) this.findViewById(R.id.swJanTec);
		if (GameContext.getOptions().getVerMudancaTecnicos()== 1) {
			swJanTec.setChecked(true);
		} else {
			swJanTec.setChecked(false);
		}
		
		Switch swContr = (Switch) this.findViewById(R.id.swContr);
		swContr.setChecked(GameContext.getOptions().isAutoRenovaContrato());
		
		Switch swSons = (Switch) this.findViewById(R.id.swSons);
		swSons.setChecked(GameContext.getOptions().isUsaSons());
		
		Switch swSalvar = (Switch) this.findViewById(R.id.swSalvar);
		// The listener is registered before the switch state is set so that checking it below also
		// toggles the radio buttons. The explicit setSalvarOptionsEnabled calls cover the case
		// where setChecked leaves the state unchanged and no callback fires.
		swSalvar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setSalvarOptionsEnabled(isChecked);
			}
		});
		
		if (GameContext.getOptions().getAutoSalvar() > 0) {
			swSalvar.setChecked(true);
			
			// A stored value above 3 turns the switch on without checking any button.
			if (GameContext.getOptions().getAutoSalvar() == 1) {
				RadioButton ckSalvar1 = (RadioButton) this.findViewById(R.id.ckSalvar1);
				ckSalvar1.setChecked(true);
			} else if (GameContext.getOptions().getAutoSalvar() == 2) {
				RadioButton ckSalvar2 = (RadioButton) this.findViewById(R.id.ckSalvar2);
				ckSalvar2.setChecked(true);
			} else if (GameContext.getOptions().getAutoSalvar() == 3) {
				RadioButton ckSalvar3 = (RadioButton) this.findViewById(R.id.ckSalvar3);
				ckSalvar3.setChecked(true);
			}
			setSalvarOptionsEnabled(true);
		} else {
			swSalvar.setChecked(false);
			setSalvarOptionsEnabled(false);
		}
		
	}

}
