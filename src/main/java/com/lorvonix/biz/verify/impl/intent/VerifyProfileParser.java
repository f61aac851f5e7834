package com.lorvonix.biz.verify.impl.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.verify.impl.common.utils.ClientUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.scheme.SchemeParser;

public class VerifyProfileParser implements SchemeParser {
    public static final String SOURCE = "source";
    private static final String REFER_SPM = "amh-refer-spm";

    @Override
    public Intent parse(Context context, Uri uri) {
        AppMethodBeat.i(408089);
        AppMethodBeat.i(408851);
        // Encoded so the values cannot add or override query parameters of the target URI
        String source = Uri.encode(uri.getQueryParameter(SOURCE));
        // For example "a&b" becomes "a%26b". For a missing parameter Uri.encode returns null, and
        // the string join writes the text "null".
        String referSpm = Uri.encode(uri.getQueryParameter(REFER_SPM));
        // The two branches differ only in the initPath value; both pass ContextUtil.get() to
        // Router, not the context given to parse.
        if(ClientUtil.isConsignorClient()) {
            Intent intent = Router.route(ContextUtil.get(), Uri.parse("ymm://rn.fta-user/index?initPath=pagesShipperProfileIndex&"+SOURCE+"="+source+"&"+REFER_SPM+"="+referSpm));
            AppMethodBeat.o(408851);
            AppMethodBeat.o(408089);
            return intent;
        }else {
            Intent intent = Router.route(ContextUtil.get(), Uri.parse("ymm://rn.fta-user/index?initPath=pagesDriverProfileIndex&"+SOURCE+"="+source+"&"+REFER_SPM+"="+referSpm));
            AppMethodBeat.o(408851);
            AppMethodBeat.o(408089);
            return intent;
        }
    }
}
