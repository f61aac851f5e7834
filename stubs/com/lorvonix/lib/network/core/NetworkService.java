package com.lorvonix.lib.network.core;

/**
 * Stand-in for the network the host hands to one of its modules: builds that module's Retrofit
 * services, here all through {@link ServiceManager} against the one back end.
 */
public class NetworkService {
    private static final NetworkService INSTANCE = new NetworkService();

    public static NetworkService get() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> service) {
        return ServiceManager.getService(service);
    }
}
