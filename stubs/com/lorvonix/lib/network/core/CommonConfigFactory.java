package com.lorvonix.lib.network.core;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the host network library's service configurations; the one the plug-in asks for is
 * a request timeout.
 */
public class CommonConfigFactory {

    public static Config withTimeout(long timeout, TimeUnit unit) {
        return new Config(unit.toMillis(timeout));
    }

    /** A service configuration: the connect, read and write timeout of its requests. */
    public static class Config {
        final long timeoutMillis;

        Config(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }
    }
}
