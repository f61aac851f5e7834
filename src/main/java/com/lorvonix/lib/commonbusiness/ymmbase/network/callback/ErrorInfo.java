package com.lorvonix.lib.commonbusiness.ymmbase.network.callback;

import retrofit2.Response;

/**
 * The error of a request as the ymmbase callbacks report it; the same information as the network
 * library's ErrorInfo.
 */
public class ErrorInfo extends com.mb.lib.network.error.ErrorInfo {

    public ErrorInfo(String message, Response<?> response) {
        super(message, response);
    }
}
