/*
 * Shows one of two information texts, infov1 for the full version and infov2 otherwise, as decided
 * by GameContext.isFullVersion.
 */
package com.pelbenor.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.state.GameContext;

public class DialogA extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d);
        final TextView info = (TextView) findViewById(R.id.dainfov);
		info.setText(this.getString(GameContext.isFullVersion(this) ? R.string.infov1 : R.string.infov2));
    }
}
