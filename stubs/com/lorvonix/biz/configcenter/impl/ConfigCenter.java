package com.lorvonix.biz.configcenter.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.lorvonix.biz.configcenter.service.ConfigCenterService;
import com.lorvonix.biz.configcenter.service.MBConfigService;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the host's config centre behind both its interfaces and the experiment values of
 * NJABTestPrefManager. The remote config is the data file config.json beside the services
 * ("groups": group to key to value, "experiments": experiment to key to value).
 */
public final class ConfigCenter implements ConfigCenterService, MBConfigService {

    private static final String TAG = "ConfigCenter";
    private static final Gson GSON = new Gson();
    private static final JsonObject DATA = read();

    @Override
    public <T> T getConfig(String group, String key, T defaultValue) {
        return value(section("groups", group), key, defaultValue);
    }

    @Override
    public <T> T getNjConfig(String key, T defaultValue) {
        int split = key.lastIndexOf('_');
        return split < 0 ? defaultValue : experiment(key.substring(0, split), key.substring(split + 1), defaultValue);
    }

    static <T> T experiment(String name, String key, T defaultValue) {
        return value(section("experiments", name), key, defaultValue);
    }

    private static JsonObject section(String kind, String name) {
        JsonObject sections = DATA.getAsJsonObject(kind);
        JsonElement section = sections == null ? null : sections.get(name);
        return section != null && section.isJsonObject() ? section.getAsJsonObject() : null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T value(JsonObject section, String key, T defaultValue) {
        JsonElement value = section == null ? null : section.get(key);
        if (value == null || value.isJsonNull() || defaultValue == null) {
            return defaultValue;
        }
        try {
            return (T) GSON.fromJson(value, defaultValue.getClass());
        } catch (JsonSyntaxException e) {
            Log.w(TAG, key + " is no " + defaultValue.getClass().getSimpleName(), e);
            return defaultValue;
        }
    }

    private static JsonObject read() {
        try (InputStream in = ConfigCenter.class.getResourceAsStream("/com/lorvonix/biz/configcenter/config.json")) {
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(reader).getAsJsonObject();
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "no config data", e);
        }
        return new JsonObject();
    }
}
