package com.lorvonix.lib.commonbusiness.ymmbase.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class GS_IO {

    private GS_IO() {
    }

    /**
     * Closes the stream if there is one; any failure to close is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
        }
    }
}
