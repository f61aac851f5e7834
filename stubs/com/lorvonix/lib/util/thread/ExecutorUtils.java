package com.lorvonix.lib.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the host utility library's shared thread pools.
 */
public final class ExecutorUtils {

    private static final ExecutorService NETWORK = Executors.newCachedThreadPool();

    private ExecutorUtils() {
    }

    /**
     * The pool that network requests run on.
     */
    public static ExecutorService networkThreadExecutor() {
        return NETWORK;
    }
}
