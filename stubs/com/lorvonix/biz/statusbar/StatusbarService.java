package com.lorvonix.biz.statusbar;

import android.app.Activity;

/**
 * Stand-in for the host's status bar service: the colour, translucency and text colour of an
 * activity's status bar (HostServices sets them on the activity's window).
 */
public interface StatusbarService {

    void translucentStatusBar(Activity activity);

    void setStatusBarColor(Activity activity, int statusColor);

    void setStatusBarTextBlack(Activity activity, boolean isTextBlack);
}
