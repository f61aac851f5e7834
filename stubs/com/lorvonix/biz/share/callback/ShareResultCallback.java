package com.lorvonix.biz.share.callback;

/**
 * Stand-in for the host share library's callback: the share ended, or failed.
 */
public interface ShareResultCallback {

    void onShareFinish();

    void onShareFail();
}
