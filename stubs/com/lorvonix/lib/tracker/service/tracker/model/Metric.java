package com.lorvonix.lib.tracker.service.tracker.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the tracker's metric (name, kind such as "Counter", value and tags), which
 * MBTracker.toHubble sends along with an event.
 */
public final class Metric {

    private final String name;
    private final String type;
    private final double value;
    private final Map<String, Object> tags = new LinkedHashMap<>();

    private Metric(String name, String type, double value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public static Metric create(String name, String type, double value) {
        return new Metric(name, type, value);
    }

    public Metric appendTag(String key, String value) {
        tags.put(key, value);
        return this;
    }

    public Metric appendTag(String key, double value) {
        tags.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return type + " " + name + " = " + value + " " + tags;
    }
}
