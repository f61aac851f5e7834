package com.lorvonix.lib.network.core;

/**
 * Stand-in for the host network library's reply: the HTTP outcome and the body Gson read from it.
 */
public class Response<T> {
    private final retrofit2.Response<T> raw;

    public Response(retrofit2.Response<T> raw) {
        this.raw = raw;
    }

    /** True for an HTTP 2xx reply. */
    public boolean isSuccessful() {
        return raw.isSuccessful();
    }

    /** The body of a 2xx reply, null otherwise. */
    public T body() {
        return raw.body();
    }

    /** The Retrofit reply underneath, for the callbacks' error information. */
    public retrofit2.Response<T> raw() {
        return raw;
    }
}
