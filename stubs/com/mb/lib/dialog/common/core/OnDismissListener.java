package com.mb.lib.dialog.common.core;

/**
 * Stand-in for the host common dialog's dismiss listener.
 */
public interface OnDismissListener {
    void onDismiss(MBDialog dialog);
}
