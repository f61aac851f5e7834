package com.mb.lib.network.core;

import android.util.Log;

import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;
import com.mb.lib.network.error.ErrorInfo;
import com.mb.lib.network.response.BaseResponse;

/**
 * Stand-in for the host network library's business callback. A 2xx reply goes to onBizSuccess,
 * unless it is a {@link BaseResponse} whose success flag is off: that one, an HTTP error and a
 * request that got no reply go to onError. onComplete follows either way, once.
 */
public abstract class BizCallback<T> implements Callback<T> {
    static final String NETWORK_ERROR = "网络异常，请稍后再试";

    public BizCallback() {
    }

    /** @param owner the object the request is made for */
    public BizCallback(Object owner) {
    }

    public abstract void onBizSuccess(T response);

    public void onError(Call<T> call, ErrorInfo errorInfo) {
        Log.w("BizCallback", "request failed: " + errorInfo.getMessage());
    }

    public void onComplete(Call<T> call) {
    }

    @Override
    public void onResponse(com.lorvonix.lib.network.core.Call<T> call, Response<T> response) {
        T body = response.body();
        if (!response.isSuccessful()) {
            onError((Call<T>) call, new ErrorInfo(NETWORK_ERROR, response.raw()));
        } else if (body instanceof BaseResponse && !((BaseResponse) body).isSuccess()) {
            onError((Call<T>) call, new ErrorInfo(((BaseResponse) body).getErrorMsg(), response.raw()));
        } else {
            onBizSuccess(body);
        }
        onComplete((Call<T>) call);
    }

    @Override
    public void onFailure(com.lorvonix.lib.network.core.Call<T> call, Throwable t) {
        onFailure((Call<T>) call, t);
    }

    /** A request that got no reply: overridable under this package's call type. */
    public void onFailure(Call<T> call, Throwable t) {
        onError(call, new ErrorInfo(NETWORK_ERROR, null));
        onComplete(call);
    }
}
