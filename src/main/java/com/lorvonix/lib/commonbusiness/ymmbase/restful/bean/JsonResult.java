package com.lorvonix.lib.commonbusiness.ymmbase.restful.bean;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/**
 * A common reply that carries one value as its data.
 */
public class JsonResult<T> extends BaseResponse implements IGsonBean {
    private T data;

    public T getData() {
        return data;
    }
}
