package com.lorvonix.lib.tracker.service;

import android.util.Log;

import com.lorvonix.lib.tracker.service.pub.IPage;
import com.lorvonix.lib.tracker.service.pub.MonitorEvent;
import com.lorvonix.lib.tracker.service.tracker.ViewTracker;
import com.lorvonix.lib.tracker.service.tracker.model.LogLevel;
import com.lorvonix.lib.tracker.service.tracker.model.Metric;
import com.lorvonix.lib.tracker.service.tracker.model.TrackerModuleInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's tracker: builds an event (log line, exposure or metric, with its region
 * and parameters) and, on track(), writes it to the Android log instead of the host's upload queue.
 */
public class MBTracker {

    private static final String TAG = "MBTracker";

    private final TrackerModuleInfo module;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private String event;

    protected MBTracker(TrackerModuleInfo module) {
        this.module = module;
    }

    public static MBTracker create(TrackerModuleInfo module) {
        return new MBTracker(module);
    }

    public MBTracker log(LogLevel level, String message) {
        event = "log " + level + ": " + message;
        return this;
    }

    public MBTracker exposure(String pageName, String elementId) {
        event = "exposure " + pageName + "/" + elementId;
        return this;
    }

    /** An exposure of a page's element, named in the page's exposure cache by key. */
    public MBTracker exposure(IPage page, String elementId, String key) {
        return exposure(page.getPageAlias(), elementId).param("key", key);
    }

    public MBTracker exposure(String pageName, String elementId, String extra, String key) {
        return exposure(pageName, elementId).param("extra", extra).param("key", key);
    }

    /** A tap is the event of a view, a ViewTracker. */
    public MBTracker tap(String pageName, String elementId) {
        MBTracker tap = new ViewTracker(module);
        tap.event = "tap " + pageName + "/" + elementId;
        return tap;
    }

    public MBTracker pv(String pageName) {
        event = "pv " + pageName;
        return this;
    }

    public MBTracker pvDuration(String pageName, long duration) {
        event = "pv " + pageName + " for " + duration + " ms";
        return this;
    }

    public MBTracker refer(String referPageName) {
        return param("refer", referPageName);
    }

    /** type is the metric's kind, such as "Counter" or "Gauge". */
    public MBTracker metric(String name, String type, double value) {
        event = "metric " + type + " " + name + " = " + value;
        return this;
    }

    public MBTracker monitor(String model, String scenario, MonitorEvent level) {
        event = "monitor " + level + " " + model + "/" + scenario;
        return this;
    }

    /** The metric goes to the host's metrics store (Hubble) with the event. */
    public MBTracker toHubble(Metric metric) {
        return param("hubble", metric);
    }

    public MBTracker region(String region) {
        return param("region", region);
    }

    public MBTracker param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public MBTracker param(Map<String, ?> values) {
        params.putAll(values);
        return this;
    }

    public void track() {
        Log.i(TAG, module.getModuleName() + " " + event + " " + params);
    }
}
