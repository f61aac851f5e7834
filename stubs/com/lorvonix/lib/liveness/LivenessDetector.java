package com.lorvonix.lib.liveness;

import android.graphics.BitmapFactory;

/**
 * Stand-in for the face liveness SDK that the face-check screen runs on a camera frame. Its engine
 * (face tracking, the blink and head-turn actions) is not rebuilt: a frame that decodes as a
 * picture passes as a live face and is itself the best face shot.
 */
public final class LivenessDetector {

    private LivenessDetector() {
    }

    /** The best face shot of the frame, as JPEG bytes; null when no live face was found. */
    public static byte[] detect(byte[] frame) {
        if (frame == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(frame, 0, frame.length, bounds);
        return bounds.outWidth > 0 && bounds.outHeight > 0 ? frame : null;
    }
}
