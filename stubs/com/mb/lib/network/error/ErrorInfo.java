package com.mb.lib.network.error;

import retrofit2.Response;

/**
 * Stand-in for the host network library's error of a request: a message for the user and, when
 * the server replied, its reply (a business failure's reply still carries the parsed body).
 */
public class ErrorInfo {
    private final String message;
    private final Response<?> response;

    public ErrorInfo(String message, Response<?> response) {
        this.message = message;
        this.response = response;
    }

    public String getMessage() {
        return message;
    }

    public Response<?> getResponse() {
        return response;
    }
}
