package com.lorvonix.lib.commonbusiness.ymmbase.util;

/**
 * Null-safe string checks.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
