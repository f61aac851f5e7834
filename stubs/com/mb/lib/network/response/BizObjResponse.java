package com.mb.lib.network.response;

/**
 * Stand-in for the host network library's reply that carries one object as its data.
 */
public class BizObjResponse<T> extends BaseResponse {
    private T data;

    public T getData() {
        return data;
    }
}
