package com.lorvonix.biz.verify.impl.common.ui.mine.data;

/** The user centre's layout; its rows bind an entry group. */
public class UserCenterResp {

    public static class AppEntryGroup {
    }
}
