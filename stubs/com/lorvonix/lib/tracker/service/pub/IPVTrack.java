package com.lorvonix.lib.tracker.service.pub;

import com.lorvonix.lib.tracker.service.tracker.model.TrackerModuleInfo;

/**
 * Stand-in for the host tracker's page contract: a page tells its name and module, which its
 * events carry.
 */
public interface IPVTrack {

    String getPageAlias();

    TrackerModuleInfo getModuleInfo();
}
