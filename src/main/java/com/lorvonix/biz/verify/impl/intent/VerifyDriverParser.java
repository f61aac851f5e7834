/*
 * Maps a driver real-name verification link to an Intent by passing its frompage and referpagename
 * query values to VerifyProfileRouterUtil.
 */
package com.lorvonix.biz.verify.impl.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.lib.scheme.SchemeParser;

// 司机实名认证
public class VerifyDriverParser implements SchemeParser {
    private static final String KEY_FROM_PAGE = "frompage";
    private String KEY_TARGET_REFER_PAGENAME = "referpagename";

    @Override
    public Intent parse(Context context, Uri uri) {
        AppMethodBeat.i(408088);
        AppMethodBeat.i(408850);
        // Both values go through as read, null when absent; no "other" default is applied here.
        Intent verifyProfileIntent = VerifyProfileRouterUtil.verifyProfileIntent(context, uri.getQueryParameter(KEY_FROM_PAGE), uri.getQueryParameter(KEY_TARGET_REFER_PAGENAME));
        AppMethodBeat.o(408850);
        AppMethodBeat.o(408088);
        return verifyProfileIntent;
    }

}
