package com.tencent.matrix.trace.core;

/**
 * Stand-in for the method tracer of Tencent Matrix (matrix-trace-canary). The served 0.6.0 fails
 * on its first call outside a real device (its ActivityThread hook throws); nothing in the plug-in
 * reads the trace, so the calls are accepted and do nothing.
 */
public class AppMethodBeat {

    private AppMethodBeat() {
    }

    public static void i(int methodId) {
    }

    public static void o(int methodId) {
    }
}
