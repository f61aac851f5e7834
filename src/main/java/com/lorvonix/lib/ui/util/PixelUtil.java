/*
 * Converts between dp and pixels and reports the screen width. The X, Y and width methods share
 * one DisplayMetrics, read from the default display on first use and cached in a static field.
 * px2dip instead reads density from the context's resources on every call.
 */
package com.lorvonix.lib.ui.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class PixelUtil {
    private static DisplayMetrics dm;

    private static void init(Context context) {
        dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
    }

    /**
     * Dp转Pixel
     */
    public static int getXPixels(Context context, int dipValue) {
        if (dm == null) {
            init(context);
        }
        // Divides the physical horizontal dpi by 160 rather than using the density scale, and
        // truncates; e.g. xdpi 320 turns 8 into 16.
        return (int) (dipValue * dm.xdpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Dp转Pixel
     */
    public static int getYPixels(Context context, int dipValue) {
        if (dm == null) {
            init(context);
        }
        return (int) (dipValue * dm.ydpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static int getWidthPixels(Context context) {
        if (dm == null) {
            init(context);
        }
        return dm.widthPixels;
    }

    /**
     * Pixel转Dp, rounded to the nearest whole dp.
     */
    public static int px2dip(Context context, float pxValue) {
        // Adding 0.5 before the cast rounds positive values; e.g. 31 px at density 2 gives 15.5 +
        // 0.5 = 16.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
