package com.mb.lib.dialog.common.core;

/**
 * Stand-in for the host common dialog's show listener.
 */
public interface OnShowListener {
    void onShow(MBDialog dialog);
}
