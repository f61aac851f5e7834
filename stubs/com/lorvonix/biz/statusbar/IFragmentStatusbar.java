package com.lorvonix.biz.statusbar;

/**
 * Stand-in for the host's contract with a tab fragment that colours the status bar while shown.
 */
public interface IFragmentStatusbar {

    int getFragmentStatusbarColor();
}
