package com.lorvonix.biz.configcenter.service;

/**
 * Stand-in for the host's config centre: remote settings by group and key, and the values of the
 * A/B platform's experiments. A value comes back in the type of the caller's default, the default
 * itself when the config holds none.
 */
public interface ConfigCenterService {

    <T> T getConfig(String group, String key, T defaultValue);

    /** An experiment's value under the flat key "experiment_key". */
    <T> T getNjConfig(String key, T defaultValue);
}
