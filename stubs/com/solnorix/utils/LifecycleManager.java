package com.solnorix.utils;

import android.app.Application;

/**
 * Stand-in for the host's lifecycle manager: it hands the activity lifecycle callbacks registered
 * with it on to the application it watches (the app the plug-in framework has started).
 */
public final class LifecycleManager {

    private static final LifecycleManager INSTANCE = new LifecycleManager();

    private volatile Application application;

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /** Called by the plug-in framework when it starts the app. */
    public void watch(Application application) {
        this.application = application;
    }
}
