package com.mb.lib.network.core;

/**
 * Stand-in for the host network library's call under its other name: the same call as
 * com.lorvonix.lib.network.core.Call (ServiceManager hands out one object for both), enqueued with
 * the business callbacks of this package.
 */
public interface Call<T> extends com.lorvonix.lib.network.core.Call<T> {
}
