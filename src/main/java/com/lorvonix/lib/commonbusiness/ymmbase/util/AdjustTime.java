package com.lorvonix.lib.commonbusiness.ymmbase.util;

/** The current time in milliseconds, as the app's clock gives it. */
public final class AdjustTime {

    private AdjustTime() {
    }

    public static long get() {
        return System.currentTimeMillis();
    }
}
