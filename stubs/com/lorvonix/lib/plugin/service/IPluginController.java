package com.lorvonix.lib.plugin.service;

import android.content.Context;

/**
 * Stand-in for the plug-in framework's controller service, with the members the plug-in calls.
 */
public interface IPluginController {

    /**
     * The host app's context for the given plug-in context.
     */
    Context getHostContext(Context context);

    /**
     * Whether the host has loaded the plug-in of this package name.
     */
    boolean hasLoadedPlugin(String pluginName);

    /**
     * The plug-in's context for a host context (such as a host activity) and a plug-in package name.
     */
    Context host2PluginContext(Context hostContext, String pluginName);

    /** Loads the plug-in in the background; the listener is told on the main thread. */
    void loadPluginAsync(String pluginName, OnPluginLoadListener listener);

    interface OnPluginLoadListener {
        void onLoadFinish(String pluginName);

        void onLoadFail(String pluginName, String reason);
    }
}
