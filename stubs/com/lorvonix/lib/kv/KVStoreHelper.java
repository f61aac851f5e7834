package com.lorvonix.lib.kv;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import java.util.Map;

/**
 * Stand-in for the host's key-value store: one SharedPreferences file of the application per
 * group, a default group where none is named.
 */
public final class KVStoreHelper {

    private static final String DEFAULT_GROUP = "default";

    private KVStoreHelper() {
    }

    public static void save(String key, String value) {
        prefs(null).edit().putString(key, value).apply();
    }

    /** Null when the key holds nothing. */
    public static String getString(String key) {
        return prefs(null).getString(key, null);
    }

    public static boolean getBoolean(String group, String key) {
        return prefs(group).getBoolean(key, false);
    }

    public static void deleteValues(String group, String[] keys) {
        SharedPreferences.Editor editor = prefs(group).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public static void saveKvMaps(String group, Map<String, String> values) {
        SharedPreferences.Editor editor = prefs(group).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    private static SharedPreferences prefs(String group) {
        return ContextUtil.get().getSharedPreferences("kv_" + (group == null ? DEFAULT_GROUP : group),
                Context.MODE_PRIVATE);
    }
}
