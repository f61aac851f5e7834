package com.lorvonix.lib.picker.picture;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the host picture picker's file helper: where the picker and the upload put their
 * temporary images.
 */
public final class VerifyFileUtils {

    private VerifyFileUtils() {
    }

    /**
     * The temp folder under the context's cache dir, created if missing, ending with a separator.
     */
    public static String getTempFilePath(Context context) {
        File dir = new File(context.getCacheDir(), "verify_temp");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
