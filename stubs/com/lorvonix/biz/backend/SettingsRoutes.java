package com.lorvonix.biz.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The server replacement's paths of the about and privacy-settings pages: the update check compares
 * the asked version with the newest one in the state's "appUpdate" and, for an older one, offers
 * that version's resource package ("packageSize" bytes, served from the returned URL); the privacy
 * paths list the state's "privacyItems" and switch the item of an authCode on or off.
 */
final class SettingsRoutes {
    private static final String PATH = "ymm-userCenter-app/";

    static void register(BackendServer server) {
        server.route(PATH + "upgrade/checkUpdate", (state, request) -> checkUpdate(server, state, request));
        server.route(PATH + "privacy/getAuthItems", (state, request) -> BackendServer.stored("data", state.get("privacyItems")));
        server.route(PATH + "privacy/updateAuthItem", SettingsRoutes::updateAuthItem);
    }

    private static JsonObject checkUpdate(BackendServer server, JsonObject state, JsonObject request) {
        JsonObject newest = state.getAsJsonObject("appUpdate");
        String asked = request.has("version") ? request.get("version").getAsString() : "";
        JsonObject data = new JsonObject();
        boolean older = compare(asked, newest.get("version").getAsString()) < 0;
        data.addProperty("hasUpdate", older);
        if (older) {
            data.addProperty("version", newest.get("version").getAsString());
            data.addProperty("packageUrl", server.store(PATH + "upgrade/package/" + newest.get("version").getAsString(),
                    new byte[newest.get("packageSize").getAsInt()]));
        }
        return BackendServer.stored("data", data);
    }

    /** Dotted versions compared part by part as numbers; a missing part counts as 0. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(part(x, i), part(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
    }

    private static JsonObject updateAuthItem(JsonObject state, JsonObject request) {
        for (JsonElement item : state.getAsJsonArray("privacyItems")) {
            JsonObject privacyItem = item.getAsJsonObject();
            if (privacyItem.has("authCode") && request.has("authCode")
                    && privacyItem.get("authCode").getAsLong() == request.get("authCode").getAsLong()) {
                privacyItem.addProperty("isOpen", request.get("isOpen").getAsInt());
                return BackendServer.success(null);
            }
        }
        return BackendServer.error("没有这项授权");
    }
}
