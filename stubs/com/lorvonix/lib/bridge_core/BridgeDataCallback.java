package com.lorvonix.lib.bridge_core;

/**
 * Stand-in for the host bridge library's callback that carries a reply back to the calling page.
 */
public interface BridgeDataCallback<T> {

    void onResponse(BridgeData<T> data);
}
