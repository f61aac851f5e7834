/*
 * Forwards status bar changes for an activity to the status bar service.
 */
package com.lorvonix.biz.verify.impl.common.utils;

import android.app.Activity;

import com.lorvonix.biz.statusbar.StatusbarService;
import com.lorvonix.lib.componentcore.ApiManager;

public class StatusBarUtil {

    /**
     * Looked up once when the class loads. If no implementation is found, it stays null and every
     * method here does nothing.
     */
    private static final StatusbarService statusbarService = (StatusbarService) ApiManager.getImpl(
            StatusbarService.class);

    public static void translucentStatusBar(Activity activity) {
        if (statusbarService != null) {
            statusbarService.translucentStatusBar(activity);
        }
    }

    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (statusbarService != null) {
            statusbarService.setStatusBarColor(activity, statusColor);
        }
    }

    public static void setStatusBarTextBlack(Activity activity, boolean isTextBlack) {
        if (statusbarService != null) {
            statusbarService.setStatusBarTextBlack(activity, isTextBlack);
        }
    }

}
