package com.mb.lib.dialog.common.button;

/**
 * Stand-in for the host common dialog's declining button.
 */
public abstract class NegativeButton extends DialogButton {
}
