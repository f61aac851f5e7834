package com.lorvonix.lib.common_service;

/**
 * Stand-in for the host's app information: which client loads the plug-in (client type 7 the
 * driver app, 6 the shipper app) and its user type (1 driver, 2 shipper).
 */
public interface AppInfoService {

    int getAppClientType();

    int getAppUserType();
}
