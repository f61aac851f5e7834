package com.lorvonix.biz.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The server replacement's verification-state paths: the user-centre profile of the driver and of
 * the shipper (their identity read from the account's profiles), the driver's verification state,
 * the verification state per scene, the vehicle-licence states, the vehicle-licence check and the
 * binding notices, petty-loan, certificate and wallet states,
 * and the shipper's credit red dot. The shipper's verification state is part of its info
 * (account/getShipperInfo).
 */
final class VerifyStateRoutes {
    static final String DRIVER_USER_INFO = "driverUserInfo";
    static final String SHIPPER_USER_INFO = "shipperUserInfo";

    static void register(BackendServer server) {
        server.route("ymm-uc-app/layout/getUserInfo",
                (state, request) -> userInfo(state, DRIVER_USER_INFO, AccountRoutes.DRIVER));
        server.route("ymm-uc-app/layout/getShipperUserInfo",
                (state, request) -> userInfo(state, SHIPPER_USER_INFO, AccountRoutes.SHIPPER));
        server.route("ymm-userCenter-app/authenticate/getDriverAuthenticateResultNew",
                (state, request) -> BackendServer.stored(state.getAsJsonObject("driverAuthState")));
        server.route("ymm-userCenter-app/authenticate/getAllAuthStatus", VerifyStateRoutes::sceneAuthStatus);
        server.route("ymm-userCenter-app/authenticate/getVehicleStatus", (state, request) -> {
            JsonObject data = new JsonObject();
            data.add("vehicleStatus", state.get("vehicleStatus"));
            data.add("vehicleLicenseBlock", state.get("vehicleLicenseBlock"));
            return BackendServer.success(data);
        });
        server.route("ymm-userCenter-app/loan/checkPettyLoanOverdue",
                (state, request) -> BackendServer.stored(state.getAsJsonObject("pettyLoan")));
        server.route("ymm-userCenter-app/authenticate/getDriverMultiCertStatus",
                (state, request) -> BackendServer.stored("data", state.get("driverMultiCertUrl")));
        server.route("ymm-userCenter-app/wallet/getWalletUCAuthinfo",
                (state, request) -> BackendServer.stored("data", state.get("walletAuthInfo")));
        server.route("ymm-userCenter-app/authenticate/getVehicleLicenseBlockStatusWithShanghai",
                (state, request) -> request.has("source")
                        ? BackendServer.stored("data", state.get("vehicleLicenseCheck")) : BackendServer.error("缺少来源"));
        server.route("ymm-userCenter-app/driverIdentityCertify/relation/reSendNotice", VerifyStateRoutes::resendNotice);
        server.route("ymm-userCenter-app/shipper/reportShiperRedIcon", VerifyStateRoutes::clearCreditHint);
    }

    /** The role's user-centre profile, with its name, phone and avatar as the account's profile holds them. */
    private static JsonObject userInfo(JsonObject state, String key, String profileKey) {
        JsonObject layout = state.getAsJsonObject(key);
        JsonObject profile = state.getAsJsonObject(profileKey);
        if (layout == null || profile == null) {
            return BackendServer.error(BackendServer.NO_DATA);
        }
        JsonObject data = layout.deepCopy();
        JsonObject user = profile.getAsJsonObject("userInfo");
        if (user != null) {
            data.add("userName", user.get("userName"));
            data.add("telephone", user.get("mobile"));
            data.add("avatarPicture", user.get("avatarUrl"));
        }
        return BackendServer.stored("data", data);
    }

    /** The verification state of the request's scene. */
    private static JsonObject sceneAuthStatus(JsonObject state, JsonObject request) {
        JsonObject scenes = state.getAsJsonObject("authStatus");
        if (!request.has("sceneId")) {
            return BackendServer.error("缺少场景");
        }
        return BackendServer.stored(scenes == null ? null : scenes.getAsJsonObject(request.get("sceneId").getAsString()));
    }

    /** Counts one more notice to the vehicle's owner for the binding of the request's relation log. */
    private static JsonObject resendNotice(JsonObject state, JsonObject request) {
        JsonArray relations = state.getAsJsonArray("driverRelations");
        if (relations != null && request.has("relationLogId")) {
            for (JsonElement element : relations) {
                JsonObject relation = element.getAsJsonObject();
                if (relation.get("relationLogId").equals(request.get("relationLogId"))) {
                    relation.addProperty("noticeCount", relation.get("noticeCount").getAsInt() + 1);
                    return BackendServer.success(null);
                }
            }
        }
        return BackendServer.error("没有这条绑定记录");
    }

    /** Clears the red dot of the shipper's credit card when the request names the card's scene. */
    private static JsonObject clearCreditHint(JsonObject state, JsonObject request) {
        JsonObject shipper = state.getAsJsonObject(SHIPPER_USER_INFO);
        JsonObject card = shipper == null ? null : shipper.getAsJsonObject("creditCard");
        if (card == null || !card.get("sceneType").equals(request.get("sceneType"))) {
            return BackendServer.error("没有这个场景的信用卡片");
        }
        card.addProperty("showCreditHint", false);
        return BackendServer.success(null);
    }
}
