package com.lorvonix.lib.xavier;

/**
 * Stand-in for the host router library's router: fills the response's intent for a request.
 */
public interface Router {

    void route(RouterRequest request, RouterResponse response);
}
