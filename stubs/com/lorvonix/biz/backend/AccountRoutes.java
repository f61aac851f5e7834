package com.lorvonix.biz.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The server replacement's account paths: the driver's and the shipper's profile, and the changes
 * a user submits to them.
 */
final class AccountRoutes {
    static final String DRIVER = "driverProfile";
    static final String SHIPPER = "shipperInfo";

    static void register(BackendServer server) {
        server.route("ymm-userCenter-app/driver/data/revision/init", (state, request) -> read(state, DRIVER));
        server.route("ymm-userCenter-app/account/getShipperInfo", (state, request) -> read(state, SHIPPER));
        server.route("ymm-userCenter-app/authenticate/driverUploadChangedInfoNew", (state, request) -> change(state, DRIVER, request));
        server.route("ymm-userCenter-app/authenticate/shipperUploadChangedInfoNew", (state, request) -> change(state, SHIPPER, request));
    }

    private static JsonObject read(JsonObject state, String profile) {
        return BackendServer.stored(state.getAsJsonObject(profile));
    }

    /** Writes each field the request sends, other than its change type, into the profile's user info. */
    private static JsonObject change(JsonObject state, String profile, JsonObject request) {
        JsonObject data = state.getAsJsonObject(profile);
        if (data == null) {
            return BackendServer.error(BackendServer.NO_DATA);
        }
        if (!request.has("changeType")) {
            return BackendServer.error("缺少修改类型");
        }
        JsonObject userInfo = data.getAsJsonObject("userInfo");
        if (userInfo == null) {
            userInfo = new JsonObject();
            data.add("userInfo", userInfo);
        }
        int changed = 0;
        for (Map.Entry<String, JsonElement> field : request.entrySet()) {
            if (!field.getKey().equals("changeType") && field.getValue().isJsonPrimitive()) {
                userInfo.add(field.getKey(), field.getValue());
                changed++;
            }
        }
        return changed == 0 ? BackendServer.error("没有要修改的资料") : BackendServer.success(null);
    }
}
