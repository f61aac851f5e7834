/*
 * Declares Retrofit POST endpoints of the user-centre verification back end, each returning a Call
 * that the caller must run. The shipper, driver and vehicle status calls send an empty body. The
 * scene-status call sends a scene id, and the licence-block and resend calls send their own
 * request beans.
 */
package com.lorvonix.biz.verify.datasource.impl;

import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.data.UserAuthStatus;
import com.lorvonix.biz.verify.datasource.impl.data.AllAuthStatusReq;
import com.lorvonix.biz.verify.datasource.impl.data.ResendNoticeReq;
import com.lorvonix.biz.verify.datasource.impl.data.VehicleLicenseBlockReq;
import com.lorvonix.biz.verify.datasource.impl.data.VehicleStateCheckShanghaiResponse;
import com.lorvonix.biz.verify.datasource.impl.data.VehicleStatesResponse;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The verification states of the user and the driver's vehicle licence. */
public interface AuthRetrofitService {
    /** The shipper's state; the same path string is the metric key of AuthVerifyImpl's error report. */
    @POST("ymm-userCenter-app/account/getShipperInfo")
    Call<AuthenticateResult> getAuthenticateResult(@Body EmptyRequest request);

    /**
     * This takes the same empty body as the shipper call but uses a separate path; both replies
     * decode to AuthenticateResult.
     */
    @POST("ymm-userCenter-app/authenticate/getDriverAuthenticateResultNew")
    Call<AuthenticateResult> getDriverAuthenticateResultNew(@Body EmptyRequest request);

    /**
     * Each call covers one scene, named by the sceneId in AllAuthStatusReq.
     */
    @POST("ymm-userCenter-app/authenticate/getAllAuthStatus")
    Call<UserAuthStatus> getAllAuthStatus(@Body AllAuthStatusReq request);

    @POST("ymm-userCenter-app/authenticate/getVehicleStatus")
    Call<VehicleStatesResponse> getVehicleStatus(@Body EmptyRequest request);

    @POST("ymm-userCenter-app/authenticate/getVehicleLicenseBlockStatusWithShanghai")
    Call<VehicleStateCheckShanghaiResponse> getVehicleLicenseBlockStatusWithShanghai(@Body VehicleLicenseBlockReq request);

    /**
     * The reply is a bare BaseResponse, so only its success state carries meaning.
     */
    @POST("ymm-userCenter-app/driverIdentityCertify/relation/reSendNotice")
    Call<BaseResponse> reSendNotice(@Body ResendNoticeReq request);
}
