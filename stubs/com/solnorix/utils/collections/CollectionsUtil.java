package com.solnorix.utils.collections;

import java.util.Collection;

/**
 * Stand-in for the host utility library's collection helpers: the null-safe emptiness check.
 */
public final class CollectionsUtil {

    private CollectionsUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
