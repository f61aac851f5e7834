/*
 * One static entry point, used by both driver verification parsers, that turns fromPage and
 * referPageName into DriverIntentBuilder's profile verification Intent.
 */
package com.lorvonix.biz.verify.impl.intent;

import android.content.Context;
import android.content.Intent;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.verify.impl.driver.DriverIntentBuilder;

public class VerifyProfileRouterUtil {

    public static Intent verifyProfileIntent(Context context, String fromPage, String referPageName) {
        AppMethodBeat.i(408090);
        AppMethodBeat.i(408852);
        Intent intent = DriverIntentBuilder.get().verifyProfile(context, fromPage, referPageName);
        AppMethodBeat.o(408852);
        AppMethodBeat.o(408090);
        return intent;
    }
}
