package com.lorvonix.lib.commonbusiness.ymmbase.util;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * Carries a photo's EXIF over to a re-encoded copy (which loses it), so the copy keeps its
 * orientation, time, camera and place.
 */
public final class ExifInterfaceUtil {

    private static final String TAG = "ExifInterfaceUtil";

    private static final String[] TAGS = {
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_DATETIME_ORIGINAL,
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL,
            ExifInterface.TAG_FLASH,
            ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE,
            ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_GPS_TIMESTAMP,
            ExifInterface.TAG_GPS_PROCESSING_METHOD,
    };

    private ExifInterfaceUtil() {
    }

    /**
     * Copies the tags the source has onto the target file and saves it; a failure is logged and
     * leaves the target as it was.
     */
    public static void copyExifInfoByFilePath(String sourcePath, String targetPath) {
        try {
            ExifInterface source = new ExifInterface(sourcePath);
            ExifInterface target = new ExifInterface(targetPath);
            for (String tag : TAGS) {
                String value = source.getAttribute(tag);
                if (value != null) {
                    target.setAttribute(tag, value);
                }
            }
            target.saveAttributes();
        } catch (IOException | RuntimeException e) {
            LogUtil.d(TAG, "copy exif " + sourcePath + " -> " + targetPath + " failed: " + e);
        }
    }

    /**
     * Logs the file's EXIF tags.
     */
    public static void logExifInfoByFilePath(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            StringBuilder text = new StringBuilder(path);
            for (String tag : TAGS) {
                String value = exif.getAttribute(tag);
                if (value != null) {
                    text.append(' ').append(tag).append('=').append(value);
                }
            }
            LogUtil.d(TAG, text.toString());
        } catch (IOException | RuntimeException e) {
            LogUtil.d(TAG, "read exif " + path + " failed: " + e);
        }
    }
}
