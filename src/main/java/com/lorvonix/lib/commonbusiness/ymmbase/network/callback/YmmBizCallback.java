package com.lorvonix.lib.commonbusiness.ymmbase.network.callback;

import android.content.Context;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

/**
 * Callback of a business request: every body of an HTTP 2xx reply reaches onBizSuccess, which reads
 * the reply's own success flag; an HTTP error or a request that got no reply reaches onError, which
 * shows the message. onComplete follows either way, once.
 */
public abstract class YmmBizCallback<T> implements Callback<T> {
    static final String NETWORK_ERROR = "网络异常，请稍后再试";

    private final Context context;

    public YmmBizCallback(Context context) {
        this.context = context;
    }

    public abstract void onBizSuccess(T response);

    public void onError(Call<T> call, ErrorInfo error) {
        if (context != null && !TextUtils.isEmpty(error.getMessage())) {
            ToastUtil.showToast(context, error.getMessage());
        }
    }

    public void onComplete(Call<T> call) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onBizSuccess(response.body());
        } else {
            onError(call, new ErrorInfo(NETWORK_ERROR, response.raw()));
        }
        onComplete(call);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(call, new ErrorInfo(NETWORK_ERROR, null));
        onComplete(call);
    }
}
