package com.talnono.voiceofmp;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogManager {

    /**
     * Shows a dialog with the title, the message and an OK button that closes it. status is kept
     * for the callers' signature; no icon goes with it.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
