package com.mb.framework;

import android.content.Context;

import com.lorvonix.lib.tracker.service.pub.IPVTrack;
import com.lorvonix.lib.tracker.service.tracker.PageTracker;

/**
 * Stand-in for the host framework's module handle, as a page reaches it: the page's tracker.
 */
public final class MBModule {

    private MBModule() {
    }

    public static MBModule of(Context context) {
        return new MBModule();
    }

    public PageTracker tracker(IPVTrack page) {
        return new PageTracker(page);
    }
}
