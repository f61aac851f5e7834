package com.lorvonix.biz.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The base bridge's paths of the server replacement: the licence-recognition SDK's reading of an
 * uploaded driving-licence picture.
 */
final class BaseBridgeRoutes {

    private BaseBridgeRoutes() {
    }

    static void register(BackendServer server) {
        server.route("capture/detectDriverLicense", (state, request) -> detectDriverLicense(server, state, request));
    }

    /** A picture uploaded here reads as the driving licence the state holds; any other can't be read. */
    private static JsonObject detectDriverLicense(BackendServer server, JsonObject state, JsonObject request) {
        JsonElement picture = request.get("picUrl");
        if (picture == null || !server.holds(picture.getAsString())) {
            return BackendServer.error("驾驶证识别失败，请重新拍摄");
        }
        return BackendServer.stored("data", state.getAsJsonObject("driverLicenseOcr"));
    }
}
