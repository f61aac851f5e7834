package com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder;

import com.lorvonix.lib.tracker.service.MBTracker;
import com.lorvonix.lib.tracker.service.tracker.model.TrackerModuleInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A statistics event: parameters are collected, then enqueue hands the event to the tracker.
 */
public class CommonLogBuilder {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public CommonLogBuilder param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public void enqueue() {
        MBTracker tracker = MBTracker.create(TrackerModuleInfo.APP_MODULE);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            tracker.param(entry.getKey(), entry.getValue());
        }
        tracker.track();
    }
}
