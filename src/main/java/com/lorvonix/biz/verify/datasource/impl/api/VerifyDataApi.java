/*
 * Declares the verification data endpoints as a Retrofit interface and builds it on UcApi's
 * network, so both API holders use the network that NetworkService.get returns. Unlike UcApi's,
 * the BaseResponse here is the com.mb network one. Most endpoints take an empty body or a small
 * request bean. Three take a plain Object body, so whatever the caller passes is serialised as it
 * is.
 */
package com.lorvonix.biz.verify.datasource.impl.api;

import com.lorvonix.biz.verify.data.DriverInfo;
import com.lorvonix.biz.verify.datasource.impl.data.AccountTagDataResponse;
import com.lorvonix.biz.verify.datasource.impl.data.AccountTagPopStateResponse;
import com.lorvonix.biz.verify.datasource.impl.data.CheckModifyPhoneRespon;
import com.lorvonix.biz.verify.datasource.impl.data.ConfirmUpdateTruckReq;
import com.lorvonix.biz.verify.datasource.impl.data.RegisterTimelsExpireRespon;
import com.lorvonix.biz.verify.datasource.impl.data.SaveAccountTagReq;
import com.lorvonix.biz.verify.datasource.impl.data.SaveDriverBindReq;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.mb.lib.network.core.Call;
import com.mb.lib.network.response.BaseResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The verification data services: account tags, driver binding, truck info, phone change checks. */
public class VerifyDataApi {

    public static Service getService() {
        return UcApi.getNetwork().getService(Service.class);
    }

    public interface Service {
        @POST("ymm-userCenter-app/account/popAccountTypeTag")
        Call<AccountTagPopStateResponse> queryShowAccountTagState(@Body EmptyRequest request);

        @POST("ymm-userCenter-app/account/getAllAccountTypeTag")
        Call<AccountTagDataResponse> getAllAccountTagData(@Body EmptyRequest request);

        /**
         * Sends the num of the chosen tag, as the tag list gave it.
         */
        @POST("ymm-userCenter-app/account/saveAccountTypeTag")
        Call<BaseResponse> saveCustomerTag(@Body SaveAccountTagReq request);

        @POST("ymm-userCenter-app/driverIdentityCertify/relation/bind/save")
        Call<BaseResponse> saveDriverBind(@Body SaveDriverBindReq request);

        @POST("ymm-userCenter-app/account/getSevenDayLimit")
        Call<RegisterTimelsExpireRespon> getSevenDayLimit(@Body EmptyRequest request);

        /**
         * The body is declared as Object, so the type system puts no limit on what is sent.
         */
        @POST("ymm-userCenter-app/driver/getDriverProfile")
        Call<DriverInfo> getDriverProfile(@Body Object request);

        @POST("ymm-userCenter-app/driver/confirmUpdateUserInfo")
        Call<BaseResponse> confirmUpdateUserInfo(@Body ConfirmUpdateTruckReq request);

        /**
         * The reply is declared as Void, so its body is not decoded and only the success or
         * failure of the call is seen.
         */
        @POST("ymm-userCenter-app/driver/cancelUpdateUserInfo")
        Call<Void> cancleUpdateUserInfo(@Body Object request);

        @POST("ymm-userCenter-app/account/checkOldMobile")
        Call<CheckModifyPhoneRespon> checkOldMobile(@Body Object request);
    }
}
