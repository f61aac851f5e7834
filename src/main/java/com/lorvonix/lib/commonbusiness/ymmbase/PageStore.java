package com.lorvonix.lib.commonbusiness.ymmbase;

/**
 * The page names a start intent carries under YmmIntentConst.EXTRA_REFER.
 */
public final class PageStore {

    private PageStore() {
    }

    public static String referProfile() {
        return "profile";
    }
}
