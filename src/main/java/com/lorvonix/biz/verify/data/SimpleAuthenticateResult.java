package com.lorvonix.biz.verify.data;

/** A verification result handed to other modules, with the source that asked for it. */
public class SimpleAuthenticateResult {

    private final AuthenticateResult result;
    private final String source;

    public SimpleAuthenticateResult(AuthenticateResult result, String source) {
        this.result = result;
        this.source = source;
    }

    public AuthenticateResult getResult() {
        return result;
    }

    public String getSource() {
        return source;
    }
}
