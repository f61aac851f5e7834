/*
 * Builds server URLs from the environment service's web and file hosts, and reads an A/B switch
 * from the config center. Relative file paths are joined to the file host with one separator.
 * Paths already starting with http: or https: pass through unchanged.
 */
package com.lorvonix.biz.verify.impl.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lorvonix.biz.configcenter.service.MBConfigService;
import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.common_service.IEnvironmentService;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.log.statistics.Ymmlog;

import java.io.File;

public class ConfigUtil {
    public static String getWebServerUrl() {
        return ((IEnvironmentService) ApiManager.getImpl(IEnvironmentService.class)).getWebUrl();
    }

    /**
     * 解决硬编码，上传文件需要传入全路径。
     */
    public static String getFileServerUrl(String file) {
        // Null or empty input returns an empty string rather than the bare host.
        if (TextUtils.isEmpty(file)) {
            return "";
        }
        if (!file.startsWith("http:") && !file.startsWith("https:")) {
            String prefix = getFileUrl();
            // A separator is added only when the path lacks one, so "a/b.jpg" and "/a/b.jpg" both
            // become host + "/a/b.jpg".
            if (file.startsWith(File.separator)) {
                return prefix + file;
            } else {
                return prefix + File.separator + file;
            }
        } else {
            return file;
        }
    }

    //从服务器获取的文件路径 获取全路径
    public static String getFileFullServerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Same rule as getFileServerUrl, but here the separator is prepended to the path before it
        // is joined to the host.
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            if (!url.startsWith(File.separator)) {
                url = File.separator + url;
            }
            return getFileUrl() + url;
        } else {
            return url;
        }
    }

    public static boolean isServicePageFixNew(Context context) {
        // Logged-out users read the visitor key and logged-in users read the user key. Either key
        // defaults to 0, and only a value of 1 returns true.
        if (!((AccountService) ApiManager.getImpl(AccountService.class)).isLogin(context)) {
            int isNew = (Integer) ((MBConfigService) ApiManager.getImpl(MBConfigService.class)).getConfig("ab_user",
                    "service_NewHome_visitor", 0);
            Ymmlog.i("ConfigUtil", "isServicePageFixNew?" + isNew);
            return isNew == 1;
        }
        int isNew = (Integer) ((MBConfigService) ApiManager.getImpl(MBConfigService.class)).getConfig("ab_user",
                "user_service_newHome", 0);
        Ymmlog.i("ConfigUtil", "isServicePageFixNew=" + isNew);
        return isNew == 1;
    }

    /** Asks the verification service to fetch the user's verification states again. */
    public static void updateCertStatus() {
        ((AuthVerifyService) ApiManager.getImpl(AuthVerifyService.class)).query();
    }

    public static String getFileUrl() {
        return ((IEnvironmentService) ApiManager.getImpl(IEnvironmentService.class)).getFileUrl();
    }

    /**
     * Instance shortcut for getFileServerUrl, with the same empty-input and absolute-URL handling.
     */
    public String getWrappedUrl(String url) {
        String filePath = getFileServerUrl(url);
        return filePath;
    }

    private static boolean isNetworkFile(String file) {
        return TextUtils.isEmpty(file) || file.startsWith("http") || file.startsWith("https");

    }
}
