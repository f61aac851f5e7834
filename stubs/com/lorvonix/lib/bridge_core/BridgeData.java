package com.lorvonix.lib.bridge_core;

/**
 * Stand-in for the host bridge library's reply to a web or Flutter page: the data handed back
 * (code 0), or a failure's code and reason.
 */
public class BridgeData<T> {

    private final int code;
    private final String reason;
    private final T data;

    public BridgeData(T data) {
        this.code = 0;
        this.reason = null;
        this.data = data;
    }

    public BridgeData(int code, String reason) {
        this.code = code;
        this.reason = reason;
        this.data = null;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public T getData() {
        return data;
    }
}
