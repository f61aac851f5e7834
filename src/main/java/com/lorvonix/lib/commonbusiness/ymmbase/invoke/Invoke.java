package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

/**
 * An action run on behalf of an invoker (usually a Context) that reports one result, such as
 * picking or cropping a picture. Invokes chain: the result of one chooses the next.
 */
public interface Invoke<Invoker, Result> {

    /**
     * callback may be null when the result is not needed.
     */
    void invoke(Invoker invoker, InvokeCallback<Result> callback);

    /**
     * Runs this invoke, then the one the route picks from its result; a failed result ends the
     * chain with a null result.
     */
    <Next> Invoke<Invoker, Next> pipe(Route<Invoker, Result, Next> route);

    /**
     * Same chaining as pipe.
     */
    <Next> Invoke<Invoker, Next> combine(Route<Invoker, Result, Next> route);
}
