package com.lorvonix.lib.advert.data;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorvonix.lib.advert.data.log.AdvertDebugLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ad service's reply, {"result":1,"list":[ads]}.
 */
public class AdvertNetModel {

    private int result;
    private List<Advertisement> list;

    /**
     * The ads of a successful reply; an empty list for a failed, empty or unreadable one.
     */
    public static List<Advertisement> handleDate(String json) {
        try {
            AdvertNetModel model = new Gson().fromJson(json, AdvertNetModel.class);
            if (model != null && model.result == 1 && model.list != null) {
                return model.list;
            }
        } catch (JsonParseException e) {
            AdvertDebugLogger.d("net", "unreadable reply: " + e.getMessage());
        }
        return new ArrayList<>();
    }
}
