/*
 * Reads and writes a stored dynamic config version string in the app's default SharedPreferences,
 * and exposes a request path constant.
 */
package com.lorvonix.biz.verify.datasource.impl.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

public class PrenetUtil {

    private static final String UC_DYNAMICCONFIG_VERSION = "uc_dynamicconfig_version";
    public static final String DYNAMIC_SERVICE_URL = "/ymm-userCenter-app/protocal/query";


    /**
     * 读取SharePrence（动态接口版本号）
     */
    public static String getDynamicVersion() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ContextUtil.get());
        // Returns null until a version has been saved.
        return preferences.getString(UC_DYNAMICCONFIG_VERSION, null);
    }

    public static void saveDynamicVersion(String version) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ContextUtil.get());
        // commit writes synchronously on the calling thread, and its success result is dropped.
        preferences.edit().putString(UC_DYNAMICCONFIG_VERSION, version).commit();
    }
}
