package com.lorvonix.lib.common_service;

/**
 * Stand-in for the host's common service: the id of the city the user was last in.
 */
public interface CommonService {

    long getLastCityId();
}
