/*
 * Exposes one POST endpoint that takes an empty request body and returns the whole driver profile
 * as a DriverProfileResponse. getService gets it from ServiceManager with the default
 * configuration, unlike DriverInfoModel, which sets a timeout.
 */
package com.lorvonix.biz.verify.impl.driver.api;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.verify.impl.driver.data.DriverProfileResponse;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class GetDriverInfo {

    public static Service getService() {
        AppMethodBeat.i(407981);
        Service service = ServiceManager.getService(Service.class);
        AppMethodBeat.o(407981);
        return service;
    }

    public interface Service {
        @POST("/ymm-userCenter-app/driver/data/revision/init")
        Call<DriverProfileResponse> getDriveProfileData(@Body final EmptyRequest request);
    }

}
