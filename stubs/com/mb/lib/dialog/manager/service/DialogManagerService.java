package com.mb.lib.dialog.manager.service;

import java.util.List;

/**
 * Stand-in for the host's dialog manager service: pop-ups register here, and each one that is shown
 * (or not) reports it and finishes, so that the next one on the page gets its turn.
 */
public interface DialogManagerService {

    void register(IDialogInfo dialogInfo);

    /** Removes the pop-ups of this url from these pages. */
    void unregister(String url, List<String> pages);

    /** The pop-up with this code is done; the next one on the page is asked. */
    void finish(int popupCode);

    Tracker tracker();

    /** Reports of a pop-up by its code. */
    interface Tracker {

        void pv(int popupCode);

        void tap(int popupCode);

        void close(int popupCode, int type);

        void notShow(int popupCode);
    }
}
