package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;

/**
 * Holds the plug-in's application context for code that has no context of its own. The plug-in
 * sets it first thing at start; from then on ActivityStack follows the application's activities.
 */
public final class ContextUtil {

    private static Context sContext;

    private ContextUtil() {
    }

    /**
     * @param context       the application
     * @param pluginContext the context the plug-in's resources come from; loaded as one app it is
     *                      the application too
     */
    public static void set(Context context, Context pluginContext) {
        sContext = context;
        ActivityStack.getInstance();
    }

    public static Context get() {
        return sContext;
    }
}
