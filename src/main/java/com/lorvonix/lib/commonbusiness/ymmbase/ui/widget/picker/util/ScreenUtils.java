/*
 * Returns the current screen width in pixels from the context's display metrics, read afresh on
 * each call.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.picker.util;

import android.content.Context;

/**
 * The screen's size.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int widthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
