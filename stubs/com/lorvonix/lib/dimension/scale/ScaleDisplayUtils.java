package com.lorvonix.lib.dimension.scale;

import com.lorvonix.lib.account.UserService;
import com.lorvonix.lib.componentcore.ApiManager;

/**
 * Stand-in for the host's display scaling: the display counts as scaled when the user's text
 * scale in the host's settings is not 1.
 */
public final class ScaleDisplayUtils {

    private ScaleDisplayUtils() {
    }

    public static boolean isScaled() {
        return ApiManager.getImpl(UserService.class).getFitScale() != 1f;
    }
}
