package com.lorvonix.biz.verify;

import android.app.Activity;
import android.content.Context;

import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.biz.verify.privacy.callback.OnAuthItemUpdateCallBack;

/** The user centre's service: its pop-ups and the user's privacy authorizations. */
public interface UcService {

    /** Turns the authorization item authcode on or off; the callback hears whether that took. */
    void updateAuthitem(Context context, long authcode, boolean open, OnAuthItemUpdateCallBack callBack,
            String pageName);

    void showLivingAuthenticationDialogIfNeed(Activity activity, VerifyDialogListener listener);

    void showCapacityDialog(Context context, String pageName);
}
