package com.mb.lib.dialog.common.core;

import android.app.AlertDialog;

/**
 * Stand-in for the host's common dialog, on an Android alert dialog.
 */
public class MBDialog {

    private final AlertDialog dialog;

    public MBDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
