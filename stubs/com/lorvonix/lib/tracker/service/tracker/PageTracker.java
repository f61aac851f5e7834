package com.lorvonix.lib.tracker.service.tracker;

import com.lorvonix.lib.tracker.service.pub.IPVTrack;

/**
 * Stand-in for the host tracker bound to a page: its events carry the page's name and module.
 */
public class PageTracker {

    private final IPVTrack page;

    public PageTracker(IPVTrack page) {
        this.page = page;
    }

    public ViewTracker tap(String elementId) {
        ViewTracker tracker = new ViewTracker(page.getModuleInfo());
        tracker.tap(page.getPageAlias(), elementId);
        return tracker;
    }
}
