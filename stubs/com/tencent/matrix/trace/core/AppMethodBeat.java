package com.tencent.matrix.trace.core;

import android.os.Looper;
import android.os.SystemClock;

/**
 * Stand-in for the method tracer of Tencent Matrix (matrix-trace-canary). The served 0.6.0 fails
 * on its first call outside a real device (its ActivityThread hook throws), so this keeps only
 * what the calls do: each method id entered (i) and left (o) on the main thread is written, with
 * the time, to a ring buffer.
 */
public class AppMethodBeat {

    private static final int BUFFER_SIZE = 1 << 16;
    private static final long EXIT = 1L << 63;
    private static final long[] buffer = new long[BUFFER_SIZE];
    private static int index;

    private AppMethodBeat() {
    }

    public static void i(int methodId) {
        record(methodId, 0);
    }

    public static void o(int methodId) {
        record(methodId, EXIT);
    }

    private static void record(int methodId, long flag) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        buffer[index] = flag | ((long) methodId << 32) | (SystemClock.uptimeMillis() & 0xffffffffL);
        index = (index + 1) % BUFFER_SIZE;
    }
}
