package com.lorvonix.lib.tracker.service.pub;

/**
 * Stand-in for the tracker's position code of an element: page, region and element joined by dots.
 */
public final class SpmUtil {

    private SpmUtil() {
    }

    public static String spm(String pageName, String region, String elementId) {
        return pageName + "." + region + "." + elementId;
    }
}
