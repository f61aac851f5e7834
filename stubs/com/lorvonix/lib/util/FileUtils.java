package com.lorvonix.lib.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for the host utility library's file helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing left to do with a stream that won't close
        }
    }
}
