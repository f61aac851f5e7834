package com.mb.lib.dialog.manager.service;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host dialog manager's contract of a pop-up: the pages it may show on, the back
 * end path that says whether and what to show, the request's parameters, and showing it.
 */
public interface IDialogInfo {

    List<String> pages();

    String url();

    /** The request body's fields for the page being entered; null for an empty body. */
    Map<String, Object> requestParams(String page);

    /** Called on the main thread with the back end's reply; the pop-up calls finish(popupCode) when done. */
    void show(Data data);
}
