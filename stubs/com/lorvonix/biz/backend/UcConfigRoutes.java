package com.lorvonix.biz.backend;

import com.google.gson.JsonObject;

/**
 * The server replacement's paths of the configuration the plug-in asks at its start and on each
 * login: the user-centre configuration (the state's "ucConfig": the capacity pop-up and the named
 * options, with the account's pending truck-info update "guideTruck" when it has one), the login
 * page's style ("loginStyle") and the picture compression ("picCompressConfig").
 */
final class UcConfigRoutes {
    private static final String PATH = "ymm-userCenter-app/config/";

    private UcConfigRoutes() {
    }

    static void register(BackendServer server) {
        server.route(PATH + "getUcConfig", (state, request) -> config(state));
        server.route(PATH + "getLoginStyle", (state, request) -> BackendServer.stored("data", state.get("loginStyle")));
        server.route(PATH + "getPicCompressConfig", (state, request) -> BackendServer.stored("data", state.get("picCompressConfig")));
    }

    private static JsonObject config(JsonObject state) {
        JsonObject config = state.has("ucConfig") ? state.getAsJsonObject("ucConfig").deepCopy() : new JsonObject();
        if (state.has("guideTruck")) {
            config.add("guideTruck", state.get("guideTruck"));
        }
        return BackendServer.stored("data", config);
    }
}
