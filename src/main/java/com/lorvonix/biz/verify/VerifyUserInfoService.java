/*
 * Hands the driver's verified information to other modules asynchronously, through a listener
 * typed on DriverInfo rather than a return value.
 */
package com.lorvonix.biz.verify;

import android.content.Context;

import com.lorvonix.biz.verify.data.DriverInfo;
import com.lorvonix.biz.verify.listener.OnUserInfoBackListener;

/** The driver's verified information, for other modules. */
public interface VerifyUserInfoService {

    void getDriverUserInfo(Context context, OnUserInfoBackListener<DriverInfo> onUserInfoBackListener);
}
