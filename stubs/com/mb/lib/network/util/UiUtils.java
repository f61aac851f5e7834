package com.mb.lib.network.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the host network library's main-thread helper.
 */
public class UiUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
