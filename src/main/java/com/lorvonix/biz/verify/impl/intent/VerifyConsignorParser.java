/*
 * Turns a consignor real-name verification link into an Intent. It reads the step and
 * referpagename query values, defaults step to 1, and passes both to
 * ConsignorIntentBuilder.verifyConsignor.
 */
package com.lorvonix.biz.verify.impl.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.verify.impl.consignor.ConsignorIntentBuilder;
import com.lorvonix.lib.scheme.SchemeParser;

//货主实名认证
public class VerifyConsignorParser implements SchemeParser {

    private static final String KEY_TARGET_HAS_COMMIT = "has_commit";

    private String KEY_TARGET_STEP = "step";

    /**
     * 页面来源
     */
    private String KEY_TARGET_REFER_PAGENAME = "referpagename";

    @Override
    public Intent parse(Context context, Uri uri) {
        AppMethodBeat.i(408085);
        AppMethodBeat.i(408847);
        // Integer.parseInt throws NumberFormatException for null, so a missing step gives 1, and
        // so does "abc"; step=2 gives 2.
        int step = parseInt(uri.getQueryParameter(KEY_TARGET_STEP), 1);
        // Null when the link has no referpagename, and passed on as null.
        String referPageName = uri.getQueryParameter(KEY_TARGET_REFER_PAGENAME);
        Intent intent = ConsignorIntentBuilder.get().verifyConsignor(context, step, referPageName);
        AppMethodBeat.o(408847);
        AppMethodBeat.o(408085);
        return intent;
    }

    /**
     * Returns def for any text Integer.parseInt rejects, including null, empty text and values
     * outside int range such as "3000000000".
     */
    private static int parseInt(String str, int def) {
        AppMethodBeat.i(408086);
        AppMethodBeat.i(408848);
        try {
            int parseInt = Integer.parseInt(str);
            AppMethodBeat.o(408848);
            AppMethodBeat.o(408086);
            return parseInt;
        } catch (NumberFormatException unused) {
            AppMethodBeat.o(408848);
            AppMethodBeat.o(408086);
            return def;
        }
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, and false for null or
     * any other text.
     */
    private static boolean parseBoolean(String str, boolean def) {
        AppMethodBeat.i(408087);
        AppMethodBeat.i(408849);
        try {
            boolean parseBoolean = Boolean.parseBoolean(str);
            AppMethodBeat.o(408849);
            AppMethodBeat.o(408087);
            return parseBoolean;
        } catch (NumberFormatException unused) {
            AppMethodBeat.o(408849);
            AppMethodBeat.o(408087);
            return def;
        }
    }
}
