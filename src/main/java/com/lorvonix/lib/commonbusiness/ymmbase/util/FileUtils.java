package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers.
 */
public final class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * Writes the bytes to the path, replacing the file and creating its folders; a failure is
     * logged and leaves no file or an incomplete one.
     */
    public static void byte2File(byte[] bytes, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "byte2File " + path, e);
        }
    }
}
