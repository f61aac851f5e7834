package com.lorvonix.biz.backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;

import org.junit.rules.ExternalResource;

import okhttp3.Dispatcher;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Runs the server replacement around each test, from its shipped state. */
public class BackendServerRule extends ExternalResource {
    private BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start();
    }

    /**
     * Lets the requests still running end against this test's server first: a late reply would
     * otherwise land in the next test's caches and time limits.
     */
    @Override
    protected void after() {
        try {
            for (int i = 0; i < 500 && !answered(); i++) {
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        BackendServer.stop();
    }

    /**
     * Runs the main looper until every request sent so far has been answered and its reply handed
     * to the main thread, so that a late reply can no longer land after what the test does next.
     */
    public static void awaitRequests() {
        await(BackendServerRule::answered);
    }

    /** No request is running or waiting, on the HTTP client or on the pools that send them. */
    private static boolean answered() {
        Dispatcher http = ServiceManager.client().dispatcher();
        return http.runningCallsCount() == 0 && http.queuedCallsCount() == 0
                && idle(MBSchedulers.network()) && idle(MBSchedulers.io());
    }

    private static boolean idle(MBSchedulers.Scheduler scheduler) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) scheduler.getExecutorService();
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    /** The state the server holds now. */
    public JsonObject state() {
        return server.state();
    }

    /**
     * Runs the main looper until the condition holds, the requests answering on their own threads;
     * fails when it does not hold within 20 s.
     */
    public static void await(BooleanSupplier condition) {
        try {
            for (int i = 0; !condition.getAsBoolean(); i++) {
                if (i == 2000) {
                    throw new AssertionError("the condition did not hold within 20 s");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
