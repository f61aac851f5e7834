package com.lorvonix.lib.tracker.service.pub;

import com.lorvonix.lib.tracker.service.tracker.model.TrackerModuleInfo;

/**
 * Stand-in for the host tracker's page-view contract: a page that names itself and its module for
 * the tracker's page views.
 */
public interface IPVTrack {

    String getPageAlias();

    TrackerModuleInfo getModuleInfo();
}
