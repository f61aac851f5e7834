package com.lorvonix.lib.util.client;

import android.content.Context;

import com.lorvonix.lib.common_service.AppInfoService;
import com.lorvonix.lib.componentcore.ApiManager;

/**
 * Stand-in for the host utility library's client checks: the client type the host reports, and
 * whether the running app is the HCB app (by its package name).
 */
public final class AppClientUtil {

    private AppClientUtil() {
    }

    public static boolean checkCurrentApp(Context context, int clientType) {
        return ApiManager.getImpl(AppInfoService.class).getAppClientType() == clientType;
    }

    public static boolean isHCBApp(Context context) {
        String packageName = context.getPackageName();
        return "com.wlqq4consignor".equals(packageName) || "com.solnorix".equals(packageName);
    }
}
