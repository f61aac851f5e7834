package com.lorvonix.biz.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * The server replacement's verification data paths: account-type tags and their pop-up, the
 * driver's relation binding, the seven-day limit since registration, the driver profile, the
 * pending truck info update and the check before a phone change. Replies that differ by role
 * follow the state's "role" ("driver" or "shipper").
 */
final class VerifyDataRoutes {
    static void register(BackendServer server) {
        server.route("ymm-userCenter-app/account/popAccountTypeTag", (state, request) -> tagPopState(state));
        server.route("ymm-userCenter-app/account/getAllAccountTypeTag", (state, request) -> tags(state));
        server.route("ymm-userCenter-app/account/saveAccountTypeTag", (state, request) -> saveTag(state, request));
        server.route("ymm-userCenter-app/driverIdentityCertify/relation/bind/alert", (state, request) -> bindAlert(state));
        server.route("ymm-userCenter-app/driverIdentityCertify/relation/bind/save", (state, request) -> saveBind(state, request));
        server.route("ymm-userCenter-app/account/getSevenDayLimit", (state, request) -> sevenDayLimit(state));
        server.route("ymm-userCenter-app/driver/getDriverProfile", (state, request) -> driverProfile(state));
        server.route("ymm-userCenter-app/driver/confirmUpdateUserInfo", (state, request) -> confirmTruck(state, request));
        server.route("ymm-userCenter-app/driver/cancelUpdateUserInfo", (state, request) -> cancelTruck(state));
        server.route("ymm-userCenter-app/account/checkOldMobile", (state, request) -> checkOldMobile(state));
    }

    /** The role's entry under key, or null. */
    private static JsonElement forRole(JsonObject state, String key) {
        JsonObject byRole = state.getAsJsonObject(key);
        return byRole == null ? null : byRole.get(BackendServer.role(state));
    }

    private static JsonObject tagPopState(JsonObject state) {
        JsonElement tags = forRole(state, "accountTypeTags");
        if (tags == null) {
            return BackendServer.error(BackendServer.NO_DATA);
        }
        JsonObject reply = new JsonObject();
        for (String field : new String[]{"popFlag", "skipRn", "rnUrl"}) {
            reply.add(field, tags.getAsJsonObject().get(field));
        }
        return BackendServer.success(reply);
    }

    private static JsonObject tags(JsonObject state) {
        JsonElement tags = forRole(state, "accountTypeTags");
        return BackendServer.stored("tagList", tags == null ? null : tags.getAsJsonObject().get("tagList"));
    }

    /** Keeps the chosen tag, which must be one of the role's tags; the pop-up is not wanted any more. */
    private static JsonObject saveTag(JsonObject state, JsonObject request) {
        JsonElement tags = forRole(state, "accountTypeTags");
        if (tags == null) {
            return BackendServer.error(BackendServer.NO_DATA);
        }
        JsonElement num = request.get("num");
        for (JsonElement tag : tags.getAsJsonObject().getAsJsonArray("tagList")) {
            if (tag.getAsJsonObject().get("num").equals(num)) {
                tags.getAsJsonObject().add("num", num);
                tags.getAsJsonObject().addProperty("popFlag", false);
                return BackendServer.success(null);
            }
        }
        return BackendServer.error("请选择一个标签");
    }

    private static JsonObject bindAlert(JsonObject state) {
        return BackendServer.stored(state.getAsJsonObject("driverBind"));
    }

    /** Records the driver's answer (1 agrees, -1 refuses) to the pending bind request; the prompt is done. */
    private static JsonObject saveBind(JsonObject state, JsonObject request) {
        JsonObject bind = state.getAsJsonObject("driverBind");
        if (bind == null || !bind.get("relationLogId").equals(request.get("relationLogId"))) {
            return BackendServer.error("没有这条绑定邀请");
        }
        int action = request.has("action") ? request.get("action").getAsInt() : 0;
        if (action != 1 && action != -1) {
            return BackendServer.error("缺少处理结果");
        }
        bind.addProperty("bindState", action);
        bind.addProperty("show", false);
        return BackendServer.success(null);
    }

    private static JsonObject sevenDayLimit(JsonObject state) {
        JsonElement registered = forRole(state, "registerTime");
        return BackendServer.stored("isAppointDay", registered == null ? null
                : new JsonPrimitive(System.currentTimeMillis() - registered.getAsLong() >= TimeUnit.DAYS.toMillis(7)));
    }

    private static JsonObject driverProfile(JsonObject state) {
        return BackendServer.stored(state.getAsJsonObject(AccountRoutes.DRIVER));
    }

    /**
     * Takes the confirmed truck length and type as the driver's truck; the update is no longer
     * pending. A changed type drops the stored type name, which this server has no table for.
     */
    private static JsonObject confirmTruck(JsonObject state, JsonObject request) {
        JsonObject truck = state.getAsJsonObject("guideTruck");
        if (truck == null) {
            return BackendServer.error(BackendServer.NO_DATA);
        }
        if (!request.has("truckLength") || request.get("truckLength").getAsFloat() <= 0) {
            return BackendServer.error("请选择车长车型");
        }
        if (!Objects.equals(truck.get("truckType"), request.get("truckType"))) {
            truck.remove("truckTypeName");
        }
        truck.add("truckLength", request.get("truckLength"));
        truck.add("truckType", request.get("truckType"));
        truck.addProperty("popUp", false);
        return BackendServer.success(null);
    }

    private static JsonObject cancelTruck(JsonObject state) {
        JsonObject truck = state.getAsJsonObject("guideTruck");
        if (truck == null) {
            return BackendServer.error(BackendServer.NO_DATA);
        }
        truck.addProperty("popUp", false);
        return BackendServer.success(null);
    }

    private static JsonObject checkOldMobile(JsonObject state) {
        return BackendServer.stored("info", forRole(state, "oldMobileCheck"));
    }
}
