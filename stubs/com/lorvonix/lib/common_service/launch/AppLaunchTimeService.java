package com.lorvonix.lib.common_service.launch;

/**
 * Stand-in for the host's launch-time service: the time a module's start took, in ms. Nothing
 * registers it, so no launch cost is reported.
 */
public interface AppLaunchTimeService {

    long getLaunchTimeInfo(String moduleName);
}
