package com.lorvonix.biz.configcenter.service;

/**
 * Stand-in for the host's newer config-centre interface: the same remote settings by group and
 * key, in the type of the caller's default.
 */
public interface MBConfigService {

    <T> T getConfig(String group, String key, T defaultValue);
}
