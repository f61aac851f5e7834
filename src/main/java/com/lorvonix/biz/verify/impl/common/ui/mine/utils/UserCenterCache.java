package com.lorvonix.biz.verify.impl.common.ui.mine.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem.ConfigItem;
import com.lorvonix.lib.kv.KVStoreHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user centre's cards of the last reply, shown while the next one loads; cleared on logout.
 */
public final class UserCenterCache {

    private static final String KEY = "user_center_config_items";
    private static final UserCenterCache INSTANCE = new UserCenterCache();

    private UserCenterCache() {
    }

    public static UserCenterCache getInstance() {
        return INSTANCE;
    }

    /** The cached cards; an empty list when none are. */
    public List<ConfigItem> getConfigItems() {
        String json = KVStoreHelper.getString(KEY);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<List<ConfigItem>>() {
        }.getType());
    }

    public void saveConfigItems(List<ConfigItem> items) {
        KVStoreHelper.save(KEY, new Gson().toJson(items));
    }

    public void clear() {
        KVStoreHelper.deleteValues(null, new String[]{KEY});
    }
}
