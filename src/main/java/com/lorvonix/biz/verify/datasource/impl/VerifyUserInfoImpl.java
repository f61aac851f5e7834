/*
 * Requests the driver profile through VerifyDataApi and hands the result to an optional listener.
 * The parsed DriverInfo is delivered on success, and null after the default error handling.
 */
package com.lorvonix.biz.verify.datasource.impl;

import android.content.Context;

import com.mb.lib.network.core.BizSafeCallback;
import com.mb.lib.network.core.Call;
import com.mb.lib.network.error.ErrorInfo;
import com.lorvonix.biz.verify.VerifyUserInfoService;
import com.lorvonix.biz.verify.data.DriverInfo;
import com.lorvonix.biz.verify.datasource.impl.api.VerifyDataApi;
import com.lorvonix.biz.verify.listener.OnUserInfoBackListener;

public class VerifyUserInfoImpl implements VerifyUserInfoService {

    public void getDriverUserInfo(Context context, OnUserInfoBackListener<DriverInfo> onUserInfoBackListener) {
        VerifyDataApi.getService().getDriverProfile(new Object()).enqueue(new BizSafeCallback<DriverInfo>(context) {

            @Override
            public void onBizSuccess(DriverInfo result) {
                // If no listener is given, the request is still sent and its result is discarded.
                if (onUserInfoBackListener != null) {
                    onUserInfoBackListener.onUserInfoBack(result);
                }
            }


            @Override
            public void onError(Call<DriverInfo> call, ErrorInfo error) {
                super.onError(call, error);
                // Null tells the listener the request failed, because no error details are passed
                // on.
                if (onUserInfoBackListener != null) {
                    onUserInfoBackListener.onUserInfoBack(null);
                }
            }
        });
    }
}
