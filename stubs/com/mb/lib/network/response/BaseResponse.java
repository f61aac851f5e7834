package com.mb.lib.network.response;

/**
 * Stand-in for the host network library's common reply: result 1 is success, another code a
 * business failure described by errorMsg. The business callbacks check it.
 */
public class BaseResponse implements IGsonBean {
    private int result;
    private String errorMsg;

    public boolean isSuccess() {
        return result == 1;
    }

    public int getResult() {
        return result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
