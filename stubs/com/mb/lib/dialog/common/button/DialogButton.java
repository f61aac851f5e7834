package com.mb.lib.dialog.common.button;

import com.mb.lib.dialog.common.core.MBDialog;

/**
 * Stand-in for the host common dialog's button: its text, and what a tap does (close the dialog,
 * unless overridden).
 */
public abstract class DialogButton {

    public abstract String buttonText();

    public void onClick(MBDialog dialog) {
        dialog.dismiss();
    }
}
