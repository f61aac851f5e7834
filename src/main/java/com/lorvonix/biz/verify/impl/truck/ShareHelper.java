package com.lorvonix.biz.verify.impl.truck;

import android.app.Activity;

import com.lorvonix.biz.share.ShareManager;
import com.lorvonix.biz.share.callback.ShareResultCallback;

/**
 * Shares a poster picture to WeChat through the host's share service, on the share channel the
 * server's poster was asked for (2 a chat, 4 the moments).
 */
public final class ShareHelper {

    private static final ShareHelper INSTANCE = new ShareHelper();

    private ShareHelper() {
    }

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    public void share(Activity activity, String pictureUrl, int channel, ShareResultCallback callback) {
        ShareManager.sharePicture(activity, channel, pictureUrl, callback);
    }
}
