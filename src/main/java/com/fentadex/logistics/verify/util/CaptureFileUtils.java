package com.fentadex.logistics.verify.util;

import android.content.Context;

import java.io.File;

/**
 * Where captured and cropped pictures are written before they are handed back or uploaded.
 */
public final class CaptureFileUtils {

    private CaptureFileUtils() {
    }

    /**
     * The capture folder under the cache dir, created if missing, ending with a separator so a file
     * name can be appended.
     */
    public static String getTempFilePath(Context context) {
        File dir = new File(context.getCacheDir(), "capture");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
