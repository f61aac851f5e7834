package com.lorvonix.lib.tracker.service.tracker.model;

/**
 * Stand-in for the host tracker's module tag: the name of the module an event belongs to.
 */
public class TrackerModuleInfo {

    public static final TrackerModuleInfo APP_MODULE = new TrackerModuleInfo("app");

    private final String moduleName;

    public TrackerModuleInfo(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }
}
