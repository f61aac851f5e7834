/*
 * Reads a whole picture into memory through the content resolver, which opens both file and
 * content uris.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture helpers.
 */
public final class PictureUtil {

    private PictureUtil() {
    }

    /**
     * The bytes of the picture at a file or content uri; null when it can't be read.
     */
    public static byte[] readBytes(Context context, Uri uri) {
        // Declared outside the try so the finally block can close it whether reading succeeds,
        // throws or returns early.
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // The resolver may give no stream for a uri; that counts as unreadable.
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            // A failure midway yields null, never the partial bytes read so far.
            return null;
        } finally {
            GS_IO.close(in);
        }
    }
}
