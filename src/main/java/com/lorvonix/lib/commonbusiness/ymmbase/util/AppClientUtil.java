package com.lorvonix.lib.commonbusiness.ymmbase.util;

import com.lorvonix.biz.verify.datasource.impl.utils.ClientUtil;
import com.lorvonix.lib.common_service.AppInfoService;
import com.lorvonix.lib.componentcore.ApiManager;

/**
 * Which host app the plug-in runs in.
 */
public final class AppClientUtil {

    private AppClientUtil() {
    }

    /** Whether the host reports this client type. */
    public static boolean checkCurrentApp(int clientType) {
        return ApiManager.getImpl(AppInfoService.class).getAppClientType() == clientType;
    }

    public static boolean isHCBApp() {
        return ClientUtil.isHCBApp();
    }
}
