package com.mb.lib.dialog.manager.service;

/**
 * Stand-in for what the host dialog manager hands a pop-up: its code and the back end's reply.
 */
public class Data {

    private final int popupCode;
    private final String json;

    public Data(int popupCode, String json) {
        this.popupCode = popupCode;
        this.json = json;
    }

    public int getPopupCode() {
        return popupCode;
    }

    public String getJson() {
        return json;
    }
}
