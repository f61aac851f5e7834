/*
 * Runs an action and hands its one result to the callback passed to invoke: invoke stores the
 * callback and calls invokeInternal, and the subclass reports through setResult. pipe returns a
 * new invoke whose own invokeInternal runs this one, gives a successful result to the route, runs
 * the invoke the route returns with the same invoker, and reports that invoke's result as its own;
 * combine does the same.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

/**
 * Base of invokes: keeps the caller's callback while invokeInternal runs, and delivers the
 * result given to setResult.
 */
public abstract class InvokeImpl<Invoker, Result> implements Invoke<Invoker, Result> {

    private InvokeCallback<Result> callback;

    @Override
    public void invoke(Invoker invoker, InvokeCallback<Result> callback) {
        // Stored first because invokeInternal may call setResult before it returns, as
        // ActivityInvoke does for an invoker that is not an ActivityInvoker.
        this.callback = callback;
        invokeInternal(invoker);
    }

    protected abstract void invokeInternal(Invoker invoker);

    protected void setResult(Result result) {
        // With no callback the result is dropped.
        if (callback != null) {
            callback.onResult(this, result);
        }
    }

    /**
     * Whether a result lets a chain go on; null counts as failure.
     */
    protected boolean isSuccess(Result result) {
        return result != null;
    }

    @Override
    public <Next> Invoke<Invoker, Next> pipe(final Route<Invoker, Result, Next> route) {
        final InvokeImpl<Invoker, Result> first = this;
        return new InvokeImpl<Invoker, Next>() {
            @Override
            protected void invokeInternal(final Invoker invoker) {
                first.invoke(invoker, new InvokeCallback<Result>() {
                    @Override
                    public void onResult(Invoke<?, Result> invoke, Result result) {
                        // Uses the first invoke's isSuccess, so a subclass override decides; on
                        // failure the route is never called and the chain reports null.
                        if (!first.isSuccess(result)) {
                            setResult(null);
                            return;
                        }
                        route.route(result).invoke(invoker, new InvokeCallback<Next>() {
                            @Override
                            public void onResult(Invoke<?, Next> next, Next nextResult) {
                                // The next invoke's result passes through unchanged, null
                                // included.
                                setResult(nextResult);
                            }
                        });
                    }
                });
            }
        };
    }

    @Override
    public <Next> Invoke<Invoker, Next> combine(Route<Invoker, Result, Next> route) {
        return pipe(route);
    }
}
