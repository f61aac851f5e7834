/*
 * Retrofit declaration for the shipper info endpoint: it POSTs an empty body and returns a Call of
 * ShipperInfo, which RemoteShipperInfoSource executes synchronously.
 */
package com.lorvonix.biz.verify.impl.consignor.api;

import com.lorvonix.biz.verify.impl.consignor.model.ShipperInfo;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VerifyService {
    @POST("ymm-userCenter-app/account/getShipperInfo")
    Call<ShipperInfo> getVerifyInfo(@Body EmptyRequest emptyRequest);
}
