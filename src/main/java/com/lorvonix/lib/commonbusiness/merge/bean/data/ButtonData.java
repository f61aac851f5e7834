package com.lorvonix.lib.commonbusiness.merge.bean.data;

/**
 * A button of a server-described dialog. type 0/1 routes action (a scheme), 2 opens dialogData,
 * 3 hands the button to the page's ExeActionListener.
 */
public class ButtonData {

    private String text;
    private int type;
    private String action;
    private DlgData dialogData;
    private String backgroundColor;

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public DlgData getDialogData() {
        return dialogData;
    }

    /**
     * A "#RRGGBB" or "#AARRGGBB" string, or null for the dialog's own colour.
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }
}
