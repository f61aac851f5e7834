package com.lorvonix.lib.config;

import com.lorvonix.lib.common_service.IEnvironmentService;
import com.lorvonix.lib.componentcore.ApiManager;

/**
 * Stand-in for the host's address configuration of the current environment: its addresses are the
 * environment service's (the server replacement's).
 */
public final class UrlConfig {

    private static final UrlConfig CURRENT = new UrlConfig();

    private UrlConfig() {
    }

    public static UrlConfig getCurrent() {
        return CURRENT;
    }

    public String getFileUrl() {
        return ApiManager.getImpl(IEnvironmentService.class).getFileUrl();
    }
}
