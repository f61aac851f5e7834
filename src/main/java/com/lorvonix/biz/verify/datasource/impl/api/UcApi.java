/*
 * Reaches user-centre back-end endpoints. getService asks the shared NetworkService for an
 * implementation of the nested Retrofit interface, and callers run the returned Calls themselves.
 * The interface mixes reply wrappers: some endpoints return a plain BaseResponse, the profile
 * calls wrap their bean in BizObjResponse, and the multi-cert call returns a JsonResult of a
 * string. Call here is the com.mb network type.
 */
package com.lorvonix.biz.verify.datasource.impl.api;

import com.lorvonix.biz.verify.data.DriverUserProfile;
import com.lorvonix.biz.verify.data.LoanOverdue;
import com.lorvonix.biz.verify.data.ShipperUserProfile;
import com.lorvonix.biz.verify.datasource.impl.api.response.WalletUCAuthInfoResponse;
import com.lorvonix.biz.verify.datasource.impl.data.CreditRemoveReq;
import com.lorvonix.biz.verify.datasource.impl.data.DriverUploadChangedRequestNew;
import com.lorvonix.biz.verify.datasource.impl.data.ShipperChangeInfoRequest;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.JsonResult;
import com.lorvonix.lib.network.core.NetworkService;
import com.mb.lib.network.core.Call;
import com.mb.lib.network.response.BizObjResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The user centre's back-end services, built on the network the host gives the module. */
public class UcApi {

    /**
     * This is public so that other API holders, such as VerifyDataApi, build their services on the
     * same network.
     */
    public static NetworkService getNetwork() {
        return NetworkService.get();
    }

    /**
     * The service is built from getNetwork on each call, so it follows whatever network
     * NetworkService.get returns at that moment.
     */
    public static Service getService() {
        return getNetwork().getService(Service.class);
    }

    public interface Service {
        @POST("ymm-userCenter-app/authenticate/shipperUploadChangedInfoNew")
        Call<BaseResponse> shipperUploadChangedInfo(@Body ShipperChangeInfoRequest request);

        @POST("ymm-userCenter-app/authenticate/driverUploadChangedInfoNew")
        Call<BaseResponse> driverUploadChangedInfoNew(@Body DriverUploadChangedRequestNew request);

        /** The same path string is the metric key of UserProfileImpl's error report. */
        @POST("ymm-uc-app/layout/getUserInfo")
        Call<BizObjResponse<DriverUserProfile>> getDriverUserInfo(@Body EmptyRequest request);

        /**
         * This is the shipper counterpart of getDriverUserInfo; both send an empty body and get a
         * profile wrapped in BizObjResponse.
         */
        @POST("ymm-uc-app/layout/getShipperUserInfo")
        Call<BizObjResponse<ShipperUserProfile>> getShipperUserInfo(@Body EmptyRequest request);

        @POST("ymm-userCenter-app/loan/checkPettyLoanOverdue")
        Call<LoanOverdue> checkPettyLoanOverdue(@Body EmptyRequest request);

        /** The data is the page that asks for the certificates the driver still lacks, if any. */
        @POST("ymm-userCenter-app/authenticate/getDriverMultiCertStatus")
        Call<JsonResult<String>> getDriverMultiCertStatus(@Body EmptyRequest request);

        @POST("ymm-userCenter-app/wallet/getWalletUCAuthinfo")
        Call<WalletUCAuthInfoResponse> getWalletUCAuthinfo(@Body EmptyRequest request);

        /**
         * Sends the scene whose credit red dot was seen, as carried in CreditRemoveReq.
         */
        @POST("ymm-userCenter-app/shipper/reportShiperRedIcon")
        Call<BaseResponse> reportShiperRedIcon(@Body CreditRemoveReq request);
    }
}
