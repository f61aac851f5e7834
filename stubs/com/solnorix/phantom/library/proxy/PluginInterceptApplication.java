package com.solnorix.phantom.library.proxy;

import android.app.Application;

import com.lorvonix.lib.componentcore.ApiManager;
import com.solnorix.utils.LifecycleManager;

/**
 * Stand-in for the plug-in framework's application base. The framework starts a plug-in in a newly
 * started host process: when it is created, the host's registry holds the host's own services
 * only, and the host's lifecycle manager watches this application's activities. (Under Robolectric
 * every test creates a new application in one JVM, so this is where each start begins afresh.)
 */
public class PluginInterceptApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApiManager.startHost();
        LifecycleManager.getInstance().watch(this);
    }
}
