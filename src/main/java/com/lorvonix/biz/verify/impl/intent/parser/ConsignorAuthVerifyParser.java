/*
 * Maps a consignor real-name verification link to ConsignorIntentBuilder.verifyProfile. It reads
 * the hyphenated refer-page-name query value and puts "other" in its place when it is missing or
 * empty. The step given to the constructor is stored in a field.
 */
package com.lorvonix.biz.verify.impl.intent.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.verify.impl.consignor.ConsignorIntentBuilder;
import com.lorvonix.lib.scheme.SchemeParser;

//货主实名认证
public class ConsignorAuthVerifyParser implements SchemeParser {

    public static final int STEP_PROFILE = 1;
    public static final int STEP_COMPANY = 2;

    private int step;
    private String KEY_TARGET_REFER_PAGENAME = "refer-page-name";

    public ConsignorAuthVerifyParser(int step) {
        this.step = step;
    }

    @Override
    public Intent parse(Context context, Uri uri) {
        AppMethodBeat.i(408091);
        AppMethodBeat.i(408853);
        String referPageName = uri.getQueryParameter(KEY_TARGET_REFER_PAGENAME);
        // Null or "" becomes "other", while a value such as "home" passes through unchanged.
        referPageName = TextUtils.isEmpty(referPageName) ? "other" : referPageName;
        Intent intent = ConsignorIntentBuilder.get().verifyProfile(context, referPageName);
        AppMethodBeat.o(408853);
        AppMethodBeat.o(408091);
        return intent;
    }
}
