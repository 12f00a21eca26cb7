/*
 * Shows the activity_edit_jog layout and has no behavior of its own.
 */
package com.pelbenor.app;

import android.app.Activity;
import android.os.Bundle;

public class ActivityEditJog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_jog);
	}

}
