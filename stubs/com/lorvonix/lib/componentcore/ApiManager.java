package com.lorvonix.lib.componentcore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host's service registry: one implementation per service interface. The host
 * registers its own services; the plug-in registers its services itself.
 */
public final class ApiManager {

    private static final Map<Class<?>, Object> IMPLS = new ConcurrentHashMap<>();

    static {
        HostServices.register();
    }

    private ApiManager() {
    }

    /** The host (re)starts: the registry holds the host's own services only. */
    public static void startHost() {
        IMPLS.clear();
        HostServices.register();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getImpl(Class<T> type) {
        return (T) IMPLS.get(type);
    }

    /**
     * A null implementation removes the registration.
     */
    public static <T> void registerImpl(Class<T> type, T impl) {
        if (impl == null) {
            IMPLS.remove(type);
        } else {
            IMPLS.put(type, impl);
        }
    }
}
