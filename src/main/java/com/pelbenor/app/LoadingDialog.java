package com.pelbenor.app;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner with a message, shown while teams or a saved game load. The int is the dialog theme
 * (0 = the default one).
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, String message, int theme) {
        super(context, theme);
        setMessage(message);
    }
}
