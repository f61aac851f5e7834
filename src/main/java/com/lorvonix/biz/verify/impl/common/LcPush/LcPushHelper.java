package com.lorvonix.biz.verify.impl.common.LcPush;

/**
 * The plug-in's registration with the host's long-connection push. No push channel is here and
 * nothing in the plug-in names a pushed topic or what it would do, so registering subscribes to
 * nothing.
 */
public class LcPushHelper {

    private static final LcPushHelper INSTANCE = new LcPushHelper();

    public static LcPushHelper getInstance() {
        return INSTANCE;
    }

    public void register() {
    }
}
