package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.view.View;

/**
 * A title bar with a title, a subtitle and a button on each side.
 */
public interface TitleBar {

    TitleBar setTitle(String title);

    TitleBar setSubTitle(String subTitle);

    TitleBar setBtn(Position position, String content, View.OnClickListener onClickListener);

    TitleBar setBtn(Position position, int imgId, View.OnClickListener onClickListener);

    TitleBar showBtn(Position position, boolean visible);

    TitleBar setTitleBarMonitor(TitleBarMonitor monitor);

    enum Position {
        LEFT, RIGHT
    }

    /**
     * Told of clicks on the side buttons.
     */
    interface TitleBarMonitor {
        void onLeftClick();

        void onRightClick();
    }
}
