/*
 * Builds Intents for consignor pages: the profile screen, the shipper verification flow and the
 * phone-number change flows. Verification reads the current auth result to pick a server-provided
 * URL or a fixed route, and the phone flows read their base URL from UcConfigService. Each routed
 * Intent carries the caller's refer value as a query parameter and is resolved through Router. The
 * profile Intent is rewritten to the plugin package when running as a plugin.
 */
package com.lorvonix.biz.verify.impl.consignor;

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
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.commonbusiness.ymmbase.PageStore;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.scheme.Router;

public class ConsignorIntentBuilder {

    private ConsignorIntentBuilder() {
    }

    private static ConsignorIntentBuilder sInstance;

    /**
     * Created lazily on the first call; later calls return that same instance.
     */
    public static ConsignorIntentBuilder get() {
        if (sInstance == null) {
            sInstance = new ConsignorIntentBuilder();
        }
        return sInstance;
    }

    /**
     * The refer argument goes into the activity's own Intent, but extra_refer is then set from
     * PageStore.referProfile(), not from refer.
     */
    public Intent profile(String refer) {
        Intent intent = replacePackage(
                ConsignorProfileActivity.buildIntent(VerifyPluginContextUtil.get(), refer));
        intent.putExtra("extra_refer", PageStore.referProfile());
        return intent;
    }

    /**
     * Routes with the plugin context from VerifyPluginContextUtil rather than the context passed
     * in.
     */
    public Intent verifyConsignor(Context context, int authType, String refer) {
        return verifyConsignorProfile(VerifyPluginContextUtil.get(), refer);
    }

    public Intent verifyProfile(Context context, String refer) {
        return verifyConsignorProfile(context, refer);
    }

    private Intent verifyConsignorProfile(Context context, String refer) {

        String authUrl = null;
        AuthVerifyService authService = ApiManager.getImpl(AuthVerifyService.class);
        AuthenticateResult authenticateResult = authService.getAuthResult();
        if (authenticateResult != null){
            if (ApiManager.getImpl(AccountService.class).getAccount().isGrayNewShipper()) {
                authUrl = authenticateResult.getCertificationUrl();
            } else {
                authUrl = authenticateResult.getAuthUrl();
            }
        }
        Intent intent = Router.route(context, (authenticateResult != null && !StringUtil.isEmpty(authUrl))
                ? Uri.parse(authUrl)
                .buildUpon()
                .appendQueryParameter("amh-rpn", refer)
                .build()
                : Uri.parse("ymm://rn.ymmverify/shippercerify?contenttype=1")
                .buildUpon()
                .appendQueryParameter("amh-rpn", refer)
                .build()
        );
        return intent;
    }

    /**
     * Passes id 1, so this reaches changeOtherTel with no user info.
     */
    public Intent changeTelBySms(Context context, String refer) {
        return changeTelById(context, refer, 1);
    }

    /**
     * Same path as changeTelBySms: id 1 leads to changeOtherTel with no user info.
     */
    public Intent changeTel(Context context, String refer) {
        return changeTelById(context, refer, 1);
    }

    /**
     * Only id 2 selects the own-phone flow. Any other id, including 1, falls through to
     * changeOtherTel with the given userInfo.
     */
    public Intent changeTelById(Context context, String refer, int id, String... userInfo) {
        if (id == 2) {
            return changeOwnTel(context, refer);
        }
        return changeOtherTel(context, refer, userInfo);
    }

    public Intent changeOtherTel(Context context, String refer, String... userInfo) {
        String url = ApiManager.getImpl(UcConfigService.class).getMobileModifyUrl(1);
        // User name and ID number are appended only when exactly two values are given and at least
        // one is non-empty. Both are then added even if one is empty; for example ("", "123")
        // yields userName= and idCardNumber=123.
        if (userInfo.length == 2 && ((!TextUtils.isEmpty(userInfo[0])) || !TextUtils
                .isEmpty(userInfo[1]))) {
            Uri uri = Uri.parse(url)
                    .buildUpon()
                    .appendQueryParameter("userName", userInfo[0])
                    .appendQueryParameter("idCardNumber", userInfo[1])
                    .build();
            url = uri.toString();
        }
        // refer is appended last, after any user info parameters.
        Intent build = Router
                .route(context, Uri.parse(url).buildUpon().appendQueryParameter("refer", refer)
                        .build());
        return build;
    }

    public Intent changeOwnTel(Context context, String refer) {
        UcConfigService service = ApiManager.getImpl(UcConfigService.class);
        String url = service.getMobileModifyUrl(2);
        Uri ownUri = Uri.parse(url).buildUpon().appendQueryParameter("refer", refer).build();
        Intent build = Router.route(context, ownUri);
        return build;
    }

    /**
     * Outside plugin mode, or when the Intent has no explicit component, the Intent is returned
     * unchanged. Otherwise the same class name is targeted under PluginUtil's package name.
     */
    private static Intent replacePackage(Intent intent) {
        if (!PluginUtil.isPlugin()) {
            return intent;
        }
        ComponentName component = intent.getComponent();
        if (component == null) {
            return intent;
        }
        intent.setComponent(new ComponentName(getPackageName(), component.getClassName()));
        return intent;
    }

    private static String getPackageName() {
        return PluginUtil.getPackageName();
    }

}
