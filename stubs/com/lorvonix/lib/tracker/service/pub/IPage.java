package com.lorvonix.lib.tracker.service.pub;

import com.lorvonix.lib.tracker.service.tracker.model.TrackerModuleInfo;

/**
 * Stand-in for the tracker's page: the name its events carry and the module it belongs to.
 */
public interface IPage {

    String getPageAlias();

    TrackerModuleInfo getModuleInfo();
}
