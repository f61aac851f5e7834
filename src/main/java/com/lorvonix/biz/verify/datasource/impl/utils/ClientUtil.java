/*
 * Answers which app build is running: two checks compare the client type reported by the
 * AppInfoService implementation from ApiManager with fixed codes, and two compare the running
 * package name with fixed pairs of names.
 */
package com.lorvonix.biz.verify.datasource.impl.utils;

import com.lorvonix.lib.common_service.AppInfoService;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.componentcore.ApiManager;

public class ClientUtil {

    public static boolean isDriverClient() {
        return ((AppInfoService) ApiManager.getImpl(AppInfoService.class)).getAppClientType() == 7;
    }

    public static boolean isConsignorClient() {
        return ((AppInfoService) ApiManager.getImpl(AppInfoService.class)).getAppClientType() == 6;
    }

    /**
     * True when the package name matches either of the two names; unlike the client type checks,
     * no service lookup is involved.
     */
    public static boolean isHCBApp() {
        return "com.wlqq4consignor".equals(ContextUtil.get().getPackageName())
                || "com.solnorix".equals(ContextUtil.get().getPackageName());
    }

    public static boolean isYMMApp() {
        return "com.fentadex.logistics.consignor".equals(ContextUtil.get().getPackageName())
                || "com.fentadex.logistics".equals(ContextUtil.get().getPackageName());
    }
}
