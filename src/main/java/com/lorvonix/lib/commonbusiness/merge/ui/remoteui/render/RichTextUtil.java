/*
 * Turns a string into styled text: null or empty input is returned as it is, and any other string
 * is parsed as HTML markup by Html.fromHtml into a Spanned.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.remoteui.render;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class RichTextUtil {

    public static CharSequence rich(String text) {
        AppMethodBeat.i(400422);
        AppMethodBeat.i(403217);
        // The early return keeps null and "" out of the parser, so a null input returns null.
        if (TextUtils.isEmpty(text)) {
            CharSequence charSequence = text;
            AppMethodBeat.o(403217);
            AppMethodBeat.o(400422);
            return charSequence;
        }

        Spanned parsed = Html.fromHtml(text);
        AppMethodBeat.o(403217);
        AppMethodBeat.o(400422);
        return parsed;
    }
}
