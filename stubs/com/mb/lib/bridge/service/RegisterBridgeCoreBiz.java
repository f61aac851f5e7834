package com.mb.lib.bridge.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lorvonix.lib.bridge_core.BridgeBusiness;
import com.lorvonix.lib.bridge_core.BridgeData;
import com.lorvonix.lib.bridge_core.BridgeDataCallback;
import com.lorvonix.lib.bridge_core.BridgeMethod;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host bridge library's registry of bridge modules. A web or Flutter page calls
 * "business.method" with its parameters as JSON; the call goes to the @BridgeMethod of that name
 * in the module whose @BridgeBusiness is that business. The method's parameters are filled by
 * type: the page's activity, the page's callback, and the parameters decoded into any other type.
 * What the method returns goes to the callback. A mainThread method runs on the main thread, any
 * other on the io scheduler.
 */
public class RegisterBridgeCoreBiz {

    private final Map<String, Object> bridges = new ConcurrentHashMap<>();

    public void addBridge(Object bridge) {
        bridges.put(bridge.getClass().getAnnotation(BridgeBusiness.class).value(), bridge);
    }

    /** The host's call from a page: an unknown business or method throws IllegalArgumentException. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void call(final Activity activity, String name, final String params, final BridgeDataCallback callback) {
        int dot = name.indexOf('.');
        final Object bridge = dot < 0 ? null : bridges.get(name.substring(0, dot));
        final Method method = bridge == null ? null : find(bridge, name.substring(dot + 1));
        if (method == null) {
            throw new IllegalArgumentException("no bridge method " + name);
        }
        Runnable invoke = new Runnable() {
            @Override
            public void run() {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    if (Context.class.isAssignableFrom(types[i])) {
                        args[i] = activity;
                    } else if (types[i] == BridgeDataCallback.class) {
                        args[i] = callback;
                    } else {
                        args[i] = new Gson().fromJson(params, types[i]);
                    }
                }
                try {
                    Object result = method.invoke(bridge, args);
                    if (result instanceof BridgeData) {
                        callback.onResponse((BridgeData) result);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        };
        if (method.getAnnotation(BridgeMethod.class).mainThread()) {
            new Handler(Looper.getMainLooper()).post(invoke);
        } else {
            MBSchedulers.io().schedule(invoke);
        }
    }

    private static Method find(Object bridge, String methodName) {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(BridgeMethod.class)) {
                return method;
            }
        }
        return null;
    }
}
