package com.fentadex.logistics.verify.data;

import com.mb.lib.network.response.BaseResponse;

/**
 * What the server read on an ID card picture: the holder's name and ID number.
 */
public class CheckPicResult extends BaseResponse {
    private String userName;
    private String idCard;

    public String getUserName() {
        return userName;
    }

    public String getIdCard() {
        return idCard;
    }
}
