package com.mb.lib.dialog.common.button;

/**
 * Stand-in for the host common dialog's confirming button.
 */
public abstract class PositiveButton extends DialogButton {
}
