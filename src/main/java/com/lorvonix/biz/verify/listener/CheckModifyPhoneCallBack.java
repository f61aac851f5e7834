package com.lorvonix.biz.verify.listener;

/** Hears whether the user may change the phone number. */
public interface CheckModifyPhoneCallBack {
    void onCheckCallBack(boolean canModify);
}
