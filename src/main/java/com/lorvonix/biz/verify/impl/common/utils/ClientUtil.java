/*
 * Reads which client app is running from the app info service, and converts screen sizes using the
 * context's display metrics.
 */
package com.lorvonix.biz.verify.impl.common.utils;

import android.content.Context;
import android.util.TypedValue;

import com.lorvonix.lib.common_service.AppInfoService;
import com.lorvonix.lib.componentcore.ApiManager;

public class ClientUtil {
    /**
     * 是否是司机端
     */
    public static boolean isDriverClient() {
        return ((AppInfoService) ApiManager.getImpl(AppInfoService.class)).getAppClientType() == 7;
    }

    /**
     * 是否是货主端
     */
    public static boolean isConsignorClient() {
        return ((AppInfoService) ApiManager.getImpl(AppInfoService.class)).getAppClientType() == 6;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The float result is truncated, not rounded: 10 dp at density 2.75 gives 27.5 and returns 27.
     */
    public static int dp2px(Context context, int size) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources()
                .getDisplayMetrics());
    }
}
