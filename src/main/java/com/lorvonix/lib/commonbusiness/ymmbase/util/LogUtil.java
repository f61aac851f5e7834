/*
 * Sends a debug message to Android's log; a null message is logged as the text "null".
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.util.Log;

/**
 * Debug logging.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
