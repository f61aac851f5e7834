package com.lorvonix.biz.verify.datasource.impl.monitor;

import com.lorvonix.lib.tracker.service.MBTracker;
import com.lorvonix.lib.tracker.service.tracker.model.TrackerModuleInfo;

/** The user centre's metrics, sent through the host tracker. */
public class UcMonitor {

    private static final TrackerModuleInfo MODULE = new TrackerModuleInfo("verify");

    /** One occurrence of name, tagged with its success and failure counts and a message. */
    public static void reportCounter(int success, String name, int failure, String message) {
        MBTracker.create(MODULE).metric(name, "Counter", 1)
                .param("success", success)
                .param("failure", failure)
                .param("message", message)
                .track();
    }

    public static void reportGauge(long value, String name) {
        MBTracker.create(MODULE).metric(name, "Gauge", value).track();
    }
}
