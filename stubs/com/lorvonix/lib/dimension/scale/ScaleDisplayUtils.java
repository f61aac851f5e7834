package com.lorvonix.lib.dimension.scale;

import android.content.Context;
import android.content.res.Resources;

import com.lorvonix.lib.account.UserService;
import com.lorvonix.lib.componentcore.ApiManager;

/**
 * Stand-in for the host's display scaling: the display counts as scaled when the user's text
 * scale in the host's settings is not 1. A page's resources are not proxied: the stand-in scales
 * nothing.
 */
public final class ScaleDisplayUtils {

    private ScaleDisplayUtils() {
    }

    public static boolean isScaled() {
        return ApiManager.getImpl(UserService.class).getFitScale() != 1f;
    }

    /** The plug-in's context that keeps its sizes unscaled: loaded as one app, the given one. */
    public static Context createKeepScaledPluginContext(Context context, String pluginPackage) {
        return context;
    }

    public static Resources getPluginResourceProxy(Context context, Resources resources) {
        return resources;
    }
}
