package com.lorvonix.biz.verify.datasource.impl.data;

import com.mb.lib.network.response.BaseResponse;

/** Whether seven days have passed since the account registered. */
public class RegisterTimelsExpireRespon extends BaseResponse {
    public boolean isAppointDay;
}
