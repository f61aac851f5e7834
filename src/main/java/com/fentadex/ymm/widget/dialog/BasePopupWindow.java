package com.fentadex.ymm.widget.dialog;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Base of the app's pop-up windows: a PopupWindow that carries a name for page tracking.
 */
public class BasePopupWindow extends PopupWindow {

    private String popupWindowName;

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public void setPopupWindowName(String popupWindowName) {
        this.popupWindowName = popupWindowName;
    }
}
