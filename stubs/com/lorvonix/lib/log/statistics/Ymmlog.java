package com.lorvonix.lib.log.statistics;

import android.util.Log;

/**
 * Stand-in for the host's log library: lines go to the Android log.
 */
public final class Ymmlog {

    private Ymmlog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
