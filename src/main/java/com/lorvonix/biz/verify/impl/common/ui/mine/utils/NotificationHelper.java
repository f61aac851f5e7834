package com.lorvonix.biz.verify.impl.common.ui.mine.utils;

import com.lorvonix.biz.verify.util.UcModuleHelper;

/**
 * The user centre tab's notification: how many new things it holds and whether its red dot shows,
 * kept in the module's storage for the tab's badge.
 */
public final class NotificationHelper {

    private static final String KEY = "mine_tab_notification";

    private NotificationHelper() {
    }

    public static void updateNotification(int count, boolean showRedDot) {
        UcModuleHelper.getStorage().put(KEY, new int[]{count, showRedDot ? 1 : 0});
    }
}
