package com.mb.lib.network.core;

/**
 * Stand-in for the host network library's quiet callback: errors are only logged, and a request
 * whose answer nobody needs can pass one as it is.
 */
public class SilentCallback<T> extends BizCallback<T> {

    @Override
    public void onBizSuccess(T response) {
    }
}
