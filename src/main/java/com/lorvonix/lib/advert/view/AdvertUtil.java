package com.lorvonix.lib.advert.view;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;

/**
 * Helpers of the ad views.
 */
public final class AdvertUtil {

    private AdvertUtil() {
    }

    /**
     * Whether the page the ad view is on can still show it (not finishing or destroyed).
     */
    public static boolean isActive(Context context) {
        return LifecycleUtils.isActive(context);
    }
}
