package com.lorvonix.lib.commonbusiness.merge.bean.data;

import android.view.Gravity;

import java.util.List;

/**
 * A dialog described by the server: style 0 is the plain alert, 1 the one with a top icon. Title,
 * message and button texts may hold simple HTML.
 */
public class DlgData {

    private int style;
    private String title;
    private String message;
    private String topIconUrl;
    private boolean cancelable = true;
    private boolean showClose;
    /**
     * How the message lines up: 0 left, 1 centre, 2 right.
     */
    private int messageAlign;
    private List<ButtonData> buttons;

    public int getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTopIconUrl() {
        return topIconUrl;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public List<ButtonData> getButtons() {
        return buttons;
    }

    public int getAndroidMessageGravity() {
        switch (messageAlign) {
            case 1:
                return Gravity.CENTER;
            case 2:
                return Gravity.RIGHT;
            default:
                return Gravity.LEFT;
        }
    }
}
