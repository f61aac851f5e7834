package com.lorvonix.lib.flutter.service;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Flutter plug-in's container (no Flutter engine runs here): it keeps the platform
 * views registered by name, and creates one when a Flutter page shows that name.
 */
public final class FlutterContainer implements FlutterContainerService {

    private final Map<String, Class<?>> views = new ConcurrentHashMap<>();

    @Override
    public void registerPlatformView(Class<?> viewClass) {
        views.put(viewClass.getAnnotation(PlatformRegistrar.class).name(), viewClass);
    }

    /** A Flutter page shows the platform view of this name: its view, null when none is registered. */
    public View createPlatformView(Context context, String name, int id, Object params) throws ReflectiveOperationException {
        Class<?> viewClass = views.get(name);
        if (viewClass == null) {
            return null;
        }
        Constructor<?> constructor = viewClass.getDeclaredConstructor(Context.class, int.class, Object.class);
        constructor.setAccessible(true);
        return ((ThreshPlatformViewService) constructor.newInstance(context, id, params)).getView();
    }
}
