package com.lorvonix.biz.verify.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.lorvonix.biz.backend.BackendServer;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.datasource.impl.data.DriverUploadChangedRequestNew;
import com.lorvonix.biz.verify.datasource.impl.data.ShipperChangeInfoRequest;
import com.lorvonix.biz.verify.impl.consignor.api.RemoteShipperInfoSource;
import com.lorvonix.biz.verify.impl.consignor.api.service.ShipperProfileService;
import com.lorvonix.biz.verify.impl.consignor.model.ShipperInfo;
import com.lorvonix.biz.verify.impl.driver.api.DriverInfoModel;
import com.lorvonix.biz.verify.impl.driver.api.GetDriverInfo;
import com.lorvonix.biz.verify.impl.driver.data.DriverProfileResponse;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmBizCallback;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The profile APIs against the server replacement, and the outcomes their callbacks branch on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileApisTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    @Test
    public void businessFailureReachesTheCallerWithItsFlagOff() {
        // No change type: the server refuses the change, and the reply says so in its flag.
        Recorder<BaseResponse> recorder = enqueue(DriverInfoModel.getService()
                .driverUploadChangedInfoNew(new DriverUploadChangedRequestNew()));

        assertFalse(recorder.body.isSuccess());
        assertFalse(recorder.body.getErrorMsg().isEmpty());
        assertNull(recorder.error);
        assertEquals(1, recorder.completions);
    }

    @Test
    public void httpErrorAndUnreachableServerReachOnError() {
        // A base URL under a path the server does not know: every relative path answers 404.
        System.setProperty(ServiceManager.BASE_URL_PROPERTY, ServiceManager.baseUrl() + "gone/");
        Recorder<BaseResponse> httpError = enqueue(DriverInfoModel.getService()
                .driverUploadChangedInfoNew(new DriverUploadChangedRequestNew()));
        assertEquals(404, httpError.error.getResponse().code());
        assertFalse(httpError.bizSuccess);
        assertEquals(1, httpError.completions);

        String address = ServiceManager.baseUrl().replace("gone/", "");
        BackendServer.stop();
        System.setProperty(ServiceManager.BASE_URL_PROPERTY, address);
        Recorder<DriverProfileResponse> unreachable = enqueue(GetDriverInfo.getService().getDriveProfileData(new EmptyRequest()));
        assertNotNull(unreachable.error);
        assertNull(unreachable.error.getResponse());
        assertEquals(1, unreachable.completions);
    }

    /** Enqueues the call and runs the main looper until its callback has completed. */
    private static <T> Recorder<T> enqueue(Call<T> call) {
        Recorder<T> recorder = new Recorder<>();
        call.enqueue(recorder);
        BackendServerRule.await(() -> recorder.completions > 0);
        return recorder;
    }

    private static class Recorder<T> extends YmmBizCallback<T> {
        T body;
        boolean bizSuccess;
        ErrorInfo error;
        int completions;

        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onBizSuccess(T response) {
            bizSuccess = true;
            body = response;
        }

        @Override
        public void onError(Call<T> call, ErrorInfo error) {
            super.onError(call, error);
            this.error = error;
        }

        @Override
        public void onComplete(Call<T> call) {
            completions++;
        }
    }
}
