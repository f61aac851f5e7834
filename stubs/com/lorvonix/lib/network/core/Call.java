package com.lorvonix.lib.network.core;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for the host network library's call: one request to the back end, made by a service
 * that {@link ServiceManager} builds. Runs on Retrofit and OkHttp.
 */
public interface Call<T> {

    /** Runs the request on the calling thread. */
    Response<T> execute() throws IOException;

    /** Runs the request in the background and hands the outcome to the callback on the main thread. */
    void enqueue(Callback<T> callback);

    /** As {@link #enqueue(Callback)}, but nothing is delivered once the context is a finished activity. */
    void enqueue(Context context, Callback<T> callback);
}
