package com.lorvonix.lib.network.core;

/**
 * Stand-in for the host network library's callback: onResponse for every HTTP reply (the reply may
 * be an HTTP error), onFailure when no reply came (no connection, unreadable body).
 */
public interface Callback<T> {

    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
