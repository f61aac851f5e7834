package com.lorvonix.lib.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorvonix.lib.lifecycle.interface_.ACTIVITIES;

/**
 * Stand-in for the host's lifecycle library: Lifecycle.activity(a).with(listener).listen() tells
 * the listener when that activity is destroyed, through the application's activity callbacks.
 */
public final class Lifecycle {

    private final Activity activity;
    private ACTIVITIES.OnDestroy onDestroy;

    private Lifecycle(Activity activity) {
        this.activity = activity;
    }

    public static Lifecycle activity(Activity activity) {
        return new Lifecycle(activity);
    }

    public Lifecycle with(ACTIVITIES.OnDestroy listener) {
        this.onDestroy = listener;
        return this;
    }

    public void listen() {
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    if (onDestroy != null) {
                        onDestroy.onDestroy(destroyed);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }
}
