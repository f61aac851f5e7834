package com.lorvonix.lib.tracker.service.pub;

/**
 * Stand-in for the host tracker's page-view contract: a page that names itself and its module for
 * the tracker's page views (as any tracked page, IPage).
 */
public interface IPVTrack extends IPage {
}
