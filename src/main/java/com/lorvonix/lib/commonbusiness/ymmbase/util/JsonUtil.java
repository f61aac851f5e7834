package com.lorvonix.lib.commonbusiness.ymmbase.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON text to and from objects.
 */
public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /** Null for null or text that is not JSON of that type. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
