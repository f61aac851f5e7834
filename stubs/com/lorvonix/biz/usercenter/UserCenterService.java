package com.lorvonix.biz.usercenter;

import android.app.Activity;
import android.content.Context;

import com.lorvonix.biz.verify.UcService;
import com.lorvonix.biz.verify.datasource.impl.dialog.CapacityDialog;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.biz.verify.privacy.callback.OnAuthItemUpdateCallBack;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;
import com.mb.lib.network.response.BaseResponse;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Stand-in for the host's user-centre service (UcService), which the plug-in looks up and does not
 * register. A privacy authorization item is switched on the back end
 * ({@code ymm-userCenter-app/privacy/updateAuthItem}); the callback hears on the main thread whether
 * that took, with the reply's error message under "errorMsg" when not. The capacity pop-up is the
 * plug-in's own CapacityDialog (it shows only with the capacity data the config holds); the
 * living-authentication pop-up is not rebuilt: asking for it shows nothing.
 */
public class UserCenterService implements UcService {
    private static final String NETWORK_ERROR = "网络异常，请稍后再试";

    interface Service {
        @POST("ymm-userCenter-app/privacy/updateAuthItem")
        Call<BaseResponse> updateAuthItem(@Body AuthItemRequest request);
    }

    static final class AuthItemRequest {
        final long authCode;
        final int isOpen;

        AuthItemRequest(long authCode, boolean open) {
            this.authCode = authCode;
            this.isOpen = open ? 1 : 0;
        }
    }

    @Override
    public void updateAuthitem(Context context, long authcode, boolean open, final OnAuthItemUpdateCallBack callBack,
            String pageName) {
        ServiceManager.getService(Service.class).updateAuthItem(new AuthItemRequest(authcode, open))
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse reply = response.body();
                        if (reply != null && reply.isSuccess()) {
                            callBack.onResult(true, new HashMap<String, String>());
                        } else {
                            failed(callBack, reply == null ? NETWORK_ERROR : reply.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        failed(callBack, NETWORK_ERROR);
                    }
                });
    }

    private static void failed(OnAuthItemUpdateCallBack callBack, String message) {
        HashMap<String, String> msg = new HashMap<>();
        msg.put("errorMsg", message);
        callBack.onResult(false, msg);
    }

    @Override
    public void showLivingAuthenticationDialogIfNeed(Activity activity, VerifyDialogListener listener) {
    }

    @Override
    public void showCapacityDialog(Context context, String pageName) {
        new CapacityDialog(context, pageName).show();
    }
}
