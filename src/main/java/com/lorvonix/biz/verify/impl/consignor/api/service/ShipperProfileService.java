/*
 * Declares one Retrofit POST endpoint that uploads the shipper's changed profile info as the
 * request body and answers with the plain base response.
 */
package com.lorvonix.biz.verify.impl.consignor.api.service;

import com.lorvonix.biz.verify.datasource.impl.data.ShipperChangeInfoRequest;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ShipperProfileService {

    @POST("ymm-userCenter-app/authenticate/shipperUploadChangedInfoNew")
    Call<BaseResponse> shipperUploadChangedInfo(@Body ShipperChangeInfoRequest request);
}
