package com.solnorix.phantom.communication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the plug-in framework's service registry: a plug-in registers its phantom services
 * (classes marked PhantomService); the host and other plug-ins call a service's remote method by
 * the service's name and the method's name.
 */
public final class CommunicationServiceManager {

    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    private CommunicationServiceManager() {
    }

    public static void registerService(Object service) {
        PhantomService mark = service.getClass().getAnnotation(PhantomService.class);
        if (mark == null) {
            throw new IllegalArgumentException(service.getClass().getName() + " is no phantom service");
        }
        SERVICES.put(mark.name(), service);
    }

    /** Whether a service of this plug-in (service names "<plug-in>/<service>") is registered. */
    public static boolean hasServicesOf(String pluginName) {
        for (String name : SERVICES.keySet()) {
            if (name.startsWith(pluginName + "/")) {
                return true;
            }
        }
        return false;
    }

    /** What the remote method returns; null when no such service or method is registered. */
    public static Object call(String serviceName, String methodName, Object... args) {
        Object service = SERVICES.get(serviceName);
        if (service == null) {
            return null;
        }
        for (Method method : service.getClass().getMethods()) {
            RemoteMethod mark = method.getAnnotation(RemoteMethod.class);
            if (mark != null && mark.name().equals(methodName)) {
                try {
                    return method.invoke(service, args);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
        return null;
    }
}
