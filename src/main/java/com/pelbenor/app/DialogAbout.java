/*
 * Displays the dialog_about layout and nothing else, with no state or handlers.
 */
package com.pelbenor.app;

import android.app.Activity;
import android.os.Bundle;

public class DialogAbout extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_about);
    }
}
