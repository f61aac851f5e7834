package com.lorvonix.lib.commonbusiness.ymmbase.util;

/**
 * Number parsing that never throws.
 */
public final class Numbers {

    private Numbers() {
    }

    /**
     * 0 for null, empty or unparsable text.
     */
    public static double parseDoubleSafely(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
