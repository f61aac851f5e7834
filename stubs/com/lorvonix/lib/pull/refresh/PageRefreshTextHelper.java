package com.lorvonix.lib.pull.refresh;

import android.content.Context;

/**
 * Stand-in for the host's lookup of per-page pull-to-refresh settings, which the host's config
 * centre serves. No page has settings here, so every page gets an empty bean and the header keeps
 * its own configuration.
 */
public final class PageRefreshTextHelper {

    private PageRefreshTextHelper() {
    }

    public static PageRefreshBean getPageRefreshRes(Context context, String pageName) {
        return new PageRefreshBean();
    }
}
