package com.lorvonix.biz.configcenter.impl;

/**
 * Stand-in for the host's A/B experiment values: the experiments of the config centre's data file,
 * the caller's default for an experiment or key it doesn't hold.
 */
public final class NJABTestPrefManager {

    private NJABTestPrefManager() {
    }

    public static String getExperimentValue(String experiment, String key, String defaultValue) {
        return ConfigCenter.experiment(experiment, key, defaultValue);
    }
}
