package com.solnorix.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the host utility library's UI helper: runs a task on the main thread, at once when
 * called there.
 */
public final class UI_Utils {

    private UI_Utils() {
    }

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
