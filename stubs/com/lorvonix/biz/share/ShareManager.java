package com.lorvonix.biz.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorvonix.biz.share.callback.ShareResultCallback;

/**
 * Stand-in for the host's sharing to chat apps. No chat app is here: a share is reported to the
 * Android log (tag "Share": its channel and picture) and ends at once, its callback told on the
 * main thread.
 */
public final class ShareManager {

    private static final String TAG = "Share";

    private ShareManager() {
    }

    public static void sharePicture(Activity activity, int channel, String pictureUrl, final ShareResultCallback callback) {
        Log.i(TAG, "channel " + channel + ": " + pictureUrl);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onShareFinish();
            }
        });
    }
}
