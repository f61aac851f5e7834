package com.lorvonix.biz.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

/**
 * The server replacement's user-centre paths: the configuration items of the service and user
 * centre pages (per role, the state's "role", and for guests), what the user centre's tab does when
 * it shows (the pop-ups still to show), the more-services groups, the
 * reports that clear an item's red dot or move it forward, pop-ups, the checks before an entry
 * opens, the familiar-driver share, the verified-driver lookup and the vehicle licence reading.
 */
final class UserCenterRoutes {
    private static final String PATH = "ymm-userCenter-app/";
    private static final String CONFIG = "configItems";

    static void register(BackendServer server) {
        server.route(PATH + "userCenter/queryConfigItems", (state, request) -> configItems(state, BackendServer.role(state), request));
        server.route(PATH + "userCenter/queryConfigItemsGuest", (state, request) -> configItems(state, "guest", request));
        server.route(PATH + "userCenter/switchTabAction", (state, request) -> BackendServer.stored("data", state.get("tabAction")));
        server.route(PATH + "userCenter/getMoreServiceInfo", UserCenterRoutes::moreServices);
        server.route(PATH + "userCenter/reportVisit", UserCenterRoutes::visit);
        server.route(PATH + "userCenter/reportItemsSort", UserCenterRoutes::sort);
        server.route(PATH + "userCenter/showNewResourceCard", UserCenterRoutes::resourceCard);
        server.route(PATH + "popup/reportServiceDialogClick", UserCenterRoutes::popupShown);
        server.route(PATH + "shipper/checkViolation", (state, request) -> BackendServer.stored(state.getAsJsonObject("consignorViolation")));
        server.route(PATH + "authenticate/checkIfNeedCompleteIdentity", (state, request) -> BackendServer.stored("data", state.get("identityCompletion")));
        server.route(PATH + "share/getFamiliarShareInfo", UserCenterRoutes::share);
        server.route(PATH + "driver/checkVerifyList", UserCenterRoutes::verifiedDrivers);
        server.route(PATH + "ocr/detectVehicleLicense", (state, request) -> detectLicense(server, state, request));
    }

    /** The cards of one page, as the role's configuration holds them (an empty list for a page it has none for). */
    private static JsonArray cards(JsonObject state, String owner, String pageType) {
        JsonObject pages = state.getAsJsonObject(CONFIG).getAsJsonObject(owner);
        JsonArray cards = pages == null ? null : pages.getAsJsonArray(pageType);
        return cards == null ? new JsonArray() : cards;
    }

    private static JsonObject configItems(JsonObject state, String owner, JsonObject request) {
        if (!request.has("pageType")) {
            return BackendServer.error("缺少页面类型");
        }
        JsonObject data = new JsonObject();
        data.add("appConfigurationItemList", cards(state, owner, request.get("pageType").getAsString()));
        return BackendServer.stored("data", data);
    }

    /** The group's items; with removeOrderTab "1" those the main tab shows already (orderTab) are left out. */
    private static JsonObject moreServices(JsonObject state, JsonObject request) {
        if (!request.has("groupCode")) {
            return BackendServer.error("缺少服务分组");
        }
        JsonObject groups = state.getAsJsonObject("moreServices").getAsJsonObject(BackendServer.role(state));
        JsonArray items = groups == null ? null : groups.getAsJsonArray(request.get("groupCode").getAsString());
        JsonObject filter = request.getAsJsonObject("filterParams");
        boolean removeOrderTab = filter != null && filter.has("removeOrderTab")
                && "1".equals(filter.get("removeOrderTab").getAsString());
        JsonArray itemList = new JsonArray();
        if (items != null) {
            for (JsonElement item : items) {
                if (!(removeOrderTab && item.getAsJsonObject().has("orderTab"))) {
                    itemList.add(item);
                }
            }
        }
        return BackendServer.stored("itemList", itemList);
    }

    /** A visit to an item type clears the "new" red dot (superscript 4) of its items on every page of the role. */
    private static JsonObject visit(JsonObject state, JsonObject request) {
        if (!request.has("itemType")) {
            return BackendServer.error("缺少服务类型");
        }
        int itemType = request.get("itemType").getAsInt();
        JsonObject pages = state.getAsJsonObject(CONFIG).getAsJsonObject(BackendServer.role(state));
        if (pages == null) {
            return BackendServer.success(null);
        }
        for (Map.Entry<String, JsonElement> page : pages.entrySet()) {
            for (JsonElement card : page.getValue().getAsJsonArray()) {
                for (JsonElement item : card.getAsJsonObject().getAsJsonArray("itemList")) {
                    JsonObject bean = item.getAsJsonObject();
                    if (bean.get("itemType").getAsInt() == itemType && bean.get("superscriptType").getAsInt() == 4) {
                        bean.addProperty("superscriptType", 0);
                    }
                }
            }
        }
        return BackendServer.success(null);
    }

