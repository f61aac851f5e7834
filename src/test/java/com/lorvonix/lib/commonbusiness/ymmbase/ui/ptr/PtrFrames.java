package com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Runs a pull-to-refresh frame's scroll animation frame by frame: the paused looper keeps the
 * clock still while the frame's scroller re-posts itself, so idle() alone never ends.
 */
public final class PtrFrames {

    private PtrFrames() {
    }

    public static void animate(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < millis; t += 16) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int i = 0; i < 5 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
        }
    }
}
