package com.lorvonix.lib.commonbusiness.ymmbase.util;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
