package com.lorvonix.lib.dimension.scale;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for the host's display-scaling library. The host's text and display scale is 1 (see
 * UserService), so a page's resources need no scaling proxy and are returned as they are.
 */
public final class ScaleDisplayUtils {

    private ScaleDisplayUtils() {
    }

    public static Resources getPluginResourceProxy(Context context, Resources resources) {
        return resources;
    }
}
