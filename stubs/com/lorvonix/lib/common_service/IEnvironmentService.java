package com.lorvonix.lib.common_service;

/**
 * Stand-in for the host's environment: the addresses of its web pages, static pages and files.
 * HostServices answers the server replacement's address for each.
 */
public interface IEnvironmentService {

    String getWebUrl();

    String getStaticUrl();

    String getFileUrl();
}
