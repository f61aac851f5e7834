package com.lorvonix.biz.verify.impl.consignor.utils;

import android.content.Context;

/**
 * Holds the context the plug-in's own screens are built from; the plug-in sets it first thing at
 * start, beside ContextUtil.
 */
public final class VerifyPluginContextUtil {

    private static Context sPluginContext;

    private VerifyPluginContextUtil() {
    }

    /**
     * @param context       the application
     * @param pluginContext the context the plug-in's classes and resources come from
     */
    public static void set(Context context, Context pluginContext) {
        sPluginContext = pluginContext;
    }

    public static Context get() {
        return sPluginContext;
    }
}