    /** A tapped item moves to the front of its card on that page, so the most recently used comes first. */
    private static JsonObject sort(JsonObject state, JsonObject request) {
        if (!request.has("id") || !request.has("pageType")) {
            return BackendServer.error("缺少服务编号或页面类型");
        }
        long id = request.get("id").getAsLong();
        for (JsonElement card : cards(state, BackendServer.role(state), request.get("pageType").getAsString())) {
            JsonArray items = card.getAsJsonObject().getAsJsonArray("itemList");
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getAsJsonObject().get("id").getAsLong() == id) {
                    JsonArray sorted = new JsonArray();
                    sorted.add(items.get(i));
                    items.remove(i);
                    sorted.addAll(items);
                    card.getAsJsonObject().add("itemList", sorted);
                    return BackendServer.success(null);
                }
            }
        }
        return BackendServer.error("没有这个服务");
    }

    /** The resource card of a position; a position without one has its card switched off. */
    private static JsonObject resourceCard(JsonObject state, JsonObject request) {
        if (!request.has("positionId")) {
            return BackendServer.error("缺少资源位");
        }
        JsonObject card = state.getAsJsonObject("resourceCards").getAsJsonObject(request.get("positionId").getAsString());
        if (card == null) {
            card = new JsonObject();
            card.addProperty("switchFlag", false);
        }
        return BackendServer.stored("data", card);
    }

    /** A guide pop-up once shown leaves the pop-ups the user centre's tab still has to show. */
    private static JsonObject popupShown(JsonObject state, JsonObject request) {
        if (!request.has("popupBusiness")) {
            return BackendServer.error("缺少弹窗业务");
        }
        String business = request.get("popupBusiness").getAsString();
        Iterator<JsonElement> popups = state.getAsJsonObject("tabAction").getAsJsonArray("popupInfoList").iterator();
        while (popups.hasNext()) {
            if (business.equals(popups.next().getAsJsonObject().get("popupBusiness").getAsString())) {
                popups.remove();
                return BackendServer.success(null);
            }
        }
        return BackendServer.error("没有这个弹窗");
    }

    private static JsonObject share(JsonObject state, JsonObject request) {
        JsonElement channel = request.get("shareChannel");
        JsonObject share = channel == null ? null : state.getAsJsonObject("familiarShare").getAsJsonObject(channel.getAsString());
        if (share == null) {
            return BackendServer.error("该渠道没有分享海报");
        }
        return BackendServer.stored("share", share);
    }

    /** The asked numbers that are verified drivers' numbers, each with that driver at the same index. */
    private static JsonObject verifiedDrivers(JsonObject state, JsonObject request) {
        if (!request.has("telephoneList")) {
            return BackendServer.error("缺少手机号");
        }
        JsonArray telephones = new JsonArray();
        JsonArray drivers = new JsonArray();
        for (JsonElement telephone : request.getAsJsonArray("telephoneList")) {
            for (JsonElement driver : state.getAsJsonArray("verifiedDrivers")) {
                if (driver.getAsJsonObject().get("telephone").getAsLong() == telephone.getAsLong()) {
                    telephones.add(telephone);
                    drivers.add(driver);
                    break;
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("telephoneList", telephones);
        reply.add("drivers", drivers);
        return BackendServer.success(reply);
    }

    /**
     * A picture uploaded here reads as the licence the state holds for the account's vehicle; any
     * other path can't be read, and the user is asked to take the picture again.
     */
    private static JsonObject detectLicense(BackendServer server, JsonObject state, JsonObject request) {
        JsonElement picture = request.get("picUrl");
        JsonObject license = state.getAsJsonObject("vehicleLicenseOcr");
        if (picture == null || license == null || !server.holds(picture.getAsString())) {
            JsonObject reply = BackendServer.error("图片识别失败，请重新拍摄行驶证");
            reply.addProperty("showConfirm", true);
            return reply;
        }
        return BackendServer.stored("data", license);
    }
}
