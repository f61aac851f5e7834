package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

/**
 * Receives the result of an invoke; the result is null when it failed or was cancelled.
 */
public interface InvokeCallback<Result> {

    void onResult(Invoke<?, Result> invoke, Result result);
}
