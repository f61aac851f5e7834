package com.mb.lib.bridge.service;

import java.util.Map;

/**
 * Stand-in for the host bridge's answer to a native call: whether it succeeded and the values it
 * returned.
 */
public interface OnInvokeListener {

    void onResult(boolean isSuccess, Map<String, String> result);
}
