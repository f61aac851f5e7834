package com.lorvonix.lib.advert.data.log;

import android.util.Log;

/**
 * Debug lines of the ad views, under the log tag "Advert".
 */
public final class AdvertDebugLogger {

    private static final String TAG = "Advert";

    private AdvertDebugLogger() {
    }

    public static void d(String module, String message) {
        Log.d(TAG, module + ": " + message);
    }
}
