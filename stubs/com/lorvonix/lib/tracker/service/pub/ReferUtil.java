package com.lorvonix.lib.tracker.service.pub;

import android.content.Intent;

/**
 * Stand-in for the tracker's refer helper: the page an intent opens learns which element of which
 * page was tapped, as the "amh-refer-spm" extra.
 */
public final class ReferUtil {

    private ReferUtil() {
    }

    public static void referTapSpm(Intent intent, String pageName, String region, String elementId) {
        intent.putExtra("amh-refer-spm", SpmUtil.spm(pageName, region, elementId));
    }
}
