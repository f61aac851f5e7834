package com.lorvonix.biz.verify.data;

import com.mb.lib.network.response.BaseResponse;

/** The driver's profile as the verification service hands it to other modules. */
public class DriverInfo extends BaseResponse {
}
