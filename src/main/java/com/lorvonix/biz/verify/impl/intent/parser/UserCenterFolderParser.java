/*
 * Opens the user-center folder page through CommonIntentBuilder.folderOrderNew, but only when the
 * link carries a non-empty group_id; group_name may be null.
 */
package com.lorvonix.biz.verify.impl.intent.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.verify.impl.intent.CommonIntentBuilder;
import com.lorvonix.lib.scheme.SchemeParser;

public class UserCenterFolderParser implements SchemeParser {
    @Override
    public Intent parse(Context context, Uri target) {
        AppMethodBeat.i(408094);
        AppMethodBeat.i(408856);
        String groupId = target.getQueryParameter("group_id");
        String groupName = target.getQueryParameter("group_name");
        // When group_id is absent or empty, parse returns null instead of an Intent, so this link
        // opens no page.
        if (!TextUtils.isEmpty(groupId)) {
            Intent intent = CommonIntentBuilder.get().folderOrderNew(context, groupId, groupName);
            AppMethodBeat.o(408856);
            AppMethodBeat.o(408094);
            return intent;
        }
        AppMethodBeat.o(408856);
        AppMethodBeat.o(408094);
        return null;
    }
}
