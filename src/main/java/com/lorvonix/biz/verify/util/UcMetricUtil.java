package com.lorvonix.biz.verify.util;

import com.lorvonix.lib.tracker.service.tracker.model.LogLevel;

/** Reports failures of the user centre's core requests to the tracker. */
public final class UcMetricUtil {

    private UcMetricUtil() {
    }

    public static void report4Core(String path, String name, String reason) {
        UcModuleHelper.getTracker().log(LogLevel.ERROR, "core request failed: " + name)
                .param("path", path).param("reason", reason).track();
    }
}
