package com.lorvonix.lib.commonbusiness.network;

/**
 * The common reply of the back end: result 1 means success, any other code a business failure
 * whose text is errorMsg.
 */
public class BaseResponse {
    public static final int RESULT_SUCCESS = 1;

    private int result;
    private String errorMsg;

    public boolean isSuccess() {
        return result == RESULT_SUCCESS;
    }

    public int getResult() {
        return result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
