/*
 * Routes verification-related URIs to the screens that handle them, keyed by the first path
 * segment of the request. The constructor registers parsers or sub-routers that build an Intent
 * for each key: driver and consignor verification, vehicle licence, face liveness, profile, more
 * services, about and privacy settings. It then adds extra keys that depend on whether the app is
 * the consignor or the driver client.
 */
package com.lorvonix.biz.verify.impl.intent.xavier;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.manbang.biz.router.habit.MBModularRouter;
import com.fentadex.logistics.verify.detect.DetectFaceActivity;
import com.lorvonix.biz.verify.impl.common.utils.ClientUtil;
import com.lorvonix.biz.verify.impl.driver.DriverIntentBuilder;
import com.lorvonix.biz.verify.impl.intent.CommonIntentBuilder;
import com.lorvonix.biz.verify.impl.intent.VerifyConsignorParser;
import com.lorvonix.biz.verify.impl.intent.VerifyDriverParser;
import com.lorvonix.biz.verify.impl.intent.VerifyProfileParser;
import com.lorvonix.biz.verify.impl.intent.parser.ConsignorAuthVerifyParser;
import com.lorvonix.biz.verify.impl.intent.parser.DriverAuthVerifyParser;
import com.lorvonix.biz.verify.impl.intent.parser.ModifyPhoneParser;
import com.lorvonix.biz.verify.impl.intent.parser.UserCenterFolderParser;
import com.lorvonix.lib.scheme.SchemeParser;
import com.lorvonix.lib.xavier.Router;
import com.lorvonix.lib.xavier.RouterRequest;
import com.lorvonix.lib.xavier.RouterResponse;

public class YmmVerifyRouter extends MBModularRouter {

    public YmmVerifyRouter() {
        super();

        // Every key from here up to the client check is registered for both client types.
        register("verifydriver", new VerifyDriverParser());
        register("verifyconsignor", new VerifyConsignorParser());
        register("verifyvehiclelicence", new SchemeParser() {
            @Override
            public Intent parse(Context context, Uri uri) {
                return DriverIntentBuilder.get().verifyVehiclelicence(context);
            }
        });
        // Face liveness uses a sub-router that sets the Intent on the response instead of
        // returning it, so it can read several query parameters from the request URI.
        addSubRouter("facelive", new Router() {
            @Override
            public void route(RouterRequest request, RouterResponse response) {
                // Query parameters the caller omits are passed to buildIntent as null.
                String idcardNum = request.uri.getQueryParameter("idcardNum");
                String idcardName = request.uri.getQueryParameter("idcardName");
                String fileUploadBizType = request.uri.getQueryParameter("fileUploadBizType");
                // The authorize view is shown unless the caller explicitly passes a value
                boolean isNeedAuthorizeView = true;
                String isNeedAuthorizeViewStr = request.uri.getQueryParameter("isNeedAuthorizeView");
                // Boolean.parseBoolean ignores case, so "TRUE" gives true, while any other
                // non-empty value, such as "1" or "yes", gives false.
                if(!TextUtils.isEmpty(isNeedAuthorizeViewStr)){
                    try {
                        isNeedAuthorizeView =  Boolean.parseBoolean(isNeedAuthorizeViewStr);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                response.intent = DetectFaceActivity.buildIntent(request.context, idcardName, idcardNum, fileUploadBizType, isNeedAuthorizeView);
            }
        });
        register("profile", new VerifyProfileParser());
        register("moreservice", new UserCenterFolderParser());
        register("about", new SchemeParser() {
            @Override
            public Intent parse(Context context, Uri uri) {
                return CommonIntentBuilder.get().about(context, uri);
            }
        });

        register("privacysetting", new SchemeParser() {
            @Override
            public Intent parse(Context context, Uri uri) {
                return CommonIntentBuilder.get().privacySetting(context, uri);
            }
        });

        // The client type is checked once, at construction. Both branches register verifyprofile
        // and the three changetel keys, but verifyprofile maps to a different parser in each
        // branch.
        if (ClientUtil.isConsignorClient()) {
            initConsignor();
        } else {
            initDriver();
        }
    }

    private void initDriver() {
        // One parser type serves both verifyprofile and verifytruck. verifytruck exists only for
        // the driver client.
        register("verifyprofile", new DriverAuthVerifyParser());
        register("verifytruck", new DriverAuthVerifyParser());
        register("changetel", new ModifyPhoneParser());
        register("changetelbysms", new ModifyPhoneParser());
        register("changetelbyid", new ModifyPhoneParser());
    }

    private void initConsignor() {
        // The two consignor entries differ only in the constructor argument, 1 here and 2 for
        // verifycompany.
        register("verifyprofile", new ConsignorAuthVerifyParser(1));
        register("verifycompany", new ConsignorAuthVerifyParser(2));
        register("changetel", new ModifyPhoneParser());
        register("changetelbysms", new ModifyPhoneParser());
        register("changetelbyid", new ModifyPhoneParser());
    }

    @Override
    protected String parseKey(RouterRequest request) {
        // The key is the first path segment, so a URI whose path starts with verifydriver selects
        // the VerifyDriverParser entry.
        return request.getPathSegment(0);
    }
}
