/*
 * Hands out four shared schedulers, each on its own executor whose daemon threads are named
 * mb-<name>-<n>; computation uses a fixed pool of at least two threads, and single uses exactly
 * one.
 */
package com.lorvonix.lib.schedulers.impl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the host's shared schedulers: each one a plain pool of daemon threads.
 */
public final class MBSchedulers {

    private static final Scheduler IO = new Scheduler(Executors.newCachedThreadPool(threads("io")));
    private static final Scheduler NETWORK = new Scheduler(Executors.newCachedThreadPool(threads("network")));
    private static final Scheduler COMPUTATION = new Scheduler(Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), threads("computation")));
    private static final Scheduler SINGLE = new Scheduler(Executors.newSingleThreadExecutor(threads("single")));

    private MBSchedulers() {
    }

    public static Scheduler io() {
        return IO;
    }

    public static Scheduler network() {
        return NETWORK;
    }

    public static Scheduler computation() {
        return COMPUTATION;
    }

    public static Scheduler single() {
        return SINGLE;
    }

    private static ThreadFactory threads(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "mb-" + name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    public static final class Scheduler {

        private final ExecutorService executor;

        Scheduler(ExecutorService executor) {
            this.executor = executor;
        }

        /** Runs an Action, or a lambda, on this scheduler's threads. */
        public void schedule(Runnable task) {
            executor.execute(task);
        }

        public ExecutorService getExecutorService() {
            return executor;
        }
    }
}
