package com.lorvonix.biz.verify.callback;

/** The outcome of a submission: a code and the server's message. */
public interface ReasultsCallback {

    void success(int code, String msg);

    void fail(int code, String msg);
}
