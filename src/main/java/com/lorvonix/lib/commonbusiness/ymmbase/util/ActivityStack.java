package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's live activities, the one last created or resumed on top. It watches the
 * application that ContextUtil holds, from the plug-in's start on.
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static ActivityStack sInstance;

    private final Application application;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /** Starts watching again when ContextUtil holds another application. */
    public static synchronized ActivityStack getInstance() {
        Application application = (Application) ContextUtil.get().getApplicationContext();
        if (sInstance == null || sInstance.application != application) {
            if (sInstance != null) {
                sInstance.application.unregisterActivityLifecycleCallbacks(sInstance);
            }
            sInstance = new ActivityStack(application);
        }
        return sInstance;
    }

    /** The top activity, null when there is none. */
    public synchronized Activity getCurrent() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every live activity, the top one first. */
    public void finishAll() {
        List<Activity> live;
        synchronized (this) {
            live = new ArrayList<>(activities);
        }
        for (int i = live.size() - 1; i >= 0; i--) {
            live.get(i).finish();
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onActivityCreated(activity, null);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
