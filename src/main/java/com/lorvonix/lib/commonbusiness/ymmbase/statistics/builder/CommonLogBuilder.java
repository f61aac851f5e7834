package com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A user-behaviour event: the page and element it happened on, the page the user came from, the
 * kind of event (tap, view, page view) and its parameters. enqueue() writes it to the log.
 */
public class CommonLogBuilder {

    private static final String TAG = "YmmLogger";

    private final Map<String, Object> params = new LinkedHashMap<>();
    private String page;
    private String elementId;
    private String refer;
    private String eventType;

    public CommonLogBuilder page(String page) {
        this.page = page;
        return this;
    }

    public CommonLogBuilder elementId(String elementId) {
        this.elementId = elementId;
        return this;
    }

    public CommonLogBuilder refer(String refer) {
        this.refer = refer;
        return this;
    }

    public CommonLogBuilder tap() {
        eventType = "tap";
        return this;
    }

    public CommonLogBuilder view() {
        eventType = "view";
        return this;
    }

    public CommonLogBuilder elementPageView() {
        eventType = "pageview";
        return this;
    }

    public CommonLogBuilder param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public void enqueue() {
        Log.i(TAG, "common " + eventType + " page=" + page + " element=" + elementId
                + (refer == null ? "" : " refer=" + refer) + " " + params);
    }
}
