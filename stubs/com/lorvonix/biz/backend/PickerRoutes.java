package com.lorvonix.biz.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The pickers' paths of the server replacement: the reading of an uploaded ID card picture, and the
 * licence-recognition SDK's reading of an uploaded driving-licence picture.
 */
final class PickerRoutes {
    private static final int TYPE_ID_CARD = 102;

    private PickerRoutes() {
    }

    static void register(BackendServer server) {
        server.route("ymm-userCenter-app/ocr/checkPic", (state, request) -> checkPic(server, state, request));
        server.route("capture/detectDriverLicense", (state, request) -> detectDriverLicense(server, state, request));
    }

    /**
     * An ID card picture uploaded here reads as the card the state holds for the account; any other
     * picture can't be read.
     */
    private static JsonObject checkPic(BackendServer server, JsonObject state, JsonObject request) {
        JsonElement picture = request.get("picUrl");
        JsonElement type = request.get("picType");
        if (picture == null || type == null || type.getAsInt() != TYPE_ID_CARD || !server.holds(picture.getAsString())) {
            return BackendServer.error("身份证识别失败，请重新上传");
        }
        return BackendServer.stored(state.getAsJsonObject("idCardOcr"));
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
