package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.util.Log;

import com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder.CommonLogBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The plug-in's event log: user-behaviour events (commonLog) and monitoring records of failures
 * (monitorLog, bizError), each built up and then enqueued to the log.
 */
public final class YmmLogger {

    private static final String TAG = "YmmLogger";

    private YmmLogger() {
    }

    public static CommonLogBuilder commonLog() {
        return new CommonLogBuilder();
    }

    public static MonitorLogBuilder monitorLog() {
        return new MonitorLogBuilder("monitor");
    }

    /** A business error: a monitoring record that is an error from the start. */
    public static MonitorLogBuilder bizError() {
        return new MonitorLogBuilder("bizError").error();
    }

    /**
     * A monitoring record: the module (model) and scenario it belongs to, its parameters and,
     * for an error, its message.
     */
    public static final class MonitorLogBuilder {

        private final String kind;
        private final Map<String, Object> params = new LinkedHashMap<>();
        private boolean error;
        private String model;
        private String scenario;
        private String errorMsg;

        private MonitorLogBuilder(String kind) {
            this.kind = kind;
        }

        public MonitorLogBuilder error() {
            error = true;
            return this;
        }

        public MonitorLogBuilder model(String model) {
            this.model = model;
            return this;
        }

        public MonitorLogBuilder scenario(String scenario) {
            this.scenario = scenario;
            return this;
        }

        public MonitorLogBuilder param(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public MonitorLogBuilder errorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public void enqueue() {
            String text = kind + " " + model + "/" + scenario + " " + params
                    + (errorMsg == null ? "" : " " + errorMsg);
            if (error) {
                Log.e(TAG, text);
            } else {
                Log.i(TAG, text);
            }
        }
    }
}
