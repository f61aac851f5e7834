package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

/**
 * Picks the next invoke of a chain from the result of the previous one.
 */
public interface Route<Invoker, Param, Result> {

    Invoke<Invoker, Result> route(Param param);
}
