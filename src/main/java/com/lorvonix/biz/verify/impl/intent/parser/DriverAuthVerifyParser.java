/*
 * Maps a driver real-name verification link to the profile verification Intent through
 * VerifyProfileRouterUtil. It reads frompage as is, and reads the hyphenated refer-page-name,
 * which falls back to "other" when empty.
 */
package com.lorvonix.biz.verify.impl.intent.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.verify.impl.intent.VerifyProfileRouterUtil;
import com.lorvonix.lib.scheme.SchemeParser;

//司机实名认证
public class DriverAuthVerifyParser implements SchemeParser {
    private static final String KEY_FROM_PAGE = "frompage";
    private static final String KEY_TARGET_REFER_PAGENAME = "refer-page-name";

    @Override
    public Intent parse(Context context, Uri uri) {
        AppMethodBeat.i(408092);
        AppMethodBeat.i(408854);
        String fromPage = uri.getQueryParameter(KEY_FROM_PAGE);
        String referPage = uri.getQueryParameter(KEY_TARGET_REFER_PAGENAME);
        // A missing or empty refer-page-name becomes "other"; fromPage keeps its value and may
        // stay null.
        referPage = TextUtils.isEmpty(referPage) ? "other" : referPage;
        Intent intent = VerifyProfileRouterUtil.verifyProfileIntent(context, fromPage, referPage);
        AppMethodBeat.o(408854);
        AppMethodBeat.o(408092);
        return intent;
    }
}
