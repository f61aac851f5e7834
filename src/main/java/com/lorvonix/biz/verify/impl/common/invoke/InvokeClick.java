/*
 * Adapts an Invoke into a click listener. The constructors wrap the invoke call in an inner
 * listener, and setLogger can attach a log builder. Each click enqueues that log, then runs the
 * invoke with the captured context and callback.
 */
package com.lorvonix.biz.verify.impl.common.invoke;

import android.content.Context;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Invoke;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.InvokeCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder.CommonLogBuilder;

public class InvokeClick implements View.OnClickListener {

    /**
     * Built once in the constructor and holds the invoke call, so onClick only delegates to it.
     */
    private View.OnClickListener clickL;

    private CommonLogBuilder logger;

    public <T> InvokeClick(Context context, Invoke<Context, T> invoke) {
        this(context, invoke, null);
    }

    public <T> InvokeClick(Context context, Invoke<Context, T> invoke, InvokeCallback<T> callback) {
        clickL = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invoke.invoke(context, callback);
            }
        };
    }

    public InvokeClick setLogger(CommonLogBuilder logger) {
        this.logger = logger;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Logging happens before the invoke runs; with no logger set, a click only invokes.
        if (logger != null) {
            logger.enqueue();
        }
        clickL.onClick(view);
    }
}
