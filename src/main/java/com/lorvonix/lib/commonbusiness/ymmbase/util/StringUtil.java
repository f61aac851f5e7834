package com.lorvonix.lib.commonbusiness.ymmbase.util;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** A mainland mobile number: 11 digits, the first a 1. */
    public static boolean checkPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
