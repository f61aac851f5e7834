/*
 * Picks the package name for the verify module from the client type and keeps it in sCache after
 * the first call. Also holds the tracker module info used for verify.
 */
package com.lorvonix.biz.verify.impl.common.utils;

import com.lorvonix.lib.tracker.service.tracker.model.TrackerModuleInfo;

public class PluginUtil {
    public static TrackerModuleInfo VERIFY_MODULE = new TrackerModuleInfo("verify");

    /**
     * 认证司机包名
     */
    public static final String PKG_NAME_DRIVER = "com.solnorix.phantom.plugin.ymm.verify";

    /**
     * 认证货主包名
     */
    public static final String PKG_NAME_CONSIGNOR = "com.solnorix.phantom.plugin.ymm.verify";

    public static final String PKG_NAME_APP_DRIVER = "com.fentadex.logistics";

    public static final String PKG_NAME_APP_CONSIGNOR = "com.fentadex.logistics.consignor";

    private static final boolean IS_PLUGIN = false;

    private static String sCache;

    public static String getPackageName() {
        if (sCache != null) {
            return sCache;
        }
        // Because isPlugin returns true, the driver client gets PKG_NAME_DRIVER. Every other
        // client type, meaning any value other than 7, takes the second branch and gets
        // PKG_NAME_CONSIGNOR.
        if (ClientUtil.isDriverClient()) {
            sCache = isPlugin() ? PKG_NAME_DRIVER : PKG_NAME_APP_DRIVER;
        } else {
            sCache = isPlugin() ? PKG_NAME_CONSIGNOR : PKG_NAME_APP_CONSIGNOR;
        }
        return sCache;
    }

    public static boolean isPlugin() {
        return true;
    }
}
