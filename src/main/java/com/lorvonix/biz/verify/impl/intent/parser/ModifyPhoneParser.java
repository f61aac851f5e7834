/*
 * Builds the change-phone Intent from the userName, idCardNumber, referPage and mobiletype query
 * values. The same arguments, in the same order, go to the consignor or the driver IntentBuilder,
 * chosen by ClientUtil.isConsignorClient.
 */
package com.lorvonix.biz.verify.impl.intent.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.verify.impl.common.utils.ClientUtil;
import com.lorvonix.biz.verify.impl.consignor.ConsignorIntentBuilder;
import com.lorvonix.biz.verify.impl.driver.DriverIntentBuilder;
import com.lorvonix.lib.scheme.SchemeParser;

//修改手机号
public class ModifyPhoneParser implements SchemeParser {
    private final String MOBILETYPE = "mobiletype";
    private final String REFER_PAGE = "referPage";

    @Override
    public Intent parse(Context context, Uri target) {
        AppMethodBeat.i(408093);
        AppMethodBeat.i(408855);
        // Query keys match case-sensitively, so the link must use userName and idCardNumber
        // exactly as written; a missing value arrives as null.
        String userName = target.getQueryParameter("userName");
        String idCardNumber = target.getQueryParameter("idCardNumber");
        String referPage = target.getQueryParameter(REFER_PAGE);

        int mobileType;
        try {
            // Integer.parseInt throws for null or non-numeric text, so a missing mobiletype or
            // mobiletype=x prints a stack trace and falls back to 1, while mobiletype=2 gives 2.
            mobileType = Integer.parseInt(target.getQueryParameter(MOBILETYPE));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            mobileType = 1;
        }

        if (ClientUtil.isConsignorClient()) {
            Intent intent = ConsignorIntentBuilder.get().changeTelById(context, referPage, mobileType, userName, idCardNumber);
            AppMethodBeat.o(408855);
            AppMethodBeat.o(408093);
            return intent;
        } else {
            Intent intent = DriverIntentBuilder.get().changeTelById(context, referPage, mobileType, userName, idCardNumber);
            AppMethodBeat.o(408855);
            AppMethodBeat.o(408093);
            return intent;
        }
    }
}
