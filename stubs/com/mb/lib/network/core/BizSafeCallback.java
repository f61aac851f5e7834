package com.mb.lib.network.core;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;
import com.mb.lib.network.error.ErrorInfo;

/**
 * Stand-in for the host network library's business callback bound to a context: once the context is
 * a finished activity only onComplete is delivered, and an error is shown to the user as a toast.
 */
public abstract class BizSafeCallback<T> extends BizCallback<T> {
    // Not named context: the callers' anonymous subclasses read their own context field.
    private final Context boundContext;

    public BizSafeCallback(Context context) {
        this.boundContext = context;
    }

    @Override
    public void onError(Call<T> call, ErrorInfo errorInfo) {
        if (!TextUtils.isEmpty(errorInfo.getMessage())) {
            Toast.makeText(boundContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(com.lorvonix.lib.network.core.Call<T> call, Response<T> response) {
        if (ServiceManager.isAlive(boundContext)) {
            super.onResponse(call, response);
        } else {
            onComplete((Call<T>) call);
        }
    }

    @Override
    public void onFailure(com.lorvonix.lib.network.core.Call<T> call, Throwable t) {
        if (ServiceManager.isAlive(boundContext)) {
            super.onFailure(call, t);
        } else {
            onComplete((Call<T>) call);
        }
    }
}
