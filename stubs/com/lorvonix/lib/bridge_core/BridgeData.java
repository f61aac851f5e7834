package com.lorvonix.lib.bridge_core;

/**
 * Stand-in for the host bridge library's reply to a web or Flutter page: the data handed back.
 */
public class BridgeData<T> {

    private final T data;

    public BridgeData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
