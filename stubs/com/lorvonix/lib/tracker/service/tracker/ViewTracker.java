package com.lorvonix.lib.tracker.service.tracker;

import com.lorvonix.lib.tracker.service.MBTracker;
import com.lorvonix.lib.tracker.service.tracker.model.TrackerModuleInfo;

/**
 * Stand-in for the host tracker's event of a view on a page (a tap); logged as MBTracker's events.
 */
public class ViewTracker extends MBTracker {

    public ViewTracker(TrackerModuleInfo module) {
        super(module);
    }
}
