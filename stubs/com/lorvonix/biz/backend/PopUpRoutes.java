package com.lorvonix.biz.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The server replacement's pop-up paths that the host's dialog manager asks on a page: the reply
 * of each is the account's pending pop-up under that path in the state's "popUps" (none when it
 * holds none), the ad pop-up and the ad service list the state's "adverts" (at first the ad
 * service's adverts.json) of the positions asked for, and the truck-info pop-up is the pending
 * truck-info update ("guideTruck").
 */
final class PopUpRoutes {

    static final String[] PATHS = {
            "ymm-userCenter-app/block/config",
            "ymm-userCenter-app/proxy/submit/popUp",
            "ymm-userCenter-app/driver/attention/interest/pop",
            "uc-growth-app/driver/right/popUp",
            "ymm-userCenter-app/user/classRoomPopup",
            "ymm-userCenter-app/driver/birthday/popUp",
            "ymm-userCenter-app/user/creditReport/popUp",
            "ymm-userCenter-app/shipper/preRole/popUp",
            "ymm-userCenter-app/shipper/newShipper/popUp",
            "ymm-userCenter-app/driver/fiveCert/upload/popUp",
            "ymm-userCenter-app/user/bean/popUp",
            "ymm-userCenter-app/user/nps/popUp",
    };

    static void register(BackendServer server) {
        for (final String path : PATHS) {
            server.route(path, (state, request) -> {
                JsonElement popUp = state.getAsJsonObject("popUps").get(path);
                return BackendServer.stored(popUp == null ? null : popUp.getAsJsonObject());
            });
        }
        server.route("advert-web/user/getAdvertByPosition", (state, request) -> adverts(state, request));
        server.route("ymm-userCenter-app/driver/guideTruck/popUp",
                (state, request) -> BackendServer.stored(state.getAsJsonObject("guideTruck")));
    }

    private static JsonObject adverts(JsonObject state, JsonObject request) {
        JsonArray positions = request.has("positionCode") ? request.getAsJsonArray("positionCode") : new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement advert : state.getAsJsonArray("adverts")) {
            if (positions.contains(advert.getAsJsonObject().get("positionCode"))) {
                list.add(advert);
            }
        }
        return BackendServer.stored("list", list);
    }
}
