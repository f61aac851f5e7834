/*
 * Builds router Intents for driver verification screens and phone-number changes, reached through
 * one shared instance from get(). Mobile-change URLs come from UcConfigService and verification
 * state from AuthVerifyService, both looked up through ApiManager. Query parameters are added with
 * Uri builders before Router.route turns the URI into an Intent. replacePackage rewrites an
 * explicit intent's component package when running as a plugin, and profile passes its intent
 * through it.
 */
package com.lorvonix.biz.verify.impl.driver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.UcConfigService;
import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.impl.common.utils.PluginUtil;
import com.lorvonix.biz.verify.impl.consignor.utils.VerifyPluginContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.PageStore;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.scheme.Router;

/**
 * 车主相关intent构造
 */
public class DriverIntentBuilder {

    /**
     * Created on the first get() call and returned by every later call.
     */
    private static DriverIntentBuilder sInstance;

    private DriverIntentBuilder() {
    }

    public static DriverIntentBuilder get() {
        if (sInstance == null) {
            sInstance = new DriverIntentBuilder();
        }

        return sInstance;
    }

    public Intent changeTelById(Context activity, String refer, int ymUserId, String... userNameAndIdNumber) {
        // A ymUserId of 2 selects the own-number flow; every other value selects the other-number
        // flow, which also receives the varargs.
        if (ymUserId == 2) {
            return changeOwnTel(activity, refer);
        } else {
            return changeOtherTel(activity, refer, userNameAndIdNumber);
        }
    }

    private Intent changeOtherTel(Context activity, String refer, String... userNameAndIdNumber) {
        String url = null;
        // Name and id number are added only when exactly two values are passed and at least one is
        // non-empty, and then both are appended even if one is empty; any other count, or two
        // empty values, uses the bare URL.
        if (userNameAndIdNumber.length == 2 && (!TextUtils.isEmpty(userNameAndIdNumber[0]) || !TextUtils.isEmpty(userNameAndIdNumber[1]))) {
            url = Uri.parse(ApiManager.getImpl(UcConfigService.class).getMobileModifyUrl(1)).buildUpon()
                    .appendQueryParameter("userName", userNameAndIdNumber[0])
                    .appendQueryParameter("idCardNumber", userNameAndIdNumber[1])
                    .build().toString();
        } else {
            url = ApiManager.getImpl(UcConfigService.class).getMobileModifyUrl(1);
        }
        // refer is appended in both cases, after any identity parameters.
        return Router.route(activity, Uri.parse(url).buildUpon()
                .appendQueryParameter("refer", refer)
                .build());
    }

    private Intent changeOwnTel(Context activity, String refer) {
        // Uses mode 2 of the mobile-modify URL, where the other-number flow uses 1, and adds only
        // refer.
        String url = ApiManager.getImpl(UcConfigService.class).getMobileModifyUrl(2);
        return Router.route(activity, Uri.parse(url).buildUpon()
                .appendQueryParameter("refer", refer)
                .build());
    }

    public Intent verifyProfile(Context context, String frompage, String rpn) {
        // When the seven-day limit flag is set, the auth result's URL is preferred, falling back
        // to the fixed driver-certify route if there is no result or its URL is empty; both routes
        // get frompage and amh-rpn.
        if (ApiManager.getImpl(AuthVerifyService.class).getSevenDayLimit()) {
            AuthenticateResult result = ApiManager.getImpl(AuthVerifyService.class).getAuthResult();
            return Router.route(context, (result != null && !StringUtil.isEmpty(result.getAuthUrl()))
                    ? Uri.parse(result.getAuthUrl()).buildUpon()
                    .appendQueryParameter("frompage", frompage)
                    .appendQueryParameter("amh-rpn", rpn)
                    .build()
                    : Uri.parse("ymm://rn.ymmverify/drivercerify?contenttype=1").buildUpon()
                    .appendQueryParameter("frompage", frompage)
                    .appendQueryParameter("amh-rpn", rpn)
                    .build()
            );
        }
        // Without the flag, rpn is joined into the string directly, so unlike the builder paths it
        // is not percent-encoded, and frompage is not passed.
        return Router.route(context,
                Uri.parse("ymm://rn.ymmverify/invitedrivercerify?contenttype=1&amh-rpn=" + rpn + "&source=1")
        );
    }

    public Intent verifyVehiclelicence(Context context) {
        AuthenticateResult result = ApiManager.getImpl(AuthVerifyService.class).getAuthResult();
        // Returns null unless an auth result exists with overall audit status 1 or -1, so callers
        // must check for null.
        if (result != null && (result.getCertificateAllAuditStatus() == 1 || result.getCertificateAllAuditStatus() == -1)) {
            return Router.route(context, Uri.parse("ymm://flutter.verify/driver/complete-driver-license"));
        }
        return null;
    }

    public Intent profile(String refer) {
        // The activity intent is built on the verify plugin context and then passed through
        // replacePackage before the refer extra is added.
        Intent intent = DriverIntentBuilder.replacePackage(DriverProfileActivity.buildIntent(VerifyPluginContextUtil.get(), refer));
        intent.putExtra("extra_refer", PageStore.referProfile());
        return intent;
    }

    public static Intent replacePackage(Intent intent) {
        // Mutates and returns the same intent; outside plugin mode, or for an intent with no
        // explicit component, it comes back unchanged, and otherwise the class name is kept while
        // the package becomes PluginUtil's.
        if (!PluginUtil.isPlugin()) { // 非插件
            return intent;
        }

        ComponentName cn = intent.getComponent();
        if (cn == null) {
            return intent;
        }

        intent.setComponent(new ComponentName(getPackageName(), cn.getClassName()));
        return intent;
    }

    private static String getPackageName() {
        return PluginUtil.getPackageName();
    }
}
