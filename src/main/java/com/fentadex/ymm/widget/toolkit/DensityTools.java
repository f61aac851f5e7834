/*
 * Converts density-independent pixels to pixels by delegating to the shared DensityUtil, so the
 * widgets depend only on this class.
 */
package com.fentadex.ymm.widget.toolkit;

import android.content.Context;

import com.lorvonix.lib.util.DensityUtil;

/**
 * Density conversions of the widget library.
 */
public final class DensityTools {

    private DensityTools() {
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
