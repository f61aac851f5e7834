package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

import android.content.Context;
import android.content.Intent;

/**
 * An invoke that starts an activity for a result: createRequest builds the intent, createResult
 * turns the activity's result into the invoke's result. The invoker must be an ActivityInvoker;
 * any other context gets a null result.
 */
public abstract class ActivityInvoke<Result> extends InvokeImpl<Context, Result> {

    protected abstract Intent createRequest();

    protected abstract Result createResult(int resultCode, Intent data);

    @Override
    protected void invokeInternal(Context context) {
        if (!(context instanceof ActivityInvoker)) {
            setResult(null);
            return;
        }
        ActivityInvoker invoker = (ActivityInvoker) context;
        invoker.startActivity(this, createRequest(), invoker.createRequestCode());
    }

    public void onActivityResult(int resultCode, Intent data) {
        setResult(createResult(resultCode, data));
    }
}
