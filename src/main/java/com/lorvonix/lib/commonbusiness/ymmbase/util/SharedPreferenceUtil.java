/*
 * Reads and writes single values in a private preferences file chosen by name, choosing Long,
 * Boolean or String storage by the runtime type of the default or the value.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named shared-preferences file; the default's type says the value's type.
 */
public final class SharedPreferenceUtil {

    private SharedPreferenceUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String file, String key, T defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        Object value;
        // A null default falls through to the String branch, so get with a null default gives a
        // String or null.
        if (defaultValue instanceof Long) {
            value = preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = preferences.getBoolean(key, (Boolean) defaultValue);
        } else {
            value = preferences.getString(key, (String) defaultValue);
        }
        // The cast is unchecked, so T must be the default's type; a mismatch surfaces only where
        // the caller uses the result.
        return (T) value;
    }

    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply updates memory at once and writes to disk in the background, so a following get in
        // the same process already sees the value.
        editor.apply();
    }
}
