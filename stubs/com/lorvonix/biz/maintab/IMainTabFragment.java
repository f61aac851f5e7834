package com.lorvonix.biz.maintab;

import android.view.KeyEvent;

/**
 * Stand-in for the host's contract with a main-tab fragment: the host tells it when its tab is
 * shown or left, hands it the tab's parameter and offers it the key presses first.
 */
public interface IMainTabFragment {

    void onTabVisible(boolean visible);

    void setTabParam(String tabParam);

    /** True when the fragment consumed the key. */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
