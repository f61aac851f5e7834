package com.lorvonix.biz.verify.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.network.core.NetworkService;
import com.lorvonix.lib.tracker.service.MBTracker;
import com.lorvonix.lib.tracker.service.tracker.model.TrackerModuleInfo;

/** The user-centre module's network, key-value storage and tracker. */
public final class UcModuleHelper {

    private static final TrackerModuleInfo MODULE = new TrackerModuleInfo("verify");

    private UcModuleHelper() {
    }

    public static NetworkService getNetwork() {
        return UcApi.getNetwork();
    }

    public static Storage getStorage() {
        return new Storage(ContextUtil.get().getSharedPreferences("verify_module_storage", Context.MODE_PRIVATE));
    }

    public static MBTracker getTracker() {
        return MBTracker.create(MODULE);
    }

    /** Values of any type, kept as JSON in the module's preferences. */
    public static final class Storage {

        private final SharedPreferences preferences;
        private static final Gson GSON = new Gson();

        Storage(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /** The stored value as type, or null when the key holds none. */
        public <T> T get(String key, Class<T> type) {
            String json = preferences.getString(key, null);
            return json == null ? null : GSON.fromJson(json, type);
        }

        /** The stored value as the default's type, or the default when the key holds none. */
        @SuppressWarnings("unchecked")
        public <T> T get(String key, T defaultValue) {
            T value = get(key, (Class<T>) defaultValue.getClass());
            return value == null ? defaultValue : value;
        }

        public void put(String key, Object value) {
            preferences.edit().putString(key, GSON.toJson(value)).apply();
        }

        public void remove(String key) {
            preferences.edit().remove(key).apply();
        }

        public String[] allKeys() {
            return preferences.getAll().keySet().toArray(new String[0]);
        }
    }
}
