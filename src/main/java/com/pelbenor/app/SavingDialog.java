package com.pelbenor.app;

import android.content.Context;

/**
 * Spinner with a message, shown while a game is saved.
 */
public class SavingDialog extends LoadingDialog {
    public SavingDialog(Context context, String message, int theme) {
        super(context, message, theme);
    }
}
