/*
 * Builds the network service for two POST endpoints that upload changed profile data, one taking a
 * driver request and one a shipper request. getService asks ServiceManager for the Service
 * interface with a timeout config, and callers enqueue the Call that comes back.
 */
package com.lorvonix.biz.verify.impl.driver.api;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.verify.datasource.impl.data.DriverUploadChangedRequestNew;
import com.lorvonix.biz.verify.datasource.impl.data.ShipperChangeInfoRequest;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.CommonConfigFactory;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.concurrent.TimeUnit;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class DriverInfoModel {

    /**
     * Does the lookup again on every call, using TIME_OUT_SECONDS; ProfilePresenter calls it once
     * per avatar submission.
     */
    public static Service getService() {
        AppMethodBeat.i(407980);
        Service service = ServiceManager.getService(CommonConfigFactory.withTimeout(TIME_OUT_SECONDS,
                TimeUnit.SECONDS), Service.class);
        AppMethodBeat.o(407980);
        return service;
    }

    public interface Service {
        @POST("ymm-userCenter-app/authenticate/driverUploadChangedInfoNew")
        Call<BaseResponse> driverUploadChangedInfoNew(@Body DriverUploadChangedRequestNew request);

        @POST("ymm-userCenter-app/authenticate/shipperUploadChangedInfoNew")
        Call<BaseResponse> shipperUploadChangedInfo(@Body ShipperChangeInfoRequest request);

    }

    /**
     * Read as seconds through TimeUnit.SECONDS, and shared by both endpoints of Service.
     */
    public static final int TIME_OUT_SECONDS = 60;

}
